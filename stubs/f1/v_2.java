/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: called members only. */
package f1;

public class v_2 {
}
