/*
 * One toggle cell in the share grid, tied to a social service. For a real item, createItemView
 * inflates the slot into the row, sets its id, title and icon, and binds the item's service, which
 * clears its session. A click on an unconfigured service starts its login with this view as the
 * AuthCallback, and the callback results set the checked state. For a configured service the click
 * only toggles the box.
 */
package com.ixvovo.ucamtablet.sns;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.sns.services.AuthCallback;
import com.ixvovo.ucamtablet.sns.services.ServiceRegistry;
import com.ixvovo.ucamtablet.sns.services.SnsService;

import org.scribe.model.Token;

/**
 * ShareItem View
 *
 */
public class ShareItemView extends CompoundButton implements View.OnClickListener,
        AuthCallback {

    private SnsService service;

    public ShareItemView(Context context) {
        super(context);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ShareItemView createItemView(final Context context,
            ShareItem item, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When a parent is given, the slot is attached to it and the parent is returned, so the
        // button is then looked up by id.
        View view = layoutInflater.inflate(R.layout.item_sns_share_slot,
                parent);
        final ShareItemView itemView = (ShareItemView) view
                .findViewById(R.id.item_sns_share_slot);

        // Filler cells get no service and no click listener.
        if (item != null) {
            itemView.setId(item.getId());
            itemView.setText(item.getTitle());
            itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                    item.getIconRes(), 0, 0);

            itemView.setOnClickListener(itemView);
            ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
            SnsService service = serviceRegistry.getService(item
                    .getServiceKey());
            itemView.bindService(service);
        }

        return itemView;
    }

    private void bindService(SnsService service) {
        this.service = service;

        if (this.service != null) {
            this.service.clearSession(getContext());
        }
    }

    @Override
    public void showError(String error) {
        setChecked(false);
        // Unchecks first so the failed target is not left selected.
        Dialogs.showMessage(getContext(), getContext().getString(
                R.string.authorization_failed),
                getContext().getString(R.string.error_info_for_cannot_bind));
    }

    @Override
    public void onTokenReceived(Token token) {
        // Checked only when a token arrived; the service is then started.
        setChecked(token != null);
        if (service != null) {
        	service.start(getContext());
        }
    }

    @Override
    public void onCancel() {
        setChecked(false);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ShareItemView) {
            ShareItemView itemView = (ShareItemView) v;
            // Login starts only for an unconfigured service. CompoundButton toggles the checked
            // state before this listener runs.
            if (!itemView.getService().isConfigured()) {
            	itemView.getService().login(v.getContext(), itemView);
            }
        }
    }

    public SnsService getService() {
        return this.service;
    }

}
