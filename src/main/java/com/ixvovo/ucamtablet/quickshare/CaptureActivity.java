/*
 * Runs the QR scanning screen: it opens the camera through CameraManager once the preview surface
 * exists, hands decoding to a CaptureActivityHandler, and reacts to each decoded result in
 * handleDecode. A result whose URL carries hv and image_fn query parameters is first reported to
 * that URL over the network. Otherwise the text is classed as a single web-style address or as
 * plain text, and the action stored in preferences either runs at once or is offered in a
 * ContentDialog popup. The popup's listeners reach back into the package-private fields
 * resultPopup and resultEdit and call restartPreview and openUri. The camera and handler are
 * released in onPause and rebuilt in onResume or surfaceCreated.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.Camera;
import com.ixvovo.ucamtablet.CameraActivity;
import com.ixvovo.ucamtablet.CameraPrefs;
import com.ixvovo.ucamtablet.ContentDialog;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.UiUtils;
import com.ixvovo.ucamtablet.event.ActivityTracker;
import com.ixvovo.ucamtablet.quickshare.camera.CameraManager;
import com.ixvovo.ucamtablet.quickshare.decoding.CaptureActivityHandler;
import com.ixvovo.ucamtablet.quickshare.view.ViewfinderView;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class CaptureActivity extends Activity 
    implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "CaptureActivity";
    /**
     * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera directly
     * instead of waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Passed with characterSet to the decode handler; this class only ever sets both to null.
     */
    private Vector decodeFormats;
    private String characterSet;
    /**
     * Null whenever the camera is not running: cleared in onPause and created in initCamera only
     * after the driver opens.
     */
    private CaptureActivityHandler captureHandler;
    
    private boolean playBeep;
    private MediaPlayer mediaPlayer;
    private ViewfinderView viewfinderView;
    
    ImageView settingsButton;
    private String textAction;
    private String addressAction;
    
    private Context mContext;
    /**
     * True when the launching intent carried outCall=true; it changes how the back key behaves in
     * onKeyDown.
     */
    private boolean outCall = false;
    /**
     * Shared with the popup listeners; PopupDismissListener resets it to null, so the next result
     * builds a fresh dialog.
     */
    ContentDialog resultPopup = null;
    
    /**
     * Holds the decoded text inside the popup; the action listener reads it back from here, so
     * user edits are kept.
     */
    EditText resultEdit = null;
    
    /**
     * Built as an instance field, so it is bound to the looper of the thread that constructs the
     * activity; reportView posts its success message here.
     */
    Handler messageHandler = new ResultHandler(this);
    
    /**
     * Static reference to the most recently created instance, set in onCreate and never cleared in
     * this class.
     */
    public static Activity currentActivity = null;
    
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }
    
    public Handler getHandler() {
        return captureHandler;
    }
    
    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // When this call reports true, setup stops here and no layout, views or camera are
        // initialised.
        if(BitmapRecycler.handleCreateShortcutIntent(this)) {
            return;
        }
        try{
            // StrictMode exists only from API 9. The thread policy only logs disk and network
            // access, while the VM policy kills the process on a leaked SQLite object.
            if (Build.VERSION.SDK_INT > 8){
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "upload(): upload the image to server, do not need to check thread.");
        }
        mContext = this;
        outCall = getIntent().getBooleanExtra("outCall", false);
        // Initialised here, ahead of the getInstance calls made later in onResume, initCamera and
        // onPause.
        CameraManager.init(getApplication());
        setContentView(R.layout.capture);

        currentActivity = this;
        // Reset so that onResume registers the surface callback instead of opening the camera on a
        // surface that does not exist yet.
        hasSurface = false;
        initViews();
        initListeners();
    }
    
    private void initViews() {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        settingsButton = (ImageView) findViewById(R.id.capture_settings);
    }
    
    private void initListeners() {
        settingsButton.setOnClickListener(this);
        settingsButton.setOnTouchListener(new ButtonTouchListener(this));
    }
    
    final void restartPreview() {
        // Does nothing while paused or before the camera opened, because the handler is null then.
        if (captureHandler != null) {
            Message message = new Message();
            message.what = R.id.restart_preview;
            captureHandler.sendMessage(message);
        }
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        Log.d(TAG,"entry onDestroy()...");
    }

    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;
        // Without outCall, back shows an exit confirmation and reports the key unhandled without
        // calling super, so the activity is not finished here.
        if (!outCall && KeyEvent.KEYCODE_BACK == keyCode) {
            UiUtils.confirmExit(mContext);
        } else {
            // set cameraId to 0 when it go into Camera
            if (outCall && KeyEvent.KEYCODE_BACK == keyCode) {
                // When launched with outCall, back first resets the camera id to 0, both on the
                // live CameraActivity instance (if any) and in saved preferences, and then lets
                // the default handling run.
                CameraActivity cameraActivity = Camera.instance;
                if (cameraActivity != null) {
                    cameraActivity.cameraId = 0;
                }
                CameraPrefs.saveCameraId(PreferenceManager.getDefaultSharedPreferences(this), 0);
            }

            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG,"entry onPause()...");
        if (captureHandler != null ) {
            // The decode handler is stopped before the camera driver is closed. It is then nulled,
            // so restartPreview does nothing and initCamera builds a new handler.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
        ActivityTracker.getInstance().recordStop(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"entry onResume()...");
        BitmapRecycler.applyScreenBrightnessPref(this);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, it already exists and no surfaceCreated will arrive,
        // so the camera opens now; otherwise surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer type is the legacy setting camera previews needed on older platforms;
            // newer platforms set it themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        
        // Both actions default to "ask", which shows the popup. They are re-read on every resume,
        // so changes made in PreferencesActivity apply on return.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        textAction = prefs.getString("pref_qr_contents_text_key", 
                "ask");
        addressAction = prefs.getString("pref_qr_internal_addr_key", 
                "ask");
        ActivityTracker.getInstance().recordStart(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        Log.d(TAG,"entry onStop()...");
    }
    
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // An IOException shows a toast and finishes the activity; a RuntimeException returns
            // early and creates no decode handler.
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, this.getString(R.string.ucam_msg_connect_to_camera_failed), Toast.LENGTH_SHORT).show();
            this.finish();
        } catch (RuntimeException e) {
            return;
        }
        // Created once per open; a handler already present is kept.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset; the camera itself is closed in onPause.
        hasSurface = false;
    }
    
    /**
     * Called with each decoded result. A null text shows a toast and restarts the preview; a
     * successful view report ends handling; anything else is classified and either acted on
     * directly or offered in the popup.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        String qrContent = rawResult.getText();
        if (qrContent != null) {
            try {
                // Reporting is attempted only on Wi-Fi and only when both hv and image_fn are
                // non-empty. Any exception here, including getQueryParameter on an opaque URI such
                // as mailto:, falls through to the normal handling.
                if (NetworkUtils.isNetworkConnected(this)) {
                    Uri uri = Uri.parse(qrContent);
                    if ((TextUtils.isEmpty(uri.getQueryParameter("hv")) == !true) && 
                            (TextUtils.isEmpty(uri.getQueryParameter("image_fn")) == !true)) {
                        // A confirmed report ends handling; the success message restarts the
                        // preview.
                        if (reportView(qrContent)) {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // net not required
            }
        } else {
            Toast.makeText(this, R.string.msg_camera_framework_bug, Toast.LENGTH_SHORT).show();
            restartPreview();
            return;
        }
        
        // The trimmed copy is used only for classification; the popup and the text actions receive
        // the untrimmed text.
        String qrContentStr = qrContent.trim();
        Resources res = this.getResources();
        int[] iconIds = BitmapRecycler.obtainIntArray(res, R.array.result_action_icon);
        String[] labels = BitmapRecycler.getStringArray(res, R.array.result_action_label);
        boolean internalAddress = false;
        Pattern pattern = Pattern.compile("(http|https|ftp|svn)://", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(qrContentStr);
        if (matcher.find() && (matcher.start() == 0)) {
            // an address must not contain white space followed by more text
            int whiteSpaceIndex = -1;
            int length = qrContentStr.length();
            for (int i = 0; i < length; i++) {
                int count = qrContentStr.codePointAt(i);
                if ((count != '\n') && (count != ' ')) {
                    if (whiteSpaceIndex > -1) {
                        internalAddress = false;
                        break;
                    }
                    internalAddress = true;
                } else if (i == (length -1)) {
                    internalAddress = true;
                } else {
                    whiteSpaceIndex = i;
                }
            }
        } else {
            internalAddress = false;
        }
        
        boolean showPopup = false;
        // An address with a stored action other than "ask" opens straight away through openUri.
        if (internalAddress) {
            if (addressAction.equals("ask")) {
                showPopup = true;
            } else {
                openUri(qrContent);
            }
        } else {
            if (textAction.equals("ask")) {
                showPopup = true;

                try {
                    // Plain text keeps only the first three actions (SMS, email, copy), dropping
                    // the open-URI row that ActionItemClickListener handles at position 3. If
                    // copyOf throws, the same three-element arrays are built by hand.
                    iconIds = Arrays.copyOf(iconIds, 3);
                    labels = Arrays.copyOf(labels, 3);
                } catch (Throwable e) {
                    int[] iconIdsTmp = new int[3];
                    String[] labelsTmp = new String[3];
                    
                    for(int i = 0; i < 3; i++) {
                        iconIdsTmp[i] = iconIds[i];
                        labelsTmp[i] = labels[i];
                    }
                    
                    iconIds = iconIdsTmp;
                    labels = labelsTmp;
                }
            } else {
                // Only "sms" and "email" are recognised by startIntentByAction2.
                startIntentByAction2(textAction, qrContent);
            }
        }
        
        if (showPopup) {
            // A popup that still exists but is hidden is shown again as it was, without loading
            // the new text. In every other case, including one already showing, a new dialog is
            // built and replaces the field.
            if ((resultPopup != null) && (!resultPopup.isShowing())) {
                resultPopup.show();
            } else {

                resultPopup = new ContentDialog(this);
                View root = resultPopup.getContentView();
                
                LayoutInflater layoutInflater = 
                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing a parent attaches the inflated layout to it and returns that parent, so
                // v is the container and the lookups below search within it.
                View v = layoutInflater.inflate(R.layout.result_popup_layout, 
                        (ViewGroup) root.findViewById(R.id.result_popup_layout_root));
                
                TextView titleText = (TextView) root.findViewById(R.id.title_text);
                titleText.setText(R.string.result_popup_title);

                resultEdit = (EditText) v.findViewById(R.id.qr_code_result);
                resultEdit.setText(qrContent);

                ListView listView = (ListView) v.findViewById(R.id.result_action_list);
                listView.setAdapter(new ResourceListAdapter(this, iconIds, labels));
                // List positions match the cases in ActionItemClickListener, so the icon and label
                // arrays must keep that order.
                listView.setOnItemClickListener(new ActionItemClickListener(this));

                // Dismissal nulls resultPopup and restarts the preview, so scanning resumes after
                // any action or cancel.
                resultPopup.setOnDismissListener(new PopupDismissListener(this));
                
                resultPopup.show();
            }
        }
    }

    /**
     * Posts to the scanned URL with "&t=uview" appended, relying on the query string the
     * hv/image_fn check guarantees, with 5 s connect and read timeouts. It succeeds only on HTTP
     * 200 with a JSON body whose rc is 200; any failure, including malformed JSON or a timeout,
     * returns false.
     */
    private boolean reportView(String qrContent) {
        try {
            HttpPost httppost = new HttpPost(qrContent + "&t=uview");
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpResponse response = httpclient.execute(httppost);

            if (response.getStatusLine().getStatusCode() == 200) {//HttpStatus.SC_OK
                String reponse = EntityUtils.toString(response.getEntity());
                JSONObject json = new JSONObject(reponse);
                if (json.getInt("rc") == 200) {
                    // Success is reported through messageHandler, which shows the toast and
                    // restarts the preview on its looper.
                    messageHandler.obtainMessage(MESSAGE_UVIEW_SUC).sendToTarget();
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Runs a stored text action without the popup. For "sms" and "email" the intent is filled as
     * in ActionItemClickListener; other values leave it without action or data.
     */
    private void startIntentByAction2(String prefAction, String qrContentStr) {
        Log.d(TAG, "startIntentByAction(): prefAction = " + prefAction + ", qrContentSTr = " + qrContentStr );
        Intent intent = new Intent();
        if (prefAction.equals("sms")) {
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:"));
            intent.putExtra("sms_body", qrContentStr);
        } else if (prefAction.equals("email")) {
            String uri = "mailto:";
            Uri mailUri = Uri.parse(uri);
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(mailUri);
            intent.putExtra(Intent.EXTRA_TEXT, qrContentStr);
        }
        try {
            startActivity(intent);
            // The popup may be absent here because this path skips it.
            if (resultPopup != null) {
                resultPopup.dismiss();
            }
        } catch (ActivityNotFoundException e)	{
            Toast.makeText(this, R.string.msg_no_apps, Toast.LENGTH_SHORT).show();
            restartPreview();
        }
    }
    
    final void openUri(String uriStr) {
        // trim
        uriStr = uriStr.trim();
        int length = uriStr.length();
        int index = 0;
        for(int i = 0; i < length; i++) {
            int count = uriStr.codePointAt(i);
            if (count == '\n') {
                index = i;
                break;
            }
        }
        if (index > 0) {
            uriStr = uriStr.substring(0, index);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriStr));
        try {
            startActivity(intent);
            if (resultPopup != null) {
                resultPopup.dismiss();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.msg_no_apps, Toast.LENGTH_SHORT).show();
            restartPreview();
        }
    }
    
    private void initBeepSound() {
        // Created once and reused across resumes; skipped when the beep is off. The volume keys
        // are pointed at the music stream the beep plays on.
        if (playBeep && (mediaPlayer == null)) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), 
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed after setDataSource. On IOException the field returns
                // to null, so the next resume tries again.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }
    
    /**
     * Ten percent of full volume, applied to both channels.
     */
    private static final float BEEP_VOLUME = 0.10f;
    
    /**
     * This instance field initialiser runs during construction, so it is set before onResume ever
     * calls initBeepSound, even though it is declared further down.
     */
    private final MediaPlayer.OnCompletionListener completionListener = 
        new PlaybackCompletionListener(this);

    /**
     * Message codes understood by ResultHandler, which also handles code 8.
     */
    static final int MESSAGE_RELOAD_URL_FAIL = 7;
    static final int MESSAGE_UVIEW_SUC = 6;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.capture_settings:
        case R.id.settings_button:
            // Both the capture screen's settings button and a settings_button id open the
            // preferences screen.
            startActivity(new Intent().setClass(this, PreferencesActivity.class));
            break;

        default:
            break;
        }
    }
}
