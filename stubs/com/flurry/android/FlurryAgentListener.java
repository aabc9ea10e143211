package com.flurry.android;

/**
 * Stand-in for the analytics SDK's session listener, under the SDK's own name (see FlurryAgent):
 * onSessionStarted() is called once a session has started.
 */
public interface FlurryAgentListener {
    void onSessionStarted();
}
