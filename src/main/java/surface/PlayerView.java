/*
 * A status panel for one player: the name fills the top half, the ships-left count fills the
 * bottom half, and a shadow image the size of the whole panel is added over both. setShipsLeft
 * formats the count into the ships-left resource string, and both text setters draw in white at
 * the normal text size. activate and deActivate fade the shadow out or back in to mark whose turn
 * it is.
 */
package surface;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import de.torvivex.navalbattle.R;

import helper.ShipSettings;

import surface.vector.Vector2D;

public class PlayerView extends ViewGroup{
	
	private View vShadow;
	private TextView tvShipsLeft;
	private TextView tvName;
	private String shipsLeft;
	private float textSize;
	
	public PlayerView(Resources res, Vector2D dimension) {
		setDimension(dimension);
		shipsLeft = res.getString(R.string.ships_left);
		// Integer halving puts any odd pixel in the lower part: a height of 101 gives a name row
		// of 50 and a ships row of 51.
		int statusOffset = (int)dimension.getY() / 2;
		
		textSize = res.getDimension(R.dimen.TextSizeNormal);
		
		tvName = new TextView();
		tvName.setDimension(new Vector2D(dimension.getX(), statusOffset));
		tvName.setResources(res, R.drawable.background_status_name);
		
		int statusHeight = (int)dimension.getY() - statusOffset;
		tvShipsLeft = new TextView();
		tvShipsLeft.setPosition(new Vector2D(0, statusOffset));
		tvShipsLeft.setDimension(new Vector2D(dimension.getX(), statusHeight));
		tvShipsLeft.setResources(res, R.drawable.background_status_ships);
		
		vShadow = new View();
		vShadow.setDimension(dimension);
		vShadow.setResources(res, R.drawable.playerview_shadow);
		
		addChild(tvName);
		addChild(tvShipsLeft);
		addChild(vShadow);
	}
	
	public void setShipsLeft(int shipsLeft){
		String text = String.format(this.shipsLeft, shipsLeft);
		tvShipsLeft.setText(text, textSize, Color.WHITE);
	}
	
	public void setUserName(String userName){
		tvName.setText(userName, textSize, Color.WHITE);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void activate(){
		vShadow.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void deActivate(){
		vShadow.fade(ShipSettings.ANIM_TIME_FADE, 1f).start();
	}
}
