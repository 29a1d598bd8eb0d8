/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner view that draws nothing. A load answers the listener at once: no fill, or loaded when
 * a test has set MobileAds.testFill. Once loaded it measures to its ad size.
 */
public class AdView extends f1.k_2 {
    private AdListener adListener;
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Answers the listener before returning and ignores the request, whereas the SDK loads over
     * the network and calls back later.
     */
    public void loadAd(AdRequest request) {
        loaded = MobileAds.testFill;
        if (adListener == null) {
            return;
        }
        if (loaded) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(LoadAdError.noFill());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        boolean shown = loaded && adSize != null;
        setMeasuredDimension(shown ? (int) (adSize.width * density) : 0,
                shown ? (int) (adSize.height * density) : 0);
    }
}
