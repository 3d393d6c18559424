package settings;

import android.content.Context;

/**
 * Keeps options as switches in the app's preferences. An option that was never saved is enabled.
 */
public class Settings {
	public static boolean isOptionEnabled(Context ctx, Option option) {
		return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getBoolean(option.key(), true);
	}

	public static void saveOptionAs(Context ctx, Option option, boolean enabled) {
		ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(option.key(), enabled).commit();
	}
}
