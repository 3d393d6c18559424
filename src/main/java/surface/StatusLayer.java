/*
 * The status strip fades in one of four stacked children, all sized to the whole strip, and fades
 * out the rest: the harbour, a set-sail button, a fire button or the players view. Game updates
 * choose which: an unready fleet shows the harbour, a ready one the set button, a target update
 * the fire button, and player or fire updates the players view. Button presses play a sound and
 * are forwarded to the ViewActionListener, which may be unset.
 */
package surface;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import controller.Fleet;
import controller.Player;
import controller.ViewActionListener;

import de.torvivex.navalbattle.R;

import helper.ShipSettings;

import main.MainActivity;

import surface.vector.Vector2D;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StatusLayer extends ViewGroup implements ButtonListener{
	
	/**
	 * Child currently faded in; null until the constructor's showHarbour call, so that first call
	 * always runs its fades.
	 */
	private View showingView;
	private Harbour harbour;
	private PlayersView playersView;
	private Button btnSet;
	private Button btnFire;
	private ViewActionListener viewActionListener;
	
	public StatusLayer(Resources res, Vector2D dimension) {
		setDimension(dimension);
		
		btnSet = new Button();
		btnSet.setDimension(dimension);
		btnSet.setResources(res, R.drawable.background_button);
		btnSet.setText(res.getString(R.string.set_sail), res.getDimensionPixelSize(R.dimen.TextSizeNormal), Color.WHITE);
		btnSet.setButtonListener(this);
		btnSet.setZOrder(3);
		
		btnFire = new Button();
		btnFire.setDimension(dimension);
		btnFire.setResources(res, R.drawable.background_button);
		btnFire.setText(res.getString(R.string.fire_cannon), res.getDimensionPixelSize(R.dimen.TextSizeNormal), Color.WHITE);
		btnFire.setButtonListener(this);
		btnFire.setZOrder(4);
		
		playersView = new PlayersView(res, dimension);
		playersView.setZOrder(2);
		
		harbour = new Harbour(res, dimension);
		// Z-orders rise from harbour 1 and players view 2 to set button 3 and fire button 4.
		harbour.setZOrder(1);
		
		addChild(harbour);
		addChild(btnSet);
		addChild(btnFire);
		addChild(playersView);
		
		showHarbour();
	}
	
	private void showFireButton(){
		// Skipping when already shown avoids restarting the same fades on every repeated update.
		if(showingView != btnFire){
			showingView = btnFire;
			btnFire.fade(ShipSettings.ANIM_TIME_FADE, 1f).start();
			btnSet.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			playersView.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			harbour.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
		}
	}
	
	private void showSetButton(){
		if(showingView != btnSet){
			showingView = btnSet;
			btnFire.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			btnSet.fade(ShipSettings.ANIM_TIME_FADE, 1f).start();
			playersView.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			harbour.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
		}
	}
	
	private void showPlayerView(){
		if(showingView != playersView){
			showingView = playersView;
			btnFire.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			btnSet.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			playersView.fade(ShipSettings.ANIM_TIME_FADE, 1f).start();
			harbour.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
		}
	}
	
	private void showHarbour(){
		if(showingView != harbour){
			showingView = harbour;
			btnFire.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			btnSet.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			playersView.fade(ShipSettings.ANIM_TIME_FADE, 0f).start();
			harbour.fade(ShipSettings.ANIM_TIME_FADE, 1f).start();
		}
	}
	
	@Override
	public boolean onTouch(MotionEvent event) {
		// A touch handled by the group is only logged here.
		boolean result = super.onTouch(event);
		if(result){
			Log.i("StatusLayer", "touched");
		}
		return result;
	}
	
	@Override
	public void onButton(IButton button) {
		// The sound plays for any button before dispatch, even when no listener is set.
		MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
		if(button == btnFire){
			if(viewActionListener != null){
				viewActionListener.onGUIFire();
			}
		}else if(button == btnSet){
			if(viewActionListener != null){
				viewActionListener.onGUISetConfirmed();
			}
		}
	}
	
	/**
	 * Displays the harbour, when the fleet is not ready.
	 * <p>
	 * Displays setButton, when the fleet is ready.
	 * </p>
	 * @param player
	 * @param fleet
	 */
	public void onFleetUpdate(Player player, Fleet fleet){
		// The harbour is refreshed with the fleet in both branches; readiness only decides whether
		// the harbour stays shown or gives way to the set button.
		if(!fleet.isReady()){
			harbour.updateWithFleet(fleet);
			showHarbour();
		}else{
			harbour.updateWithFleet(fleet);
			showSetButton();
		}
	}
	
	/**
	 * Displays the player view.
	 * @param player1
	 * @param player2
	 * @param currentPlayer
	 */
	public void onPlayerUpdate(Player player1, Player player2, Player currentPlayer){
		showPlayerView();
		playersView.onPlayerUpdate(player1, player2, currentPlayer);
	}
	
	/**
	 * Displays the fire button.
	 * @param target
	 */
	public void onTargetUpdate(Player target){
		// The target is not read; any target update just brings up the fire button.
		showFireButton();
	}
	
	/**
	 * Displays the player view.
	 */
	public void onFireUpdate(){
		showPlayerView();
	}
	
	public void disableHarbour(){
		harbour.setEnabled(false);
	}
	
	public void setViewActionListener(ViewActionListener viewActionListener) {
		this.viewActionListener = viewActionListener;
	}
}
