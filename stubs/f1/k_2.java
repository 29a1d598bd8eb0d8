/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package f1;

import android.content.Context;
import android.view.View;

/** The base banner view. This stand-in has no ad to pause, resume or destroy, and no response. */
public class k_2 extends View {
    public final Controller f = new Controller();

    public k_2(Context context, int type) {
        super(context);
    }

    public static class Controller {
        public void q() {
        }

        public void n() {
        }

        public void r() {
        }

        public v_2 i() {
            return null;
        }
    }
}
