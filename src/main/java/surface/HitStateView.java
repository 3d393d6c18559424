/*
 * A board cell marker that remembers whether a shot hit or missed, shows the matching blip image
 * at z-order 3, and can pop in with a bounce that scales it from 1.3 down to 1; it never consumes
 * touches.
 */
package surface;

import android.animation.AnimatorSet;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;

import controller.Board;

import de.torvivex.navalbattle.R;

import surface.vector.Vector2D;

public class HitStateView extends View{
	
	private Board.HitState hitState;
	
	public HitStateView(Vector2D dimension){
		setDimension(dimension);
		setZOrder(3);
	}
	
	public void setHit(Resources res, Board.HitState hitState){
		this.hitState = hitState;
		// HIT and MISS each pick their own blip drawable; any other state, including null, passes
		// -1.
		setResources(res, hitState == Board.HitState.HIT ? R.drawable.blip_hit : hitState == Board.HitState.MISS ? R.drawable.blip_miss : -1);
	}
	
	public Board.HitState hitState(){
		return hitState;
	}
	
	public void onShowAnimation() {
		AnimatorSet animSet = scale(250, 1.3f, 1f);
		animSet.setInterpolator(new BounceInterpolator());
		animSet.start();
	}
	
	@Override
	public boolean onTouch(MotionEvent event) {
		return false;
	}

}
