/*
 * A text view that acts as a push button. When a touch the superclass accepted ends with
 * ACTION_UP, it plays a bouncing scale animation and then notifies the listener, if one is set,
 * with itself.
 */
package surface;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Button extends TextView implements ButtonListener.IButton {

	private ButtonListener buttonListener;

	public void setButtonListener(ButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}
	
	@Override
	public boolean onTouch(MotionEvent event) {
		boolean result = super.onTouch(event);
		if (result) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				onPushAnimation();
				if (buttonListener != null) {
					buttonListener.onButton(this);
				}
			}
		}
		return result;
	}
	
	/**
	 * Scales from 1.3 back to 1.0 over 300 ms, with a bounce interpolator for the settling effect.
	 */
	public void onPushAnimation() {
		AnimatorSet animSet = scale(300, 1.3f, 1.0f);
		animSet.setInterpolator(new BounceInterpolator());
		animSet.start();
	}

}
