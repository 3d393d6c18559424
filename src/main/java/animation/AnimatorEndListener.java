/*
 * Adapter for Animator.AnimatorListener that turns start, repeat and cancel into no-ops, so a
 * subclass supplies only the end handling.
 */
package animation;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	/**
	 * Redeclared abstract so every subclass must implement onAnimationEnd.
	 */
	@Override
	public abstract void onAnimationEnd(Animator animation);

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
