/*
 * Reads a post's picture from a Uri through the context's ContentResolver. It also supplies the
 * MIME type and a file name for upload.
 */
package com.ixvovo.ucamtablet.sns.services;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * The picture of a post: a content or file uri read through the content resolver.
 */
public class StreamSource {
    private final Context mContext;
    private final Uri uri;

    public StreamSource(Context context, Uri uri) {
        this.mContext = context;
        this.uri = uri;
    }

    public static Context contextOf(StreamSource source) {
        return source.mContext;
    }

    public InputStream openStream() throws IOException {
        return mContext.getContentResolver().openInputStream(uri);
    }

    public String getMimeType() {
        String type = mContext.getContentResolver().getType(uri);
        // When the resolver knows no type, image/jpeg is assumed.
        return type != null ? type : "image/jpeg";
    }

    public String getName() {
        // This is null for a Uri with no path segments.
        return uri.getLastPathSegment();
    }
}
