// Stand-in for the Android Image Cropper library's com.theartofdev.edmodo.cropper.CropImageView
// (not served): shows a picture that can be rotated, and crops its centre square. There is no
// crop window to drag.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture at once, on the calling thread. A picture that cannot be read leaves the view as it was. */
    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap loaded = BitmapFactory.decodeStream(in);
            if (loaded != null) {
                bitmap = loaded;
                setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.e("CropImageView", "cannot read " + uri, e);
        }
    }

    /** Turns the picture clockwise by the given degrees. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        setImageBitmap(bitmap);
    }

    /** The centre square of the picture scaled to reqWidth x reqHeight, or null with no picture. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Stretches to exactly reqWidth x reqHeight; Android Image Cropper by default fits inside
        // them, keeping the aspect ratio.
        return Bitmap.createScaledBitmap(square, reqWidth, reqHeight, true);
    }
}
