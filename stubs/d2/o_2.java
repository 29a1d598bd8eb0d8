/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package d2;

public class o_2 {
    /** Throws a NullPointerException with the message when the reference is null. */
    public static void i(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
