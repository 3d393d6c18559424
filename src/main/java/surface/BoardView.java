/*
 * Draws one player's board as a grid of hit-state cells, ship sprites and a crosshair, and turns
 * touches and drags into game actions. update(Board) drives it: it stores the board, lazily
 * creates child views and syncs them to the model, then switches behaviour by board state. onTouch
 * reads the stored board, so update must run before the first touch. In FIRE state a tapped cell
 * goes to the listener as a target; in SET state the view listens to drags so dropped ship views
 * become placement requests; in WATCH state a tap only shows a not-your-turn toast.
 */
package surface;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import controller.Board;
import controller.Ship;
import controller.ViewActionListener;

import helper.ShipSettings;

import java.util.HashMap;
import java.util.Map;

import surface.vector.Vector2D;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BoardView extends ViewGroup implements DragLayer.DragListener {

  private Board currentBoard;
  /**
   * One view per ship object, so a ship seen in a later update reuses its view instead of adding a
   * second child.
   */
  private Map<Ship, ShipView> shipMap = new HashMap<Ship, ShipView>();
  /**
   * Pixel size of one cell, computed once from the view's dimension on the first update.
   */
  private Vector2D cellDimension;
  private ViewActionListener viewActionListener;
  private Crosshair crosshair;
  private HitStateView[][] hitStateView;
  private Handler handler = new Handler();
  private Runnable runnable;
  /**
   * True while a turn toast is showing and its reset is pending; it keeps repeated drag-enter
   * events from stacking toasts.
   */
  private boolean showing;

  public void setViewActionListener(ViewActionListener viewActionListener) {
    this.viewActionListener = viewActionListener;
  }

  @Override
  public boolean onTouch(MotionEvent event) {
    boolean result = true;
    // Only ACTION_UP in FIRE state fires; other actions in that state return true so the gesture
    // stays with this view.
    if (currentBoard.boardState() == Board.BoardState.FIRE) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        float x = event.getX();
        float y = event.getY();
        int boardX = boardX(x);
        int boardY = boardY(y);
        if (boardX >= 0 && boardY >= 0) {
          Vector2D position = new Vector2D(boardX, boardY);
          Log.i("Targeting", position.toString());
          viewActionListener.onGUITarget(position);
        } else {
          // A touch mapped to a negative cell is reported as not handled.
          result = false;
        }
      }
    } else if (currentBoard.boardState() == Board.BoardState.SET) {
      super.onTouch(event);
    } else if (currentBoard.boardState() == Board.BoardState.WATCH) {
    	viewActionListener.toastNotYourTurn().show();
    }
    return result;
  }

  public void hideShips() {
    for (Ship ship : shipMap.keySet()) {
      ShipView shipView = shipMap.get(ship);
      // Destroyed ships fade to full opacity and the rest to invisible, so the player aiming at
      // this board sees only sunk ships.
      ObjectAnimator alphaAnim = shipView.fade(ShipSettings.ANIM_TIME_FADE, ship.destroyed()?1.0f:0.0f);
      alphaAnim.start();
    }
  }

  public void showShips() {
    for (Ship ship : shipMap.keySet()) {
      ShipView shipView = shipMap.get(ship);
      ObjectAnimator alphaAnim = shipView.fade(ShipSettings.ANIM_TIME_FADE, 1.0f);
      alphaAnim.start();
    }
  }

  public void update(Board board) {
    currentBoard = board;
    Log.i("BoardState", currentBoard.boardState().toString());
    // Never recomputed, so a later change of the view's dimension keeps the old cell size.
    if (cellDimension == null) {
      cellDimension = new Vector2D(dimension.getX() / currentBoard.boardSize().getX(), dimension.getY() / currentBoard.boardSize().getY());
    }
    // The grid is built once, assuming the board size stays the same across updates.
    if (hitStateView == null) {
      hitStateView = new HitStateView[(int) board.boardSize().getX()][(int) board.boardSize().getY()];
      for (int i = 0; i < board.boardSize().getX(); ++i) {
        for (int j = 0; j < board.boardSize().getY(); ++j) {
          HitStateView stateView = new HitStateView(cellDimension);
          stateView.setPosition(new Vector2D(i * cellDimension.getX(), j * cellDimension.getY()));
          hitStateView[i][j] = stateView;
          addChild(stateView);
        }
      }
    }
    Vector2D hitStateVector = new Vector2D();
    for (int i = 0; i < board.boardSize().getX(); ++i) {
      for (int j = 0; j < board.boardSize().getY(); ++j) {
        HitStateView stateView = hitStateView[i][j];
        hitStateVector.set(i, j);
        Board.HitState hitState = board.hitState(hitStateVector);
        // Only cells whose hit state changed are redrawn and animated, so repeated updates do not
        // replay every cell.
        if (hitState != stateView.hitState()) {
          stateView.setHit(res, hitState);
          stateView.onShowAnimation();
        }
      }
    }
    for (Ship ship : board) {
      ShipView shipView = shipMap.get(ship);
      if (shipView == null) {
        shipView = new ShipView(res, ship);
        shipMap.put(ship, shipView);
        addChild(shipView);
        shipView.onShowAnimation();
        Vector2D childDimension = new Vector2D(cellDimension.getX(), cellDimension.getY() * ship.size());
        shipView.setDimension(childDimension);
        // The pivot is the centre of the ship's first cell, so the -90 degree rotation swings the
        // ship around that cell instead of its middle.
        shipView.setPivotX(cellDimension.getX() / 2.0f);
        shipView.setPivotY(cellDimension.getY() / 2.0f);
      }
      shipView.update();
      Vector2D childPosition = new Vector2D(cellDimension.getX() * ship.position().getX(), cellDimension.getY() * ship.position().getY());
      shipView.setPosition(childPosition);
      shipView.setAngle(ship.rotated()?-90:0);
    }

    Vector2D target = board.target();
    if (target != null) {
      if (crosshair == null) {
        crosshair = new Crosshair(res, cellDimension);
        addChild(crosshair);
      }
      // The crosshair moves to the target cell's top-left pixel, for example cell (2,3) with
      // 80-pixel cells goes to (160,240).
      AnimatorSet moveAnim = crosshair.move(ShipSettings.ANIM_TIME_MOVE, new float[] { target.getX() * cellDimension.getX() }, new float[] { target.getY() * cellDimension.getY() });
      moveAnim.start();
    }
    switch (currentBoard.boardState()) {
    // SET lets ships be dragged and hides the crosshair; FIRE hides intact ships and shows the
    // crosshair; WATCH shows all ships without dragging or crosshair.
    case SET:
    	setDragListener(this);
    	if (crosshair != null) {
	    	ObjectAnimator crosshairFade = crosshair.fade(ShipSettings.ANIM_TIME_FADE, 0);
	    	crosshairFade.start();
    	}
    	showShips();
        break;
    case FIRE:
      hideShips();
      removeDragListener(this);
      if (crosshair != null) {
      	ObjectAnimator crosshairFade = crosshair.fade(ShipSettings.ANIM_TIME_FADE, 1);
      	crosshairFade.start();
    	}
      break;
    case WATCH:
    	removeDragListener(this);
    	showShips();
    	if (crosshair != null) {
      	ObjectAnimator crosshairFade = crosshair.fade(ShipSettings.ANIM_TIME_FADE, 0);
      	crosshairFade.start();
    	}
    	break;
    }
  }
  
  private void showTurnToast() {
		// After 2000 ms the posted runnable clears the flag, allowing the next drag-enter to show
		// a toast again.
		if (!showing) {
			showing = true;
			Toast toast = viewActionListener.toast();
			toast.show();
			// Created once and reused, so removeCallbacks in killTurnToast cancels the same
			// instance that was posted.
			if (runnable == null) {
				runnable = new Runnable() {

					@Override
					public void run() {
						killTurnToast();
					}
				};
			}
			handler.postDelayed(runnable, 2000);
		}
  }
  
  private void killTurnToast() {
		// Cancels the pending reset and clears the flag at once, so leaving the board allows an
		// immediate new toast.
		if (showing) {
			handler.removeCallbacks(runnable);
			showing = false;				
		}
  }

  @Override
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public boolean onDrag(DragLayer.DragEvent dragEvent, DragLayer.DragState dragState) {
    boolean handled = false;
    switch (dragState) {
    case STARTED:
      // Only ship views are accepted as drags; anything else is declined at the start.
      handled = dragEvent.view() instanceof ShipView;
      break;
    case ENTERED:
		if (viewActionListener != null) {
			showTurnToast();
		}
      handled = true;
      break;
    case LOCATION:
      handled = true;
      break;
    case EXITED: {
        Log.i("Exited", "exited");
        if (viewActionListener != null) {
        	killTurnToast();
        }
        handled = true;
        break;
      }
    case DROPPED: {
        float x = dragEvent.touch().getX();
        float y = dragEvent.touch().getY();
        int boardX = boardX(x);
        int boardY = boardY(y);
        if (boardX >= 0 && boardY >= 0) {
          ShipView shipView = (ShipView) dragEvent.view();
          Ship ship = shipView.model();
          int shipSize = ship.size();
          // The rotation flag comes from the drag's metadata and is passed on unchanged with the
          // placement.
          boolean rotation = dragEvent.meta().getBoolean("rotation");
          // center the ship on the drop cell along its length
          if (rotation) {
        	  boardX -= shipSize/2;
          } else {
        	  boardY -= shipSize/2;
          }
          // Example: a size-3 ship dropped on cell (5,4) unrotated becomes (5,3), covering rows 3
          // to 5; rotated it becomes (4,4), covering columns 4 to 6.
          Vector2D position = new Vector2D(boardX, boardY);
          Log.i("Drop at ", position.toString());
          viewActionListener.onGUISet(ship, position, rotation);
          handled = true;
        }
        break;
      }
    }
    return handled;
  }

  /**
   * Maps a touch x to a column by its fraction of the bounding width, with no left offset
   * subtracted. Example: width 800, board size 10, x 250 gives 3.125, which becomes 3. Returns -1
   * before any board is set.
   */
  private int boardX(float touchX) {
    return currentBoard == null ? - 1 : (int) (touchX / boundingRect().width() * currentBoard.boardSize().getX());
  }

  /**
   * Unlike boardX, this subtracts the bounding top first. Example: top 200, height 800, size 10, y
   * 450 gives 250/800*10 = 3.125, which becomes 3.
   */
  private int boardY(float touchY) {
    return currentBoard == null ? -1 : (int) ((touchY - boundingRect().top) / boundingRect().height() * currentBoard.boardSize().getY());
  }

  public Board model() {
    return currentBoard;
  }

  public Vector2D cellDimension() {
    return cellDimension;
  }

  /**
   * Clears the turn-toast state, then pulses the ship that was hit from 1.2 back to 1.0 scale over
   * 500 ms, if it has a view.
   */
  public void showCollision(Ship ship, Ship collided) {
	killTurnToast();
    ShipView shipView = shipMap.get(collided);
    if (shipView != null) {
      AnimatorSet scaleAnim = shipView.scale(500, 1.2f, 1.0f);
      scaleAnim.start();
    }
  }
}
