/*
 * A drawable, touchable node in a scene tree. It holds position, size, scale, pivot, rotation and
 * alpha, builds a transform matrix from them, and draws its bitmap through that matrix. Setting
 * resources or a dimension runs onImageChanged, which starts a BitmapCreator with the resource
 * IDs, while onLayoutChanged recomputes the pivot and the transformed bounding region that
 * isTouchInBounds tests. The matrix composes with the parent's stored matrix, so the parent's
 * matrix must be computed first. Animation helpers reuse ObjectAnimators, and drag helpers
 * delegate to one static DragLayer.
 */
package surface;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Comparator;

import surface.vector.Vector2D;

public class View {

	/**
	 * Shared by every view; setDragListener and removeDragListener dereference it directly, so
	 * setDragLayer must run before them.
	 */
	protected static DragLayer dragLayer;
	
	protected BitmapCreator bitmapCreator;
	/**
	 * volatile so a bitmap written by setBitmap from another thread is seen by doDraw without
	 * locking.
	 */
	protected volatile Bitmap bitmap;
	private Paint paint = new Paint();
	protected Resources res;
	/**
	 * A negative first ID makes onImageChanged clear the bitmap instead of loading one.
	 */
	protected Integer[] resIDs;
	protected boolean visible = true;
	protected int zOrder;
	/**
	 * Reused on each matrix() call; children read this field directly when composing their own
	 * transform.
	 */
	protected Matrix matrix = new Matrix();
	protected View parent;
	
	protected Vector2D position;
	protected Vector2D dimension;
	protected Vector2D scale = new Vector2D(1f, 1f);
	protected Vector2D pivot = new Vector2D();
	protected float angle;
	protected float alpha = 1f;
	protected boolean centerPivot = true;
	
	protected Path boundingPath = new Path();
	protected RectF boundingRect = new RectF();
	protected Region boundingRegion = new Region();
	
	public View() {
		setPosition(new Vector2D(Vector2D.VZERO));
		setDimension(new Vector2D(Vector2D.VZERO));
		Log.i("New ", "View");
	}

	public void setBitmapCreator(BitmapCreator bitmapCreator) {
		this.bitmapCreator = bitmapCreator;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean visible() {
		return visible;
	}
	
	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}
	
	public int zOrder() {
		return zOrder;
	}
	
	public void setParent(View parent) {
		this.parent = parent;
	}
	
	public View parent() {
		return parent;
	}
	
	public void setCenterPivot(boolean centerPivot) {
		this.centerPivot = centerPivot;
	}
	
	public boolean centerPivot() {
		return this.centerPivot;
	}
	
	public Matrix matrix() {
		// setRotate resets the matrix, so each call rebuilds it: rotate about the pivot, scale
		// about the pivot, then translate. With angle 90, pivot (50,50) and position (10,0), local
		// (0,0) maps to (100,0) and then to (110,0).
		matrix.setRotate(angle, pivot.getX(), pivot.getY());
		matrix.postScale(scale.getX(), scale.getY(), pivot.getX(), pivot.getY());
		matrix.postTranslate(position.getX(), position.getY());
		
		if(parent != null) {
			// Uses the parent's last computed matrix field rather than calling parent.matrix(), so
			// it reflects the parent's state as of its last matrix() call.
			matrix.postConcat(parent.matrix);
		}
		
		return matrix;
	}
	
	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public float getAngle() {
		return angle;
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	
	public float getAlpha() {
		return alpha;
	}
	
	public void setScale(Vector2D scale) {
		// Copies the argument so later setScaleX/setScaleY calls don't change the caller's vector;
		// a replaced vector is why the animators are retargeted.
		this.scale = new Vector2D(scale);
	}
	
	public void setScaleX(float X) {
		scale.setX(X);
	}
	
	public void setScaleY(float Y) {
		scale.setY(Y);
	}
	
	public Vector2D getScale() {
		return scale;
	}
	
	public float getScaleX() {
		return scale.getX();
	}
	
	public float getScaleY() {
		return scale.getY();
	}
	
	public void setPivot(Vector2D pivot) {
		this.pivot = new Vector2D(pivot);
	}
	
	public void setPivotX(float X) {
		pivot.setX(X);
	}
	
	public void setPivotY(float Y) {
		pivot.setY(Y);
	}
	
	public Vector2D getPivot() {
		return pivot;
	}
	
	public float getPivotX() {
		return pivot.getX();
	}
	
	public float getPivotY() {
		return pivot.getY();
	}
	
	public void setPosition(Vector2D position) {
		this.position = new Vector2D(position);
	}
	
	public void setPositionX(float X) {
		this.position.setX(X);
	}
	
	public void setPositionY(float Y) {
		this.position.setY(Y);
	}
	
	public Vector2D getPosition() {
		return position;
	}
	
	public float getPositionX() {
		return position.getX();
	}
	
	public float getPositionY() {
		return position.getY();
	}
	
	public void setDimension(Vector2D dimension) {
		this.dimension = new Vector2D(dimension);
		// Layout runs before the image reload so the pivot and bounds already reflect the new
		// size.
		onLayoutChanged();
		onImageChanged();
	}
	
	public void setDimensionX(float X) {
		dimension.setX(X);
		onLayoutChanged();
		onImageChanged();
	}
	
	public void setDimensionY(float Y) {
		dimension.setY(Y);
		onLayoutChanged();
		onImageChanged();
	}
	
	public Vector2D getDimension() {
		return dimension;
	}
	
	public float getDimensionX() {
		return dimension.getX();
	}
	
	public float getDimensionY() {
		return dimension.getY();
	}

	protected void onImageChanged() {
		// Sizes are truncated, so a width of 0.5 counts as 0 and nothing loads; resources must
		// have been set.
		if(res != null && (int)dimension.getX() > 0 && (int)dimension.getY() > 0) {
			if(resIDs != null && resIDs[0] < 0) {
				setBitmap(null);
			}
			else {
				// A new BitmapCreator is made on every call, so each resize requests a fresh
				// bitmap.
				bitmapCreator = new BitmapCreator(this, res);
				try {
					bitmapCreator.execute(resIDs);
				} 
				catch (IllegalStateException ise) {
					// If the creator can't start, the exception is printed and the current bitmap
					// stays.
					ise.printStackTrace();
				}
			}
		}
	}
	
	protected void onLayoutChanged() {
		// Recentres the pivot on every size change, e.g. 200x100 gives (100,50); with centerPivot
		// off, the pivot stays where it was set.
		if(centerPivot) {
			setPivotX(dimension.getX()/2f);
			setPivotY(dimension.getY()/2f);
		}
		
		// Rebuilds the local rectangle (0,0)-(w,h) and maps it through the full matrix, so a
		// rotated view gets a rotated quadrilateral rather than a box.
		boundingPath.reset();
		boundingPath.moveTo(0, 0);
		boundingPath.lineTo(dimension.getX(), 0);
		boundingPath.lineTo(dimension.getX(), dimension.getY());
		boundingPath.lineTo(0, dimension.getY());
		boundingPath.close();
		
		// Also refreshes the stored matrix that children compose with.
		Matrix matrix = matrix();
		boundingPath.transform(matrix);
		boundingPath.computeBounds(boundingRect, true);
		// The region is clipped to the path's axis-aligned bounds, truncated to ints.
		boundingRegion.setPath(boundingPath, new Region((int)boundingRect.left, (int)boundingRect.top, (int)boundingRect.right, (int)boundingRect.bottom));
	}
	
	public RectF boundingRect() {
		return boundingRect;
	}
	
	public boolean onTouch(MotionEvent event) {
		// The base view claims every touch while visible; subclasses refine this.
		return visible;
	}
		
	public void doDraw(Canvas canvas) {		
		if(visible) {
			canvas.save();
			
			Matrix matrix = matrix();
			// Maps alpha to 0-255 and multiplies by the direct parent's alpha only: 0.5 gives 127,
			// and a parent at 0.5 gives 63 after truncation.
			int alpha = (int) (255*this.alpha);
			if(parent != null) alpha *= parent.alpha;
			paint.setAlpha(alpha);
			
			if(bitmap != null) {
				// The matrix goes to drawBitmap, not to the canvas, so save/restore only guards
				// against changes made elsewhere.
				canvas.drawBitmap(bitmap, matrix, paint);
			}
			
			canvas.restore();
		}
	}
	
	public void setResources(Resources res, Integer... resIDs) {
		this.res = res;
		this.resIDs = resIDs;
		onImageChanged();
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public Bitmap onCreateBitmap(Bitmap[] imageSet) {
		// Default picks the first loaded image; subclasses can combine the set.
		return imageSet[0];
	}
	
	protected boolean isTouchInBounds(MotionEvent event) {
		
		if(!visible) return false;
		
		float X = event.getX();
		float Y = event.getY();
			
		// Bounds are recomputed on each hit test so moves or animations since the last layout are
		// included.
		onLayoutChanged();
		
		return boundingRegion.contains((int)X, (int)Y);
	}

	//------------------------------------Draw order comparator------------------------------//	
	
	private static Comparator<View> zOrderComparator = new Comparator<View>() {
		@Override
		public int compare(View lhs, View rhs) {
			// Ascending zOrder; lower values are drawn first, so higher values appear on top.
			return lhs.zOrder - rhs.zOrder;
		}
	};
	
	public Comparator<View> comparator() {
		return zOrderComparator;
	}
	
	//------------------------------------Animations-----------------------------------------//
	private ObjectAnimator fade;
	private ObjectAnimator moveX;
	private ObjectAnimator moveY;
	private ObjectAnimator rotate;
	private ObjectAnimator scaleX;
	private ObjectAnimator scaleY;
	
	/**
	 * Animators are created once per view and reused, so a new call changes the values of any set
	 * returned earlier. They drive Vector2D.setX/setY on position, retargeted on each call since
	 * setPosition replaces that vector.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected AnimatorSet move(int duration, float[] toX, float[] toY) {
		AnimatorSet animSet = new AnimatorSet();
		
		// The "x" and "y" property names make ObjectAnimator call setX/setY on the position
		// vector.
		if(moveX == null)
			moveX = ObjectAnimator.ofFloat(this.position, "x", toX);
		else moveX.setFloatValues(toX);
		
		if(moveY == null)
			moveY = ObjectAnimator.ofFloat(this.position, "y", toY);
		else moveY.setFloatValues(toY);
		moveX.setTarget(this.position);
		moveY.setTarget(this.position);
			
		// toX and toY are keyframe arrays, played together over one duration.
		animSet.playTogether(moveX, moveY);
		animSet.setDuration(duration);
		
		return animSet;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected AnimatorSet scale(int duration, float...to) {
		AnimatorSet animSet = new AnimatorSet();
		
		// Both axes receive the same values, so this scaling is always uniform.
		if(scaleX == null)
			scaleX = ObjectAnimator.ofFloat(this.scale, "x", to);
		else scaleX.setFloatValues(to);
		
		if(scaleY == null)
			scaleY = ObjectAnimator.ofFloat(this.scale, "y", to);
		else scaleY.setFloatValues(to);
		scaleX.setTarget(this.scale);
		scaleY.setTarget(this.scale);
		
		animSet.playTogether(scaleX, scaleY);
		animSet.setDuration(duration);
		
		return animSet;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected ObjectAnimator rotate(int duration, float...to) {
		
		// "angle" resolves to setAngle/getAngle on this view; the target never changes, so no
		// retarget is needed.
		if(rotate == null)
			rotate = ObjectAnimator.ofFloat(this, "angle", to);
		else rotate.setFloatValues(to);
			
		rotate.setDuration(duration);
		
		return rotate;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected ObjectAnimator fade(int duration, float...to) {
		if(fade == null) {
			fade = ObjectAnimator.ofFloat(this, "alpha", to);
			// The listener is attached only when the animator is first created, so reuse doesn't
			// stack listeners.
			fade.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					// Visible at start so a fade in from 0 is drawn.
					setVisible(true);
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					// A fade ending at 0 hides the view, which then neither draws nor accepts
					// touches; e.g. fade(300, 1f, 0f) ends invisible.
					setVisible(alpha > 0);
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
		}
		else fade.setFloatValues(to);
		
		fade.setDuration(duration);
			
		return fade;
	}
	
	//----------------------------------Drag and drop----------------------------------------//
	
	public static void setDragLayer(DragLayer dragLayer) {
		View.dragLayer = dragLayer;
	}
	
	public void setDragListener(DragLayer.DragListener dragListener) {
		if(dragListener != null) {
			dragLayer.addDragTarget(dragListener);
		}
	}
	
	public void removeDragListener(DragLayer.DragListener dragListener) {
		if(dragListener != null) {
			dragLayer.removeDragTarget(dragListener);
		}
	}
	
	public boolean startDrag(DragLayer.DragView dragView) { 
		// Without a drag layer the drag is refused and false returned.
		return dragLayer != null ? dragLayer.drag(this, dragView) : false;
	}
}
