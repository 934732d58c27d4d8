package com.ixvovo.ucamtablet;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A rotating image that tells a listener about press, release and click.
 */
public class ShutterButton extends RotateImageView {

    private boolean pressedState;                // Whether in the pressed state

    // The listener to be notified when a press event occurs.
    private ShutterButtonListener listener;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the listener.  The current listener is replaced.
     */
    public void setOnShutterListener(ShutterButtonListener listener) {
        this.listener = listener;
    }

    final void notifyPressed(boolean isPressed) {
        if (listener != null) {
            listener.onShutterFocusChanged(this, isPressed);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        boolean pressed = isPressed();

        // Only real changes are reported. The press is reported at once and the release is posted.
        // pressedState changes now, so repeated state updates don't post again.
        if (pressed != pressedState) {
            if (!pressed) {
                // The release is reported later through the message queue.
                post(new ShutterButtonRunnable(this, pressed));
            } else {
                notifyPressed(pressed);
            }
            pressedState = pressed;
        }
    }

    @Override
    public boolean performClick() {
        // The listener hears the click after the normal click handling. Its result is passed
        // through unchanged.
        boolean result = super.performClick();
        if (listener != null) {
            listener.onShutterClick(this);
        }
        return result;
    }
}
