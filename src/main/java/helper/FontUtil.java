package helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Caches Typefaces loaded from assets, keyed by file name up to the first dot.
 */
public class FontUtil {
	private HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
	private Context ctx;

	public FontUtil(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Loads the {@link Typeface}s from application assets by using the
	 * {@link Typeface#createFromAsset(android.content.res.AssetManager, String)}
	 * method.
	 * 
	 * @param assetFolder
	 *            path of files in the asset folder with an delimiter '/' at the
	 *            end.
	 * @param fontFile
	 *            file (resource) within the asset folder .
	 */
	public void loadFromAssets(String assetFolder, String fontFile) {
		String font = assetFolder + fontFile;
		// "Sea.Bold.ttf" is stored as "Sea". Files sharing that prefix overwrite each other.
		String fontName = fontFile.split("\\.")[0];
		fonts.put(fontName, Typeface.createFromAsset(ctx.getAssets(), font));
	}

	/**
	 * Loaded fonts can be requested by this method. Returns
	 * {@link Typeface#DEFAULT} if no {@link Typeface} for this
	 * <code>fontName</code> is found.
	 * 
	 * @param fontName
	 *            Name of the loaded font
	 * @return font for the requested <code>fontName</code> or if not found,
	 *         returns default {@link Typeface} for the current system.
	 */
	public Typeface get(String fontName) {
		Typeface tf = fonts.get(fontName);
		if (tf == null) {
			tf = Typeface.DEFAULT;
		}
		return tf;
	}

	/**
	 * Loaded fonts can be requested by this method. Returns
	 * {@link Typeface#DEFAULT} if no {@link Typeface} for the font name
	 * behind <code>resId</code> is found.
	 * 
	 * @param resId
	 *            String resource holding the name of the loaded font
	 * @return font for the requested name or if not found,
	 *         returns default {@link Typeface} for the current system.
	 */
	public Typeface get(int resId) {
		// The string resource's value must equal the key that loadFromAssets derived from the file
		// name.
		return get(ctx.getString(resId));
	}

	/**
	 * Always the system default, whatever fonts have been loaded.
	 */
	public Typeface standard() {
		return Typeface.DEFAULT;
	}
}
