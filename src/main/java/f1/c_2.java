/*
 * Subclasses must implement g and k, while V, e, h and p default to doing nothing.
 */
package f1;

public abstract class c_2 {

    public void V() {

    }

    public void e() {

    }

    public abstract void g(m_2 value);

    public void h() {

    }

    public abstract void k();

    public void p() {

    }
}
