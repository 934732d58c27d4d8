/*
 * Encodes two solid 16 by 12 frames with GifEncoder into memory, then reads the bytes back with
 * the javax.imageio GIF reader. It checks the frame count, each frame's delay, the rough colour of
 * each frame and the image size.
 */
package com.ixvovo.ucamtablet.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void writesAnimatedGifWithBothFramesAndTheirDelay() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        // start, addFrame and finish each report success as a boolean, and every one must be true.
        assertTrue(encoder.start(out));
        // The delay is set in milliseconds and is expected back as 30, the same 300 ms in the
        // GIF's hundredths of a second.
        encoder.setDelay(300);
        encoder.setRepeat(0);
        assertTrue(encoder.addFrame(solid(Color.RED)));
        assertTrue(encoder.addFrame(solid(Color.BLUE)));
        assertTrue(encoder.finish());

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            reader.setInput(in);
            assertEquals(2, reader.getNumImages(true));
            for (int i = 0; i < 2; i++) {
                // The delay is read from each frame's GraphicControlExtension in the reader's
                // native metadata tree.
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                assertEquals("30", control.getAttribute("delayTime"));
            }
            // Alpha is masked off. The colours are checked only against thresholds, red above 0xc0
            // with blue below 0x40 and the reverse for blue, because the encoder maps pixels to a
            // palette.
            int first = reader.read(0).getRGB(3, 3) & 0xffffff;
            int second = reader.read(1).getRGB(3, 3) & 0xffffff;
            assertTrue("first frame red: " + Integer.toHexString(first), (first >> 16) > 0xc0 && (first & 0xff) < 0x40);
            assertTrue("second frame blue: " + Integer.toHexString(second), (second & 0xff) > 0xc0 && (second >> 16) < 0x40);
            // The reader must report the bitmap's own 16 by 12 size, with no scaling.
            assertEquals(16, reader.getWidth(0));
            assertEquals(12, reader.getHeight(0));
        }
    }
}
