package com.quaralio.thevenue;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TheVenueAppTest {

    @Test
    public void applicationInitialisesTheImageLoader() {
        assertTrue(TheVenueApp.applicationContext != null);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
