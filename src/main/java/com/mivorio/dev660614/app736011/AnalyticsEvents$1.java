package com.mivorio.dev660614.app736011;

import java.util.HashMap;

final class AnalyticsEvents$1 implements com.flurry.android.b {
    AnalyticsEvents$1() {
    }

    @Override
    public final void a() {
        // Sets the package name as a key/value pair before the "app_launch" event, which also
        // carries it in its own params.
        com.flurry.android.a.a("package_name", "com.mivorio.dev660614.app736011");
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", "com.mivorio.dev660614.app736011");
        com.flurry.android.a.a("app_launch", params);
    }
}
