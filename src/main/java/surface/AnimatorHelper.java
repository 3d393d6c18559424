/*
 * Builds an animator that moves a view's "angle" property through the given values over the given
 * duration. It adds the listener only when one is passed and leaves starting the animator to the
 * caller.
 */
package surface;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimatorHelper {

  public static ObjectAnimator rotateAnimation(View view, int duration, Animator.AnimatorListener animListener,
      float ...angle) {
    // ObjectAnimator looks up the "angle" property by reflection, through a setAngle(float) method
    // on the target.
    ObjectAnimator finalPositionAnimator = ObjectAnimator.ofFloat(view, "angle", angle);
    finalPositionAnimator.setDuration(duration);
    if (animListener != null) finalPositionAnimator.addListener(animListener);
    return finalPositionAnimator;
  }

}
