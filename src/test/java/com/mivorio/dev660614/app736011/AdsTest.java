/*
 * Checks the interstitial step. With no ad network the action runs at once and nothing shows. With
 * a showable ad, each ActionTiming value decides whether the action runs on showing, on finishing,
 * on failure or without waiting. The audio receiver clears its waiting flag once playback reports
 * paused.
 */
package com.mivorio.dev660614.app736011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial step whose ad can show, with the given timing. */
    private static final class ShowableAd extends InterstitialHelperBase {
        /**
         * The ActionTiming value that getAdState returns.
         */
        final int timing;

        ShowableAd(int timing) {
            this.timing = timing;
        }

        @Override protected boolean showInterstitial(Activity activity) { return true; }
        @Override protected int getAdState() { return timing; }
        @Override protected boolean canShowAd() { return true; }
        @Override protected void loadAd() { }
        @Override protected boolean isLoaded() { return true; }
    }

    private static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void withNoAdNetworkTheActionRunsAtOnceAndNothingShows() throws Exception {
        InterstitialHelper helper = new InterstitialHelper();
        Counter action = new Counter();
        // showAdThen returns false when no ad shows, yet the action still runs exactly once.
        assertFalse(helper.showAdThen(action));
        assertEquals(1, action.runs);
        assertFalse(helper.show(AppStartTest.launchIndex(), "none"));
    }

    @Test
    public void theTimingDecidesWhenTheActionRuns() {
        Counter before = new Counter();
        ShowableAd beforeAd = new ShowableAd(ActionTiming.BEFORE_AD);
        assertTrue(beforeAd.showAdThen(before));
        assertEquals(1, before.runs);
        // BEFORE_AD runs the action as the ad shows, and finishing the ad does not run it again.
        beforeAd.onAdFinished();
        assertEquals(1, before.runs);

        Counter after = new Counter();
        ShowableAd afterAd = new ShowableAd(ActionTiming.AFTER_AD);
        afterAd.showAdThen(after);
        assertEquals(0, after.runs);
        afterAd.onAdFinished();
        assertEquals(1, after.runs);

        Counter onFailure = new Counter();
        ShowableAd failing = new ShowableAd(ActionTiming.ON_FAILURE);
        // ON_FAILURE ignores a finished ad and runs the action only when the ad fails to show.
        failing.showAdThen(onFailure);
        failing.onAdFinished();
        assertEquals(0, onFailure.runs);
        failing.onAdFailedToShow();
        assertEquals(1, onFailure.runs);

        Counter noWait = new Counter();
        // WITHOUT_WAITING runs the action at once even though the ad can show.
        new ShowableAd(ActionTiming.WITHOUT_WAITING).showAdThen(noWait);
        assertEquals(1, noWait.runs);
    }

    @Test
    public void theAudioReceiverStopsWaitingOncePlaybackPauses() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The flag is static, so the test sets it itself instead of depending on earlier state.
        InterstitialHelperBase.awaitingAudioResume = true;
        // A playing state leaves the flag set; only the paused state clears it.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudioResume);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudioResume);
    }
}
