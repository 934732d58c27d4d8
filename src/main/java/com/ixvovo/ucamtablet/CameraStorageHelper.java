/*
 * Estimates how many more photos fit on external storage and reports the storage state.
 * prepareShotCount loads or builds the cached preference store, reads the picture size and JPEG
 * quality, and chooses a per-shot byte cost by mode. estimateShotCount and getRemainingPhotoCount
 * divide getAvailableBytes by that cost. Preview size and the last context live in static fields,
 * so setPreviewSize must run before a continuous-shot estimate uses real dimensions.
 */
package com.ixvovo.ucamtablet;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.widget.Toast;

import java.util.ArrayList;

public class CameraStorageHelper {

	/**
	 * Overwritten by each prepareShotCount and countImages call, so later reads use whichever
	 * context came last.
	 */
	private static Context mContext;
	private static PreferenceStore preferences;
 	/**
 	 * Zero until setPreviewSize is called, which gives "0x0" as the preview size string.
 	 */
 	private static int previewWidth ;
	private static int previewHeight ;
	
	public static void setPreviewSize(int mWidth,int mHeight) {
		previewWidth = mWidth ;
		previewHeight = mHeight;
	}
	
	/**
     * Judge Storage Available
     */
    public static boolean checkStorageAvailable(Context mContext, boolean remindUser)
    {
    	boolean flag = true;
        String storageStatus = null;
        
        // The result is true only when getStorageMessage returns null. A non-null message makes it
        // false and is shown as a toast only when remindUser is true.
        flag = remindUser;
        int mCameraId = com.ixvovo.ucamtablet.Camera.defaultCameraId;
		// The default camera id is passed as prepareShotCount's modeSetting argument.
		storageStatus = BitmapRecycler.getStorageMessage(mContext, CameraStorageHelper.prepareShotCount(mContext,mCameraId));

        if (storageStatus != null) {
            if (flag) {
                Toast.makeText(mContext, storageStatus, Toast.LENGTH_SHORT)
                        .show();
            }
            flag = false;
        } else {
            flag = true;
        }
        
        return flag;
    }
    
    public static int prepareShotCount(Context context,int modeSetting)
	{
		String mPicSize = null;
		String mQuality = null;
		mContext = context;
        // The cache is looked up by Camera.defaultCameraId, while a new store is built with
        // modeSetting.
        preferences = PreferenceStore.getCached(com.ixvovo.ucamtablet.Camera.defaultCameraId);
		
		byte byte1 = -100;

        if(preferences == null)
        {
        	 preferences = new PreferenceStore(mContext, modeSetting);
             CameraPrefs.upgradeVersion(preferences.getGlobalPreferences());
             int cameraId = CameraPrefs.getCameraId(preferences);
             preferences.setLocalId(mContext, cameraId);
             CameraPrefs.upgradeLocalVersion(preferences.getLocalPreferences());
             // Defaults are loaded from camera_preferences only outside gif and record modes, and
             // only when sf_pref_init_local is absent, which shows up as the NOTFOUNDERROR
             // fallback.
             if(modeSetting != com.ixvovo.ucamtablet.Camera.gifMode &&  modeSetting != com.ixvovo.ucamtablet.Camera.recordMode &&
            		 preferences.getString("sf_pref_init_local", "NOTFOUNDERROR").equals("NOTFOUNDERROR"))
            {
            	CameraPrefs.initPreferences(mContext, R.xml.camera_preferences);
            }
        }
        
        int shotCount = -1;
        if(preferences == null)
        {
            return byte1;
        } else
        {
            mPicSize = preferences.getString("pref_camera_picturesize_key", null);
            // Quality falls back to the string resource default. Picture size falls back to
            // CameraPrefs.getDefaultPictureSize below.
            mQuality = preferences.getString("pref_camera_jpegquality_key", mContext.getString(R.string.pref_camera_jpegquality_default));
        }
        
        String mSizeString;
        if(mPicSize != null)
        {
            mSizeString = mPicSize;
        } else
        {
			 mSizeString = CameraPrefs.getDefaultPictureSize(preferences);
       }
        
        // Gif and panorama use the flat 800000-byte cost. Continuous shot is sized by the preview
        // and other modes by the chosen picture size.
        if (modeSetting == com.ixvovo.ucamtablet.Camera.gifMode || modeSetting == com.ixvovo.ucamtablet.Camera.panoramaMode) 
        {
        	shotCount = getRemainingPhotoCount();
		}
        else if(modeSetting == com.ixvovo.ucamtablet.Camera.continuousShotMode)
        {
        	String previewString =getPreviewSizeString();
        	shotCount = estimateShotCount(previewString, mQuality);
        }else {
			shotCount = estimateShotCount(mSizeString, mQuality);
		}
        
        return shotCount;
	}
    
    public static String getPreviewSizeString(){
    	return String.valueOf(previewWidth)+"x"+String.valueOf(previewHeight);
	}
    
    /**
     * Counts 800000 bytes per photo, so 80,000,000 available bytes give 100. No storage gives -1.
     */
    public static int getRemainingPhotoCount()
    {
        long l = getAvailableBytes();
        int i = -1;
        if(l >= 0L)
        {
            i = (int)(l / 800000L);
        }
        if(l < 0L)
        {
            i = -1;
        }
        return i;
    }
    
    /**
     * Splits free space into 400000-byte units. 120 units or fewer (40,000,000 bytes gives 100)
     * yields the caution text, zero bytes the no-space text and -1 the no-card text.
     */
    public static String getStorageStatus()
    {
        String s = null;
        long l = getAvailableBytes();
        if(l > 0L)
        {
            int i = (int)(l / 400000L);
            if(i <= 120)
            {
                s = "no space for caution";
            } else
            {
                s = "enough space for recording";
            }
        } else
        if(l == 0L)
        {
            s = "no space for recording";
        } else
        {
            s = "no SDcard";
        }
        
        return s;
    }
    
    /**
     * Returns -1 without storage, and 0 when free space is at or below the 15,000,000-byte reserve
     * or a RuntimeException occurs. Both factors are widened to long before multiplying, so
     * 1,000,000 blocks of 4096 bytes give 4,081,000,000 rather than an overflowed int.
     */
    public static long getAvailableBytes()
    {
        long l = 0L;
        try
        {
            if(!ImageManager.hasStorage(true))
            {
                l = -1L;
            } else
            {
                String s = Environment.getExternalStorageDirectory().toString();
                StatFs statfs = new StatFs(s);
                // keep a reserve of about 15 MB free
                l = (long)statfs.getAvailableBlocks() * (long)statfs.getBlockSize() - 15000000L;
                if(l <= 0L)
                {
                    l = 0L;
                }
            }
        }
        catch(RuntimeException _ex)
        {
            l = 0L;
        }
        return l;
    }
    
   
    public static int countImages(Context context) {
        mContext = context;
    	int i = 0;
       	Cursor cursor = null;
		ContentResolver contentresolver = mContext.getContentResolver();
        // Counts the rows in the camera image bucket; a null or empty cursor counts as 0.
        cursor = MediaStore.Images.Media.query(contentresolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[0],
                (new StringBuilder()).append("bucket_id==").append(ImageManager.getCameraImageBucketId()).toString(), null, null);
        if(cursor != null && cursor.moveToFirst())
        {
            int j = cursor.getCount();
        	i = j;
        } else
        {
        	i = 0;
        }
        if(cursor != null)
        {
            cursor.close();
        }
        
        ArrayList arraylist = ImageManager.getFolderPaths();
        if(arraylist != null)
        {
            for(int k = 0; k < arraylist.size(); k++)
            {
				// The length check keeps substring(s + 1, s + 6) in range for folder names shorter
				// than five characters.
				int s = ((String)arraylist.get(k)).lastIndexOf("/");
				// also count images in folders whose name starts with "Burst"
				if (s >= 0 && ((String)arraylist.get(k)).substring(s + 1).length() >= 5 &&
						((String)arraylist.get(k)).substring(s + 1, s + 6).equals("Burst")) {
					// The rows of each Burst folder are added to the total, and its cursor is
					// closed after use.
					Cursor cursor2 = MediaStore.Images.Media.query(contentresolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[0]
							, (new StringBuilder()).append("bucket_id==").append(ImageManager.getBucketId((String)arraylist.get(k))).toString(), null, null);
					
					if(cursor2 != null && cursor2.moveToFirst())
					{
						 i += cursor2.getCount();
					}
					 
					if(cursor2 != null)
					{
						cursor2.close();
					}
				}
            }
        }
        
        return i;
    }
    
    /**
     * Bytes per shot are factor × 44 × (width × height / 10000). For 2592x1936 that gives
     * 5,018,112 / 10000 = 501, and superfine costs 100 × 44 × 501 = 2,204,400 bytes, so
     * 4,081,000,000 free bytes fit 1851 shots.
     */
    public static int estimateShotCount(String mSizeString,String mQuality)
    {
        int mFactor = 0;
        int mWidth = 0;
        int mHeight = 0;
        long mDefaultBitCount = 0L;
        
        int mPicPixels = 0;
        
        if(mSizeString == null)
        {
            // A null size falls back to 2592x1936 at superfine and overrides any quality passed
            // in.
            mSizeString = "2592x1936";
            mQuality = "superfine";
        }

        if(mSizeString != null && mQuality != null)
        {
        	int indexX =  mSizeString.indexOf(0x78);
        	// A size with no 'x' returns 0. Non-numeric parts make Integer.parseInt throw
        	// NumberFormatException to the caller.
        	if(indexX < 0)
        	{
        		return mPicPixels;
        	}
        	
        	mWidth = Integer.parseInt(mSizeString.substring(0, indexX));
        	mHeight = Integer.parseInt(mSizeString.substring(indexX + 1));
            mPicPixels = mHeight * mWidth / 10000;
            // Very small sizes are raised to 1 so that a known quality never yields a zero cost.
            if(mPicPixels == 0)
            {
                mPicPixels = 1;
            }
            
            // An unrecognized or null quality leaves the factor at 0, which makes the result -1
            // below.
            if(mQuality.equals("superfine"))
            {
            	mFactor = 100;
            } else
            if(mQuality.equals("fine"))
            {
            	mFactor = 33;
            } else
            if(mQuality.equals("normal"))
            {
            	mFactor = 28;
            }
        }
        // estimated bytes per picture
        mDefaultBitCount = mFactor * (44L * mPicPixels);
        
        int picRemaining = 0;
        long mBytesAvailable = getAvailableBytes();
        if(mBytesAvailable < 0L || mDefaultBitCount == 0L)
        {
        	picRemaining = -1;
        } else
        {
            picRemaining = (int)(mBytesAvailable / mDefaultBitCount);
        }
        return picRemaining;
    }
}
