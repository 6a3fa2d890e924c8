/*
 * Sets the owning SoundNotifier's soundLoaded flag once SoundPool reports that a load has
 * finished; until then playSound stays silent.
 */
package by.welvira;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final SoundNotifier owner;

	SoundLoadListener(SoundNotifier soundNotifier) {
		this.owner = soundNotifier;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		this.owner.soundLoaded = true;			
	}
}
