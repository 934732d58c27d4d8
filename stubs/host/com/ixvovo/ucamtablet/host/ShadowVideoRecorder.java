package com.ixvovo.ucamtablet.host;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stands in for the device's video recorder (android.media.MediaRecorder) on the Robolectric host,
 * which writes nothing: on stop it writes the recording to the output file or descriptor as an
 * MPEG-4 file (a 3GPP brand for THREE_GPP) with one video track of Motion-JPEG frames at the video
 * size, one frame for each second recorded (at least one), each the camera's scene as
 * ShadowCameraDevice draws it; no sound track. ShadowVideoRetriever reads the frames back.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class ShadowVideoRecorder extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // Android's stop() throws when no data has arrived, as when it is called right after
        // start(); here a file is always written: 0 ms gives 1 frame, 1001 ms gives
        // (1001+999)/1000 = 2.
        int frames = (int) Math.max(1, (SystemClock.uptimeMillis() - startedAt + 999) / 1000);
        byte[][] jpegs = new byte[frames][];
        for (int i = 0; i < frames; i++) {
            jpegs[i] = ShadowCameraDevice.encodeJpeg(ShadowCameraDevice.drawPicture(getVideoWidth(), getVideoHeight(), i));
        }
        try (OutputStream out = getOutputPath() != null ? new FileOutputStream(getOutputPath())
                : new FileOutputStream(getOutputFileDescriptor())) {
            write(out, jpegs, getVideoWidth(), getVideoHeight(), getOutputFormat() == MediaRecorder.OutputFormat.THREE_GPP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ftyp, then mdat with the frames, then moov: one track, one chunk, 1000 ms per frame. */
    private static void write(OutputStream out, byte[][] jpegs, int width, int height, boolean threeGpp)
            throws IOException {
        int duration = 1000 * jpegs.length;
        // Only THREE_GPP changes the brand, so WEBM and other formats still get an MPEG-4 file,
        // where Android would write their own container.
        byte[] ftyp = box("ftyp", text(threeGpp ? "3gp4" : "isom"), ints(512), text("isom"), text(threeGpp ? "3gp4" : "mp41"));
        byte[] mdat = box("mdat", jpegs);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, duration, 0x10000, 0x1000000, 0, 0), ints(matrix), ints(0, 0, 0, 0, 0, 0, 2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, duration, 0, 0, 0, 0), ints(matrix), ints(width << 16, height << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, duration, 0x55c40000));
        byte[] hdlr = box("hdlr", ints(0, 0), text("vide"), ints(0, 0, 0), text("VideoHandler\0"));
        ByteBuffer entry = ByteBuffer.allocate(78);
        entry.putInt(0).putShort((short) 0).putShort((short) 1).putLong(0).putLong(0);
        entry.putShort((short) width).putShort((short) height).putInt(0x480000).putInt(0x480000).putInt(0).putShort((short) 1);
        entry.position(74);
        entry.putShort((short) 0x18).putShort((short) -1);
        int[] sizes = new int[jpegs.length + 3];
        sizes[2] = jpegs.length;
        for (int i = 0; i < jpegs.length; i++) {
            sizes[i + 3] = jpegs[i].length;
        }
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), box("jpeg", entry.array())),
                box("stts", ints(0, 1, jpegs.length, 1000)), box("stsc", ints(0, 1, 1, jpegs.length, 1)),
                box("stsz", ints(sizes)), box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        out.write(ftyp);
        out.write(mdat);
        out.write(box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf))));
    }

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] part : parts) {
            size += part.length;
        }
        out.writeBytes(ints(size));
        out.writeBytes(text(type));
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
