/*
 * Adapts a StreamSource to the Scribe org.scribe.model.h type by passing the stream, MIME type and
 * name through to the wrapped source.
 */
package com.ixvovo.ucamtablet.sns.services;

import java.io.InputStream;

import org.scribe.exceptions.OAuthException;

public class StreamSourceAdapter implements org.scribe.model.h {
    private StreamSource source;

    public StreamSourceAdapter(StreamSource s) {
        source = s;
    }

    @Override
    public InputStream gI() {
        try {
            // Each call opens a new stream from the source.
            return source.openStream();
        } catch (Exception e) {
            // Any failure is rethrown as the unchecked OAuthException, with the source name in the
            // message.
            throw new OAuthException("Fail open " + getName(), e);
        }
    }

    @Override
    public String getMimeType() {
        return source.getMimeType();
    }

    @Override
    public String getName() {
        return source.getName();
    }
}
