package com.flurry.android;

/**
 * Stand-in for the analytics SDK's session listener (no registry here serves the SDK): a() is
 * called once a session has started.
 */
public interface b {
    void a();
}
