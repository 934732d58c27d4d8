/*
 * Runs camera commands on the looper given to the constructor and dispatches each message by its
 * what code to a CameraHolder method. Most codes end by handing the same code to
 * holder.sendMessage. Several send it only after a status or null check, and 153 first removes
 * queued 151 and 152 messages. handleMessage is synchronized, so commands on one handler never
 * interleave. Unknown codes fall to the default branch and are ignored.
 */
package com.ixvovo.ucamtablet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

class CameraCommandHandler extends Handler {
    /**
     * Holds the camera, the status bits, the recorder and the releasing flag that every case reads
     * or changes.
     */
    final CameraHolder holder;

    CameraCommandHandler(CameraHolder cameraHolder, Looper workLoop) {
        // Binding to workLoop makes handleMessage run on that looper's thread rather than on the
        // sender's thread.
        super(workLoop);
        holder = cameraHolder;
    }

    @Override
    public synchronized void handleMessage(Message message) {
        switch(message.what) {
        default:
            break;
          case 151: // open the camera and attach the preview surface
            holder.openCamera(message.arg1, 0);
              holder.lock();
              // A preview that is already running (status 4) is stopped before the new surface is
              // attached.
              if (holder.hasStatus(4))
              {
                  holder.stopPreview(true);
              }
              
              holder.setPreviewDisplay((SurfaceHolder)message.obj);
              // Completion of 151 is reported only when status 3 is set and the holder is not
              // busy; otherwise nothing is sent back.
              if (holder.hasStatus(3) && !holder.isBusy())
              {
                  holder.sendMessage(151, 0, 0, null);
              }
            break;

          case 152: // start the preview
        	  holder.startPreview();
        	  // Completion of 152 is reported only when status 4 is set and the holder is not
        	  // busy.
        	  if (holder.hasStatus(4) && !holder.isBusy())
              {
                  holder.sendMessage(152, 0, 0, null);
              }
            break;

          case 153: // stop the preview, detach the surface and release the camera
              // The releasing flag stays true across the preview stop, the surface detach and the
              // release, and is cleared only after release returns.
              holder.releasing = true;
              holder.stopPreview(true);
              if(holder.camera != null)
              {
                  try
                  {
                  // Detaching the surface can throw. A failure is only logged, surfaceHolder keeps
                  // its value and release still runs.
                  holder.camera.setPreviewDisplay(null);
                  holder.surfaceHolder = null;
                  }
                  catch(Throwable throwable)
                  {
                  	Log.e("CameraHolder", (new StringBuilder()).append("stopPreview setPreviewDisplay failed with ex! \n").append(throwable.toString()).toString());
                  }
              }

              holder.release();
              holder.releasing = false;
              // Dropping queued 151 and 152 messages stops an open or start-preview request queued
              // before this release from running against the released camera.
              removeMessages(151);
              removeMessages(152);
              holder.sendMessage(153, 0, 0, null);
          	break;

          case 1:
        	  // Takes the holder's own monitor, in addition to this handler's, around
        	  // releaseCamera.
        	  synchronized (holder) {
        		  holder.releaseCamera();
			}
            break;

          case 155:
        	  if(holder.camera != null)
        	  {
        		  // The listener is cleared before face detection is stopped.
        		  holder.camera.setFaceDetectionListener(null);
        		  holder.camera.stopFaceDetection();
        	  }
        	  break;

          case 107:
              Log.d("camera", "CMD_SETPARAMETER");
              // message.obj must be a Camera.Parameters; any other type throws ClassCastException
              // here.
              holder.setParameters((android.hardware.Camera.Parameters)message.obj);
              holder.sendMessage(107, 0, 0, null);
              break;

          case 101:
        	  holder.openCamera(message.arg1, message.arg2);
        	  holder.sendMessage(101, 0, 0, null);
        	  break;
        	  
          case 102:
              holder.release();
              // 102 is reported only if release left holder.camera null.
              if(holder.camera == null)
                  holder.sendMessage(102, 0, 0, null);
              break;

          case 103:
              holder.setPreviewDisplay((SurfaceHolder)message.obj);
              holder.sendMessage(103, 0, 0, null);
              break;

          case 104:
              holder.startPreview();
              holder.sendMessage(104, 0, 0, null);
              break;

          case 105: // stop the preview, optionally detaching the surface
            holder.releasing = true;
            // An arg2 of 1 passes false to stopPreview and any other value passes true. A nonzero
            // arg1 also detaches the preview surface.
            holder.stopPreview(message.arg2 != 1);
            
            if(message.arg1 != 0 && holder.camera != null)
            {
            try
            {
            holder.camera.setPreviewDisplay(null);
            holder.surfaceHolder = null;
            }
            catch(Throwable throwable)
            {
            	Log.e("CameraHolder", (new StringBuilder()).append("stopPreview setPreviewDisplay failed with ex! \n").append(throwable.toString()).toString());
            }
            }
            
          	holder.releasing = false;
          	holder.sendMessage(105, 0, 0, null);
          	break;

          case 108:
            holder.autoFocus();
            holder.sendMessage(108, 0, 0, null);
            break;

          case 109:
            holder.cancelAutoFocus();
            holder.sendMessage(109, 0, 0, null);
            break;

          case 110:
              holder.takePicture();
              holder.sendMessage(110, 0, 0, null);
            break;

          case 111:
            holder.lock();
            holder.sendMessage(111, 0, 0, null);
            break;

          case 112:
           holder.unlock();
           holder.sendMessage(112, 0, 0, null);
            break;

          case 114:
            // Recording starts only when no recorder exists, so a repeated 114 during recording is
            // ignored and gets no reply.
            if(holder.mediaRecorder == null)
            {
                holder.initializeRecorder((VideoRecordParams)message.obj);
                holder.startRecorder();
                // A recorder that is still null after start counts as failure. The camera is
                // locked again and code 130 with arg1 4 is sent instead of 114.
                if(holder.mediaRecorder == null)
                {
                	holder.lock();
                	holder.sendMessage(130, 4, 0, null);
                } else
                {
                	holder.sendMessage(114, 0, 0, null);
					}
            }
            break;

          case 115:
            if(holder.mediaRecorder != null)
            {
            	// Only an existing recorder is stopped and then released, and nothing is sent
            	// back.
            	holder.stopRecorder();
            	holder.releaseRecorder();
            	}
            break;

          case 116:
              // The callback buffer is queued again only with status 4 and a non-null buffer, but
              // 116 is reported either way.
              if(holder.hasStatus(4) && holder.callbackBuffer != null)
              {
                  holder.camera.addCallbackBuffer(holder.callbackBuffer);
              }
              holder.sendMessage(116, 0, 0, null);
            break;

          case 117:
            // Smooth zoom to level arg1 needs a camera, status 4 and hasNoStatus(24) returning
            // true; otherwise the message is dropped silently.
            if(holder.camera != null && holder.hasNoStatus(24) && holder.hasStatus(4))
                holder.camera.startSmoothZoom(message.arg1);
            break;

          case 154:
        	  if(holder.camera != null)
        	  {
        		  // Camera.faceDetectHelper receives the face callbacks; case 155 undoes this.
        		  holder.camera.setFaceDetectionListener(Camera.faceDetectHelper);
        		  holder.camera.startFaceDetection();
        	  }
            break;
        }
    }
}
