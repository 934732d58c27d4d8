/*
 * Launches the share target picked in a dialog. The clicked position selects an activity from
 * resolveInfos, and a copy of the base intent is aimed at that activity and started. The shared
 * dialog is then dismissed and cleared.
 */
package com.ixvovo.ucamtablet;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import java.util.List;

/**
 * ShareTargetClickListener is to launch the selected share target.
 *
 */
final class ShareTargetClickListener implements DialogInterface.OnClickListener {
    final List resolveInfos;
    final Intent baseIntent;
    final Context context;

    ShareTargetClickListener(List resolveInfos, Intent baseIntent,
            Context context) {
        this.resolveInfos = resolveInfos;
        this.baseIntent = baseIntent;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is used as an index into resolveInfos, so the list must match the order of the
        // dialog entries.
        ActivityInfo target =
                ((ActivityInfoHolder)resolveInfos.get(which)).activityInfo;
        // Copying keeps baseIntent unchanged, so each click starts from the same intent.
        Intent intent = new Intent(baseIntent);
        ComponentName comp = new ComponentName(
                target.applicationInfo.packageName,
                target.name);
        intent.setComponent(comp);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_can_not_found, Toast.LENGTH_SHORT)
                    .show();
        } finally {
            // Runs whether or not the launch succeeded, closing the shared dialog and clearing the
            // reference to it.
            UiUtils.shareDialog.dismiss();
            UiUtils.shareDialog = null;
        }
    }
}
