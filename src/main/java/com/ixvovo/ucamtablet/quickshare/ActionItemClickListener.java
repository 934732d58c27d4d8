/*
 * Handles taps in the scan-result popup's action list, turning the tapped row's position into an
 * action on the text in the activity's resultEdit field. Rows 0 to 3 send the text by SMS, send it
 * by email, copy it to the clipboard, or open it as a URI; any other position does nothing. A
 * successful launch dismisses resultPopup, and its dismiss listener restarts the camera preview.
 * When no app can take the intent, the popup stays open, a toast is shown and the preview is
 * restarted directly.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixvovo.ucamtablet.R;

class ActionItemClickListener implements AdapterView.OnItemClickListener {

    final CaptureActivity activity;
    
    ActionItemClickListener(CaptureActivity ac) {
        activity = ac;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        case 0:
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            // The smsto: URI carries no recipient; the text travels in the sms_body extra.
            intent.setData(Uri.parse("smsto:"));
            // The edit field is read at tap time, so any edits the user made to the decoded text
            // are what gets sent.
            intent.putExtra("sms_body", activity.resultEdit.getText().toString());
            try {
                activity.startActivity(intent);
                // The popup is dismissed only after startActivity returns, so a failed launch
                // leaves it open for another choice.
                activity.resultPopup.dismiss();
            } catch (ActivityNotFoundException e)   {
                Toast.makeText(activity, R.string.msg_no_apps, Toast.LENGTH_SHORT).show();
                activity.restartPreview();
            }
            break;
        case 1:
            String uri = "mailto:";
            Uri mailUri = Uri.parse(uri);
            intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(mailUri);
            intent.putExtra(Intent.EXTRA_TEXT, activity.resultEdit.getText().toString());
            try {
                activity.startActivity(intent);
                activity.resultPopup.dismiss();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, R.string.msg_no_apps, Toast.LENGTH_SHORT).show();
                activity.restartPreview();
            }
            break;
        case 2:
            ClipboardManager cm = 
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // No other app is involved here, so this path always dismisses the popup.
            cm.setText(activity.resultEdit.getText().toString());
            activity.resultPopup.dismiss();
            break;
        case 3:
            // openUri trims the text, cuts it at the first newline, and handles dismissal and
            // launch failure itself.
            activity.openUri(activity.resultEdit.getText().toString());
            break;
        default:
            break;
        }
        
    }

}
