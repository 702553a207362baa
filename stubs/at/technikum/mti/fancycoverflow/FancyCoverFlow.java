// Stand-in for the FancyCoverFlow library's at.technikum.mti.fancycoverflow.FancyCoverFlow
// (not served): a plain horizontal Gallery of covers, without the library's scaling and rotation
// effects.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Covers stay unscaled and unrotated, unlike the library's.
 */
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends Gallery.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
