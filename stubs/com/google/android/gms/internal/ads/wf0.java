/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/** Reports exceptions caught inside the ad library to the log. */
public class wf0 {
    private static final wf0 INSTANCE = new wf0();

    public static wf0 c(Context context) {
        return INSTANCE;
    }

    public void b(Throwable throwable, String where) {
        Log.w("Ads", where, throwable);
    }
}
