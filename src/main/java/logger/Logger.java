package logger;

import android.util.Log;

/**
 * Writes debug lines under a tag.
 */
public class Logger {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
