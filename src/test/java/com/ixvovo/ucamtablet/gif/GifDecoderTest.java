/*
 * Builds a three-frame GIF in memory with the javax.imageio GIF writer, giving each frame its own
 * position and disposal method, then decodes it with GifDecoder. The frames are laid out so that
 * only correct restore-to-background handling leaves the expected pixels in the last composed
 * frame.
 */
package com.ixvovo.ucamtablet.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    /** One GIF frame of one colour at (x, y), with its disposal method. */
    private static void addFrame(ImageWriter writer, int x, int y, int size, int rgb, String disposal) throws Exception {
        // A size by size image of one opaque RGB colour, with no alpha channel.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < size; i++) for (int j = 0; j < size; j++) image.setRGB(i, j, rgb);
        // Starts from the writer's default metadata for this image type and edits its native tree.
        // ImageDescriptor takes the frame's offset, and the added GraphicControlExtension sets the
        // disposal method, no transparency, and a delay of 10, counted in hundredths of a second
        // as in the GIF format.
        IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
        String format = meta.getNativeMetadataFormatName();
        IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
        IIOMetadataNode descriptor = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
        descriptor.setAttribute("imageLeftPosition", String.valueOf(x));
        descriptor.setAttribute("imageTopPosition", String.valueOf(y));
        IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
        control.setAttribute("disposalMethod", disposal);
        control.setAttribute("userInputFlag", "FALSE");
        control.setAttribute("transparentColorFlag", "FALSE");
        control.setAttribute("delayTime", "10");
        control.setAttribute("transparentColorIndex", "0");
        root.appendChild(control);
        // setFromTree applies the edited tree back onto the metadata before the frame is written
        // into the sequence.
        meta.setFromTree(format, root);
        writer.writeToSequence(new IIOImage(image, null, meta), null);
    }

    @Test
    public void restoreToBackgroundClearsThePreviousFrameArea() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            // Frame 0 is a 20 px green square at the origin and is kept. Frame 1 is a 10 px blue
            // square at (5,5), covering 5 to 14, and is restored to background after display.
            // Frame 2 is a single red pixel at the origin.
            addFrame(writer, 0, 0, 20, 0x00ff00, "doNotDispose");
            addFrame(writer, 5, 5, 10, 0x0000ff, "restoreToBackgroundColor");
            addFrame(writer, 0, 0, 1, 0xff0000, "none");
            writer.endWriteSequence();
        }
        GifDecoder decoder = new GifDecoder(100, 100);
        // decodeStream takes a BufferedInputStream, so the bytes are wrapped in one.
        decoder.decodeStream(new BufferedInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(3, decoder.getFrameCount());
        // Pixel (7,7) lies inside the blue square, so frame 1 shows it blue.
        assertEquals(Color.BLUE, decoder.getFrameBitmap(1).getPixel(7, 7));
        // The blue square of frame 1 is gone in frame 2; the rest of frame 0 stays.
        assertNotEquals(Color.BLUE, decoder.getFrameBitmap(2).getPixel(7, 7));
        assertNotEquals(Color.BLUE, decoder.getFrameBitmap(2).getPixel(14, 14));
        assertEquals(Color.GREEN, decoder.getFrameBitmap(2).getPixel(2, 2));
    }
}
