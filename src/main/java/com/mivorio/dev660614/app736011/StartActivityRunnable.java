/*
 * Holds a context and an intent so that starting an activity can be deferred, for example by
 * posting this to a Handler. run makes the call on whichever thread runs it.
 */
package com.mivorio.dev660614.app736011;

import android.content.Context;
import android.content.Intent;

/**
 * Simple runnable that fires an intent from a context.
 */

public final class StartActivityRunnable implements Runnable {

    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
