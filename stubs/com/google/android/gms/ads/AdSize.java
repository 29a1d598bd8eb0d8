/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package com.google.android.gms.ads;

/** A banner size in density-independent pixels. */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
