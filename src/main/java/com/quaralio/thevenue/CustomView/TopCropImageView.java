/*
 * An ImageView that scales its drawable to cover the whole frame while keeping its aspect ratio.
 * The image is anchored at the top-left, so any overflow is cut off at the right or bottom. The
 * scale is recomputed in setFrame whenever the view's bounds are set.
 */
package com.quaralio.thevenue.CustomView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes the ImageView draw with the matrix set in setFrame.
        setScaleType(ScaleType.MATRIX);   //required
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);   //required
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Nothing to scale until a drawable is set; setting one with a size requests a new layout.
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        Matrix matrix = getImageMatrix();
        float scaleFactor, scaleFactorWidth, scaleFactorHeight;

        // Width and height of the new frame, inside the padding
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int widthOrigin = getDrawable().getIntrinsicWidth();
        int heightOrigin = getDrawable().getIntrinsicHeight();

        // Compares aspect ratios by cross-multiplying, so a drawable wider than the frame scales
        // to fill the height. For example, 200x100 in a 100x100 frame gives 20000 > 10000, a scale
        // of 1, and overflow on the right. A 100x200 drawable gives 10000 < 20000, a width scale
        // of 1, and the bottom is cut.
        if ((widthOrigin * height) > (width * heightOrigin)) {
            scaleFactor = (float) height / (float) heightOrigin;
            scaleFactorWidth = scaleFactor;
            scaleFactorHeight = scaleFactor;
        } else {

            scaleFactor = (float) width / (float) widthOrigin;
            scaleFactorWidth = scaleFactor;
            scaleFactorHeight = scaleFactor;
        }

        matrix.setScale(scaleFactorWidth, scaleFactorHeight);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }


}
