package surface;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;

import surface.vector.Vector2D;

/**
 * This class implements a ViewGroup for dragging items from one point to another
 * 
 */
public class DragLayer extends ViewGroup {
	/**
	 * Non-null exactly while a drag is in progress; drag() refuses to start another until
	 * ACTION_UP or ACTION_CANCEL clears it.
	 */
	private DragEvent dragEvent;
	private HashMap<DragListener, DragState> dragState = new HashMap<DragListener, DragState>();
	private ArrayList<DragListener> interested = new ArrayList<DragListener>();
	private DragView dragView;

	public DragLayer(Vector2D dim) {
		setDimension(dim);
	}

	/**
	 * Start dragging an arbitrary view
	 * 
	 * @param source
	 * @param view
	 * @return true if the request is successfully started
	 */
	public boolean drag(View source, DragView view) {
		// Only one drag at a time: a second request returns false while the first is still
		// running.
		if (dragEvent == null) {
			this.dragView = view;
			dragEvent = new DragEvent(source);
			addChild(view);

			interested.clear();
			// starting the drag
			for (DragListener l : dragState.keySet()) {
				dragState.put(l, DragState.STARTED);
				if (l.onDrag(dragEvent, DragState.STARTED)) {
					interested.add(l);
				}
			}
			this.dragView.onDragStart();
			return true;
		}
		return false;
	}

	@Override
	public void doDraw(Canvas canvas) {
		// draw the drag view
		if (dragView != null) {
			dragView.doDraw(canvas);
		}
	}

	public void addDragTarget(DragListener target) {
		dragState.put(target, DragState.NONE);

	}

	public void removeDragTarget(DragListener target) {
		dragState.remove(target);
	}

	public void clearDragTargets() {
		dragState.clear();

	}

	/**
	 * State in the dragging process
	 * 
	 */
	public enum DragState {
		NONE, STARTED, ENTERED, EXITED, DROPPED, ENDED, LOCATION
	};

	/**
	 * Listener for drag events
	 * 
	 * 
	 */
	public interface DragListener {

		/**
		 * Called whenever a drag action within a view happens
		 * 
		 * @param event
		 * @param state
		 * @return When a view returns true for a start event, it will receive
		 *         the subsequent events, otherwise they won't be received
		 */
		public boolean onDrag(DragEvent event, DragState state);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		int index = event.getActionIndex();
		event.getPointerId(index);
		int maskedAction = event.getActionMasked();
		switch (maskedAction) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (this.dragEvent != null) {
				// A second finger going down during a drag toggles the rotation of the dragged
				// view.
				dragView.rotate();
			}
			return true;
		case MotionEvent.ACTION_MOVE: // a pointer was moved
			if (this.dragEvent != null) {
				dragView.setDragPosition((int) event.getX(), (int) event.getY());
				
				dragEvent.touchPoint.set((int)event.getX(), (int)event.getY());
				
				boolean result = false;
				for (DragListener l : interested) {
					// Every listener that accepts a drag must also be a View, or this cast throws.
					View v = (View) l;
					result = v.isTouchInBounds(event);
					
					// Per-target state machine: STARTED goes to ENTERED on the first touch inside;
					// ENTERED or LOCATION becomes LOCATION while inside, or EXITED on leaving;
					// EXITED returns to ENTERED.
					switch (dragState.get(l)) {
					case STARTED:
						if (result) {
							dragState.put(l, DragState.ENTERED);
							l.onDrag(dragEvent, DragState.ENTERED);
						}
						break;
					case LOCATION:
					case ENTERED:

						if (result) {
							dragState.put(l, DragState.LOCATION);
							l.onDrag(dragEvent, DragState.LOCATION);
						} else {
							dragState.put(l, DragState.EXITED);
							l.onDrag(dragEvent, DragState.EXITED);
						}

						break;
					case EXITED:

						if (result) {
							dragState.put(l, DragState.ENTERED);
							l.onDrag(dragEvent, DragState.ENTERED);
						}

						break;
					}
					
				}
							

				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:

			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops nowhere: with every target outside, the drag ends as an
			// ACTION_UP without a drop does.
			if (dragEvent != null) {
				for (DragListener l : interested) {
					dragState.put(l, DragState.EXITED);
				}
			}
		case MotionEvent.ACTION_UP:
			// the last pointer has been lifted
			if (dragEvent != null) {
				boolean res = false;
				for (DragListener l : interested) {
					switch (dragState.get(l)) {
					// Only targets that currently hold the touch get DROPPED. If several do, the
					// last one's return value becomes the drag result.
					case ENTERED:
					case LOCATION:{
						dragState.put(l, DragState.DROPPED);
						// The rotation flag is stored before dispatch so the drop target can read
						// it from meta().
						dragEvent.meta().putBoolean("rotation", dragView.rotated());						
						res = l.onDrag(dragEvent, DragState.DROPPED);
						break;
					}
					default:
						break;

					}
				}

				dragEvent.result = res;
				// Every interested target gets ENDED, whether or not it received DROPPED.
				for (DragListener l : interested) {
					l.onDrag(dragEvent, DragState.ENDED);
				}

				dragView.onDragEnd();
				removeChild(dragView);
				// Clearing the event is what lets the next drag() start.
				dragEvent = null;
				dragView = null;
				
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Information about a drag action
	 * 
	 */
	public static class DragEvent {
		private Vector2D touchPoint;

		/**
		 * Get the touch point
		 * @return
		 */
		public Vector2D touch() {
			return touchPoint;
		}

		private Bundle meta;
		private View view;

		public View view() {
			return view;
		}

		private boolean result = false;

		public boolean result() {
			return result;
		}

		public DragEvent(View v) {
			this.view = v;

			touchPoint = new Vector2D();

			meta = new Bundle();
		}

		public Bundle meta() {
			return meta;
		}

	};

	public static abstract class DragView extends View {
		public abstract void onDragStart();

		public abstract void onDragEnd();

		private boolean isSet = false;

		public void setDragPosition(int x, int y) {
			this.position.set(x, y);
			// Until the first move sets a position, doDraw skips the view, so it never appears at
			// its default location.
			if (!isSet) {
				isSet = true;
			}
		}

		private boolean rotated;
		
		public DragView(View v, Vector2D dim) {
			setDimension(dim);
			setResources(v.res, v.resIDs);

			Log.i("DragView", v.getAngle()+"");
			
			// A negative angle on the source view counts as rotated; the drag view then starts at
			// -90 degrees.
			setRotated(v.getAngle() < 0);
		}
		
		public void setRotated(boolean rotated) {
			this.rotated = rotated;
			
			setAngle(this.rotated?-90:0);
		}
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void rotate() {
			rotated = !rotated;
			// Animates over 300 ms to -90 or back to 0 degrees.
			super.rotate(300, rotated?-90:0).start();
		}

		public boolean rotated() {
			return rotated;
		}

		@Override
		public void doDraw(Canvas canvas) {
			if (isSet) {
				super.doDraw(canvas);
			}
		}

		
		@Override
		public Matrix matrix() {
			// Rotates about the pivot, then moves the pivot onto the drag position. With pivot
			// (10,20) and position (100,100), the translation is (90,80), so the pivot is drawn at
			// (100,100).
			matrix.setRotate(angle, pivot.getX(), pivot.getY());
			matrix.postTranslate(position.getX()-pivot.getX(),	position.getY()-pivot.getY());
			return matrix;
		}
	}
}
