/*
 * Lists the camera modes, each with a top-bar icon and label resource and a numeric id. Enabled
 * modes take their id from IdGenerator.nextId() as the constants are built in declaration order,
 * and disabled ones get -1. fromId maps an id back to its mode.
 */
package com.ixvovo.ucamtablet;

public enum CameraMode {
    RECORD(true, R.drawable.bar_top_mode_video,
            R.string.camera_mode_record),
    NORMAL(true, R.drawable.bar_top_mode_camera,
            R.string.camera_mode_normal),
    FUN(false, R.drawable.bar_top_mode_photoshop,
            R.string.camera_mode_fun),
    MAGIC_LENS(Build.magicLensFeature.isOn(), R.drawable.bar_top_mode_magic,
            R.string.camera_mode_magiclens),
    PIP(true, R.drawable.bar_top_mode_pip,
            R.string.camera_mode_pip),
    SCENERY(true, R.drawable.bar_top_mode_scenery,
            R.string.camera_mode_scenery)
    ,
    CONTINIOUSSHOT(true, R.drawable.bar_top_mode_continuousshot,
            R.string.camera_mode_continiousshot),
    MULTIPIC(true, R.drawable.bar_top_mode_multipic,
            R.string.camera_mode_multipics),
    PANORAMA(Build.panoramaFeature.isOn(), R.drawable.bar_top_mode_panorama,
            R.string.camera_mode_panorama),
    GIF(true, R.drawable.bar_top_mode_gif,
            R.string.camera_mode_gif),
    PHOTO(true, R.drawable.bar_top_mode_take_photo,
            R.string.camera_mode_uphoto),
    SPYCAM_NOTUSE(false, 0, 0),
    QUICKSAHRE(Build.quickShareFeature.isOn(), R.drawable.bar_top_mode_quickshare,
            R.string.camera_mode_quick_share),
    HDR(true, R.drawable.bar_top_mode_hdr, R.string.txt_camera_mode_hdr),
    INTERFACE_CAMERA(true, R.drawable.bar_top_mode_camera, R.string.camera_mode_normal),
    INTERFACE_VIDEO(true, R.drawable.bar_top_mode_video, R.string.camera_mode_record);
    

    public final int id;
    public final int icon;
    public final int label;

    private CameraMode(boolean enabled, int icon, int label) {
        // Whether a mode is enabled is fixed when the enum class initialises, so a Build feature
        // switch decides at class load which constants get an id.
        this.id = enabled ? IdGenerator.nextId() : -1;
        this.icon = icon;
        this.label = label;
    }

    public boolean isDisabled() {
        return (id == -1);
    }

    /**
     * Linear search in declaration order: an id of -1 matches the first disabled constant, FUN,
     * and an id that no constant holds throws a RuntimeException.
     */
    public static CameraMode fromId(int id) {
        for (CameraMode mode : values()) {
            if (mode.id == id)
                return mode;
        }
        throw new RuntimeException("CameraMode " + id + " is not supported!");
    }

    public static int getCount() {
        return IdGenerator.getCount();
    }
}
