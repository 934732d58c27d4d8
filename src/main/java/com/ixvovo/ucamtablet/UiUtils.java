/*
 * Static UI helpers for the camera app. They build MenuItemsDesc lists for menus, run a share
 * chooser dialog held in a static field, play slide and fade animations on panels, crop groups of
 * bitmaps to equal squares and implement a press-twice exit check. The only state they keep is the
 * static shareDialog and lastToastTime, which persist across calls and activities.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvovo.ucamtablet.zsl.CameraState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UiUtils {

    /**
     * The share dialog currently open, kept so that a second showShareDialog call closes it
     * instead of stacking another.
     */
    static AlertDialog shareDialog = null;

    /**
     * Time in milliseconds of the last exit toast. Starting at 0 means the first confirmExit call
     * always shows the toast.
     */
    private static long lastToastTime = 0;
    /**
     * Builds one normal menu item per camera mode, in CameraMode.values() order, using the mode's
     * icon and label. It skips disabled modes, both interface modes, and HDR when CameraState
     * reports HDR unsupported.
     */
    public static ArrayList getCameraModeItems(Resources res) {
        ArrayList items = new ArrayList();

        for (CameraMode mode : CameraMode.values()) {
            if (!mode.isDisabled() &&
                mode != CameraMode.INTERFACE_CAMERA &&
                mode != CameraMode.INTERFACE_VIDEO &&
                !(mode == CameraMode.HDR && !CameraState.isHdrSupported(null))) {
                MenuItemsDesc mtd = new MenuItemsDesc();
                mtd.displayType = MenuItemsDesc.ItemDisplayType.dt_normal;

                mtd.iconId = mode.icon;
                mtd.title = res.getString(mode.label);
                items.add(mtd);
            }
        }

        return items;
    }

    /**
     * Builds one normal item per entry of values, in the same order, with the entry's text as the
     * title.
     */
    public static ArrayList buildMenuItems(int[] icons, CharSequence[] values) {

        ArrayList paramList = new ArrayList();

        for (int i=0; i<values.length; i++) {
            MenuItemsDesc mid = new MenuItemsDesc();

            mid.displayType = MenuItemsDesc.ItemDisplayType.dt_normal;

            mid.title = values[i].toString();

            paramList.add(mid);
        }

        return paramList;
    }

    /**
     * Builds items from ids when ids is non-empty, titling each from stringIds at the same index
     * when stringIds is given. Otherwise it builds one item per entry of names, stored as
     * iconPath. It returns null when both ids and names are null or empty. For example, empty ids
     * and names {"a","b"} give two items with iconPath "a" and "b" and no icon id.
     */
    public static ArrayList buildMenuItemsWithNames(int[] ids, CharSequence[] stringIds, String[] names) {

        boolean nameOnly = false;

        if (ids == null || ids.length == 0) {
            nameOnly = true;
            if (names == null || names.length == 0) {
                return null;
            }
        }

        ArrayList paramList = new ArrayList();

        if (nameOnly) {
            for (int i=0; i<names.length; i++) {
                MenuItemsDesc mid = new MenuItemsDesc();
                mid.displayType = MenuItemsDesc.ItemDisplayType.dt_normal;

                if (names != null) {
                    mid.iconPath = names[i];
                }

                paramList.add(mid);
            }

        } else {
            for (int i=0; i<ids.length; i++) {
                MenuItemsDesc mid = new MenuItemsDesc();
                mid.displayType = MenuItemsDesc.ItemDisplayType.dt_normal;

                mid.iconId = ids[i];
                // When stringIds is given, it must have at least as many entries as ids, or the
                // index goes out of bounds.
                if (stringIds != null) {
                    mid.title = stringIds[i].toString();
                }

                paramList.add(mid);
            }
        }

        return paramList;
    }

    public static void showShareDialog(Uri uri, String[] hiddenOptions, Context context) {

       Intent shareIntent = new Intent();
       shareIntent.setAction(Intent.ACTION_SEND);
       shareIntent.setType("image/*");
       shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
       // The read grant lets the chosen target open the uri it receives.
       shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

       List<ActivityInfoHolder> shareInfos = new ArrayList<ActivityInfoHolder>();
       final PackageManager pm = context.getPackageManager();
       List<ResolveInfo> list = pm.queryIntentActivities(shareIntent, 0);

       // Sorting by display name fixes the order in which targets appear in the dialog.
       Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));

       int size = list.size();

       for (int i = 0; i != size; ++i) {
           final ResolveInfo info = list.get(i);

           final ActivityInfo ai = info.activityInfo;
           final String pkgName = ai.name;

           boolean status = false;
           // hiddenOptions must be non-null. Its entries are compared with ActivityInfo.name, the
           // activity's class name, not its package.
           for (int j = 0; j < hiddenOptions.length; j++) {
               if (pkgName != null && pkgName.equals(hiddenOptions[j])) {
                   status = true;
               }
           }
           if (status) {
               continue;
           }

           Drawable icon = info.loadIcon(pm);
           // Falls back to the application icon when the resolve entry provides none.
           if (icon == null) {
               icon = ai.applicationInfo.loadIcon(pm);
           }

           String label = info.loadLabel(pm).toString();

           ActivityInfoHolder aih = new ActivityInfoHolder();
           aih.icon = icon;
           aih.label = label;
           aih.activityInfo = ai;

           shareInfos.add(aih);
       }
           
       final ImageListAdapter mAdapter = new ImageListAdapter(context, R.layout.resolve_list_item, shareInfos);

       // Any dialog that is not showing is simply replaced, and the list built above is used only
       // when a new dialog opens.
       if (shareDialog != null && shareDialog.isShowing()) {
           shareDialog.dismiss();
           shareDialog = null;
       } else {
           final AlertDialog.Builder b = new AlertDialog.Builder(context);
           b.setTitle(R.string.msg_share);
           // The same shareInfos list backs the adapter and the click listener, so a clicked
           // position refers to the same entry in both.
           b.setAdapter(mAdapter, new ShareTargetClickListener(shareInfos, shareIntent, context));
           shareDialog = b.create();
           shareDialog.show();
       }
    }
    /**
     * Shows v with a 300 ms slide from one view height above (up true) or below (up false) into
     * place, and makes it visible right away. For up, a FrameLayout first gets child 0 scrolled to
     * the origin and child 1 hidden. The editor_bar LinearLayout gets child 0 shown again.
     */
    public static void slideInView(View v, boolean up) {
        final long DURATION = 300;
        TranslateAnimation animation = null;
        if (up) {
            if(v instanceof FrameLayout) { // reset editor layout change
                FrameLayout editor = (FrameLayout) v;
                editor.getChildAt(0).scrollTo(0, 0);
                editor.getChildAt(1).setVisibility(View.GONE);
            }
            else if (v.getId()==R.id.editor_bar) { // reset editor layout change
                LinearLayout editor = (LinearLayout) v;
                editor.getChildAt(0).setVisibility(View.VISIBLE);
            }
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f
                    );
        } else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF,  1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f
                    );
        }
        animation.setDuration(DURATION);
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Slides view out by one view height, upward or downward, over 300 ms. If the view's previous
     * animation has not ended, the view is hidden at once with no new animation, and the listener
     * is never invoked. Without a listener, HideOnAnimationEnd is attached. A caller's listener is
     * used instead of it, not in addition.
     */
    public static void slideOutView(View view, boolean up, Animation.AnimationListener listerner) {
        final long DURATION = 300;
        TranslateAnimation animation = null;
        Animation anim = view.getAnimation();
        if (anim != null && !anim.hasEnded()) {
            view.setVisibility(View.GONE);
        } else {
            if (up) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f
                        );
            } else {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF,  0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f
                        );
            }
            if (listerner == null) {
                animation.setAnimationListener(new HideOnAnimationEnd(view));
            } else {
                animation.setAnimationListener(listerner);
            }

            animation.setDuration(DURATION);
            view.startAnimation(animation);
        }
    }

    /**
     * Slide-out with the default HideOnAnimationEnd listener.
     */
    public static void slideView(View v, boolean up) {
        slideOutView(v, up, null);
    }

    /**
     * Decodes the resource and tiles it in both directions, so it repeats to fill any bounds it is
     * drawn into.
     */
    public static Drawable createRepeatingDrawable(Context context, int id) {
        BitmapDrawable bmd = null;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        bmd = new BitmapDrawable(bitmap);
        bmd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return bmd;
    }

    // crop bitmaps into squares of equal size
    public static Bitmap[] cropBitmapsSquare(Bitmap[] bmps) {
        // Each bitmap is center-cropped on its shorter side and scaled to findMinSide's size, and
        // the array entries are replaced in place. Example: 400x300 and 200x500 give a side of
        // 200. The first is cropped at x=50 to 300x300 and scaled by 2/3. The second is cropped at
        // y=150 to 200x200 at scale 1.
        int count = bmps.length;
        // An empty array is returned unchanged.
        if (count > 0) {
            int SQUARE_SIZE = findMinSide(bmps);
            int w, h, x=0, y=0;
            for (int i=0; i<count; i++) {
                 //crop into square
                if (bmps[i].getWidth() > bmps[i].getHeight()) {
                    h = bmps[i].getHeight();
                    w = h;
                    x = (bmps[i].getWidth() - w) / 2;
                    y =  0;
                } else {
                    w = bmps[i].getWidth();
                    h = w;
                    x = 0;
                    y = (bmps[i].getHeight() - h) / 2;
                }

                Matrix matrix = new Matrix();
                // Dividing the target side by this crop's side makes every output about
                // SQUARE_SIZE wide, apart from float rounding.
                float scale = SQUARE_SIZE / (float) w;
                matrix.postScale(scale, scale);
                try {
                    bmps[i] = Bitmap.createBitmap(bmps[i], x, y, w, h, matrix, true);
                } catch (OutOfMemoryError e) {
                    Log.e("not enough memory in gif edit", "" + e.getMessage());
                    BitmapRecycler.recycleBitmaps(bmps);
                    bmps = null;
                    break;
                }
            }
        }
        return bmps;
    }

    /**
     * Returns the smallest shorter side across all bitmaps, capped at 260, and 0 for an empty
     * array. Example: shorter sides 300 and 200 give 200, while sides that are all above 260 give
     * 260.
     */
    private static int findMinSide(Bitmap[] bmps) {
        int count = bmps.length;
        int side = 0;
        for (int i=0; i<count; i++) {
            int v = 0;
            // get the min side
            if (bmps[i].getWidth() > bmps[i].getHeight()) {
                v = bmps[i].getHeight();
            } else {
                v = bmps[i].getWidth();
            }
            // 0 means no value has been set yet, so the first bitmap's side seeds the minimum.
            if (side == 0) side = v;
            if (v < side) side = v;
        }
        if (side > 260) {
            side = 260;
        }
        return side;
    }

    /**
     * Slides rootView up from one view height below over 300 ms and makes it visible at once.
     * frameLayout and frameIndex go to a FadeInFrameOnAnimationEnd listener for the end of the
     * slide. rootView must be a FrameLayout, or the cast throws.
     */
    public static void animateFrameIn(View rootView, int frameIndex) {
        FrameLayout frameLayout = (FrameLayout) rootView;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
                );
        animation.setAnimationListener(new FadeInFrameOnAnimationEnd(frameLayout, frameIndex));
        final long DURATION = 300;
        animation.setDuration(DURATION);
        rootView.startAnimation(animation);
        rootView.setVisibility(View.VISIBLE);
    }

    public static void hideView(View v) {
        v.setVisibility(View.GONE);
    }


    /**
     * Fades view from transparent to opaque over 300 ms inside an AnimationSet. The end listener
     * is attached to the inner alpha animation rather than to the set. view must be a FrameLayout.
     */
    public static void fadeInView(View view, int frameIndex) {
        AnimationSet set = new AnimationSet(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        set.addAnimation(alphaAnimation);

        int DURATION = 300;
        set.setDuration(DURATION);
        FrameLayout frameLayout = (FrameLayout) view;
        alphaAnimation.setAnimationListener(
                new FadeInFrameOnAnimationEnd(frameLayout, frameIndex));
        view.startAnimation(set);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * Exits on two presses within 2000 ms. A first press, or a press after a longer gap, shows the
     * toast, records the time and returns false. A second press within the window finishes the
     * activity and returns true. Example: presses at 0 and 1500 ms exit, while presses at 0 and
     * 2500 ms only show the toast again. context must be an Activity.
     */
    public static boolean confirmExit(Context context){
        boolean exit = true;
        if(System.currentTimeMillis() - lastToastTime > 2000){
            Toast.makeText(context, context.getResources().getString(R.string.exit_message),
                    Toast.LENGTH_SHORT).show();
            lastToastTime = System.currentTimeMillis();
            exit = false;
        }else {
            // Leaving from VideoCamera also finishes the Camera instance, so both screens close
            // together.
            if (context instanceof VideoCamera && Camera.instance != null) {
                // force Camera activity exit if leave video recorder
                Camera.instance.finish();
            }
            ((Activity)context).finish();
        }
        return exit;
    }
}
