// Stand-in for the unserved Firebase Realtime Database library: a location, optionally filtered by a child's value.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final List<String> path;
    private final String orderBy;
    private final boolean filtered;
    private final String equal;

    Query(List<String> path, String orderBy, boolean filtered, String equal) {
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equal = equal;
    }

    /**
     * Ordering alone changes nothing in this stub: children stay in key order, whereas Firebase
     * sorts them by the named child's value.
     */
    public Query orderByChild(String name) {
        return new Query(path, name, false, null);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, true, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }

    @SuppressWarnings("unchecked")
    Object filter(Object value) {
        if (!filtered) return value;
        if (!(value instanceof Map)) return null;
        Map<String, Object> map = (Map<String, Object>) value;
        map.entrySet().removeIf(e -> !Objects.equals(orderBy == null ? e.getKey()
                : e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null, equal));
        return map.isEmpty() ? null : map;
    }
}
