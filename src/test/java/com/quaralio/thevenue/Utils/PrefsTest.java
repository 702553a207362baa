package com.quaralio.thevenue.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void storedValueIsReadBackUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        Prefs.getPrefInstance().setValue(context, "login_id", "1");
        assertEquals("1", Prefs.getPrefInstance().getValue(context, "login_id", ""));
        Prefs.getPrefInstance().remove(context, "login_id");
        assertEquals("", Prefs.getPrefInstance().getValue(context, "login_id", ""));
    }
}
