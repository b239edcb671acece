// Stand-in for the unserved Firebase Realtime Database library: a path in the in-memory tree that can be written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(Collections.unmodifiableList(path), null, false, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        // Keys are not checked in this stub; Firebase throws on keys holding '.', '#', '$', '[' or
        // ']'.
        for (String key : pathString.split("/")) if (!key.isEmpty()) child.add(key);
        return new DatabaseReference(child);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        return FirebaseDatabase.write(path, value);
    }

    public Task<Void> removeValue() {
        return FirebaseDatabase.write(path, null);
    }
}
