/*
 * Main-thread handler for GIF capture mode. Messages 101 to 300 inclusive go to the mode's camera
 * handling, and 4 clears window flag 128. Message 5 makes the shutter clickable again, updates the
 * count and opens the editor once pictureCount reaches maxPictures.
 */
package com.ixvovo.ucamtablet.gif;

import android.os.Handler;
import android.os.Message;
import com.ixvovo.ucamtablet.R;

class GifModeHandler extends Handler {
   final GIFMode mode;

   GifModeHandler(GIFMode gifMode) {
      this.mode = gifMode;
   }

   @Override
   public void handleMessage(Message msg) {
      if(msg.what >= 101 && msg.what <= 300) {
         this.mode.handleCameraMessage(msg);
      } else {
         switch(msg.what) {
            case 4:
               this.mode.getWindow().clearFlags(128);
               break;
            case 5:
               this.mode.shutterPending = true;
               // The shutter takes touches again; in single shot it is ready for the next frame.
               this.mode.shutterButton.setClickable(true);
               if(!this.mode.continuousMode) {
                  this.mode.shutterButton.setImageResource(R.drawable.gif_mode_shutter);
               }
               this.mode.updateCountDisplay();
               if(this.mode.continuousMode && this.mode.maxPictures - this.mode.pictureCount > 0 && this.mode.pendingStop) {
                  this.mode.sendCameraMessage(116, 0, 0, (Object)null);
               }

               // From the second picture on, the settings icon switches to the edit icon.
               // hasSavedGifs makes sure this happens only once.
               if(this.mode.pictureCount > 1 && !this.mode.hasSavedGifs) {
                  this.mode.hasSavedGifs = true;
                  this.mode.settingsIcon.setImageResource(R.drawable.gif_mode_edit);
               }

               // When pictureCount reaches exactly maxPictures, pendingStop is cleared before the
               // editor opens.
               if(this.mode.pictureCount == this.mode.maxPictures) {
                  this.mode.pendingStop = false;
                  this.mode.openEditor();
               }
         }
      }

   }
}
