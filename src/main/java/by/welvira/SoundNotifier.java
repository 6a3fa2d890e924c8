/*
 * Loads one notification sound into a SoundPool at construction and plays it on demand at the
 * media stream's current level. Loading is asynchronous, so the soundLoaded flag, which
 * SoundLoadListener sets, decides whether playback happens. The owner must call release when it
 * ends.
 */
package by.welvira;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundNotifier {
	private SoundPool soundPool;
	private int soundId;
	private Activity activity;
	boolean soundLoaded;
	private AudioManager audioManager;
	
	@SuppressWarnings("deprecation")
	public SoundNotifier(Activity activity) {
		this.activity = activity;
		this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		this.soundId = soundPool.load(this.activity, R.raw.notification, 1);
		this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void playSound() {
		// Scales the stream volume to the range 0 to 1, e.g. level 7 of 15 gives about 0.47, and
		// uses it for both channels.
		float currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (this.soundLoaded) {
			soundPool.play(this.soundId, currentVolume, currentVolume, 1, 0, 1.0f);
		}
	}

	public void release() {
		soundPool.release();
	}
}
