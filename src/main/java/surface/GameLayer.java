/*
 * Stacks three isle strips and two square boards in one tall column, and scrolls the column so the
 * board being updated sits centred in the top half. The addChild override places each child
 * directly below the one before, so the order of adding fixes the layout. onBoardUpdate picks a
 * board, scrolls only when it differs from the last pick, then redraws it.
 */
package surface;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import controller.Board;
import controller.Player;
import controller.Ship;
import controller.ViewActionListener;

import de.torvivex.navalbattle.R;

import helper.ShipSettings;

import surface.vector.Vector2D;

/**
 * Our game layer. This layer includes the two boards and three isles around the
 * boards
 * 
 */
public class GameLayer extends ViewGroup {

	private BoardView lowerBoard;
	private BoardView upperBoard;

	/**
	 * Running top offset for the next child; it only grows, so each added child lands below all
	 * earlier ones.
	 */
	private int yPos;
	private BoardView currentBoard;

	public void setViewActionListener(ViewActionListener viewActionListener) {
		this.upperBoard.setViewActionListener(viewActionListener);
		this.lowerBoard.setViewActionListener(viewActionListener);
	}
	
	public GameLayer(Resources res, Vector2D dimension) {
		super();

		setDimension(dimension);

		// Boards are square at the layer's width, and the remaining height is split into three
		// equal isle strips. A 480x1280 layer gives 480x480 boards and 480 by 320/3 isles, which
		// fill the height exactly.
		Vector2D boardDim = new Vector2D(dimension.getX(), dimension.getX());
		Vector2D isleDim = new Vector2D(0, dimension.getY() - 2
				* boardDim.getY());
		Vector2D islDim = new Vector2D(dimension.getX(), isleDim.getY() / 3);

		Isle isl = new Isle();
		isl.setDimension(islDim);
		isl.setResources(res, R.drawable.background_board, R.drawable.land_top);
		isl.setZOrder(1);

		Isle isl1 = new Isle();
		isl1.setDimension(islDim);
		isl1.setResources(res, R.drawable.background_board, R.drawable.land_mid);
		isl1.setZOrder(1);

		Isle isl2 = new Isle();
		isl2.setDimension(islDim);
		isl2.setResources(res, R.drawable.background_board,
				R.drawable.land_bottom);
		isl2.setZOrder(1);

		upperBoard = new BoardView();
		upperBoard.setDimension(boardDim);
		upperBoard.setResources(res, R.drawable.grid_board);
		upperBoard.setZOrder(2);

		lowerBoard = new BoardView();
		lowerBoard.setDimension(boardDim);
		lowerBoard.setResources(res, R.drawable.grid_board);
		lowerBoard.setZOrder(2);

		// This order is the top-to-bottom order on screen.
		addChild(isl);
		addChild(upperBoard);
		addChild(isl1);
		addChild(lowerBoard);
		addChild(isl2);



	}

	@Override
	public boolean onTouch(MotionEvent event) {
		boolean result = super.onTouch(event);
		if (result) {
			Log.i("GameLayer", "touched");
		}
		return result;
	}

	@Override
	public boolean addChild(View view) {
		view.setPositionX(0f);
		view.setPositionY(yPos);
		yPos += view.getDimensionY();
		
		return super.addChild(view);
	}

	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void scrollTo(int y, int duration,
			Animator.AnimatorListener l) {

		move(duration, new float[] { 0.0f }, new float[] { y }).start();
	}

	private void scrollTo(View view) {
		int visibleY = (int) (dimension.getY() / 2f);
		int selfY = (int) (view.dimension.getY());

		// For a 480x1280 layer the visible height is 640 and the board 480. The upper board at
		// about 106.7 gives (int)(80 - 106.7) = -26, and the lower board at about 693.3 gives
		// -613.
		int max = (int) ( (visibleY - selfY)/2-view.position.getY() );

		Log.i("Diff",""+max);
		scrollTo(max, ShipSettings.ANIM_TIME_SCROLL, null);
	}

	public void onBoardUpdate(Player player, Board board, boolean isFirstPlayer) {
		Log.i("Player Update", player.user().name());
		BoardView view = (isFirstPlayer ? lowerBoard : upperBoard);
		BoardView other = (view == lowerBoard ? upperBoard : lowerBoard);

		boolean samePlayer = (player.playerBoard() == board);
		// The first player's board is the lower one. The target is that player's view when the
		// updated board is their own board, otherwise the other view.
		BoardView scrollTarget = (samePlayer ? view : other);
		
		if (scrollTarget != currentBoard) {
			currentBoard = scrollTarget;
			scrollTo(scrollTarget);
		}
		scrollTarget.update(board);
	}

	public void showCollision(Ship placed, Ship collide) {
		// Draws on the board last chosen by onBoardUpdate, so a board update must come first.
		currentBoard.showCollision(placed, collide);
	}

	public BoardView lowerBoard() {
		return lowerBoard;
	}

	public BoardView upperBoard() {
		return upperBoard;
	}

}
