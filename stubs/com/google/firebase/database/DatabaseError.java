// Stand-in for the unserved Firebase Realtime Database library: a cancelled listen (the in-memory tree never cancels).
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {}
}
