package com.mivorio.dev660614.app736011;

/**
 * When InterstitialHelperBase runs its pending action, as getAdState() gives it.
 */
final class ActionTiming {
    static final int BEFORE_AD = 0;
    static final int AFTER_AD = 1;
    static final int ON_FAILURE = 2;
    static final int WITHOUT_WAITING = 3;
}
