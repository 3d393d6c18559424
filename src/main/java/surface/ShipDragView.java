/*
 * The drag proxy for a ship: one grid cell wide and as many cells tall as the ship is long, and it
 * fades the ship itself out when a drag begins and back in when it ends.
 */
package surface;

import android.annotation.TargetApi;
import android.os.Build;

import helper.ShipSettings;

import surface.vector.Vector2D;

public class ShipDragView extends DragLayer.DragView{
	
	private ShipView ship;

	public ShipDragView(ShipView ship) {
		super(ship, new Vector2D(GameSurface.cellDimension.getX(), GameSurface.cellDimension.getY() * ship.model().size()));
		this.ship = ship;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onDragStart() {
		ship.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onDragEnd() {
		ship.fade(ShipSettings.ANIM_TIME_FADE, 1f).start();
	}
	
	
	
}
