package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's agent, which no registry here serves: nothing is sent anywhere.
 * A session is active once started and until ended; while it is, session properties and events
 * are written to android.util.Log under the tag "Analytics", and outside it they are dropped.
 */
public final class a {
    private static final String TAG = "Analytics";
    private static boolean sessionActive = false;

    /** Starts the session, then tells the listener. */
    public static void startSession(b listener) {
        sessionActive = true;
        Log.i(TAG, "session started");
        if (listener != null) {
            listener.a();
        }
    }

    /** Whether a session is active. */
    public static boolean a() {
        return sessionActive;
    }

    /** Sets a session property. */
    public static void a(String key, String value) {
        if (sessionActive) {
            Log.i(TAG, "property " + key + "=" + value);
        }
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> params) {
        if (sessionActive) {
            Log.i(TAG, "event " + event + " " + params);
        }
    }

    /** Ends the session. */
    public static void b() {
        if (sessionActive) {
            Log.i(TAG, "session ended");
            sessionActive = false;
        }
    }
}
