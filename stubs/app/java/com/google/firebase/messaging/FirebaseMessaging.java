/*
 * Plain stand-in for the push service com.google.firebase.messaging, written for this app: topic
 * subscriptions are recorded at once and kept; no message service is reached.
 */
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.internal.AppContext;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {

    private static final String KEY_TOPICS = "topics";
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Subscribes this install to topic: a task already completed, successful for a valid topic
     * name (letters, digits and -_.~%), failed with IllegalArgumentException otherwise.
     */
    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = AppContext.prefs();
            if (prefs != null) {
                Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<String>()));
                if (topics.add(topic)) {
                    prefs.edit().putStringSet(KEY_TOPICS, topics).apply();
                }
            }
        }
        return Tasks.forResult(null);
    }
}
