/*
 * Lists every share target with its connection status and lets the user connect each one. For each
 * ShareItem a row is inflated, its service's session is cleared, and the row shows connected or
 * disconnected according to isConfigured. A click hands the service and the row's status label to
 * ConnectClickListener. onResume and onPause apply the brightness preference and report start and
 * stop to ActivityTracker.
 */
package com.ixvovo.ucamtablet.sns;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.event.ActivityTracker;
import com.ixvovo.ucamtablet.sns.services.ServiceRegistry;
import com.ixvovo.ucamtablet.sns.services.SnsService;

public class AccountsActivity extends Activity {

	/**
	 * Style and text change together, so the label's look always matches its wording.
	 */
	final void showConnectedState(TextView statusText) {
		statusText.setTextAppearance(AccountsActivity.this,
				R.style.statusTextStyle_connected);
		statusText.setText(R.string.status_connected);
	}

	final void showDisconnectedState(TextView statusText) {
		statusText.setTextAppearance(AccountsActivity.this,
				R.style.statusTextStyle_disconnected);
		statusText.setText(R.string.status_disconnected);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sns_accounts);

		TextView titleText = (TextView) findViewById(R.id.accounts_title);
		titleText.setText(R.string.accounts);

		// One params object is shared by every row; its bottom margin is half of margin_default,
		// so 16 px gives 8 px.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.margin_default) / 2;

		LinearLayout accountList = (LinearLayout) findViewById(R.id.sns_account_accounts_slots);

		for (ShareItem item : ShareItem.getAll()) {
			// Inflating without a parent drops the layout root's params, so the shared params are
			// set explicitly next.
			final View itemView = getLayoutInflater().inflate(
					R.layout.item_sns_accounts_slot, null);
			itemView.setLayoutParams(lp);
			TextView title = (TextView) itemView
					.findViewById(R.id.sns_accounts_item_title);
			title.setText(item.getTitle());
			title.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0,
					0, 0);
			accountList.addView(itemView);

			final TextView statusText = (TextView) itemView
					.findViewById(R.id.sns_accounts_status_t);
			final SnsService service = ServiceRegistry.getInstance()
					.getService(item.getServiceKey());

			// The session is cleared before isConfigured is read, so the status shows the service
			// after that reset.
			service.clearSession(this);

			if (service.isConfigured()) {
				showConnectedState(statusText);
			} else {
				showDisconnectedState(statusText);
			}

			itemView.setOnClickListener(new ConnectClickListener(
					AccountsActivity.this, service, statusText));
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
