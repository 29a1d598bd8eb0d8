/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Loads answer "no fill" unless a test sets this. */
    public static boolean testFill = false;

    /**
     * Does nothing here; the SDK starts its setup.
     */
    public static void initialize(Context context) {
    }
}
