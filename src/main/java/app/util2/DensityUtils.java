/*
 * Converts a size in scaled pixels to pixels using the display metrics of the given context, which
 * include the user's font scale.
 */
package app.util2;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    /**
     * sp转pix
     */
    public static float spToPx(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
