package com.ixvovo.ucamtablet.host;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the platform's native YUV-to-JPEG encoder behind android.graphics.YuvImage,
 * which Robolectric leaves out (compressToJpeg always fails there): converts the NV21 frame in
 * the given rectangle to RGB and writes it as a JPEG of the given quality. Registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(YuvImage.class)
public class ShadowYuvImageEncoder {
    @RealObject private YuvImage yuvImage;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        // Android also encodes YUY2, and it throws IllegalArgumentException for a quality outside
        // 0..100 or a rectangle outside the image; here YUY2 gives false, and neither check is
        // made.
        if (yuvImage.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = yuvImage.getYuvData();
        int width = yuvImage.getWidth();
        int height = yuvImage.getHeight();
        BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                int px = rect.left + x;
                int py = rect.top + y;
                int luma = (yuv[py * width + px] & 0xff) - 16;
                int uv = width * height + (py / 2) * width + (px & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int r = clamp(1.164f * luma + 1.596f * v);
                int g = clamp(1.164f * luma - 0.813f * v - 0.391f * u);
                int b = clamp(1.164f * luma + 2.018f * u);
                image.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality / 100f);
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, (int) value));
    }
}
