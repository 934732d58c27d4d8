/*
 * Turns status codes posted by CaptureActivity into a toast followed by a preview restart, running
 * on the looper the handler was created on. Unknown codes are ignored.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixvovo.ucamtablet.R;

class ResultHandler extends Handler {

    final CaptureActivity activity;
    
    ResultHandler(CaptureActivity ac) {
        activity = ac;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case CaptureActivity.MESSAGE_UVIEW_SUC:
            Toast.makeText(activity, R.string.msg_upload_view_suc, 
                    Toast.LENGTH_SHORT).show();
            activity.restartPreview();
            break;
        case CaptureActivity.MESSAGE_RELOAD_URL_FAIL:
            Toast.makeText(activity, R.string.msg_reload_url_fail, 
                    Toast.LENGTH_SHORT).show();
            activity.restartPreview();
            break;
        // Code 8 has no named constant and falls through into default, which only breaks, so it
        // behaves like the other cases.
        case 8:
            Toast.makeText(activity, R.string.msg_qr_reflect_bug, Toast.LENGTH_SHORT).show();
            activity.restartPreview();
        default:
            break;
        }
    }

}
