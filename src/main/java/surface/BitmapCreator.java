/*
 * Renders drawable resources into bitmaps off the UI thread, sized to a view's current dimensions,
 * and hands the results to that view. The view merges them into one bitmap and receives it back on
 * the UI thread. A static cache keyed by resource, width and height is shared by all tasks, so a
 * drawable already drawn at a given size is reused instead of drawn again.
 */
package surface;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCreator extends AsyncTask<Integer, Void, Bitmap> {
	private Resources resource;
	/**
	 * Holding the view only weakly lets the view be collected while a task is still pending.
	 */
	private WeakReference<View> viewReference;
	/**
	 * Static, so every task reads and fills the same cache; its methods are synchronized because
	 * background tasks may touch it concurrently.
	 */
	private static final BitmapHash bitmapHash = new BitmapHash();
	/**
	 * Turns true only once a non-null bitmap has been delivered to a still-live view.
	 */
	private boolean finished;

	public BitmapCreator(View view, Resources resource) {
		super();
		this.resource = resource;
		viewReference = new WeakReference<View>(view);
		finished = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Bitmap doInBackground(Integer... params) {
		View view = viewReference.get();
		// A view collected meanwhile gets no bitmap; onPostExecute skips the null result.
		if (view == null)
			return null;
		// Sizes are truncated to int and form part of the cache key, so the same resource at 200.7
		// and 200.2 pixels maps to one entry.
		int width = (int) view.getDimensionX();
		int height = (int) view.getDimensionY();
		Bitmap bitmap[] = null;
		// With null params the array stays null and is passed as such to onCreateBitmap.
		if (params != null) {
			bitmap = new Bitmap[params.length];
			for (int i = 0; i < params.length; ++i) {
				int resID = params[i];
				if (bitmapHash.exists(resID, width, height)) {
					bitmap[i] = bitmapHash.retrieve(resID, width, height);
					Log.i("Bitmap", "retrieved " + width + "/" + height);
				} else {
					Drawable drawable = resource.getDrawable(resID);
					Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					drawable.setBounds(0, 0, width, height);
					drawable.draw(new Canvas(bmp));
					bitmap[i] = bmp;
					bitmapHash.insert(resID, width, height, bmp);
					Log.i("Bitmap", "inserted " + width + "/" + height);

				}
			}
		}
		// The view gets one bitmap per requested resource, in request order, and returns the
		// single bitmap it will display.
		Bitmap finalBitmap = view.onCreateBitmap(bitmap);
		return finalBitmap;
	}
	
	public boolean isFinished() {
		return finished;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null result, whether from a collected view or from onCreateBitmap, leaves the view
		// untouched and finished false.
		if (viewReference != null && bitmap != null) {
			View view = viewReference.get();
			if (view != null) {
				view.setBitmap(bitmap);
				finished = true;
			}
		}
	}

	/**
	 * Three-level map: resource id to width to height to bitmap, with inner levels created on
	 * first insert.
	 */
	private static class BitmapHash extends LinkedHashMap<Integer, Map<Integer, Map<Integer, Bitmap>>> {

		public synchronized boolean insert(int resID, int width, int height, Bitmap bitmap) {
			Map<Integer, Map<Integer, Bitmap>> widthMap = get(resID);
			if (widthMap == null) {
				widthMap = new LinkedHashMap<Integer, Map<Integer, Bitmap>>();
				put(resID, widthMap);
			}
			Map<Integer, Bitmap> heightMap = widthMap.get(width);
			if (heightMap == null) {
				heightMap = new LinkedHashMap<Integer, Bitmap>();
				widthMap.put(width, heightMap);
			}
			heightMap.put(height, bitmap);
			
			return true;
		}

		/**
		 * Call only after exists returned true for the same key; a missing resource or width level
		 * would be dereferenced as null here.
		 */
		public synchronized Bitmap retrieve(int resID, int width, int height) {
			Map<Integer, Map<Integer, Bitmap>> widthMap = get(resID);
			Map<Integer, Bitmap> heightMap = widthMap.get(width);
			Bitmap bitmap = heightMap.get(height);
			return bitmap;
		}
		
		/**
		 * Walks the three levels and reports false at the first missing level, so an absent key
		 * never throws.
		 */
		public synchronized boolean exists(int resID, int width, int height) {
			Map<Integer, Map<Integer, Bitmap>> widthMap = get(resID);
			if (widthMap != null) {
				Map<Integer, Bitmap> heightMap = widthMap.get(width);
				if (heightMap != null) {
					if (heightMap.get(height) != null) {
						return true;
					}
				}
			}
			return false;
		}

	}
}
