/*
 * An image view whose bitmap is built by stacking two source bitmaps at the origin, logging when
 * it is built and when a touch is handled.
 */
package surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

public class Isle extends View{
	
	@Override
	public boolean onTouch(MotionEvent event) {
		boolean result = super.onTouch(event);
		
		if(result){
			Log.i("Isle", "touched");
		}
		return result;
	}
	
	@Override
	public Bitmap onCreateBitmap(Bitmap[] bitmap) {
		Log.i("Isle", "creating");
		Paint paint = new Paint();
		Bitmap baseBmp = bitmap[0];
		Bitmap finalBmp = Bitmap.createBitmap((int)dimension.getX(), (int)dimension.getY(), Bitmap.Config.ARGB_8888);
		Canvas bmpCanvas = new Canvas(finalBmp);
		// Needs at least two bitmaps; the second is drawn after the first so it covers it wherever
		// it is opaque, and both are clipped to the view's dimension.
		bmpCanvas.drawBitmap(bitmap[0], 0, 0, paint);
		bmpCanvas.drawBitmap(bitmap[1], 0, 0, paint);
		
		return finalBmp;
	}

}
