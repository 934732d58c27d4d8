/*
 * Callback for the Uri of a saved image; SaveBitmapTask calls it only for successful saves.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.net.Uri;

interface UriListener {
    void onUriSelected(Uri uri);
}
