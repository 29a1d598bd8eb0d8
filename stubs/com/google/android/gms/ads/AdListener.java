/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
