package org.scribe.model;

import java.io.InputStream;

/**
 * Stands in for the upload-stream interface of the modified scribe build the app was made with
 * (released scribe 1.3.7 has no such type): a named stream with a MIME type. Called members only.
 */
public interface h {
    InputStream gI();

    String getMimeType();

    String getName();
}
