package com.mivorio.dev660614.app736011;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The listener logs the app launch once the session has started.
        FlurryAgent.startSession(new AnalyticsEvents.LaunchListener());
    }
}
