package f1;

import com.google.android.gms.internal.ads.wf0;

public final class a0_2 implements Runnable {
    public final k_2 f;

    public a0_2(final k_2 f) {
        this.f = f;
    }

    /**
     * An IllegalStateException is reported under "BaseAdView.pause" and not rethrown; other
     * exceptions propagate.
     */
    @Override
    public final void run() {
        k_2 baseAdView = f;
        try {
            baseAdView.f.q();
        } catch (IllegalStateException e) {
            wf0.c(baseAdView.getContext()).b(e, "BaseAdView.pause");
        }
    }
}
