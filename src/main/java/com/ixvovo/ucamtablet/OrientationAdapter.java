/*
 * Supplies preview images for choosing a camera's orientation, one per candidate rotation. Each
 * getView overwrites the shared orientation for owner.cameraId in CameraHolder and Compatible. It
 * then rotates a copy of the owner's cropped bitmap with CameraOrientationHelper, so the preview
 * shows how that setting would look.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

public class OrientationAdapter extends BaseAdapter {
    private Context mContext;

    final ReviseCameraOrientation owner;

    public OrientationAdapter(ReviseCameraOrientation reviseCameraOrientation, Context context) {
        super();
        owner = reviseCameraOrientation;
        mContext = context;
    }


    /**
     * The front camera gets eight items, four rotations with and four without reversed front
     * rotation; other cameras get four.
     */
    public int getCount() {
        // facing 1 is the front camera
        return CameraHolder.getInstance().getCameraInfos()[owner.cameraId].facing
                == 1 ? 8 : 4;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView i;
        if (convertView == null) {
            i = new ImageView(mContext);
            i.setBackgroundDrawable(owner.frameDrawable);
            // Background and padding are set only on new views, and recycled views keep them;
            // horizontal padding is twice the vertical.
            i.setPadding(2 * owner.frameOffset, owner.frameOffset, 2 * owner.frameOffset, owner.frameOffset);
        } else {
            i = (ImageView) convertView;
        }
        CameraOrientationHelper.clearOrientationCache();
        
        // Positions 0 to 3 clear reverseFrontRotation, and positions 4 to 7 set it.
        if(getCount() == 8){
            if (position < 4) {
                Compatible.getInstance().reverseFrontRotation = false;
            } else {
                Compatible.getInstance().reverseFrontRotation = true;
            }
        }
        
        // Copying leaves owner.croppedBitmap unchanged for the other positions.
        Bitmap drawableBitmap = owner.croppedBitmap.copy(owner.croppedBitmap.getConfig(), false);
        // Position 6 gives (6 % 4) * 90 = 180 degrees, with reversed front rotation.
        int relativeRotation = (position % 4) * 90;
        // simulate the camera orientation
        CameraHolder.getInstance().cameraOrientations[owner.cameraId] = relativeRotation;
        CameraHolder.getInstance().getCameraInfos()[owner.cameraId].orientation = relativeRotation;
        drawableBitmap = CameraOrientationHelper.rotateBitmapForCamera(drawableBitmap, 0, owner.cameraId);
        i.setImageBitmap(drawableBitmap);
        return i;
    }


}
