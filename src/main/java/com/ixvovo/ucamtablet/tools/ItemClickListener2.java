package com.ixvovo.ucamtablet.tools;

import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.AppUtils;
import com.ixvovo.ucamtablet.event.StatResource;

/**
 * Font repaint for selecting local font item listener
 *
 */
public class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final ImageEditControlActivity activity;

    ItemClickListener2(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        StatResource.getInstance().recordFontUsage(view, position);
        String text = this.activity.getCurrentText();
        // The last entry of fontNames is not a font but the download link, so indices 0..length-2
        // are real fonts; an empty array makes this compare against -1 and never match.
        if (position == this.activity.fontNames.length - 1) {
            // the last item opens the font download page
            AppUtils.openDownloadCenter(this.activity, 0.0F, "font");
        } else {
            String fontName = this.activity.fontNames[position];
            this.activity.textAttributes.setFontName(fontName);
            // Only the first visible preview is updated; the checks run in this order, so if
            // several are shown the text preview wins.
            if (this.activity.textPreview.isShown()) {
                this.activity.textPreview.applyText(this.activity.textAttributes, text, false, 0);
            } else if (this.activity.shapePreview.isShown()) {
                this.activity.textAttributes.setText(text);
                this.activity.shapeRenderer.applyAttributes(this.activity.textAttributes);
            } else if (this.activity.rotatedTextPreview.isShown()) {
                this.activity.rotatedTextPreview.applyText(this.activity.textAttributes, text, 90);
            }
            // The selector is updated after the preview so its highlight matches the font just
            // applied; the download item leaves the selection unchanged.
            this.activity.fontSelector.setSelectedFont(fontName);
        }
    }
}
