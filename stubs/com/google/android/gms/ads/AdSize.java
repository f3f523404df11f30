// Stand-in for the ad service's banner size: an anchored banner is the given width and 50 dp tall.
// No ad service is reached from this build.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Here the height is always 50 dp and the context is ignored, unlike the Google Mobile Ads
        // SDK, where the anchored adaptive height is worked out from the device's screen and can
        // differ from 50.
        return new AdSize(width, 50);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
