// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the listener the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Google's AdListener has more callbacks, such as onAdLoaded; this stub has only onAdClosed.
     */
    public void onAdClosed() {
    }
}
