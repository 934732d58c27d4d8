/*
 * Hosts one tab per ResourceType, and each tab runs DownloadCenterActivity with that type's tag
 * and a screen density passed as extras. The density comes from the launching intent or, failing
 * that, from the display. The tab selected at start comes from the intent's download_type extra.
 * onResume applies the brightness preference and records a start with ActivityTracker, and onPause
 * records the matching stop.
 */
package com.ixvovo.ucamtablet.download.center;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.Compatible;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.event.ActivityTracker;

public class DownloadTabActivity extends TabActivity{

	/**
	 * Declaration order sets the tab order. The tag is used both as the tab spec tag and as the
	 * download_type extra, so renaming a tag changes which tab an incoming download_type selects.
	 */
	enum ResourceType {
		Frame("frame", R.string.ad_label_frame, R.drawable.res_frame_icon),
		Decor("decor", R.string.frame_title_border, R.drawable.decoration_icon),
		PhotoFrame("photoframe", R.string.ad_label_photoframe, R.drawable.res_photo_tool_icon),
		Texture("texture", R.string.ad_label_texture, R.drawable.texture_tool_icon),
		Font("font", R.string.ad_label_font, R.drawable.font_download_icon),
		Puzzle("puzzle", R.string.ad_label_puzzle, R.drawable.sub_action_puzzle);

		final String tag;
		final int label;
		final int icon;
		
		private ResourceType(String tag, int label, int icon) {
			this.tag = tag;
			this.label = label;
			this.icon = icon;
		}
		
	}

	private View createTabIndicator(ResourceType resource, ViewGroup root) {
		View view = getLayoutInflater().inflate(R.layout.download_tab_indicator, root, false);
		ImageView iconView = (ImageView) view.findViewById(R.id.download_tab_icon);
		iconView.setImageResource(resource.icon);
		TextView textView = (TextView) view.findViewById(R.id.download_title);
		textView.setText(resource.label);
		return view;
	}
	
	private void addResourceTab(ResourceType resType, String screenDensity) {
		Intent intent = new Intent(this, DownloadCenterActivity.class).putExtra("download_type", resType.tag)
				.putExtra("screen_density", screenDensity);
		
		TabHost tabHost = getTabHost();
		// The indicator is inflated against the tab widget without being attached, so its layout
		// params suit that parent.
		tabHost.addTab(tabHost.newTabSpec(resType.tag).setIndicator(createTabIndicator(resType, tabHost.getTabWidget())).setContent(intent));
	}
	
	private String getScreenDensity() {
		String screenDensity = getIntent().getStringExtra("screen_density");
		// An explicit extra wins; the density is derived only when the extra is null or empty.
		if (TextUtils.isEmpty(screenDensity)) {
			if (Compatible.forceMdpi()) {
				screenDensity = "mdpi";
			} else {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// A density of 1.5 or more maps to hdpi: 2.0 gives hdpi, while 1.0 or 1.33 gives
				// mdpi.
				if (dm.density >= 1.5) {
					screenDensity = "hdpi";
				}else {
					screenDensity = "mdpi";
				}
			}
		}
		
		return screenDensity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_center_tab_layout);
		
		String screenDensity = getScreenDensity();
		for (ResourceType type : ResourceType.values()) {
			addResourceTab(type, screenDensity);
		}
		
		// Setup current tab
		String type = getIntent().getStringExtra("download_type");
		// With no type, the first tab (Frame) opens; any other value is handed to
		// setCurrentTabByTag unchanged.
		if (TextUtils.isEmpty(type)) {
			getTabHost().setCurrentTab(0);
		} else {
			getTabHost().setCurrentTabByTag(type);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.getInstance().recordStop(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BitmapRecycler.applyScreenBrightnessPref(this);
		ActivityTracker.getInstance().recordStart(this);
	}
}
