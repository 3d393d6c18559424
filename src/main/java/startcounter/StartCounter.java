/*
 * Counts app starts. Each construction reads the stored total from the package-named private
 * preferences, adds one and writes it back synchronously, so count() includes the current start.
 */
package startcounter;

import android.content.Context;
import android.content.SharedPreferences;

public class StartCounter {

	private static final String TOKEN = "starts";
	private long count;

	public StartCounter(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		long c = prefs.getLong(TOKEN, 0);
		count = c + 1;
		prefs.edit().putLong(TOKEN, count).commit();
		
	}
	
	public long count() {
		return count;
	}
	
}
