/*
 * Concrete k_2 subclass constructed with 0 as its second argument, whose e returns f.i() from the
 * inherited f field.
 */
package f1;

import android.content.Context;

public final class i_2
        extends k_2 {
    public i_2(Context context) {
        super(context, 0);
        d2.o_2.i(context, "Context cannot be null");
    }

    public final v_2 e() {
        return f.i();
    }
}
