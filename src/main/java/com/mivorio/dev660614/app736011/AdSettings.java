package com.mivorio.dev660614.app736011;

/**
 * Stand-in for the ad network's settings: the banner kinds the screens ask for.
 */
final class AdSettings {
    enum BannerType {
        CONTENT
    }
}
