/*
 * A cell-sized cannonball sprite. fly moves its centre from one pixel point to another while
 * scaling it up and down and fading it in at the start and out at the end.
 */
package surface;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;

import de.torvivex.navalbattle.R;

import helper.ShipSettings;

import surface.vector.Vector2D;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Cannonball extends View {

  public Cannonball(Resources res, Vector2D dimension) {
    super();
    setDimension(dimension);
    setResources(res, R.drawable.cannon_ball);
    // A zero-duration fade sets full opacity as soon as the sprite is built.
    fade(0, 1.0f).start();
  }

  public void fly(Vector2D from, Vector2D to) {
    // Positions are offset by half the sprite's size so that its centre, not its corner, follows
    // the path.
    AnimatorSet anim = move(ShipSettings.ANIM_TIME_CANNONBALL_FLIGHT, new float[] { from.getX() - dimension.getX() / 2, to.getX() - dimension.getX() / 2 }, new float[] { from.getY() - dimension.getY() / 2, to.getY() - dimension.getY() / 2 });
    // Scale keyframes 1, 1.5 and 0.5 over the flight make the ball seem to rise and then fall onto
    // the target.
    AnimatorSet scaleAnim = scale(ShipSettings.ANIM_TIME_CANNONBALL_FLIGHT, 1, 1.5f, 0.5f);
    // Drops listeners from earlier flights, so each flight gets only one fade-in and one fade-out.
    anim.removeAllListeners();
    anim.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {
        fade(ShipSettings.ANIM_TIME_CANNONBALL_FADEIN, 1.0f).start();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        fade(ShipSettings.ANIM_TIME_CANNONBALL_FADEOUT, 0).start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }
    });
    anim.start();
    scaleAnim.start();
  }
}
