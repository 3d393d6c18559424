/*
 * A progress bar drawn as a filled rectangle from the left edge, whose width is progress divided
 * by max times the view's width, faded by its own and its parent's alpha.
 */
package surface;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TimerView extends View{
	
	private Paint paint = new Paint();
	private Rect drawRect = new Rect();
	private volatile long progress;
	private long max;
	
	@Override
	public void doDraw(Canvas canvas) {
		int alpha = (int)(getAlpha() * 255);
		if(parent != null){
			// The float product is cast back to int: alpha 0.5 gives 127, and a parent at 0.5
			// brings it to 63.
			alpha *= parent.getAlpha();
		}
		paint.setAlpha(alpha);
		// Width 200, progress 30 and max 120 give a 50 px bar.
		int progX = (int) (dimension.getX() * progress / (float)max );
		drawRect.set(0, 0, progX, (int)dimension.getY());
		canvas.drawRect(drawRect, paint);
	}
	
	public void setMax(long max){
		this.max = max;
	}
	
	/**
	 * Can be called from another Thread to change displayed progress.
	 * @param progress
	 */
	public void setProgress(long progress){
		this.progress = progress;
	}
	
	public void setColor(int color){
		paint.setColor(color);
	}
	
	
}
