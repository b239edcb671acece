// Stand-in for the unserved Firebase Realtime Database library: receives a location's value when it changes.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
