/*
 * Keeps the working bitmap apart from a list of history steps, with an index on the current step.
 * setBitmap changes only the working bitmap, saveState records it as the newest step, and undo and
 * redo move the index and make that step the working bitmap. Every change in what can be undone or
 * redone is sent to the handler as a message, so the buttons can follow the history.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;

/**
 * The picture being edited: the working bitmap and its history of steps for undo and redo, with the
 * file and media-store entries it came from and was saved to. Tells the handler when undo (10 /
 * -10) and redo (11 / -11) become possible or impossible.
 */
public class EditedImage {
    private final ArrayList<Bitmap> history = new ArrayList<Bitmap>();
    /**
     * The constructor makes the first bitmap step 0, so the index is never below 0 once an object
     * exists.
     */
    private int index = -1;
    private Bitmap bitmap;
    private final Uri origUri;
    private Uri editUri;
    private final String editPath;
    private final int rotation;
    private final Handler handler;

    public EditedImage(Bitmap bitmap, Uri origUri, String editPath, int rotation, Handler handler) {
        this.origUri = origUri;
        this.editPath = editPath;
        this.rotation = rotation;
        this.handler = handler;
        this.bitmap = bitmap;
        history.add(bitmap);
        index = 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Replaces the working bitmap; saveState makes it a history step. */
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the working bitmap stays as it was.
        if (bitmap != null) {
            this.bitmap = bitmap;
        }
    }

    /** Pushes the working bitmap as a new step and drops the steps that could be redone. */
    public void saveState() {
        // With steps [A, B, C] and index 1 after an undo, saving D drops C and gives [A, B, D]
        // with index 2.
        while (history.size() > index + 1) {
            history.remove(history.size() - 1);
        }
        history.add(bitmap);
        index = history.size() - 1;
        handler.sendEmptyMessage(10);
        handler.sendEmptyMessage(-11);
    }

    public boolean undo() {
        if (index < 1) {
            return false;
        }
        // From [A, B, C] at index 2, two undos give B and then A. Each sends 11, and the second
        // also sends -10 because step 0 has been reached.
        bitmap = history.get(--index);
        handler.sendEmptyMessage(11);
        if (index == 0) {
            handler.sendEmptyMessage(-10);
        }
        return true;
    }

    public boolean redo() {
        if (index >= history.size() - 1) {
            return false;
        }
        // As with undo, a working bitmap that was set but never saved is replaced here and lost.
        bitmap = history.get(++index);
        handler.sendEmptyMessage(10);
        if (index == history.size() - 1) {
            handler.sendEmptyMessage(-11);
        }
        return true;
    }

    public int getHistorySize() {
        return history.size();
    }

    public int getCurrentIndex() {
        return index;
    }

    /** Frees the oldest step (never the current one); returns the steps left. */
    public int releaseMemory() {
        // At index 0 nothing is freed, because the oldest step is the current one.
        if (index > 0) {
            Bitmap oldest = history.remove(0);
            index--;
            // The bitmap is recycled only when neither the working bitmap nor a later step still
            // uses it.
            if (oldest != bitmap && !history.contains(oldest)) {
                oldest.recycle();
            }
        }
        return history.size();
    }

    public String getEditPath() {
        return editPath;
    }

    public Uri getOrigUri() {
        return origUri;
    }

    public Uri getEditUri() {
        return editUri;
    }

    public void setEditUri(Uri uri) {
        editUri = uri;
    }

    public int getRotation() {
        return rotation;
    }
}
