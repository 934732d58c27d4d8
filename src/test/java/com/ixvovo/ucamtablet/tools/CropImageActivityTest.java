package com.ixvovo.ucamtablet.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvovo.ucamtablet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
    @Test
    public void withoutFacesTheMiddleIsOfferedAndSaveCropsToIt() {
        CropImageActivity.source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        for (int i = 0; i < 1000 && c.currentHighlight == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        c.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(32, CropImageActivity.result.getWidth());
        assertEquals(16, CropImageActivity.result.getHeight());
    }
}
