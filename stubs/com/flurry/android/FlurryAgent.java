package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's agent, under the SDK's own names: the analytics service it
 * reports to can't be had here, so nothing is sent anywhere. A session is active once started
 * and until ended; while it is, session properties and events are written to android.util.Log
 * under the tag "Analytics", and outside it they are dropped.
 */
public final class FlurryAgent {
    private static final String TAG = "Analytics";
    private static boolean sessionActive = false;

    /** Starts the session, then tells the listener. */
    public static void startSession(FlurryAgentListener listener) {
        sessionActive = true;
        Log.i(TAG, "session started");
        if (listener != null) {
            listener.onSessionStarted();
        }
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void addSessionProperty(String key, String value) {
        if (sessionActive) {
            Log.i(TAG, "property " + key + "=" + value);
        }
    }

    public static void logEvent(String event, Map<String, String> params) {
        if (sessionActive) {
            Log.i(TAG, "event " + event + " " + params);
        }
    }

    public static void onEndSession(Context context) {
        if (sessionActive) {
            Log.i(TAG, "session ended");
            sessionActive = false;
        }
    }
}
