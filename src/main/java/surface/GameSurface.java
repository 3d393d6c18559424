/*
 * Hosts the game on a SurfaceView whose own thread keeps locking the canvas, drawing the view tree
 * and posting it until stopped. surfaceCreated starts that thread, and surfaceChanged builds all
 * layers for the new size before telling the ViewCreateListener. Touches go to the drag layer
 * first and reach the rest of the tree only when it declines them. The GUIInterface callbacks
 * forward game updates to the status layer, game layer, cannon and timer, and show or dismiss
 * dialogs.
 */
package surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import controller.Board;
import controller.Fleet;
import controller.GUIInterface;
import controller.Player;
import controller.Ship;
import controller.ViewActionListener;

import de.torvivex.navalbattle.R;

import dialogs.InfoDialog;
import dialogs.ResultDialog;

import gameapi.GameApi;
import gameapi.GameResult;

import helper.ShipSettings;

import main.MainActivity;

import surface.vector.Vector2D;

/**
 * The main surface, that shows the game
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GameSurface extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, GUIInterface {

	private Cannon cannon;
	/**
	 * Square cell size shared across classes: one eighth of the surface width on both axes, set in
	 * setupView.
	 */
	public static Vector2D cellDimension = new Vector2D();

	/**
	 * Written by the UI thread in stop() and read by the render loop; volatile makes the change
	 * visible to the loop.
	 */
	private volatile boolean running = true;
	private Vector2D viewDimension = new Vector2D();
	private ViewGroup parent;
	private ViewCreateListener viewCreateListener;
	private StatusLayer statusLayer;
	private DragLayer dragLayer;
	private GameLayer gameLayer;
	private TimerView timerView;
	private InfoDialog shipsReadyDialog;
	private ResultDialog resultDialog;
	private Paint paint = new Paint();
	/**
	 * Field initialisers run after super(context), so getContext() already returns the context
	 * here.
	 */
	private InfoDialog dialogWaiting = new InfoDialog(getContext());
	private InfoDialog timeOutDialog = new InfoDialog(getContext());
	private InfoDialog moreTimeDialog;
	private Toast toast;
	private InfoDialog shitTimeDialog;

	public GameSurface(Context context, ViewCreateListener listener) {
		super(context);
		this.viewCreateListener = listener;
		init();
	}

	@Override
	public void setViewActionListener(ViewActionListener viewActionListener) {
		this.statusLayer.setViewActionListener(viewActionListener);
		this.gameLayer.setViewActionListener(viewActionListener);
	}
	
	private void init() {

		getHolder().addCallback(this);
	}

	public void stop() {
		this.running = false;
	}

	@Override
	public void run() {
		running = true;
		while (running) {

			// lockCanvas gives null while the surface is unavailable, and that frame is then
			// skipped.
			Canvas canvas = getHolder().lockCanvas();

			if (canvas != null) {
				try {
					doDraw(canvas);
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				} finally {
					if (canvas != null) {
						getHolder().unlockCanvasAndPost(canvas);
					}
				}
			}

			Thread.yield();
		}
	}

	private void setupView() {
		dragLayer = new DragLayer(new Vector2D(viewDimension.getX(),
				viewDimension.getY()));

		// The drag layer is handed to View before any of the views below are built.
		View.setDragLayer(dragLayer);
		
		parent = new ViewGroup();
		parent.setDimension(viewDimension);

		float ratio = 1f - 0.2f;

		cellDimension.setX(viewDimension.getX() / 8f);
		cellDimension.setY(viewDimension.getX() / 8f);

		// The game layer is 1.6 times the view height. For a 480x800 surface it is 480x1280, cells
		// are 60x60, and the status layer is 480x160 at y=640. The visible part above the status
		// layer is therefore half the game layer, which GameLayer's scrolling assumes.
		int gameHeight = (int) (viewDimension.getY() * 2 * ratio);

		Vector2D dim = new Vector2D(viewDimension.getX(), gameHeight);

		gameLayer = new GameLayer(getResources(), dim);
		gameLayer.setZOrder(1);

		int statusHeight = (int) (viewDimension.getY() - gameHeight / 2);
		Vector2D posStatus = new Vector2D(0, gameHeight / 2);
		Vector2D dimStatus = new Vector2D(viewDimension.getX(), statusHeight);

		statusLayer = new StatusLayer(getResources(), dimStatus);
		statusLayer.setPosition(posStatus);
		statusLayer.setZOrder(2);

		Log.i("ViewDimension", viewDimension.toString());
		Log.i("GameLayerDimension", gameLayer.dimension.toString());
		Log.i("StatusLayerDimension", statusLayer.dimension.toString());

		Vector2D cannonDim = new Vector2D(viewDimension.getX() / 2f,
				viewDimension.getX() / 2f);
		// The cannon is half the width, centred horizontally, with its top at the bottom edge of
		// the view: 240x240 at (120, 800) in the example above.
		Vector2D cannonPos = new Vector2D((viewDimension.getX() - cannonDim
				.getX()) / 2f, viewDimension.getY());

		this.cannon = new Cannon(getResources(), cannonDim);
		cannon.setPosition(cannonPos);
		cannon.setZOrder(3);

		Vector2D timerDim = new Vector2D(viewDimension.getX(), 8);
		Vector2D timerPos = new Vector2D();

		this.timerView = new TimerView();
		timerView.setPosition(timerPos);
		timerView.setDimension(timerDim);
		// The z-orders rise from game layer 1 to timer 4.
		timerView.setZOrder(4);
		
		// TIME_PER_TURN is only the initial maximum until onTimerUpdate supplies the total.
		timerView.setMax(ShipSettings.TIME_PER_TURN);
		
		timerView.setColor(getResources().getColor(R.color.text_darkred));
		
		parent.addChild(gameLayer);
		parent.addChild(statusLayer);
		parent.addChild(cannon);
		parent.addChild(timerView);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		viewDimension.set(width, height);
		// Each size change rebuilds every layer, so the listener is called afterwards to hook up
		// the new objects. setViewActionListener needs the layers that setupView creates.
		setupView();
		viewCreateListener.onViewCreated(this);
		

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("Surface", "created");
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("Surface", "destroyed");
		stop();
	}

	public void doDraw(Canvas canvas) {

		parent.doDraw(canvas);
		// The drag layer is drawn last so the dragged view stays above everything.
		dragLayer.doDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// DragLayer returns false for ACTION_DOWN and for any touch outside a drag, so the tree
		// still gets those events. Returning true keeps the rest of the gesture coming to this
		// surface.
		if (!dragLayer.onTouch(event)) {
			parent.onTouch(event);
		}

		return true;
	}

	@Override
	public void onPlayerUpdate(Player self, Player opponent, Player currentPlayer, int round) {
		statusLayer.onPlayerUpdate(self, opponent, currentPlayer);
		dialogWaiting.dismiss();
	}

	@Override
	public void onBoardUpdate(Player player, Board board, boolean isLocal) {
		gameLayer.onBoardUpdate(player, board, isLocal);
	}

	@Override
	public void onFleetUpdate(Player player, Fleet fleet, boolean isLocal) {
		statusLayer.onFleetUpdate(player, fleet);
	}

	@Override
	public void onTargeted(Player player, Board board, boolean isFirstPlayer) {
		statusLayer.onTargetUpdate(player);

	}

	

	@Override
	public void onFired(Player player, Board board, boolean isFirstPlayer, Vector2D target) {
		if (moreTimeDialog != null) {
			moreTimeDialog.dismiss();
		}
		statusLayer.onFireUpdate();
		if (shipsReadyDialog != null && shipsReadyDialog.isShowing()) {
			shipsReadyDialog.dismiss();
			
		}
		
		if (target!= null) {
			BoardView lower = gameLayer.lowerBoard();
			BoardView upper = gameLayer.upperBoard();

			// The cannon fires from the board opposite the one GameLayer gives the first player.
			BoardView source = isFirstPlayer ? upper : lower;
			cannon.fire(source, target);

		}
	}

	@Override
	public void onPlayerTurn(Player player) {

	}

	@Override
	public void onWaitingFor(Player player) {		
		String waiting = getContext().getString(R.string.waiting_for_player);
		waiting = String.format(waiting, player.user().name());
		dialogWaiting.show(waiting);
	}

	@Override
	public void onTimerUpdate(long current, long total) {
		// The total from each tick replaces the initial maximum set in setupView.
		timerView.setMax(total);
		timerView.setProgress(current);
	
		
	}

	

	@Override
	public void onTimeOut(Player self, Player opponent, Player player) {
		dialogWaiting.dismiss();
		String waiting = getContext().getString(R.string.timeout_player);
		waiting = String.format(waiting, player.user().name());
		timeOutDialog.show(waiting);
		this.statusLayer.disableHarbour();
	}

	@Override
	public void onGameStart(Player self, Player opponent,
			Player startingPlayer) {
	
		dialogWaiting.dismiss();
		
		// The ships-ready dialog is shown only when the local user is the starting player. It is
		// created once and reused.
		if (GameApi.getInstance().isCurrent(startingPlayer.user())) {
			if (shipsReadyDialog==null) {
				shipsReadyDialog = new InfoDialog(getContext());
			}
			String setupDone = getContext().getString(R.string.ships_setup_done);
			setupDone = String.format(setupDone, startingPlayer.user().name());
			shipsReadyDialog.show(setupDone);		
		}
	}

	@Override
	public void onGameFinish(GameResult result, Player self, Player opponent) {
		dialogWaiting.dismiss();
		timeOutDialog.dismiss();
		
		if (moreTimeDialog != null) {
			moreTimeDialog.cancel();
		}
	
		// An aborted game shows no result dialog and plays no sound. Otherwise the game-over sound
		// always plays, and the win sound also plays on WON. The cast needs the context to be a
		// MainActivity.
		if (result != GameResult.ABORT) {
			if (resultDialog == null) {
				resultDialog = new ResultDialog(getContext(),
						(MainActivity) getContext());
			}
			if (!resultDialog.isShowing()) {
				resultDialog.show(self.user(), opponent.user(), result);
			}
			MainActivity.soundPlayer.playShortResource(R.raw.game_over);
			if (result==GameResult.WON)
				MainActivity.soundPlayer.playShortResource(R.raw.won);
		}
	}

	@Override
	public void onCollision(Player player, Ship placed, Ship collide) {

		if (player.showToast()) {
			// The toast is built once and shown again on later collisions.
			if (toast==null) {
				toast = Toast.makeText(getContext(), getContext().getString(R.string.help_collision),
						Toast.LENGTH_SHORT);

			}
			toast.show();
		}
		
		
		gameLayer.showCollision(placed, collide);
	}


	@Override
	public void onSecondCountdown(long millis) {
		if (moreTimeDialog == null) {
			moreTimeDialog = new InfoDialog(getContext());
		}
		String time = getResources().getString(R.string.player_gets_more_time);
		// Integer division gives whole seconds, so 9500 ms shows as 9.
		time = String.format(time, millis/1000);
		moreTimeDialog.show(time);
	}

	@Override
	public void onAnotherShittyDialog() {
		if (moreTimeDialog != null) {
			moreTimeDialog.cancel();
		}
		if (shitTimeDialog==null) {
			shitTimeDialog = new InfoDialog(getContext());
		}
		shitTimeDialog.show(R.string.message_game_not_valid);
	}

	/**
	 * Cancels every dialog except the result dialog.
	 */
	public void clearDialogs() {
		if (moreTimeDialog != null)
		moreTimeDialog.cancel();
		if (shitTimeDialog != null)
			shitTimeDialog.cancel();
		if (dialogWaiting != null) {
			dialogWaiting.cancel();
		}
		if (timeOutDialog != null) {
			timeOutDialog.cancel();			
		}
		if (shipsReadyDialog !=null) {
			shipsReadyDialog.cancel();
		}
	}
}
