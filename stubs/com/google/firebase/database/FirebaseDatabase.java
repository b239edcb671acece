// Stand-in for the unserved Firebase Realtime Database library: one in-memory tree per process, events posted to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final List<Listener> LISTENERS = new ArrayList<>();
    private static Object root;
    private static long lastPush;

    private static final class Listener {
        final Query query;
        final ValueEventListener callback;
        Object last = Listener.class;

        Listener(Query query, ValueEventListener callback) {
            this.query = query;
            this.callback = callback;
        }
    }

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.emptyList());
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static synchronized String pushKey() {
        // Keys here are '-' plus 19 decimal digits, rising within one process; Firebase push IDs
        // are 20 characters that mix a timestamp with random characters.
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis() * 1000);
        return String.format(Locale.ROOT, "-%019d", lastPush);
    }

    static synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return copy(node);
    }

    static Task<Void> write(List<String> path, Object value) {
        Object tree;
        try {
            // Gson serializes every non-transient field, private ones included, where Firebase
            // writes public getters and fields.
            tree = toTree(GSON.toJsonTree(value));
        } catch (RuntimeException e) {
            throw new DatabaseException("Can't store " + value + " at /" + String.join("/", path), e);
        }
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        synchronized (FirebaseDatabase.class) {
            root = put(root, path, 0, tree);
            for (Listener l : LISTENERS) fire(l);
            post(() -> done.setResult(null));
        }
        return done.getTask();
    }

    /**
     * With no security rules, onCancelled is never called in this stub; Firebase calls it when a
     * read is denied.
     */
    static synchronized void listen(Query query, ValueEventListener callback, boolean once) {
        Listener l = new Listener(query, callback);
        fire(l);
        if (!once) LISTENERS.add(l);
    }

    static synchronized void unlisten(Query query, ValueEventListener callback) {
        LISTENERS.removeIf(l -> l.callback == callback && l.query.path.equals(query.path));
    }

    private static void fire(Listener l) {
        Object value = l.query.filter(read(l.query.path));
        if (Objects.equals(value, l.last)) return;
        l.last = value;
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(l.query.path), value);
        post(() -> l.callback.onDataChange(snapshot));
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        if (!(node instanceof Map)) {
            if (value == null) return node;
            node = new TreeMap<String, Object>();
        }
        Map<String, Object> map = (Map<String, Object>) node;
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    private static Object toTree(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                Object v = toTree(c.getValue());
                if (v != null) map.put(c.getKey(), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            // Arrays stay lists here, null elements included; Firebase stores them as maps keyed
            // by index.
            for (JsonElement c : e.getAsJsonArray()) list.add(toTree(c));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        Number n = p.getAsNumber();
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
        double d = Double.parseDouble(n.toString());
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) map.put(e.getKey(), copy(e.getValue()));
            return map;
        }
        if (node instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object c : (List<?>) node) list.add(copy(c));
            return list;
        }
        return node;
    }
}
