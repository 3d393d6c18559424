/*
 * Plays short effects through a SoundPool and loops background music through a MediaPlayer. Each
 * raw resource is loaded once and its sound ID is cached by resource ID. Effects play only while
 * OPTION_SOUND is enabled.
 */
package helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import de.torvivex.navalbattle.R;

import java.util.HashMap;

public class SoundUtil {

	private SoundPool soundPool = null;
	private HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private MediaPlayer mediaPlayer;
	private Context ctx;
	private boolean backgroundRunning;

	public SoundUtil(Context ctx) {
		this.ctx = ctx;
		// At most four effects play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

	}

	public void playShortResource(int res) {
		if (ShipSettings.isOptionEnabled(ctx, ShipSettings.ShipOptions.OPTION_SOUND)) {
			int soundID = 0;
			// The first use loads on demand; loadResource lets callers load earlier, since
			// SoundPool loads asynchronously.
			if (!sounds.containsKey(res)) {
				sounds.put(res, soundPool.load(ctx, res, 1));
			}
			soundID = sounds.get(res);
			// Near full volume on both channels, priority 0, no repeat, normal rate.
			soundPool.play(soundID, 0.99f, 0.99f, 0, 0, 1);
			Log.i("Sound Files Loaded", sounds.keySet().size() + "");
		}
	}
	
	public void loadResource(int res){
		sounds.put(res, soundPool.load(ctx, res, 1));
	}

	/**
	 * After release soundPool is null, so no further effects may be loaded or played.
	 */
	public void release() {
		soundPool.release();
		soundPool = null;
	}

	public void startBackgroundMusic() {
		// The flag stops a second player from starting; stopping clears it, so the next start
		// creates a fresh player.
		if(!backgroundRunning){
			backgroundRunning = true;
			mediaPlayer = MediaPlayer.create(ctx, R.raw.background);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
		
	}

	public void stopBackgroundMusic() {
		if(backgroundRunning){
			backgroundRunning = false;
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
}
