/*
 * Initializes the Mobile Ads SDK once when the app process starts, before any activity requests an
 * ad.
 */
package com.ixtebex.englishquotes;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
    }
}
