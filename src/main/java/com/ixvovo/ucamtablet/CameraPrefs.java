/*
 * Builds the camera settings screen from the device's Camera.Parameters and saves the chosen
 * values to shared preferences. The constructor stores the parameters and fills the static default
 * table. getPreferenceGroup then inflates the XML and passes it to setupPreferences, which removes
 * entries by camera mode and device quirks and fills list entries from supported values.
 * setupPreferences also records pictureSizes and previewSizes through selectSizes, and
 * applyPictureSize, applyPreviewSize and applyLastPreviewSize read those arrays, so
 * getPreferenceGroup must run before them. Static helpers parse comma lists and "WxH" strings,
 * read parameters stored under either of two names, and manage version and saved-parameter keys.
 * The mode in Camera.defaultCameraId also picks which PreferenceStore is read and written.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.ixvovo.ucamtablet.zsl.CameraState;
import com.ixvovo.ucamtablet.vendor.CameraParameterHelper;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class CameraPrefs {
    // Default values for list preferences that do not declare one
    private static HashMap sDefaultValues = new HashMap();
    /**
     * May be null; most readers check for null before use and fall back to removing the preference
     * or returning early.
     */
    private final Parameters parameters;
    private final Context mContext;
    /**
     * Filled by setupPreferences through selectSizes and read by applyPictureSize; stays null
     * until then, and also when the picture-size preference was not set up.
     */
    AspectRatio[] pictureSizes = null;
    /**
     * Filled on every setupPreferences run, even when the preview-size preference was removed, and
     * read by applyPreviewSize and applyLastPreviewSize.
     */
    AspectRatio[] previewSizes = null;

    public CameraPrefs(Activity context, Parameters parameters) {
        this.mContext = context;
        this.parameters = parameters;
        // Runs at construction, so the static defaults reflect the camera of the most recently
        // built instance.
        initSceneDefaults();
    }

    /**
     * Returns null only for null input. StringTokenizer skips empty tokens, so "a,,b" gives [a, b]
     * and an empty string gives an empty list. Tokens are not trimmed, so spaces around commas
     * stay in the values.
     */
    public static ArrayList splitList(String str) {
        if (str == null)
            return null;

        StringTokenizer tokenizer = new StringTokenizer(str, ",");
        ArrayList substrings = new ArrayList();
        while (tokenizer.hasMoreElements()) {
            substrings.add(tokenizer.nextToken());
        }
        return substrings;
    }

    /**
     * Also returns true for null, for text without an 'x', and for parts that fail to parse. For
     * example "640x0" and "auto" both count as zero, while "640x480" does not. selectSizes uses it
     * to skip such entries.
     */
    private boolean isZeroSize(String s) {
        if (s != null) {
            int index = s.indexOf('x');
            if (index >= 0) {
                try {
                    int width = Integer.parseInt(s.substring(0, index));
                    int height = Integer.parseInt(s.substring(index + 1));
                    return ((width == 0) || (height == 0));
                } catch (Exception ex) {
                }
            }
        }
        return true;
    }

    public static String firstValue(String values) {
        // Returns the first element after sorting with StringOrderComparator, not the first
        // element in the text. The input needs at least one token, because index 0 is read from
        // the sorted array.
        return values == null ? null : sortStrings(splitList(values))[0];
    }

    /**
     * Tries the key "a-b" first and then "b-a". For example, ("sharpness", "max") reads
     * "sharpness-max" and then "max-sharpness". A missing or non-numeric key makes getInt throw,
     * which is caught and turned into 0. A real stored value of 0 also triggers the second lookup,
     * so 0 cannot be told apart from missing.
     */
    public static int getDualInt(Parameters param, String aString, String bString) {
        int retValue = 0;
        if (param != null) {
            try {
                retValue = param.getInt(aString + "-" + bString);
            } catch (Exception exception) {
                retValue = 0;
            }
            try {
                if (retValue == 0) {
                    retValue = param.getInt(bString + "-" + aString);
                }
            } catch (Exception ex) {
                retValue = 0;
            }
        }
        return retValue;
    }

    public static String getLastEntry(Parameters params, int cameraId) {
        // Expects non-null params and at least one entry. The last entry follows the order from
        // Compatible's list or from sortStrings.
        ArrayList videoFrameEntries = getVideoFrameEntries(params, cameraId);
        String last = (String) videoFrameEntries.get(videoFrameEntries.size() - 1);
        return last;
    }

    public static void initPreferences(Context context, int xmlId) {
        PreferenceGroup preferenceGroup = (PreferenceGroup) (new PreferenceInflater(context)
                .inflate(xmlId));
        // Writes a stored value for every list preference in the inflated tree before any screen
        // reads it.
        initPreferenceValues(preferenceGroup);
    }

    /**
     * Writes version 1 whenever the stored value is not 1. If the key holds a non-int, getInt
     * throws; that is caught, treated as version 0 and overwritten. Other keys are left untouched.
     */
    public static void upgradeLocalVersion(SharedPreferences preferences) {
        int version = 0;
        try {
            version = preferences.getInt("sf_pref_local_version_key", 0);
        } catch (Exception e) {
            version = 0;
        }
        if (version != 1) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("sf_pref_local_version_key", 1);
            editor.commit();
        }
    }

    public static void saveCameraId(SharedPreferences sharedPreferences, int cameraId) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a string because getCameraId and getInitParamKey read it back with getString.
        editor.putString("pref_camera_id_key", Integer.toString(cameraId));
        editor.commit();
    }

    /**
     * Uses each value as both the visible entry and the stored value, so the list elements must be
     * CharSequences for the cast to succeed.
     */
    private void setListEntries(ListPreference pref, ArrayList values) {
        int count = values.size();
        CharSequence entries[] = new CharSequence[count];
        CharSequence entryValues[] = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            entries[i] = (CharSequence) (values.get(i));
            entryValues[i] = entries[i];
        }
        pref.setEntries(entries);
        pref.setEntryValues(entryValues);
    }

    /**
     * Recursively makes sure every list preference that has a default exists in the store. If a
     * value is already stored it is written back unchanged; otherwise the XML default is written,
     * or the one from sDefaultValues. A list with neither default is skipped. Every write goes to
     * the store cached for Camera.defaultCameraId. Nested calls also set the "sf_pref_init_local"
     * flag, which is harmless because it is the same value.
     */
    public static void initPreferenceValues(PreferenceGroup preferenceGroup) {
        PreferenceStore prefStore = PreferenceStore.getCached(Camera.defaultCameraId);
        for (int i = 0; i < preferenceGroup.size(); i++) {
            CameraPreference pref = preferenceGroup.getPreference(i);
            if (pref instanceof ListPreference) {
                String defaultValue = ((ListPreference) pref).getDefaultValue();
                if (defaultValue == null) {
                    // This lookup is why constructing a CameraPrefs instance before this method
                    // changes which contrast, saturation, brightness, sharpness and scene keys get
                    // written.
                    if (sDefaultValues.containsKey(((ListPreference) pref).getKey())) {
                        defaultValue = (String) sDefaultValues.get(((ListPreference) pref).getKey());
                    } else {
                        continue;
                    }
                }
                String value = prefStore.getString(((ListPreference) pref).getKey(), defaultValue);
                SharedPreferences.Editor editor = prefStore.edit();
                editor.putString(((ListPreference) pref).getKey(), value);
                editor.commit();
            } else if (pref instanceof PreferenceGroup) {
                initPreferenceValues((PreferenceGroup) pref);
            }
        }
        // Marks the store as initialised after all preferences in this group were written.
        final SharedPreferences.Editor editor = PreferenceStore.getCached(Camera.defaultCameraId).edit();
        editor.putString("sf_pref_init_local", "true");
        editor.commit();
    }

    /**
     * Builds one entry per integer step from min to max. The step index is kept as the value, and
     * the label shows the step times the compensation step. For example, with min -2, max 2 and
     * step 0.5, the values are "-2".."2" and the labels are "-1.0", "-0.5", "0.0", "+0.5", "+1.0".
     * Entries are stored at index i-min, so the arrays run in ascending order even though the loop
     * counts down.
     */
    private void setExposureEntries(PreferenceGroup prefGroup, ListPreference pref) {
        int max = (parameters == null) ? 0 : parameters.getMaxExposureCompensation();
        int min = (parameters == null) ? 0 : parameters.getMinExposureCompensation();
        // Null parameters give 0 and 0 here, so step is read below only when parameters is
        // non-null.
        if (max == 0 && min == 0) {
            removePreference(prefGroup, pref.getKey());
        } else {
            if (Compatible.getInstance().limitedModes) {
                removePreference(prefGroup, pref.getKey());
                return;
            }
            float step = parameters.getExposureCompensationStep();
            CharSequence entries[] = new CharSequence[max - min + 1];
            CharSequence entryValues[] = new CharSequence[max - min + 1];
            for (int i = max; i >= min; i--) {
                entryValues[i - min] = Integer.toString(i);
                float value = i * step;
                StringBuilder builder = new StringBuilder();
                if (i > 0)
                    builder.append('+');
                entries[i - min] = builder.append(value).toString();
            }
            pref.setEntries(entries);
            pref.setEntryValues(entryValues);
            String defaultReft = "0";
            pref.setDefaultValue(defaultReft);
        }
    }

    private void setContrastEntries(PreferenceGroup prefGroup, ListPreference pref, String keyName) {
        // Takes the allowed values straight from the device's "contrast-values" comma list, unlike
        // setRangeEntries, which builds a min..max range.
        String contrastValues = ((parameters == null) ? null : parameters.get("contrast-values"));
        if (contrastValues == null) {
            removePreference(prefGroup, pref.getKey());
        } else {
            String[] values = contrastValues.split(",");
            int count = values.length;
            // The split result is empty only when the text is made of commas alone, such as ",,,".
            if (count < 1) {
                removePreference(prefGroup, pref.getKey());
            } else {
                CharSequence entries[] = new CharSequence[count];
                CharSequence entryValues[] = new CharSequence[count];
                for (int i = 0; i < count; i++) {
                    entries[i] = values[i];
                    entryValues[i] = entries[i];
                }
                pref.setEntries(entries);
                pref.setEntryValues(entryValues);
                int defaultValue = 0;
                try {
                    // A missing key makes getInt parse null, which throws NumberFormatException,
                    // so the default falls back to 0.
                    defaultValue = parameters.getInt(keyName);
                } catch (NumberFormatException e) {
                    defaultValue = 0;
                }
                pref.setDefaultValue(Integer.toString(defaultValue));
            }

        }
    }

    /**
     * A list needs at least two choices to be worth showing, both before and after
     * filterUnsupported narrows the entries from the XML. If the stored value is no longer among
     * the remaining entries, the first entry is selected so the preference never points at a value
     * that was dropped.
     */
    private void setSupportedEntries(PreferenceGroup prefGroup, ListPreference pref, List values) {
        if (values == null || values.size() <= 1) {
            removePreference(prefGroup, pref.getKey());
            return;
        }

        pref.filterUnsupported(values);
        if (pref.getEntries().length <= 1) {
            removePreference(prefGroup, pref.getKey());
        } else {
            if (pref.findIndexOfValue(pref.getValue()) == -1) {
                pref.setValueIndex(0);
            }
        }
    }

    /**
     * Depth first: a nested group is searched before the child itself is compared. Only the first
     * match is removed. Returning right after the removal matters, because removal shifts the
     * later indices and n was cached at the start of the loop. Returns false when the key is not
     * found; callers here ignore that result.
     */
    private static boolean removePreference(PreferenceGroup group, String key) {
        for (int i = 0, n = group.size(); i < n; i++) {
            CameraPreference child = group.getPreference(i);
            if (child instanceof PreferenceGroup) {
                if (removePreference((PreferenceGroup) child, key)) {
                    return true;
                }
            }
            if (child instanceof ListPreference && ((ListPreference) child).getKey().equals(key)) {
                group.removePreference(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the size only when the "WxH" text exactly matches one of the valid sizes. Text
     * without 'x' returns false, but non-numeric parts make parseInt throw NumberFormatException,
     * which is not caught here.
     */
    public static boolean setPictureSizeFromString(String str, List<Size> validPictureSizes,
            Parameters params) {
        if (str == null || validPictureSizes == null)
            return false;
        int index = str.indexOf('x');
        if (index == -1)
            return false;
        int width = Integer.parseInt(str.substring(0, index));
        int height = Integer.parseInt(str.substring(index + 1));
        for (Size size : validPictureSizes) {
            if ((size.width == width) && (size.height == height)) {
                params.setPictureSize(width, height);
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the device's size list for key ("picture-size" or "preview-size") into AspectRatio
     * objects. It drops sizes by mode and quirk rules, then labels the preference, if there is
     * one, with the survivors. The returned order is the order the apply methods search in.
     */
    private AspectRatio[] selectSizes(ListPreference pref, String key) {
        String values = (parameters == null) ? null : parameters.get(key + "-values");
        ArrayList list = splitList(values);

        // With no "-values" list, the current single value is offered instead. With null
        // parameters this returns null, so the matching size field stays null and the apply
        // methods return early.
        if (list == null || list.size() < 1) {
            list = new ArrayList();
            if (parameters == null)
                return null;
            list.add(parameters.get(key));
        }

        // What each flag does: picture skips sizes smaller than the screen; hasStandard caps both
        // sides at 1280; hasSmallPicture keeps only 4:3; hasBigPicture caps both sides at 640;
        // preMin caps them at 800; preMax requires at least 240; preDR turns on the
        // dynamic-resolution pairing.
        boolean picture = false;
        boolean hasStandard = false;
        boolean hasBigPicture = false;
        boolean hasSmallPicture = false;
        boolean preMin = false;
        boolean preMax = false;
        boolean preDR = false;

        if (key.equals("picture-size")) {
            picture = true;
        }
        // The flags come from the mode in Camera.defaultCameraId. Only magicLensMode and
        // panoramaMode restrict preview sizes; the other modes restrict picture sizes or nothing.
        if (Camera.defaultCameraId == Camera.sceneryMode || Camera.defaultCameraId == Camera.pipMode) {
            hasStandard = true;
        } else if (Camera.defaultCameraId == Camera.multiPicMode) {
            hasStandard = true;
            hasSmallPicture = true;

            // Both small screens (height at most 480 pixels) and the quirk add the 640 cap on top
            // of the 4:3 rule.
            if (PreviewFrameLayout.mMetrics.heightPixels <= 480 || Compatible.getInstance().smallPictureQuirk)
                hasBigPicture = true;

        } else if (Camera.defaultCameraId == Camera.magicLensMode) {
            if (key.equals("preview-size")) {
                preMin = true;
                preMax = true;
            }
        } else if (Camera.defaultCameraId == Camera.panoramaMode) {
            if (key.equals("preview-size")) {
                preDR = true;
            }
        }

        int cameraIndex = getCameraIndex();
        // Per-device removals run before sorting. Camera index 1 and 0 get different lists, and
        // ArrayList.remove drops only the first equal string.
        if (key.equals("picture-size")) {
            if (cameraIndex == 1 && list != null) {
                if (Compatible.getInstance().frontSizeQuirk) {
                    list.remove("1280x1024");
                    list.remove("1280x720");
                    list.remove("960x544");
                    list.remove("960x540");
                } else if (Compatible.getInstance().front1280x1024Quirk) {
                    list.remove("1280x1024");
                }
            } else if (cameraIndex == 0 && list != null) {
                if (Compatible.getInstance().back2048x1536Quirk) {
                    list.remove("2048x1536");
                    list.remove("854x480");
                } else if (Compatible.getInstance().back1280x960Quirk) {
                    list.remove("1280x960");
                }
            }

        } else if (key.equals("preview-size")) {
            if (Compatible.getInstance().preview720x480Quirk && list != null) {
                list.remove("720x480");
            }
        }

        // The order from StringOrderComparator decides which size is index 0, and index 0 is the
        // one the apply methods fall back to.
        String[] str = sortStrings(list);
        int len = str.length;
        // Sized for every input; count tracks how many slots were filled and is used to trim
        // afterwards.
        AspectRatio[] ret = new AspectRatio[len];
        int count = 0;
        AspectRatio pendingAddSize = null;

        List<AspectRatio> bestCanidates = new ArrayList<AspectRatio>();

        List<AspectRatio> drSizeList = new ArrayList<AspectRatio>();
        List<AspectRatio> aresList = new ArrayList<AspectRatio>();
        List<AspectRatio> bresList = new ArrayList<AspectRatio>();
        List<AspectRatio> cresList = new ArrayList<AspectRatio>();
        int drPreviewCount = 0;

        // Dynamic resolution start
        if (preDR) {
            for (int i = 0; i < len; i++) {
                int index = str[i].indexOf('x');
                if (index >= 0) {
                    int width = Integer.parseInt(str[i].substring(0, index));
                    int height = Integer.parseInt(str[i].substring(index + 1));
                    if (width > 480 && width <= 640 && height > 320 && height <= 480) {
                        aresList.add(new AspectRatio(str[i], false));
                    } else if (width > 320 && width <= 480 && height > 240 && height <= 320) {
                        bresList.add(new AspectRatio(str[i], false));
                    } else if (width >= 240 && width <= 320 && height >= 160 && height <= 240) {
                        cresList.add(new AspectRatio(str[i], false));
                    }
                }
            }
            drSizeList.addAll(bresList);
            drSizeList.addAll(cresList);
            drSizeList.addAll(aresList);

            if (drSizeList != null) {
                drPreviewCount = drSizeList.size();
            }
        }
        // Dynamic resolution end

        for (int i = 0; i < len; i++) {
            if (isZeroSize(str[i])) {
                continue;
            }
            AspectRatio size = null;
            // The second argument says whether the camera is landscape. It comes from the
            // activity's camera, else from Camera.instance, else camera 0, and it decides the
            // oriented ratio used by the 4:3 checks below.
            if (mContext instanceof CameraActivity) {
                CameraActivity activity = (CameraActivity) mContext;
                size = new AspectRatio(str[i], CameraOrientationHelper
                        .isLandscapeCamera(activity.cameraId));
            } else {
                if (Camera.instance != null) {
                    size = new AspectRatio(str[i], CameraOrientationHelper
                            .isLandscapeCamera(Camera.instance.cameraId));
                } else {
                    size = new AspectRatio(str[i], CameraOrientationHelper.isLandscapeCamera(0));
                }

            }
            // Collected before the screen and size filters, so the multiPicMode fallback can still offer
            // a 4:3 size after all of them were rejected.
            if (hasSmallPicture && size.getOrientedRatioWidth() == 4
                    && size.getOrientedRatioHeight() == 3) {
                bestCanidates.add(size);

            }
            // Width is compared with the screen height and height with the screen width. For
            // example, with heightPixels 1280 and widthPixels 800, 640x480 is skipped (640<1280
            // and 480<800), while 1600x1200 is kept.
            if (picture
                    && size.getWidth() < PreviewFrameLayout.mMetrics.heightPixels
                    && size.getHeight() < PreviewFrameLayout.mMetrics.widthPixels) {
                // Remember the first picture size smaller than the screen
                if (pendingAddSize == null)
                    pendingAddSize = size;
                continue;
            }
            // at most 1280
            if (hasStandard) {
                if (size.getWidth() > 1280) {
                    continue;
                } else if (size.getHeight() > 1280) {
                    continue;
                }
            }
            // 4:3
            if (hasSmallPicture) {
                if (size.getOrientedRatioWidth() != 4) {
                    continue;
                } else if (size.getOrientedRatioHeight() != 3) {
                    continue;
                }
            }
            // at most 640
            if (hasBigPicture) {
                if (size.getWidth() > 640) {
                    continue;
                } else if (size.getHeight() > 640) {
                    continue;
                }
            }

            // Keeps sizes whose width and height are both at most 800.
            if (preMin) {
                if (size.getWidth() > 800) {
                    continue;
                }
                if (size.getHeight() > 800) {
                    continue;
                }
            }
            // Keeps sizes whose width and height are both at least 240.
            if (preMax) {
                if (size.getWidth() < 240) {
                    continue;
                }
                if (size.getHeight() < 240) {
                    continue;
                }
            }
            // With two or more banded sizes, the first size that reaches this point ends the loop.
            // The result is then the first two banded sizes, the larger one first. For example,
            // 480x320 and 320x240 are not in increasing order, so ret becomes [480x320, 320x240].
            if (true == preDR) {
                if (drPreviewCount >= 2) {
                    if (drSizeList.get(0).getWidth() < drSizeList.get(1).getWidth()
                            && drSizeList.get(0).getHeight() < drSizeList.get(1).getHeight()) {
                        ret[0] = drSizeList.get(1); // Max resolution
                        ret[1] = drSizeList.get(0); // Min resolution
                    } else {
                        ret[0] = drSizeList.get(0); // Max resolution
                        ret[1] = drSizeList.get(1); // Min resolution
                    }
                    count = 2;
                    break;
                } else if (drPreviewCount < 2) {
                    // With fewer than two banded sizes, only the first two sizes that pass the
                    // filters are kept.
                    if (count >= 2) {
                        continue;
                    }
                }
            }
            ret[count++] = size;
        }

        // Copies the filled slots into an exactly sized array so callers never see null slots.
        if (count != len) {
            AspectRatio[] s = new AspectRatio[count];
            int j = 0;
            while (j < count) {
                s[j] = ret[j];
                j++;
            }
            len = count;
            ret = s;
        }
        // In pipMode, when every size was filtered out, the first too-small picture size is offered
        // instead of an empty list.
        if (count == 0 && Camera.defaultCameraId == Camera.pipMode && hasStandard) {
            if (pendingAddSize != null) {
                ret = new AspectRatio[] { pendingAddSize };
            }
        }
        // In multiPicMode, when nothing survived, the 4:3 candidate whose width is closest to the
        // screen's heightPixels is chosen. Ties keep the earlier candidate. For example, with
        // heightPixels 800, widths 640 and 1024 give differences of 160 and 224, so 640 wins.
        if (count == 0 && Camera.defaultCameraId == Camera.multiPicMode) {
            if (bestCanidates != null && bestCanidates.size() > 0) {
                int index = 0;
                int endIndex = Math.abs(bestCanidates.get(0).getWidth()
                        - PreviewFrameLayout.mMetrics.heightPixels);
                for (int i = 0; i < bestCanidates.size(); i++) {
                    if (Math.abs(bestCanidates.get(i).getWidth()
                            - PreviewFrameLayout.mMetrics.heightPixels) < endIndex) {
                        endIndex = Math.abs(bestCanidates.get(i).getWidth()
                                - PreviewFrameLayout.mMetrics.heightPixels);
                        index = i;
                    }
                }
                ret = new AspectRatio[] { bestCanidates.get(index) };
            }
        }
        // Recomputed because the fallbacks may have replaced ret with a one-element array.
        len = ret.length;
        // The preference may be null, for example when the preview-size entry is absent from the
        // XML; then only the sizes are returned.
        if (pref != null) {
            CharSequence entries[] = new CharSequence[len];
            CharSequence entryValues[] = new CharSequence[len];
            for (int i = 0; i < len; i++) {
                AspectRatio current = ret[i];
                // Labels read "<number><unit> (<sizeText>,<rw>:<rh>)". Chinese locales show
                // megapixels as is, with hundreds_mPix. Elsewhere, values of 100 or more are
                // divided by 100 and shown with mPix, and smaller ones are multiplied by 10 and
                // shown with hundreds_kPix. For example, 320 shows "3" and 30 shows "300".
                if (Locale.getDefault().equals(Locale.CHINA)
                        || Locale.getDefault().equals(Locale.CHINESE)) {
                    entries[i] = Integer.toString(current.megapixels)
                            + mContext.getString(R.string.hundreds_mPix) + " (" + current.sizeText
                            + "," + current.ratioWidth + ":" + current.ratioHeight + ")";
                } else {
                    if (current.megapixels >= 100) {
                        entries[i] = Integer.toString(current.megapixels / 100)
                                + mContext.getString(R.string.mPix) + " (" + current.sizeText + ","
                                + current.ratioWidth + ":" + current.ratioHeight + ")";
                    } else {
                        entries[i] = Integer.toString(current.megapixels * 10)
                                + mContext.getString(R.string.hundreds_kPix) + " (" + current.sizeText
                                + "," + current.ratioWidth + ":" + current.ratioHeight + ")";
                    }
                }
                // The stored value is always the raw "WxH" text, whatever the label says.
                entryValues[i] = current.sizeText;
            }
            pref.setEntries(entries);
            pref.setEntryValues(entryValues);
        }
        return ret;
    }

    /**
     * Elements must be Strings, or toArray throws ArrayStoreException. The comparator decides the
     * order for every caller here.
     */
    public static String[] sortStrings(ArrayList a) {
        String[] s = new String[0];
        s = (String[]) a.toArray(s);
        Arrays.sort(s, new StringOrderComparator());
        return s;
    }

    /**
     * Returns null only for null params. A non-empty list from Compatible for this camera is
     * returned as is. Otherwise sizes come from "video-size-values", then "preview-size-values",
     * then the single "preview-size". A size is kept only when Compatible gives a CamcorderProfile
     * for it with the same frame width, and also the same height when matchVideoHeight is set. For
     * example, a 1280x720 request answered by a 1920x1080 profile is dropped.
     */
    private static ArrayList getVideoFrameEntries(Parameters params, int cameraId) {
        if (params == null)
            return null;
        ArrayList retSizes = Compatible.getInstance().getVideoSizes(cameraId);
        if (retSizes != null && retSizes.size() > 0)
            return retSizes;
        else {
            // An empty list from Compatible is reused, so matches are appended to that same list
            // object.
            if (retSizes == null)
                retSizes = new ArrayList();
            String values = params.get("video-size-values");
            ArrayList list = CameraPrefs.splitList(values);

            if (list == null || list.isEmpty()) {
                list = CameraPrefs.splitList(params.get("preview-size-values"));
                if (list == null || list.isEmpty()) {
                    list = new ArrayList();
                    list.add(params.get("preview-size"));
                }
            }
            Log.d("CameraSettings", "getVideoFrameEntries,entrList=" + list);
            String[] sizeArray = CameraPrefs.sortStrings(list);

            for (int i = 0; i < sizeArray.length; i++) {
                // The single "preview-size" fallback may be null, so null and non-"WxH" entries
                // are skipped instead of parsed.
                if (sizeArray[i] == null) {
                    continue;
                }
                int index = sizeArray[i].indexOf("x");
                if (index == -1) {
                    continue;
                }
                int width = Integer.parseInt(sizeArray[i].substring(0, index));
                int height = Integer.parseInt(sizeArray[i].substring(index + 1));
                CamcorderProfile profile = Compatible.getInstance().getCamcorderProfile(cameraId, width, height);
                if (profile == null)
                    continue;

                if (profile.videoFrameWidth == width) {
                    if (!Compatible.getInstance().matchVideoHeight
                            || profile.videoFrameHeight == height) {
                        retSizes.add(sizeArray[i]);
                    }
                }

            }
        }
        return retSizes;
    }

    /**
     * Same scheme as upgradeLocalVersion, but under its own key, so the two markers change
     * independently.
     */
    public static void upgradeVersion(SharedPreferences sharedPreferences) {
        int version = 0;
        try {
            version = sharedPreferences.getInt("sf_pref_version_key", 0);
        } catch (Exception e) {
            version = 0;
        }
        if (version != 1) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("sf_pref_version_key", 1);
            editor.commit();
        }
    }

    /**
     * Prunes and fills the inflated group in a fixed order. First come removals by mode, then
     * removals by device and camera. Then the size lists and the value lists are filled, and the
     * HDR removals run last. Each step can only remove entries or set values; later steps never
     * bring an entry back.
     */
    private void setupPreferences(PreferenceGroup currentPrefGroup) {
        ListPreference pref_picturesize = currentPrefGroup.findPreference("pref_camera_picturesize_key");
        ListPreference pref_whitebalance = currentPrefGroup.findPreference("pref_camera_whitebalance_key");
        ListPreference pref_coloreffect = currentPrefGroup.findPreference("pref_camera_coloreffect_key");
        ListPreference pref_scenemode = currentPrefGroup.findPreference("pref_camera_scenemode_key");
        ListPreference pref_flashmode = currentPrefGroup.findPreference("pref_camera_flashmode_key");
        ListPreference pref_focusmode = currentPrefGroup.findPreference("pref_camera_focusmode_key");
        ListPreference pref_exposure = currentPrefGroup.findPreference("pref_camera_exposure_key");
        ListPreference pref_contrast = currentPrefGroup.findPreference("pref_camera_contrast_key");
        ListPreference pref_saturation = currentPrefGroup.findPreference("pref_camera_saturation_key");
        ListPreference pref_brightness = currentPrefGroup.findPreference("pref_camera_brightness_key");
        ListPreference pref_iso = currentPrefGroup.findPreference("pref_camera_iso_key");
        ListPreference pref_videoframesize = currentPrefGroup.findPreference("pref_video_framesize_key");
        currentPrefGroup.findPreference("pref_camera_id_key");
        ListPreference pref_video_flashmode = currentPrefGroup
                .findPreference("pref_camera_video_flashmode_key");
        ListPreference pref_touchafaec = currentPrefGroup.findPreference("pref_camera_touchafaec_key");
        ListPreference pref_dynamicfocus = currentPrefGroup.findPreference("sf_pref_camera_dynamicfocus_key");
        ListPreference pref_volumekey = currentPrefGroup.findPreference("sf_pref_camera_volumekey_custom_key");
        currentPrefGroup.findPreference("sf_pref_camera_screen_brightness_key");
        ListPreference pref_antibanding = currentPrefGroup.findPreference("pref_camera_antibanding_key");
        ListPreference pref_metering = currentPrefGroup.findPreference("pref_camera_metering_key");
        ListPreference pref_sharpness = currentPrefGroup.findPreference("pref_camera_sharpness_key");
        ListPreference pref_previewsize = currentPrefGroup.findPreference("pref_camera_previewsize_key");
        currentPrefGroup.findPreference("sf_pref_burst_framecount_key");
        currentPrefGroup.findPreference("sf_pref_burst_framerate_key");
        // Only continuousShotMode also clears the local picture-size reference. Other modes that
        // remove the entry still run selectSizes on the removed preference, so pictureSizes is
        // computed for applyPictureSize.
        if (Camera.defaultCameraId == Camera.funMode) {
            removePreference(currentPrefGroup, "sf_pref_camera_quickcapture_key");
        } else if (Camera.defaultCameraId == Camera.continuousShotMode) {
            removePreference(currentPrefGroup, "sf_pref_camera_recordlocation_key");
            removePreference(currentPrefGroup, "pref_camera_picturesize_key");
            removePreference(currentPrefGroup, "sf_pref_camera_quickcapture_key");
            removePreference(currentPrefGroup, "sf_pref_camera_dynamicfocus_key");
            pref_picturesize = null;
        } else if (Camera.defaultCameraId == Camera.sceneryMode) {
            removePreference(currentPrefGroup, "sf_pref_camera_recordlocation_key");

        } else if (Camera.defaultCameraId == Camera.panoramaMode) {
            removePreference(currentPrefGroup, "pref_camera_id_key");
            removePreference(currentPrefGroup, "sf_pref_camera_recordlocation_key");
            removePreference(currentPrefGroup, "pref_camera_picturesize_key");
            removePreference(currentPrefGroup, "pref_camera_touchafaec_key");
            removePreference(currentPrefGroup, "sf_pref_camera_touch_takingpicture_key");
            removePreference(currentPrefGroup, "sf_pref_camera_quickcapture_key");
            removePreference(currentPrefGroup, "sf_pref_camera_shuttersoundenable_key");
            removePreference(currentPrefGroup, "pref_camera_focusmode_key");
        } else if (Camera.defaultCameraId == Camera.recordMode) {
            if (Compatible.getInstance().hideCameraIdQuirk) {
                removePreference(currentPrefGroup, "pref_camera_id_key");
            }
        } else if (Camera.defaultCameraId == Camera.multiPicMode) {
            removePreference(currentPrefGroup, "sf_pref_camera_recordlocation_key");
        } else if (Camera.defaultCameraId == Camera.pipMode) {
            removePreference(currentPrefGroup, "pref_camera_touchafaec_key");
            removePreference(currentPrefGroup, "sf_pref_camera_touch_takingpicture_key");
            removePreference(currentPrefGroup, "sf_pref_camera_dynamicfocus_key");
        } else if (Camera.defaultCameraId == Camera.magicLensMode) {
            removePreference(currentPrefGroup, "pref_camera_picturesize_key");
            removePreference(currentPrefGroup, "sf_pref_camera_dynamicfocus_key");
            removePreference(currentPrefGroup, "sf_pref_camera_touch_takingpicture_key");
            removePreference(currentPrefGroup, "pref_camera_coloreffect_key");
        }

        // The preview-size entry is only shown in magicLensMode and panoramaMode, but selectSizes
        // still runs for it below in every mode.
        if (Camera.defaultCameraId != Camera.magicLensMode && Camera.defaultCameraId != Camera.panoramaMode) {
            removePreference(currentPrefGroup, "pref_camera_previewsize_key");
        }

        if (Camera.defaultCameraId != Camera.continuousShotMode) {
            removePreference(currentPrefGroup, "sf_pref_burst_framecount_key");
            removePreference(currentPrefGroup, "sf_pref_burst_framerate_key");
        }

        // The split-line option stays only in normalMode. Anti-vibrate and delayed capture stay in
        // normalMode, sceneryMode, multiPicMode and the two interface modes.
        if (Camera.defaultCameraId != Camera.normalMode) {
            removePreference(currentPrefGroup, "sf_pref_camera_splitline_key");
            if (Camera.defaultCameraId != Camera.sceneryMode && Camera.defaultCameraId != Camera.multiPicMode
                    && Camera.defaultCameraId != Camera.interfaceCameraMode
                    && Camera.defaultCameraId != Camera.interfaceVideoMode) {
                removePreference(currentPrefGroup, "sf_pref_camera_antivibrate_key");
                removePreference(currentPrefGroup, "sf_pref_camera_delaycapture_key");
            }
        }
        // These two checks read Camera.cameraType, not Camera.defaultCameraId like the mode checks
        // above.
        if (Camera.cameraType == Camera.interfaceVideoMode) {
            if (!UCamVideoInterfaceActivity.supportsFrameSizeSetting())
                removePreference(currentPrefGroup, "pref_video_framesize_key");
        }

        if (Camera.cameraType == Camera.interfaceCameraMode) {
            removePreference(currentPrefGroup, "sf_pref_camera_quickcapture_key");
        }
        if (CameraHolder.getInstance().getNumberOfCameras() <= 1) {
            removePreference(currentPrefGroup, "pref_camera_id_key");
        }

        // The support flag is stored in Compatible first because the next check reads it back from
        // there.
        boolean supportFaceDetect = CameraState.isFaceDetectionSupported(parameters);
        Compatible.getInstance().setFaceDetectionSupported(supportFaceDetect);
        if (!supportFaceDetect) {
            removePreference(currentPrefGroup, "sf_pref_face_detect_smile");
            removePreference(currentPrefGroup, "sf_pref_face_detect_blink");
        }
        // Face-detect focus stays only in normalMode on a non-front camera with at least one focus
        // area. Smile and blink need face detection, normalMode and a non-front camera.
        if (Compatible.getInstance().isFaceDetectionSupported() && Camera.defaultCameraId == Camera.normalMode && !isFrontCamera()) {
            if (parameters.getMaxNumFocusAreas() == 0) {
                removePreference(currentPrefGroup, "sf_pref_face_detect_focus");
            }
        } else {
            removePreference(currentPrefGroup, "sf_pref_face_detect_smile");
            removePreference(currentPrefGroup, "sf_pref_face_detect_blink");
            removePreference(currentPrefGroup, "sf_pref_face_detect_focus");
        }

        if (Compatible.getInstance().frontNoImageAdjust && getCameraIndex() == 1) {
            removePreference(currentPrefGroup, "pref_camera_coloreffect_key");
            removePreference(currentPrefGroup, "pref_camera_scenemode_key");
            removePreference(currentPrefGroup, "pref_camera_whitebalance_key");
            removePreference(currentPrefGroup, "pref_camera_exposure_key");
            removePreference(currentPrefGroup, "pref_camera_contrast_key");
            removePreference(currentPrefGroup, "pref_camera_saturation_key");
            removePreference(currentPrefGroup, "pref_camera_sharpness_key");
        }

        if (Compatible.getInstance().preview720x480Quirk && getCameraIndex() == 1) {
            removePreference(currentPrefGroup, "pref_camera_exposure_key");
        }

        if (!Build.SHUTTER_SOUND_OPTION.isOn()) {
            removePreference(currentPrefGroup, "sf_pref_camera_shuttersoundenable_key");
        }

        // pictureSizes is only refreshed when the picture-size reference is still set. In
        // continuousShotMode it stays as it was, which is null for a new instance.
        if (pref_picturesize != null) {
            pictureSizes = selectSizes(pref_picturesize, "picture-size");
        }

        previewSizes = selectSizes(pref_previewsize, "preview-size");
        // With limitedModes, fluorescent and cloudy-daylight are swapped for cloudy and outdoor,
        // changing the list in place. A list with both "cloudy" and "cloudy-daylight" then loses
        // "cloudy". For example, [auto, cloudy-daylight] becomes [auto, cloudy, outdoor], and the
        // second check leaves it unchanged.
        if (pref_whitebalance != null) {
            List whiteBalances = (parameters == null) ? null : parameters
                    .getSupportedWhiteBalance();
            if (Compatible.getInstance().limitedModes && whiteBalances != null) {
                whiteBalances.remove("fluorescent");
                whiteBalances.remove("cloudy-daylight");
                whiteBalances.add("cloudy");
                whiteBalances.add("outdoor");
            }
            if (whiteBalances != null) {
                if (whiteBalances.contains("cloudy") && whiteBalances.contains("cloudy-daylight")) {
                    whiteBalances.remove("cloudy");
                }
            }
            if (Compatible.getInstance().frontNoWhiteBalance && isFrontCamera()) {
                removePreference(currentPrefGroup, pref_whitebalance.getKey());
            } else {
                setSupportedEntries(currentPrefGroup, pref_whitebalance, whiteBalances);
            }
        }
        if (pref_coloreffect != null) {
            if (Compatible.getInstance().limitedModes) {
                removePreference(currentPrefGroup, pref_coloreffect.getKey());
            } else {
                List coloreffects = (parameters == null) ? null : parameters
                        .getSupportedColorEffects();
                // Only the first matching flag applies: posterize and aqua, else aqua alone, else
                // the blackboard and whiteboard effects.
                if (Compatible.getInstance().noPosterizeAqua) {
                    if (coloreffects != null) {
                        coloreffects.remove("posterize");
                        coloreffects.remove("aqua");
                    }
                } else if (Compatible.getInstance().noAquaEffect) {
                    if (coloreffects != null) {
                        coloreffects.remove("aqua");
                    }
                } else if (Compatible.getInstance().noBoardEffects || (Compatible.getInstance().preview720x480Quirk)
                        || Compatible.getInstance().noWhiteboardEffects) {
                   if (coloreffects != null) {
                       coloreffects.remove("blackboard");
                       coloreffects.remove("whiteboard");
                   }
                }
                setSupportedEntries(currentPrefGroup, pref_coloreffect, coloreffects);
            }
        }
        if (pref_scenemode != null) {
            List sceneModes = (parameters == null) ? null : parameters.getSupportedSceneModes();
            if (sceneModes == null)
                sceneModes = new ArrayList();
            // limitedModes replaces the device list with a fixed set of seven scene modes. An
            // empty list is passed as null so the preference is removed.
            if (Compatible.getInstance().limitedModes) {
                sceneModes.clear();
                sceneModes.add("auto");
                sceneModes.add("letter");
                sceneModes.add("person");
                sceneModes.add("landscape");
                sceneModes.add("sports");
                sceneModes.add("night");
                sceneModes.add("backlight");
            }
            setSupportedEntries(currentPrefGroup, pref_scenemode,
                    (sceneModes.size() == 0) ? null : sceneModes);
            if (mContext instanceof CameraActivity) {
                CameraActivity activity = (CameraActivity) mContext;
                // The default is set after the entries are filtered. Front cameras with any of the
                // three size quirks lose the scene option entirely.
                pref_scenemode.setDefaultValue(Compatible.getInstance().getDefaultSceneMode(activity.cameraId));

                if (CameraHolder.getInstance().getCameraInfos()[activity.cameraId].facing == CameraInfo.CAMERA_FACING_FRONT) {
                    if (Compatible.getInstance().front1280x1024Quirk || Compatible.getInstance().frontSizeQuirk
                            || Compatible.getInstance().preview720x480Quirk) {
                        removePreference(currentPrefGroup, pref_scenemode.getKey());
                    }
                }
            }
        }

        if (pref_flashmode != null) {
            List flashModes = (parameters == null) ? null : parameters.getSupportedFlashModes();
            // Panorama and continuous shot drop "auto". A stored "auto", or a value that is not
            // among the current entries, is switched to "off" before the entries are filtered.
            if (flashModes != null
                    && (Camera.defaultCameraId == Camera.panoramaMode || Camera.defaultCameraId == Camera.continuousShotMode)) {
                flashModes.remove("auto");

                String entryValue = pref_flashmode.getValue();
                if (entryValue.equals("auto")
                        || pref_flashmode.findIndexOfValue(entryValue) == -1) {
                    pref_flashmode.setValue("off");
                }
            }
            setSupportedEntries(currentPrefGroup, pref_flashmode, flashModes);
        }
        if (pref_focusmode != null) {
            List focusModes = (parameters == null) ? null : parameters.getSupportedFocusModes();
            if (Compatible.getInstance().limitedModes && focusModes != null) {
                focusModes.remove("infinity");
                focusModes.remove("macro");
            }
            setSupportedEntries(currentPrefGroup, pref_focusmode, focusModes);
            // Checked after limitedModes removed "macro", so in that case only "auto" keeps touch
            // AF and dynamic focus.
            if (focusModes == null
                    || (focusModes.indexOf("auto") < 0 && focusModes.indexOf("macro") < 0)) {
                removePreference(currentPrefGroup, pref_touchafaec.getKey());
                removePreference(currentPrefGroup, pref_dynamicfocus.getKey());
            }
        }

        // Uses the full flash list; "auto" is only removed for the photo flash preference above.
        if (pref_video_flashmode != null) {
            List flashModes = (parameters == null) ? null : parameters.getSupportedFlashModes();
            setSupportedEntries(currentPrefGroup, pref_video_flashmode, flashModes);
        }

        if (pref_antibanding != null) {
            List antibandModes = (parameters == null) ? null : parameters
                    .getSupportedAntibanding();
            setSupportedEntries(currentPrefGroup, pref_antibanding, antibandModes);
        }

        if (pref_metering != null) {
            // A null list removes the entry directly; otherwise the usual rule of at least two
            // choices applies.
            List values = CameraParameterHelper.DEFAULT.getSupportedValues(parameters);
            if (values == null) {
                removePreference(currentPrefGroup, pref_metering.getKey());
            } else {
                setSupportedEntries(currentPrefGroup, pref_metering, values);
            }
        }

        if (pref_exposure != null) {
            setExposureEntries(currentPrefGroup, pref_exposure);
        }

        if (pref_sharpness != null) {
            setRangeEntries(currentPrefGroup, pref_sharpness, "sharpness");
        }

        // contrastValueList picks between the device's explicit value list and a min..max range.
        if (pref_contrast != null) {
            if (Compatible.getInstance().contrastValueList) {
                setContrastEntries(currentPrefGroup, pref_contrast, "contrast");
            } else {
                setRangeEntries(currentPrefGroup, pref_contrast, "contrast");
            }
        }
        if (pref_saturation != null) {
            setRangeEntries(currentPrefGroup, pref_saturation, "saturation");
        }
        // Brightness is shown only when the XML has no exposure entry. An exposure entry removed
        // later by setExposureEntries still counts, because the local reference was taken before
        // removal.
        if (pref_brightness != null && pref_exposure == null) {
            setRangeEntries(currentPrefGroup, pref_brightness, "brightness");
        } else {
            if (pref_brightness != null) {
                removePreference(currentPrefGroup, pref_brightness.getKey());
            }
        }
        if (pref_iso != null) {
            setIsoEntries(currentPrefGroup, pref_iso);
        }
        if (pref_videoframesize != null) {
            if (parameters != null)
                setVideoSizeEntries(currentPrefGroup, pref_videoframesize);
        }

        if (pref_volumekey != null) {
            // null means the device has no volume-up key; otherwise the default reflects whether a
            // camera key exists.
            String mode = getVolumeKeyMode();
            if (mode == null) {
                removePreference(currentPrefGroup, "sf_pref_camera_volumekey_custom_key");
            } else
                pref_volumekey.setDefaultValue(mode);
        }
        // ZSL stays only in normalMode, and its choices come from CameraState's supported sizes.
        if (Camera.defaultCameraId != Camera.normalMode) {
            removePreference(currentPrefGroup, "pref_camera_zsl_key");
        } else {
            ListPreference pref_zsl = currentPrefGroup.findPreference("pref_camera_zsl_key");
            if (pref_zsl != null)
                setSupportedEntries(currentPrefGroup, pref_zsl,
                        CameraState.getSupportedSizes(parameters));
        }
        // Runs last so HDR mode's removals win over everything set up above.
        if (Camera.defaultCameraId == Camera.hdrMode) {
            removePreference(currentPrefGroup, "pref_camera_id_key");
            removePreference(currentPrefGroup, "pref_camera_zsl_key");
            removePreference(currentPrefGroup, "pref_camera_scenemode_key");
            removePreference(currentPrefGroup, "pref_camera_whitebalance_key");
            removePreference(currentPrefGroup, "pref_camera_coloreffect_key");
            removePreference(currentPrefGroup, "pref_camera_brightness_key");
            removePreference(currentPrefGroup, "pref_camera_exposure_key");
            removePreference(currentPrefGroup, "pref_camera_contrast_key");
        }

    }

    /**
     * Needs at least two values. The stored values stay raw, while labels are upper-cased, with
     * '_' and '-' turned into spaces and an "ISO " prefix ensured. For example, "auto" becomes
     * "ISO AUTO", "ISO100" becomes "ISO 100", "iso-200" becomes "ISO 200", and "100" becomes "ISO
     * 100".
     */
    private void setIsoEntries(PreferenceGroup prefGroup, ListPreference pref) {
        String isoValues = (parameters == null) ? null : parameters.get("iso-values");
        ArrayList list = isoValues == null ? null : splitList(isoValues);

        if (list == null || list.size() <= 1) {
            removePreference(prefGroup, pref.getKey());
            return;
        }
        int count = list.size();
        CharSequence entries[] = new CharSequence[count];
        CharSequence entryValues[] = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            String v = (String) list.get(i);
            entryValues[i] = v;
            v = v.toUpperCase().replace('_', ' ').replace('-', ' ');

            if (!v.startsWith("ISO")) {
                v = "ISO " + v;
            } else if (v.length() > 3 && v.charAt(3) != ' ') {
                v = "ISO " + v.substring(3);
            }
            entries[i] = v;
        }

        pref.setEntries(entries);
        pref.setEntryValues(entryValues);
    }

    /**
     * Reads min and max under either name order and lists every integer between them. For example,
     * sharpness min 0 and max 6 gives "0".."6", with the device's current value as default, or 3
     * when that cannot be read. Both being 0, or max not above min, removes the entry.
     */
    private void setRangeEntries(PreferenceGroup prefGroup, ListPreference pref, String name) {
        int max = getDualInt(parameters, name, "max");
        int min = getDualInt(parameters, name, "min");
        if ((max == 0 && min == 0) || max <= min) {
            removePreference(prefGroup, pref.getKey());
        } else {
            CharSequence entries[] = new CharSequence[max - min + 1];
            CharSequence entryValues[] = new CharSequence[max - min + 1];
            for (int i = 0; i <= (max - min); i++) {
                entries[i] = Integer.toString(min + i);
                entryValues[i] = Integer.toString(min + i);
            }
            pref.setEntries(entries);
            pref.setEntryValues(entryValues);
            int defaultValue = (min + max) / 2;
            try {
                defaultValue = parameters.getInt(name);
            } catch (NumberFormatException e) {
                // Some devices report values that are not plain integers
                defaultValue = (min + max) / 2;
            }
            pref.setDefaultValue(Integer.toString(defaultValue));
        }
    }

    /**
     * Same matching rule as setPictureSizeFromString, applied to the preview size.
     */
    public static boolean setPreviewSizeFromString(String str, List<Size> validPreviewSizes,
            Parameters params) {
        if (str == null || validPreviewSizes == null)
            return false;
        int index = str.indexOf('x');
        if (index == -1)
            return false;
        int width = Integer.parseInt(str.substring(0, index));
        int height = Integer.parseInt(str.substring(index + 1));
        for (Size size : validPreviewSizes) {
            if ((size.width == width) && (size.height == height)) {
                params.setPreviewSize(width, height);
                return true;
            }
        }
        return false;
    }

    public static int getCameraId(SharedPreferences sharedPrefs) {
        // Missing means camera 0; a non-numeric stored string makes parseInt throw.
        String str = sharedPrefs.getString("pref_camera_id_key", "0");
        return Integer.parseInt(str);
    }

    /**
     * Sets the first video frame size as the preview size and saves it as the video frame size
     * preference in the current mode's store. Null params or an empty list leave both unchanged.
     */
    public static void setDefaultPreviewSize(Parameters params, int cameraId) {
        ArrayList videoVideoFrameEntries = getVideoFrameEntries(params, cameraId);
        if (videoVideoFrameEntries == null || videoVideoFrameEntries.size() == 0) {
            return;
        }
        String defaultSize = (String) videoVideoFrameEntries.get(0);
        params.set("preview-size", defaultSize);
        final SharedPreferences.Editor editor = PreferenceStore
                .getCached(Camera.defaultCameraId).edit();
        editor.putString("pref_video_framesize_key", defaultSize);
        editor.commit();
    }

    private void setVideoSizeEntries(PreferenceGroup prefGroup, ListPreference pref) {
        // Unlike getCameraIndex, this does not fall back to Camera.instance; any other context
        // uses camera 0.
        int cameraId = 0;
        if (mContext instanceof CameraActivity) {
            CameraActivity activity = (CameraActivity) mContext;
            cameraId = activity.cameraId;
        }
        ArrayList list = getVideoFrameEntries(parameters, cameraId);
        // Only called with non-null parameters, so the list is non-null here, and an empty result
        // falls back to the current preview size.
        if (list.size() == 0) {
            list.add(parameters.get("preview-size"));
        }
        setListEntries(pref, list);
    }

    /**
     * One key per camera id, for example "pref_camera_initparam_key_1", so each camera keeps its
     * own saved parameters.
     */
    public static String getInitParamKey(SharedPreferences sharedPref) {
        return "pref_camera_initparam_key_"
                + sharedPref.getString("pref_camera_id_key", "0");
    }

    /**
     * Puts into the static table the scene default for the current camera, and the midpoint of
     * each of the four ranges where max is above min. For example, 0..6 gives "3" and -2..2 gives
     * "0". Int division truncates, so -3..0 gives "-1". A camera without a range leaves any
     * earlier entry in place.
     */
    private void initSceneDefaults() {
        String sceneKey = "pref_camera_scenemode_key";
        if (parameters != null) {
            int index = getCameraIndex();
            sDefaultValues.put(sceneKey, Compatible.getInstance().getDefaultSceneMode(index));
            String contrastKey = "pref_camera_contrast_key";
            String saturationKey = "pref_camera_saturation_key";
            String brightnessKey = "pref_camera_brightness_key";
            String sharpnessKey = "pref_camera_sharpness_key";
            String nameArr[] = { contrastKey, saturationKey, brightnessKey, sharpnessKey };
            String property[] = { "contrast", "saturation", "brightness", "sharpness" };
            for (int i = 0; i < nameArr.length; i++) {
                int max = getDualInt(parameters, property[i], "max");
                int min = getDualInt(parameters, property[i], "min");
                if ((max - min) > 0) {
                    sDefaultValues.put(nameArr[i], String.valueOf((max + min) / 2));
                }
            }

        }
    }

    /**
     * Returns false whenever the context is not a CameraActivity, even if Camera.instance is a
     * front camera.
     */
    private boolean isFrontCamera() {
        boolean flag = false;
        if (mContext instanceof CameraActivity) {
            CameraActivity activity = (CameraActivity) mContext;
            flag = CameraHolder.getInstance().getCameraInfos()[activity.cameraId].facing == CameraInfo.CAMERA_FACING_FRONT;
        }
        return flag;
    }

    /**
     * The activity's camera comes first, then Camera.instance, then 0.
     */
    private int getCameraIndex() {
        int cameraIndex = 0;
        if (mContext instanceof CameraActivity) {
            CameraActivity activity = (CameraActivity) mContext;
            cameraIndex = activity.cameraId;
        } else {
            if (Camera.instance != null) {
                cameraIndex = Camera.instance.cameraId;
            }
        }
        return cameraIndex;
    }

    public static String getVolumeKeyMode() {

        // The result array matches the order of the key codes asked for: index 0 is the camera key
        // and index 1 is volume up.
        boolean[] hasKeys = KeyCharacterMap.deviceHasKeys(new int[] { KeyEvent.KEYCODE_CAMERA,
                KeyEvent.KEYCODE_VOLUME_UP });

        // Without volume keys there is nothing to customize
        if (!hasKeys[1]) {
            return null;
        }

        // A dedicated camera key already takes pictures
        if (hasKeys[0]) {
            return "none";
        } else {
            return "snap";
        }

    }

    /**
     * True only when parameters were saved for the camera id currently stored in the preferences.
     */
    public static boolean hasInitParams(SharedPreferences sharedPref) {

        String value = sharedPref.getString(getInitParamKey(sharedPref), null);
        return value != null;

    }

    public static String getInitParams(SharedPreferences sharedPref) {

        return sharedPref.getString(getInitParamKey(sharedPref), null);

    }

    /**
     * Reads the saved flattened parameters and returns the first picture size in sorted order.
     * Without saved parameters, getParamValue gives null and so does this.
     */
    public static String getDefaultPictureSize(SharedPreferences sharedPref) {

        String str = getInitParams(sharedPref);

        return firstValue(getParamValue(str, "picture-size-values"));

    }

    /**
     * Parses flattened "k=v;k2=v2" text. For example,
     * "a=1;picture-size-values=640x480,320x240;b=2" with key "picture-size-values" gives
     * "640x480,320x240". The last pair runs to the end of the text. The search is a plain
     * substring search, so it finds the first place "key=" appears.
     */
    public static String getParamValue(String value, String key) {

        if (value == null || key == null)
            return null;
        String keyStr = key + "=";
        int start = value.indexOf(keyStr);
        int endIndex = -1;
        if (start >= 0) {
            start += keyStr.length();
            endIndex = value.indexOf(";", start);
            if (endIndex < 0)
                endIndex = value.length();
            return value.substring(start, endIndex);
        }
        return null;

    }

    /**
     * Saves the full flattened parameters under the current camera's init key in the mode's store,
     * but only when a picture size is present.
     */
    public static void saveInitParams(Parameters parameters) {

        PreferenceStore preferenceStore = PreferenceStore.getCached(Camera.defaultCameraId);
        Size size = parameters.getPictureSize();
        if (size != null) {
            SharedPreferences.Editor editor = preferenceStore.edit();
            editor.putString(getInitParamKey(preferenceStore), parameters.flatten());
            editor.commit();
        }
    }

    /**
     * Keys starting with "sf_" are private; every other key is public.
     */
    public static boolean isPublicKey(String key) {
        return !key.startsWith("sf_");
    }

    public PreferenceGroup getPreferenceGroup(int id) {
        PreferenceGroup prefGroup = (PreferenceGroup) new PreferenceInflater(mContext).inflate(id);

        // The GIF settings activity gets the inflated group without pruning or filling, so
        // pictureSizes and previewSizes are not set for it.
        if (!mContext.getClass().getName().contains("GifModeSettingsActivity")) {
            setupPreferences(prefGroup);
        }

        return prefGroup;

    }

    /**
     * Picks the first size whose ratio is within its own tolerance of heightPixels / widthPixels,
     * else index 0. For example, 1280 and 800 give 1.6, so the first size near 1.6 wins. The
     * choice is applied and saved to the mode's store.
     */
    public void applyPictureSize(Parameters params) {
        if (pictureSizes == null || pictureSizes.length == 0)
            return;

        double ratio = (double) PreviewFrameLayout.mMetrics.heightPixels
                / (double) PreviewFrameLayout.mMetrics.widthPixels;
        int i = 0;

        while (i < pictureSizes.length) {
            if (Math.abs(pictureSizes[i].ratio - ratio) < pictureSizes[i].getTolerance())
                break;
            i++;
        }
        if (i == pictureSizes.length) {
            i = 0;
        }

        params.set("picture-size", pictureSizes[i].sizeText);

        SharedPreferences.Editor editor = PreferenceStore.getCached(Camera.defaultCameraId).edit();
        editor.putString("pref_camera_picturesize_key", pictureSizes[i].sizeText);
        editor.commit();
        return;
    }

    /**
     * Same selection as applyPictureSize, using previewSizes. The store write is skipped when no
     * store is cached for the current mode.
     */
    public void applyPreviewSize(Parameters params) {
        if (previewSizes == null || previewSizes.length == 0)
            return;

        double ratio = (double) PreviewFrameLayout.mMetrics.heightPixels
                / (double) PreviewFrameLayout.mMetrics.widthPixels;
        int i = 0;

        while (i < previewSizes.length) {
            if (Math.abs(previewSizes[i].ratio - ratio) < previewSizes[i].getTolerance())
                break;
            i++;
        }
        if (i == previewSizes.length) {
            i = 0;
        }

        params.set("preview-size", previewSizes[i].sizeText);

        if (PreferenceStore.getCached(Camera.defaultCameraId) != null) {
            SharedPreferences.Editor editor = PreferenceStore
                    .getCached(Camera.defaultCameraId).edit();
            editor.putString("pref_camera_previewsize_key", previewSizes[i].sizeText);
            editor.commit();
        }
        return;
    }

    /**
     * Takes the last size in previewSizes. In the dynamic-resolution case that is the smaller of
     * the pair; otherwise it is the last in sorted order.
     */
    public void applyLastPreviewSize(Parameters params) {
        if (previewSizes == null || previewSizes.length == 0)
            return;

        int i = previewSizes.length - 1;
        params.set("preview-size", previewSizes[i].sizeText);
        if (PreferenceStore
                .getCached(Camera.defaultCameraId) != null) {
            SharedPreferences.Editor editor = PreferenceStore
                    .getCached(Camera.defaultCameraId).edit();
            editor.putString("pref_camera_previewsize_key", previewSizes[i].sizeText);
            editor.commit();
        }
        return;
    }
}
