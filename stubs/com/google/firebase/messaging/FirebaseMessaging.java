// Stand-in for Firebase Messaging's FirebaseMessaging (FCM cannot run here): remembers the subscribed topics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        // No topic-name check and immediate success in this stub; Firebase validates names and can
        // fail.
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized List<String> getTopics() {
        return new ArrayList<>(topics);
    }
}
