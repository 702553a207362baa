// Stand-in for the com.cesards cropimageview library's com.cesards.cropimageview.CropImageView
// (not served): an ImageView that fills itself with the centre of its image.
package com.cesards.cropimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
