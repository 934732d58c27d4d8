package com.ixvovo.ucamtablet.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Stands in for the device's media reader (android.media.MediaMetadataRetriever, which
 * ThumbnailUtils.createVideoThumbnail uses) on the Robolectric host, which reads no file: for an
 * MPEG-4 file whose first video track holds Motion-JPEG frames in one chunk, as ShadowVideoRecorder
 * writes them, it reports the duration, the video size and the mime type, and decodes the frame
 * shown at a time, scaled down to fit a size when asked. Other sources get Robolectric's own
 * answers. Registered in src/test/resources/robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoRetriever extends ShadowMediaMetadataRetriever {
    private ByteBuffer file;
    private int width, height, timescale, duration, delta, offset;
    private int[] sizes;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        try {
            ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path)));
            int stbl = find(data, find(data, find(data, find(data, find(data, 0, data.limit(), "moov"), "trak"), "mdia"), "minf"), "stbl");
            int mdhd = find(data, find(data, find(data, find(data, 0, data.limit(), "moov"), "trak"), "mdia"), "mdhd");
            int stsd = find(data, stbl, "stsd");
            width = data.getShort(stsd + 40) & 0xffff;
            height = data.getShort(stsd + 42) & 0xffff;
            timescale = data.getInt(mdhd + 12);
            duration = data.getInt(mdhd + 16);
            delta = data.getInt(find(data, stbl, "stts") + 12);
            int stsz = find(data, stbl, "stsz");
            sizes = new int[data.getInt(stsz + 8)];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = data.getInt(stsz + 12 + 4 * i);
            }
            offset = data.getInt(find(data, stbl, "stco") + 8);
            file = data;
        } catch (IOException | RuntimeException e) {
            file = null;
        }
    }

    /** The payload start of the first box of a type inside the payload of the box at start. */
    private static int find(ByteBuffer data, int parent, String type) {
        return find(data, parent, parent - 8 + data.getInt(parent - 8), type);
    }

    private static int find(ByteBuffer data, int start, int end, String type) {
        for (int at = start; at + 8 <= end; at += data.getInt(at)) {
            byte[] name = new byte[4];
            data.get(at + 4, name);
            if (type.equals(new String(name, StandardCharsets.ISO_8859_1))) {
                return at + 8;
            }
            if (data.getInt(at) < 8) {
                break;
            }
        }
        throw new IllegalArgumentException("no " + type + " box");
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        if (file == null) {
            return super.extractMetadata(keyCode);
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(1000L * duration / timescale);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(width);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(height);
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return "yes";
            case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                return "video/mp4";
            default:
                // Keys that Android reads from the file, such as rotation or frame count, give
                // null here.
                return null;
        }
    }

    /** The frame shown at timeUs (every option gives that frame: each one is a key frame). */
    private Bitmap frame(long timeUs) {
        // With timescale 1000 and delta 1000, timeUs 2500000 gives 2500000*1000/1000000/1000 = 2,
        // the third frame; times past the end give the last frame.
        int index = (int) Math.min(sizes.length - 1, Math.max(0, timeUs * timescale / 1000000L / delta));
        int at = offset;
        for (int i = 0; i < index; i++) {
            at += sizes[i];
        }
        return BitmapFactory.decodeByteArray(file.array(), at, sizes[index]);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return file == null ? super.getFrameAtTime(timeUs, option) : frame(timeUs);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        // Android applies the preferred config in params to the bitmap; here params is ignored and
        // the frame decodes with the default config.
        return file == null ? super.getFrameAtTime(timeUs, option, params) : frame(timeUs);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime() {
        return file == null ? super.getFrameAtTime() : frame(0);
    }

    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        if (file == null) {
            return super.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
        }
        Bitmap frame = frame(timeUs);
        float scale = Math.min(1f, Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight()));
        return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight,
            MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
    }
}
