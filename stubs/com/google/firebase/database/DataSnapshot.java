// Stand-in for the unserved Firebase Realtime Database library: an immutable copy of a location's value.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        // List values give no children in this stub; Firebase yields array elements keyed by
        // index.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        try {
            // Converts with Gson field by field, where Firebase maps public getters, setters and
            // fields.
            return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), type);
        } catch (RuntimeException e) {
            throw new DatabaseException("Can't convert /" + String.join("/", ref.path) + " to " + type.getName(), e);
        }
    }
}
