/*
 * Runnable that calls r() on the f field of its k_2 and hands any IllegalStateException to
 * wf0.c(...).b with label BaseAdView.resume.
 */
package f1;

import com.google.android.gms.internal.ads.wf0;

public final class c0_2 implements Runnable {
    public final k_2 adView;

    public c0_2(final k_2 adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        try {
            adView.f.r();
        } catch (IllegalStateException e) {
            wf0.c(adView.getContext()).b(e, "BaseAdView.resume");
        }
    }
}
