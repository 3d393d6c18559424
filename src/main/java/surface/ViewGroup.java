/*
 * A View that keeps a zOrder-sorted list of children, draws itself and then each child, and routes
 * touches to children from the topmost down. Every list access is synchronized on the list, so
 * adding or removing from another thread can't interleave with drawing or touch dispatch. Adding a
 * child detaches it from its previous parent.
 */
package surface;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

/**
 * This class will contain a list of all children.
 * They have to be added to be drawn and touchable.
 *
 */
public class ViewGroup extends View {
	
	protected ArrayList<View> children = new ArrayList<View>();
	
	public boolean addChild(View child) {
		synchronized (children) {
			return addChild(child, children.size());
		}
	}
	
	public final boolean addChild(View child, int counter) {
		synchronized (children) {
			if(children.contains(child))
				return false;
			
			// The previous parent is cast to ViewGroup before removal.
			if(child.parent != null)
				((ViewGroup)child.parent).removeChild(child);
			
			child.parent = this;
			// The index is clamped, e.g. 10 with three children becomes 3; the stable sort then
			// moves the child by zOrder, so the index only orders children with equal zOrder.
			counter = Math.min(counter, children.size());
			children.add(counter, child);
			Collections.sort(children, comparator());
			
			return true;
		}
	}
	
	public boolean removeChild(View child) {
		synchronized (children) {
			if(!children.contains(child))
				return false;
			
			child.parent = null;
			children.remove(child);
			
			return true;
		}
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		synchronized (children) {
			if(visible) {
				canvas.save();
				
				super.doDraw(canvas);
		
				// Children draw after this group's bitmap, whose doDraw has just refreshed the
				// matrix they compose with.
				for(View child : children)
					child.doDraw(canvas);
				
				canvas.restore();
			}
		}
	}
	
	@Override
	public boolean onTouch(MotionEvent event) {
		boolean isTouched = super.onTouch(event);
	
		// An invisible group refuses the touch without asking its children.
		if(isTouched == false) return false;
		
		synchronized (children) {
			if(isTouchInBounds(event)) {
				// Walks from the end, highest zOrder first, so the topmost child gets the touch.
				ListIterator<View> iterator = children.listIterator(children.size());
				
				while(iterator.hasPrevious())
				{
					View child = iterator.previous();
					if(child.isTouchInBounds(event)) {
						isTouched = child.onTouch(event);
						if(isTouched == true) break;
					}
				}
				
				// Reached only if the last child hit refused the touch; if no child is hit, the
				// base result from the start is kept.
				if(isTouched == false)
					isTouched = super.onTouch(event);
			}
		}
		
		return isTouched;
	}
}
