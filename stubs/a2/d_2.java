/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package a2;

/** A named flag with its default value. */
public class d_2 {
    public final String name;
    public final long value;

    public d_2(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
