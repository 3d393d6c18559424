/*
 * Shows a fleet's unplaced ships as ShipViews in equal-width slots across the harbour, keyed by
 * ship in shipMap. updateWithFleet adds views for newly unplaced ships and removes views of placed
 * ones. Touch input is ignored while disabled.
 */
package surface;

import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;

import controller.Fleet;
import controller.Ship;

import de.torvivex.navalbattle.R;

import java.util.HashMap;
import java.util.Map;

import surface.vector.Vector2D;

/**
 * Harbour layer that shows the ships available to set
 * 
 * 
 */
public class Harbour extends ViewGroup {

	private Fleet current;
	private Map<Ship, ShipView> shipMap = new HashMap<Ship, ShipView>();
	
	public Harbour(Resources res, Vector2D dim) {
		super();
		setDimension(dim);
		setResources(res, R.drawable.harbour);
	}

	public void updateWithFleet(Fleet fleet) {
		// All changes to children and shipMap happen under the lock on children.
		synchronized (this.children) {

			int count = 0;

			// if the fleet has changed, forget everything
			if (fleet != current) {

				current = fleet;

				this.children.clear();
				shipMap.clear();

			}

			// Every ship keeps the slot of its fleet position, placed or not, because count
			// advances for each ship. With width 480 and 5 ships each slot is 96 wide.
			int ship_width = (int) (dimension.getX() / fleet.size());

			// add all ships that have not been placed
			for (Ship s : fleet) {

				if (!s.placed()) {
					// Show only unplaced ships
					ShipView sv = shipMap.get(s);
					if (sv == null) {
						sv = new ShipView(res, s);

						// Full harbour height, with the width scaled by the ship's length. At
						// height 120 a ship 4 cells long is 30 wide; in slot 2 it starts at 192 +
						// (96 - 30)/2 = 225.
						Vector2D dim = new Vector2D(dimension.getY()
								/ s.dimension().getY(), dimension.getY());
						Vector2D pos = new Vector2D(count * ship_width
								+ (ship_width - dim.getX()) / 2f, 0);

						sv.setPosition(pos);
						sv.setDimension(dim);

						addChild(sv);
						shipMap.put(s, sv);
					}

				} else {
					// Remove placed ships from harbour
					ShipView sv = shipMap.remove(s);
					this.removeChild(sv);

				}

				count++;

			}

			Log.i("Children", children.size() + "");
		}

	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	private boolean enabled = true;
	
	@Override
	public boolean onTouch(MotionEvent event) {
		return enabled?super.onTouch(event):false;
	}
	
	
}
