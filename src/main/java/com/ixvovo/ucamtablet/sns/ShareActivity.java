/*
 * Composes a post for several social services, with a grid of share targets, a preview of the
 * chosen picture, a text box and an optional strip of activities. The picture comes from the
 * launching intent or from the gallery pick handled in onActivityResult, and loadImage keeps its
 * Uri for uploadImage. Each onResume unchecks targets whose service is not configured and, when
 * the build flag is on, starts ActivityListTask. parseActivityList reads the cached list file into
 * an ActivityAdapter, and onStop deletes that file and releases the adapter.
 */
package com.ixvovo.ucamtablet.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.LocationService;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.common.BitmapLoader;
import com.ixvovo.ucamtablet.common.ImageGallery;
import com.ixvovo.ucamtablet.event.ActivityTracker;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ShareActivity extends Activity implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "ShareActivity";
    private final static String uweiboServiceKey = "weibo";
    /**
     * The cached activity list is named from the hash of the service key; parseActivityList reads
     * it and onStop deletes it.
     */
    static final String cacheFilePath = ImageManager.pF
            + "/UCam/download/" + uweiboServiceKey.hashCode() + ".xml";
    String activityTitle;

    ActivityAdapter activityAdapter;

    CheckBox agreeCheckBox;

    private Button backButton;
    private Button cameraButton;
    private Button galleryButton;
    private Button postButton;

    String requestUrl;

    EditText contentEditText;

    ImageView clearImageView;
    private ImageView previewImage;
    /**
     * Holds only the views bound to a real ShareItem, indexed like ShareItem.getAll(); grid
     * fillers are left out.
     */
    ShareItemView[] shareItemViews;

    Uri imageUri;
    String imagePath;

    final void uploadImage() {
        // The upload works on the Uri stored by loadImage, and the result is reported to
        // LocationCallbackImpl.
        LocationService uploader = new LocationService(this);

        LocationCallbackImpl callback = new LocationCallbackImpl(this);
        uploader.upload(imageUri, callback);
    }

    private void loadActivityList(final String url) {
        new ActivityListTask(this).execute(url);
    }

    private void loadImage(Uri imageUri) {

        // A null Uri keeps whatever image was set before. Otherwise the Uri is stored first, so
        // uploads use it while the bitmap loads in the background.
        if (imageUri == null) {
            Log.w(TAG, "No image uri provided!");
            return;
        } else {
            this.imageUri = imageUri;
            new BitmapLoadTask(this).execute(imageUri);
        }
    }

    final Bitmap loadThumbnail(Uri uri) {
        Bitmap b = null;

        if (uri != null) {

            try {
            	// Asks the loader for 480x320, then ThumbnailUtils centre-crops and scales the
            	// result to the small thumbnail dimensions. A null Uri gives null, and a load
            	// failure is only logged.
            	b = BitmapLoader.getInstance(this).loadBitmap(uri, 480, 320);
                b = ThumbnailUtils.extractThumbnail(b, getResources().getDimensionPixelSize(R.dimen.thumb_small_width),
                        getResources().getDimensionPixelSize(R.dimen.thumb_small_height));
            } catch (Exception e) {
            	Log.w(TAG, "Fail load bitmap from uri:" + uri);
            }
        }

        return b;
    }

    private String buildActivitiesUrl() {
        String lang = Locale.getDefault().getLanguage();
        String release = getPackageName();
        Log.d(TAG, "ShareActivity.requestUrl(): language = " + lang
        		+ ", packageName = " + release
        		);

        // The server base comes from the activities_server preference, with a built-in default.
        // The activities script follows, with the language and package name, so language en gives
        // lang=en and release set to this app's package name.
        String url = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("activities_server", "http://www.photo-app.example/api/") + "activities.php?lang="
                + lang + "&release=" + release;

        return url;
    }

    private static final int SHARE_ITEM_NUM_PER_ROW = 4;

    private void setupShareItems() {
        ShareItem[] items = ShareItem.getAll();
        shareItemViews = new ShareItemView[items.length];
        TableLayout shareItemsTable = (TableLayout) findViewById(R.id.share_items_table_layout);
        // Rows round up, so 6 items need 2 rows of 4, and the two spare cells get empty filler
        // views.
        int rows = items.length / SHARE_ITEM_NUM_PER_ROW
                + (items.length % SHARE_ITEM_NUM_PER_ROW == 0 ? 0 : 1);

        for (int row = 0; row < rows; ++row) {
            TableRow tr = new TableRow(this);
            shareItemsTable.addView(tr, TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);

            for (int col = 0; col < SHARE_ITEM_NUM_PER_ROW; ++col) {
                int idx = row * SHARE_ITEM_NUM_PER_ROW + col;
                ShareItemView itemView;

                if (idx < items.length) {
                    itemView = ShareItemView.createItemView(this, items[idx],
                            tr);
                    shareItemViews[idx] = itemView;
                } else {
                    itemView = ShareItemView.createItemView(this, null, tr);
                }

                // Backgrounds depend on the cell's row and column. On the last row, columns 1 to 3
                // also get fixed ids, replacing any id taken from their item.
                if (row == rows - 1) {
                    if (col == 0) {
                        itemView.setBackgroundResource(R.drawable.item_bottom_left_bg);
                    } else if (col == 1) {
                        itemView.setBackgroundResource(R.drawable.item_bottom_middle_bg);
                        itemView.setId(R.id.sina);
                    } else if (col == 2) {
                        itemView.setBackgroundResource(R.drawable.item_bottom_middle_bg);
                        itemView.setId(R.id.tencent);
                    } else if (col == 3) {
                        itemView.setBackgroundResource(R.drawable.item_right_bottom_bg);
                        itemView.setId(R.id.facebook);
                    }
                } else {
                    if (col == 0) {
                        itemView.setBackgroundResource(R.drawable.item_left_bg);
                    } else if (col == 3) {
                        itemView.setBackgroundResource(R.drawable.item_right_bg);
                    } else {
                        itemView.setBackgroundResource(R.drawable.item_middle_bg);
                    }
                }
            }
        }
    }
    
    private void prefillContentFromIntent() {
    	if (getIntent() != null) {
    		String content = getIntent().getStringExtra("event_from_uphoto_to_sns");
    		// A non-empty extra is wrapped as a hashtag, so trip becomes #trip#; a missing or
    		// empty one leaves the text box alone.
    		if(content != null && content.length() > 0){
    			contentEditText.setText("#" + content + "#");
    		}
    	}
    }

    final void pickImageFromGallery() {
        // The request code must match the case handled in onActivityResult.
        ImageGallery.pickImages(this, 703710, 1, "uphoto");
    }

    final ActivityAdapter parseActivityList() {
        ActivityAdapter adapter = new ActivityAdapter(this, contentEditText);
        File xmlFile = new File(cacheFilePath);
        FileInputStream inputStream = null;

        try {
            // Any failure, including a missing cache file, is printed and an empty adapter is
            // returned. The ad layout is shown only when the parsed list has at least one
            // activity.
            inputStream = new FileInputStream(xmlFile);
            ActivityXmlHandler handler = new ActivityXmlHandler();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            parser.parse(inputStream, handler);
            ArrayList activities = handler.getActivities();

            if (activities != null && activities.size() > 0) {
                View adLayout = findViewById(R.id.ad_layout);
                
                if (adLayout != null) {
                    adLayout.setVisibility(View.VISIBLE);
                }

                adapter.setActivities(activities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after both success and failure.
            BitmapRecycler.closeStream(inputStream);
        }

        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick changes nothing; any other result code is handled.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
        case 703710: {
            Parcelable[] extra = data
                    .getParcelableArrayExtra("Extra.Image.Uris");

            if (extra != null) {
                Uri[] imageUris = new Uri[extra.length];
                // The Parcelables are copied into a Uri array, and only the first picked image is
                // loaded.
                System.arraycopy(extra, 0, imageUris, 0, extra.length);
                loadImage(imageUris[0]);
            }

            break;
        }

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_share);
        
        // Must run before onResume, which walks shareItemViews.
        setupShareItems();

        Intent intent = getIntent();
        // a share (SEND) carries the picture as its stream
        loadImage(intent.getData() != null ? intent.getData() : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text box is looked up before prefillContentFromIntent, which writes into it.
        contentEditText = (EditText) findViewById(R.id.share_item_content);
        prefillContentFromIntent();
        
        backButton = (Button) findViewById(R.id.share_back_btn);
        backButton.setOnClickListener(new BackClickListener(this));

        postButton = (Button) findViewById(R.id.post);
        postButton.setOnClickListener(new PostClickListener(this));

        clearImageView = (ImageView) findViewById(R.id.clear_icon);
        clearImageView.setOnClickListener(new ClearImageListener(this));

        cameraButton = (Button) findViewById(R.id.camera);
        cameraButton.setOnClickListener(new CameraClickListener(this));

        galleryButton = (Button) findViewById(R.id.gallery);
        galleryButton.setOnClickListener(new AccountsClickListener(this));

        previewImage = (ImageView) findViewById(R.id.preview_image);
        previewImage.setOnClickListener(new HashtagClickListener(this));

        agreeCheckBox = (CheckBox) findViewById(R.id.add_location_checkbox);
        agreeCheckBox.setOnCheckedChangeListener(new LocationCheckListener(
                this));

        try {
			// StrictMode exists from API 9 on. The thread policy allows disk access on this thread
			// but logs network use, and the VM policy kills the process on a leaked SQLite object.
			if (Build.VERSION.SDK_INT > 8) {
			    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			           .permitDiskReads().permitDiskWrites().detectNetwork()
			           .penaltyLog().build());

			    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			           .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
			           .build());
			}
		} catch (Exception e) {
			Log.d(TAG, "error on strickmode settings.");
		}
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (activityAdapter != null) {
            final int count = activityAdapter.getCount();

            if (count > 1) {
                final View left = findViewById(R.id.ad_indicator_left);
                final View right = findViewById(R.id.ad_indicator_right);

                // The arrows show which way more activities lie. With 3 entries, position 0 hides
                // the left arrow, 1 shows both and 2 hides the right. With one entry or none, the
                // arrows are left unchanged.
                if ((position > 0) && (position < count - 1)) {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    left.setVisibility(View.INVISIBLE);
                    right.setVisibility(View.VISIBLE);
                } else if (position == count - 1) {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.getInstance().recordStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    	// Unchecks any target whose service is not configured, so no target stays selected without
    	// a working login.
    	for (ShareItemView sv : shareItemViews) {
    		if (!sv.getService().isConfigured()) {
    			sv.setChecked(false);
    		}
        }

        BitmapRecycler.applyScreenBrightnessPref(this);
        // The activity list is fetched on every resume, but only when this build flag is on.
        if (com.ixvovo.ucamtablet.Build.GC.isOn()) {
        	loadActivityList(buildActivitiesUrl());
        }
        ActivityTracker.getInstance().recordStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Deleting the cache means a later parse cannot read this visit's list.
        File cacheFile = new File(cacheFilePath);
        cacheFile.delete();

        if (activityAdapter != null) {
            activityAdapter.release();
        }
    }

}
