/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package com.google.android.gms.ads;

import android.content.Context;

/** An anchored banner size for a screen width: 50 dp high, 90 dp from tablet widths on. */
public class g_2 extends AdSize {
    private g_2(int width, int height) {
        super(width, height);
    }

    public static g_2 a(Context context, int width) {
        return new g_2(width, width >= 728 ? 90 : 50);
    }
}
