/*
 * Builds one a2.d_2 constant from a name and 1L and exposes it alone in array b.
 */
package f1;

public final class d0_2 {
    public static final a2.d_2 a = new a2.d_2("additional_video_csi", 1L);
    public static final a2.d_2[] b = {d0_2.a};
}
