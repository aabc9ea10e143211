/*
 * Declares the four states a playback can be in, as a package-private enum.
 */
package com.mivorio.dev660614.app736011;

final public class Playback {

    enum PlaybackState {
        Stopped, Preparing, Playing, Paused
    }

}
