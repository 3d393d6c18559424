/*
 * Shows both players' panels side by side, each half the width, with an overlay on top that frames
 * them, splits them with a line and marks the middle with a VS badge. onPlayerUpdate pushes names
 * and ship counts into both panels, then activates the current player's panel and deactivates the
 * other.
 */
package surface;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;

import controller.Player;

import de.torvivex.navalbattle.R;

import main.MainActivity;

import surface.vector.Vector2D;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PlayersView extends ViewGroup{
	
	private PlayerView player1View;
	private PlayerView player2View;
	
	public PlayersView(Resources res, Vector2D dimension) {
		setDimension(dimension);
		player1View = new PlayerView(res, new Vector2D(dimension.getX() / 2, dimension.getY()));
		player2View = new PlayerView(res, new Vector2D(dimension.getX() / 2, dimension.getY()));
		player2View.setPosition(new Vector2D(dimension.getX() / 2, 0));
		
		Overlay overlay = new Overlay(res, dimension);
		
		addChild(player1View);
		addChild(player2View);
		addChild(overlay);
	}
	
	@Override
	public boolean onTouch(MotionEvent event) {
		boolean result = super.onTouch(event);
		return result;
	}
	
	public void onPlayerUpdate(Player player1, Player player2, Player currentPlayer){
		player1View.setUserName(player1.user().name());
		player2View.setUserName(player2.user().name());
		
		player1View.setShipsLeft(player1.shipsLeft());
		player2View.setShipsLeft(player2.shipsLeft());
		
		// Players are compared by reference; if currentPlayer is neither player1 nor player2,
		// player2's panel is the one activated.
		boolean player1Active = player1 == currentPlayer;
		
		PlayerView active = player1Active ? player1View : player2View;
		PlayerView deactive = !player1Active ? player1View : player2View;
		
		active.activate();
		deactive.deActivate();
	}
	
	private class Overlay extends View{

		public Overlay(Resources res, Vector2D dimension) {
			setDimension(dimension);
			setResources(res, null);
		}
		
		@Override
		public Bitmap onCreateBitmap(Bitmap[] bitmap) {
			Bitmap finalBmp = Bitmap.createBitmap((int)dimension.getX(), (int)dimension.getY(), Bitmap.Config.ARGB_8888);
			Canvas bmpCanvas = new Canvas(finalBmp);
			Paint paint = new Paint();
			paint.setStyle(Style.STROKE);
			paint.setTypeface(MainActivity.fonts.get(res.getString(R.string.font_name)));
			paint.setStrokeWidth(5);
			paint.setColor(res.getColor(R.color.text_darkred));
			bmpCanvas.drawRect(0, 0, dimension.getX(), dimension.getY(), paint);
			bmpCanvas.drawLine(dimension.getX() / 2, 0, dimension.getX() / 2, dimension.getY(), paint);
			paint.setStyle(Style.FILL);
			// The disc radius is a sixth of the height, so a 90 px tall strip gets a 15 px disc
			// centered on the divider.
			bmpCanvas.drawCircle(dimension.getX() / 2, dimension.getY() / 2, dimension.getY() / 6, paint);
			String text = "VS";
			paint.setColor(Color.WHITE);
			// Text size is a ninth of the height taken as dp, turned into pixels and truncated; a
			// 90 px strip asks for 10 dp, which is 20 px on a display with density 2.
			paint.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , dimension.getY() / 9f, res.getDisplayMetrics() ));
			paint.setTextAlign(Paint.Align.CENTER);

			paint.setShadowLayer(2, 2, 2, Color.BLACK);

			int screenX = (int)(dimension.getX() / 2);
			// ascent is negative and descent positive, so their sum divided by 1.66 is a small
			// negative offset that moves the baseline down to roughly center the glyphs
			// vertically.
			int screenY = (int) ((dimension.getY() / 2) - ((paint.descent() + paint.ascent()) / 1.66f));
			bmpCanvas.drawText(text, screenX, screenY, paint);
			return finalBmp;
		}
	}
	
}
