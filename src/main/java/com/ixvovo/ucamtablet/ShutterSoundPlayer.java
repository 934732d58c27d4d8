/*
 * Plays shutter and video-record sounds, and can mute the system's enforced stream around a
 * capture. The three click sounds from assets are loaded once into a static SoundPool shared by
 * every instance. setShutterSoundFile picks which one plays, but continuous-shot mode always uses
 * the third. muteShutterSound saves the enforced stream's volume and sets it to 0, and
 * restoreShutterVolume writes the saved value back. Both do nothing when the compatibility layer
 * reports that a forced stream exists.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

public class ShutterSoundPlayer {
	Context mContext;
	
	/**
	 * Static and created by the first loadSounds call; later instances reuse it.
	 */
	private static SoundPool  soundPool      = null;
	private AudioManager mAudioManager = null;
	/**
	 * Slot i holds the pool id for camera_click(i+1).wav, or 0 if loading it failed.
	 */
	private static int[] soundIds = new int[3];
	private int soundIndex = 0;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Static: -1 means nothing saved yet. The value is saved once and never cleared after a
	 * restore, so later mutes keep the first volume read.
	 */
	private static int savedVolume = -1;
	private int pendingIndex = -1;
	/**
	 * -1 until initForcedStream resolves a stream type; the mute and restore methods skip their
	 * volume changes while it stays -1.
	 */
	private int forcedStreamType = -1;

	public ShutterSoundPlayer(Context context){ 
		mContext = context;
		loadSounds(context);
	}

	public static void loadSounds(Context context){
		if (soundPool == null) {
			// One stream at a time, played on the music stream.
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            AssetManager manager = context.getAssets();
			for (int index = 0; index < soundIds.length; index++) {
				try{
                    AssetFileDescriptor afd = manager.openFd("clickaudio/camera_click" + (index+1) + ".wav");
					soundIds[index] = soundPool.load(afd, 1);
				} catch (Exception e) {
					soundIds[index] = 0;
					Log.d("AudioVolumeControl", "mSoundPool.load error!");
					e.printStackTrace();
				}
			}
		}
	}

	public void setShutterSoundFile(String fileName){
		// The character just before the first dot selects the sound. A name with no dot, or
		// starting with a dot, falls back to sound 0.
		int dotPos = fileName.indexOf('.');
		if (dotPos <= 0) {
			soundIndex = 0;
			return;
		}
		
    	try {
    		// For "camera_click2.wav" the character is '2', giving index 1. Digits outside 1..3
    		// keep the current index, and a non-digit falls back to 0.
    		int value = Integer.parseInt(fileName.substring(dotPos-1,dotPos));
    		if ((value > 0) && (value <= soundIds.length)) {
    			soundIndex = value-1;
    		}
        } catch (Exception e) {
        	// if the substring can't be parsed as an int just go to default
        	 soundIndex = 0;
        	 Log.e("AudioVolumeControl","setShutterSoundFile parseInt failed for file " + fileName);
        	 e.printStackTrace();
        }
    }

	public void initForcedStream(){
		// The stream constant is read by reflection. When the field is missing, 7 is used. Any
		// other failure leaves -1, so the next call tries again.
		if (!Compatible.getInstance().doForcedStreamExist() && forcedStreamType == -1) {
			try {
				forcedStreamType = (Integer)android.media.AudioManager.class.getField(
						"STREAM_SYSTEM_ENFORCED").get(new AudioManager(mContext));
			} catch (NoSuchFieldException nsfe){
				Log.d("AudioVolumeControl", "No such enforced stream field");
				forcedStreamType = 7;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("AudioVolumeControl", "ForcedStream: " + forcedStreamType);
		}
	}
	
	public void muteShutterSound() {
		if (Compatible.getInstance().doForcedStreamExist()) {
			return;
		}
		if(mAudioManager == null) {
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}

		initForcedStream();
		if (forcedStreamType != -1) {
			// Read only the first time, so muting twice doesn't store the already-muted 0.
			if (savedVolume == -1) {
				savedVolume = mAudioManager.getStreamVolume(forcedStreamType);
			}
			if (savedVolume > 0)
				mAudioManager.setStreamVolume(forcedStreamType, 0, 32);
		}
    }

	public void restoreShutterVolume() {
		if (Compatible.getInstance().doForcedStreamExist()) {
			return;
		}
		if(mAudioManager == null) {
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}

		// A saved volume of 0 or -1 means there is nothing to restore.
		if (savedVolume > 0) {
			initForcedStream();
			if (forcedStreamType != -1) {
				mAudioManager.setStreamVolume(forcedStreamType, savedVolume, 32);
			}
		}
    }

	public void playShutterSound(){
		if (soundPool != null) {
			// Continuous-shot mode always plays the third sound, whatever setShutterSoundFile
			// chose.
			if (Camera.defaultCameraId == Camera.continuousShotMode) {
				soundPool.play(soundIds[2],1, 1, 1, 0, 1);
			} else {
				soundPool.play(soundIds[soundIndex],1, 1, 1, 0, 1);
			}
		}
	}

	public void playVideoRecordSound(){
		if (Compatible.getInstance().videoSoundEnabled) {
			// One MediaPlayer is reused and reset before each play. An IOException releases it and
			// sets it to null, so the next call builds a new one.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource("/system/media/audio/ui/VideoRecord.ogg");
				if (Compatible.getInstance().isSystemStreamType()) {
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
				} else {
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
	
}
