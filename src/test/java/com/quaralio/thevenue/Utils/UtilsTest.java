/*
 * Checks Utils' duration text conversion in both directions and a bitmap's round trip through a
 * string.
 */
package com.quaralio.thevenue.Utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void durationsConvertBetweenTextAndMilliseconds() {
        // 03:25 is 3 minutes 25 seconds, 205 s; 01:02:05 is 3600+120+5 = 3725 s, and 3725000 ms
        // formats back with its hours.
        assertEquals(205000L, Utils.getInstance().strToMilli("03:25"));
        assertEquals(3725000L, Utils.getInstance().strToMilli("01:02:05"));
        assertEquals("01:02:05", Utils.getInstance().milliToString(3725000L));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapSurvivesBase64RoundTrip() {
        // Native graphics mode gives the 2x1 bitmap real pixels, so the red and blue pixels can be
        // compared after decoding.
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 0, Color.BLUE);

        Bitmap decoded = Utils.getInstance().stringToBitmap(Utils.getInstance().bitmapToString(bitmap));

        assertEquals(2, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(0, 0));
        assertEquals(Color.BLUE, decoded.getPixel(1, 0));
    }
}
