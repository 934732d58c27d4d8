/*
 * Handles a tap in the editor's font list. The tap is recorded first; then it either opens the
 * download centre for fonts, or stores the chosen name in the shared label attributes, redraws the
 * visible label preview with the current input text and marks the font in the selector. All of
 * this works on the activity's fields at click time, so the font list is read as it stands then.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.event.StatResource;

/**
 * Font repaint for selecting local font item listener
 *
 */
public class FontItemClickListener implements AdapterView.OnItemClickListener {
    final ImageEditControlActivity activity;

    FontItemClickListener(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Every tap is recorded, the download entry included.
        StatResource.getInstance().recordFontUsage(view, position);
        String text = this.activity.getCurrentText();
        // The last entry of fontNames is not a font but the download link, so indices 0..length-2
        // are real fonts; an empty array makes this compare against -1 and never match.
        if (position == this.activity.fontNames.length - 1) {
            // the last item opens the font download page
            BitmapRecycler.openDownloadCenterWithType(this.activity, 0.0F, "font");
        } else {
            String fontName = this.activity.fontNames[position];
            // Set before any preview redraws, because each preview is handed labelAttributes after
            // this point.
            this.activity.labelAttributes.setFontName(fontName);
            // Only the first visible preview is updated; the checks run in this order, so if
            // several are shown the text preview wins.
            if (this.activity.textLabelView.isShown()) {
                this.activity.textLabelView.setTitle(this.activity.labelAttributes, text, false, 0);
            } else if (this.activity.labelGallery.isShown()) {
                // The gallery preview receives the text through the attributes; the other two
                // previews get it as an argument.
                this.activity.labelAttributes.setText(text);
                this.activity.labelPreview.setAttributes(this.activity.labelAttributes);
            } else if (this.activity.verticalLabelView.isShown()) {
                this.activity.verticalLabelView.setLabel(this.activity.labelAttributes, text, 90);
            }
            // The selector is updated after the preview so its highlight matches the font just
            // applied; the download item leaves the selection unchanged.
            this.activity.fontSelector.setSelectedFont(fontName);
        }
    }
}
