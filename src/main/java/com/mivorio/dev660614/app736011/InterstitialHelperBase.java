package com.mivorio.dev660614.app736011;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds one pending action per helper and runs it before the ad, after it, on failure, or without
 * waiting, as getAdState() says. Each path that runs it also calls AdManager.onInterstitialDone.
 */
public abstract class InterstitialHelperBase {

	boolean shouldShow = true;
	private Runnable pendingAction = null;

	// Audio item captured when playback was paused while waiting for audio to resume
	static AudioItem pendingAudioItem = null;
	static boolean awaitingAudioResume = false;

	static Context appContext = null;
	static AudioServiceReceiver audioServiceReceiver;

	protected abstract boolean showInterstitial(Activity activity);

	protected abstract int getAdState();

	protected abstract boolean canShowAd();

	protected abstract void loadAd();

	protected abstract boolean isLoaded();

	protected void onAdHidden() {
	}

	private void runPendingAction() {

		if (pendingAction != null) {
			pendingAction.run();
			// Cleared after running, so a later completion callback finds nothing left to run.
			pendingAction = null;
		}
	}

	protected final void onAdFailedToShow() {

		// Run the pending action in this case
		//
		if (getAdState() == ActionTiming.ON_FAILURE || getAdState() == ActionTiming.AFTER_AD)
			runPendingAction();

		AdManager.onInterstitialDone();
	}

	protected final void onAdFinished() {

		if (getAdState() == ActionTiming.AFTER_AD)
			runPendingAction();

		AdManager.onInterstitialDone();
	}

	public final boolean showAdThen(Runnable action) {

		// Replaces any action that has not run yet.
		pendingAction = action;

		// Run the action right away if it should not wait for the ad
		//
		if (getAdState() == ActionTiming.BEFORE_AD)
		{
			// The action is cleared here, and the block below is skipped, so neither it nor
			// AdManager.onInterstitialDone runs twice.
			runPendingAction();
			AdManager.onInterstitialDone();
		}

		boolean canShowAd = canShowAd();

		// If we weren't able to show an ad,
		// just continue
		//
		if (getAdState() != ActionTiming.BEFORE_AD && (!canShowAd || getAdState() == ActionTiming.WITHOUT_WAITING))
		{
			runPendingAction();
			AdManager.onInterstitialDone();
		}

		// Reports whether an ad could show, regardless of whether the action already ran.
		return canShowAd;
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null){

				String action = intent.getAction();

				if ("".equals(action)) {

					String stateName = intent.getStringExtra("");
					Playback.PlaybackState state = Playback.PlaybackState.valueOf(stateName);

					switch (state) {
						case Paused:
							// Captures the paused item only once per wait; the flag is reset
							// straight away.
							if (awaitingAudioResume){

								pendingAudioItem = intent.getParcelableExtra("");
								awaitingAudioResume = false;
							}
							break;
					}

				}
			}
		}
	}
}
