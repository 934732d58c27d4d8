/*
 * Tracks photo-edit choices in an ImageEditControlActivity. Static helpers read and write the
 * label, title, balloon, brush and color values and view states. The record methods store a newly
 * picked index into one of those values. onViewClicked later reports the stored values as
 * "UPHOTO_*" events when the reset or fullscreen view is clicked, so an event only carries a pick
 * that was recorded before the click.
 */
package com.ixvovo.ucamtablet.event;

import android.view.View;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.tools.ImageEditControlActivity;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;

public class StatUPhoto {

	public static StatUPhoto INSTANCE = null;
	private static Throwable initError = null;

	public static StatUPhoto getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException(
					"com_ixvovo_ucamtablet_stat_StatUPhoto", initError);
		}
		return INSTANCE;
	}

	StatUPhoto() {
	}

	private static void initInstance() {
		INSTANCE = new StatUPhoto();
	}

	public static int getLabelValue(ImageEditControlActivity activity) {
		return ImageEditControlActivity.getLabelValue(activity);
	}

	public static int getTitleValue(ImageEditControlActivity activity) {
		return ImageEditControlActivity.getTitleValue(activity);
	}

	public static int getBalloonValue(ImageEditControlActivity activity) {
		return ImageEditControlActivity.getBalloonValue(activity);
	}

	public static int getBrushValue(ImageEditControlActivity activity) {
		return ImageEditControlActivity.getBrushValue(activity);
	}

	public static int getColorValue(ImageEditControlActivity activity) {
		return ImageEditControlActivity.getColorValue(activity);
	}

	/**
	 * View.isShown is true only when the view and all of its ancestors are visible.
	 */
	public static boolean isLabelShown(ImageEditControlActivity activity) {
		return ImageEditControlActivity.getLabelView(activity).isShown();
	}

	public static boolean isTitleShown(ImageEditControlActivity activity) {
		return ImageEditControlActivity.getTitleView(activity).isShown();
	}

	public static boolean isBalloonShown(ImageEditControlActivity activity) {
		return ImageEditControlActivity.getBalloonView(activity).isShown();
	}

	/**
	 * recordTitleUsage and onViewClicked test these editing states in the order label, title,
	 * balloon. If more than one is true, only the first one counts.
	 */
	public static boolean isLabelEditing(ImageEditControlActivity activity) {
		return activity.isLabelEditing();
	}

	public static boolean isTitleEditing(ImageEditControlActivity activity) {
		return activity.isTitleEditing();
	}

	public static boolean isBalloonEditing(ImageEditControlActivity activity) {
		return activity.isBalloonEditing();
	}

	public static void setLabelValue(ImageEditControlActivity activity, int value) {
		ImageEditControlActivity.setLabel(activity, value);
	}

	public static void setTitleValue(ImageEditControlActivity activity, int value) {
		ImageEditControlActivity.setTitle(activity, value);
	}

	public static void setBalloonValue(ImageEditControlActivity activity,
			int value) {
		ImageEditControlActivity.setBalloon(activity, value);
	}

	public static void setBrushValue(ImageEditControlActivity activity, int value) {
		ImageEditControlActivity.setBrush(activity, value);
	}

	public static void setColorValue(ImageEditControlActivity activity, int value) {
		ImageEditControlActivity.setColor(activity, value);
	}

	/**
	 * Each reset helper writes 0 through the matching setter.
	 */
	public static void resetLabel(ImageEditControlActivity activity) {
		setLabelValue(activity, 0);
	}

	public static void resetTitle(ImageEditControlActivity activity) {
		setTitleValue(activity, 0);
	}

	public static void resetBalloon(ImageEditControlActivity activity) {
		setBalloonValue(activity, 0);
	}

	public static void resetBrush(ImageEditControlActivity activity) {
		setBrushValue(activity, 0);
	}

	public static void resetColor(ImageEditControlActivity activity) {
		setColorValue(activity, 0);
	}

	/**
	 * The event parameter has the form "methodName:index", for example "onItemClick:2".
	 */
	public void recordPhotoUsage(View v, int index, JoinPoint.StaticPart jp) {
		final String key = StatEvents.buildKey(jp.getSignature().getName(), index);
		StatEvents.onEvent(v.getContext(), "UPHOTO_USAGE_NEW", key);
	}

	/**
	 * The picked index is stored as the color value. onViewClicked reports it as "UPHOTO_COLOR"
	 * during balloon editing. A null view only prints a message.
	 */
	public void recordLabelUsage(View v, int newIndex) {
		if (v != null) {
			if (v.getContext() instanceof ImageEditControlActivity) {
				ImageEditControlActivity activity = (ImageEditControlActivity) v
						.getContext();
				setColorValue(activity, newIndex);
			}
		} else {
			System.out.println("unknown exception, v is null.");
		}
	}

	/**
	 * Stores the index in the label, title or balloon value, depending on which is being edited;
	 * if none is being edited, the index is dropped. Unlike recordLabelUsage, this method has no
	 * null check, so a null view throws here.
	 */
	public void recordTitleUsage(View v, int newIndex) {
		if (v.getContext() instanceof ImageEditControlActivity) {
			ImageEditControlActivity activity = (ImageEditControlActivity) v.getContext();
			if (isLabelEditing(activity)) {
				setLabelValue(activity, newIndex);
			} else if (isTitleEditing(activity)) {
				setTitleValue(activity, newIndex);
			} else if (isBalloonEditing(activity)) {
				setBalloonValue(activity, newIndex);
			}
		}
	}

	/**
	 * The brush value stored here is what a later fullscreen click reports as "UPHOTO_BRUSH".
	 */
	public void recordBrushUsage(View v, int newIndex) {
		if (v.getContext() instanceof ImageEditControlActivity) {
			final ImageEditControlActivity activity = (ImageEditControlActivity) v
					.getContext();
			setBrushValue(activity, newIndex);
		}
	}

	public void onViewClicked(ImageEditControlActivity activity, View v) {
		// A reset click reports the value of the element being edited, and balloon editing also
		// reports the color. For example, editing a title whose value is 3 sends "UPHOTO_TITLE"
		// with "3".
		if (v.getId() == R.id.reset_rect) {
			if (isLabelEditing(activity)) {
				StatEvents.onEvent(activity, "UPHOTO_LABEL",
						String.valueOf(getLabelValue(activity)));
			} else if (isTitleEditing(activity)) {
				StatEvents.onEvent(activity, "UPHOTO_TITLE",
						String.valueOf(getTitleValue(activity)));
			} else if (isBalloonEditing(activity)) {
				StatEvents.onEvent(activity, "UPHOTO_BALLOON",
						String.valueOf(getBalloonValue(activity)));
				StatEvents.onEvent(activity, "UPHOTO_COLOR",
                        String.valueOf(getColorValue(activity)));
			}
		} else if (v.getId() == R.id.fullscreen_layout) {
			// Reported whatever element is being edited; the brush value is not tied to an editing
			// state.
			StatEvents.onEvent(activity, "UPHOTO_BRUSH",
					String.valueOf(getBrushValue(activity)));
		}
	}

	static {
		try {
			initInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}
}
