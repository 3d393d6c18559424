/*
 * A view that draws one line of text, centered with a black drop shadow in the shared font, over
 * its first background bitmap. setText stores the text, pixel size and color and calls
 * onImageChanged so the bitmap is rebuilt with them.
 */
package surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;

import de.torvivex.navalbattle.R;

import main.MainActivity;

public class TextView extends View{
	
	private String text = "";
	private float size;
	private int color;
	
	/**
	 * Sets the text without raw resource id.
	 * <br>
	 * Refreshes the view.
	 * @param text The text to set
	 * @param size The size to set in pixels (i.e. use R.dimen.TextSizeNormal)  
	 */
	public void setText(String text, float size, int color){
		Log.i("Size set", "" + size);
		this.text = text;
		this.size = size;
		this.color = color;
		onImageChanged();
	}
	
	@Override
	public Bitmap onCreateBitmap(Bitmap[] bitmap) {
		Paint paint = new Paint();
		paint.setShadowLayer(2, 2, 2, Color.BLACK);
		Bitmap baseBmp = bitmap[0];
		Bitmap finalBmp = Bitmap.createBitmap((int)dimension.getX(), (int)dimension.getY(), Bitmap.Config.ARGB_8888);
		Canvas bmpCanvas = new Canvas(finalBmp);
		bmpCanvas.drawBitmap(baseBmp, 0, 0, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(MainActivity.fonts.get(res.getString(R.string.font_name)));
		// Converting from pixel units leaves the size unchanged, and the int cast truncates it, so
		// 24.7 becomes 24.
		float convSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX , size, res.getDisplayMetrics() );
		Log.i("Conv Size", "" + convSize);
		paint.setTextSize(convSize);
		paint.setAlpha(1);
		
		// setColor also sets the paint's alpha from the color, so the text's opacity comes from
		// color.
		paint.setColor(color);
		
		int x = (int)(dimension.getX() / 2);
		int y  = (int) ((dimension.getY() / 2) - ((paint.descent() + paint.ascent()) / 1.66f));
		bmpCanvas.drawText(text, x,y, paint);
		
		return finalBmp;
	}
	
}
