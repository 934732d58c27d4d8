/*
 * Fills the about-us settings panel from the settings_aboutus layout with static text, a version
 * label, clickable link views and a feedback button. Every view is looked up through the host
 * activity when initViews runs.
 */
package com.ixvovo.ucamtablet;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class AboutPanel extends AbstractPanel {
    @Override
    protected int getLayoutResId() {
        return R.layout.settings_aboutus;
    }

    @Override
    protected void initViews() {
        final TextView contentView = (TextView) activity.findViewById(R.id.about_content);
        contentView.setText(R.string.about_content);

        final TextView versionView = (TextView) activity.findViewById(R.id.about_version);
        versionView.setText(buildVersionLabel());

        final TextView officialHost = (TextView) activity.findViewById(R.id.official_web);
        // LinkMovementMethod makes the link spans in these texts respond to taps. Without it the
        // links still draw but do nothing when touched.
        officialHost.setMovementMethod(LinkMovementMethod.getInstance());
        
        final TextView officialSite = (TextView) activity.findViewById(R.id.offficial_site);
        officialSite.setMovementMethod(LinkMovementMethod.getInstance());
        
        // The listener gets this panel, so it can reach the panel's activity when the feedback
        // button is pressed.
        activity.findViewById(R.id.feed_back).setOnClickListener(new FeedbackMailListener(this));

        final TextView latestComment = (TextView) activity.findViewById(R.id.feed_back_tips);
        latestComment.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The label is the version name followed by an edition suffix. A package name containing "pro"
     * or a pro device wins over a partner device, and anything else gets " Standard". For example,
     * version name 5.0 in a package containing "pro" gives "5.0 Pro".
     */
    private CharSequence buildVersionLabel() {
        String platform = " Standard";
        if (activity.getPackageName().contains("pro") || Build.isProDevice()) {
            platform = " Pro";
        } else if (Build.isPartnerDevice()) {
            platform = " Partner";
        }

        return new SpannableStringBuilder()
                .append(BitmapRecycler.getVersionName(activity))
                .append(platform);
    }
}
