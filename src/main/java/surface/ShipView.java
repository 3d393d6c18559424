/*
 * Shows one ship as an image chosen from its length and whether it is destroyed, at z-order 2, and
 * starts a drag whenever it is touched. update rereads the ship and swaps the image with a bounce
 * only when the chosen drawable changes, with resID holding the last one applied.
 */
package surface;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;

import controller.Ship;

import de.torvivex.navalbattle.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShipView extends View{
	
	private Ship ship;
	private int resID = -1;
	
	public ShipView(Resources res, Ship ship){
		setCenterPivot(false);
		this.ship = ship;
		int shipSize = ship.size();
		int drawableId;
		// Length 2 maps to ship3 or shipwreck3, length 3 to ship2 or shipwreck2, and every other
		// length to ship1 or shipwreck1.
		if(ship.destroyed()){
			if(shipSize == 2){
				drawableId = R.drawable.shipwreck3;
			}else if(shipSize == 3){
				drawableId = R.drawable.shipwreck2;
			}else{
				drawableId = R.drawable.shipwreck1;
			}
		}else{
			if(shipSize == 2){
				drawableId = R.drawable.ship3;
			}else if(shipSize == 3){
				drawableId = R.drawable.ship2;
			}else{
				drawableId = R.drawable.ship1;
			}
		}
		setResources(res, drawableId);
		resID = drawableId;
		setZOrder(2);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Every touch starts a drag and is consumed.
		startDrag(new ShipDragView(this));
		return true;
	}
	
	public Ship model(){
		return ship;
	}
	
	public void onShowAnimation(){
		AnimatorSet animSet = scale(250, 1.3f, 1f);
		animSet.setInterpolator(new BounceInterpolator());
		animSet.start();
	}
	
	public void update(){
		int shipSize = ship.size();
		boolean isDestroyed = ship.destroyed();
		int drawableId;
		
		if(isDestroyed){
			if(shipSize == 2){
				drawableId = R.drawable.shipwreck3;
			}else if(shipSize == 3){
				drawableId = R.drawable.shipwreck2;
			}else{
				drawableId = R.drawable.shipwreck1;
			}
		}else{
			if(shipSize == 2){
				drawableId = R.drawable.ship3;
			}else if(shipSize == 3){
				drawableId = R.drawable.ship2;
			}else{
				drawableId = R.drawable.ship1;
			}
		}
		// Comparing with resID keeps repeated updates from reloading the image and replaying the
		// animation; a ship going from intact to destroyed changes the id once.
		if(drawableId != resID){
			setResources(res, drawableId);
			resID = drawableId;
			onShowAnimation();
		}
	}
	
}
