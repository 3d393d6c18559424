/*
 * Animates a cannon shot at a board cell. fire first slides the cannon up by half its height while
 * rotating it toward the target, then launches a cannonball from the muzzle to the target cell's
 * centre and slides the cannon back. The cannonball view is created on the first shot, added to
 * the cannon's parent at the same z order, and reused for later shots. Positions are in parent
 * pixels, derived from the cannon's transform matrix and the board's cell size and top edge.
 */
package surface;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import de.torvivex.navalbattle.R;

import helper.ShipSettings;

import main.MainActivity;

import surface.vector.Vector2D;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Cannon extends View {

  private Cannonball cannonball;

  public Cannon(Resources res, Vector2D dimension) {
    super();
    setDimension(dimension);
    setResources(res, R.drawable.cannon);
  }

  public void fire(final BoardView board, final Vector2D target) {
	// Captured as final so the move-back in the end callback returns to the starting height.
	final int startPos = (int) position.getY();
	int endPos = (int) (startPos + - dimension.getY() / 2);
    AnimatorSet moveAnim = move(ShipSettings.ANIM_TIME_CANNON_MOVEOUT, new float[] { position.getX() }, new float[] { endPos });
    // Drops any listener a previous fire left on the animator, so each shot runs only its own
    // callbacks.
    moveAnim.removeAllListeners();
    moveAnim.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {
    	MainActivity.soundPlayer.playShortResource(R.raw.gun_moving);
        // Rotation runs alongside the move-out, with the angle computed when the move starts.
        ObjectAnimator rotateAnim = rotate(ShipSettings.ANIM_TIME_CANNON_ROTATE, targetAngle(board, target));
        rotateAnim.start();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        Log.i("Animation", "End");
        if (cannonball == null) {
          cannonball = new Cannonball(res, board.cellDimension());
          cannonball.setZOrder(zOrder());
          ((ViewGroup) parent()).addChild(cannonball);
        }
        MainActivity.soundPlayer.playShortResource(R.raw.shot);
        cannonball.fly(pixelPosCannon(), pixelPosTarget(board, target));
        Cannon.this.move(ShipSettings.ANIM_TIME_CANNON_MOVEIN, new float[] { position.getX() }, new float[] { startPos }).start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }
    });
    moveAnim.start();
  }

  private Vector2D pixelPosCannon() {
    // The top-centre of the unrotated drawable is the muzzle; mapping it through the view matrix
    // gives its current parent position.
    float[] pts = new float[] { dimension.getX() / 2, 0 };
    matrix().mapPoints(pts);
    return new Vector2D(pts[0], pts[1]);
  }

  private Vector2D pixelPosTarget(BoardView board, Vector2D target) {
    Vector2D cellSize = board.cellDimension();
    board.onLayoutChanged();
    // Centre of the target cell, shifted down by the board's top edge. Example: 80-pixel cells,
    // target (2,3), top 200 gives (200, 480).
    Vector2D targetPixelPosition = new Vector2D(target.getX() * cellSize.getX() + cellSize.getX() / 2, target.getY() * cellSize.getY() + cellSize.getY() / 2 + board.boundingRect().top);
    return targetPixelPosition;
  }

  public float targetAngle(BoardView board, Vector2D target) {
    Vector2D pixelPosTarget = pixelPosTarget(board, target);
    float[] ptsCenter = new float[] { pivot.getX(), pivot.getY() };
    matrix().mapPoints(ptsCenter);
    final float xd = pixelPosTarget.getX() - ptsCenter[0];
    final float yd = pixelPosTarget.getY() - ptsCenter[1];
    // atan2 measures from the positive x axis, and adding 90 makes 0 degrees point up. Example: a
    // target straight above the pivot gives xd 0 and yd -100, so atan2 is -90 and the result is 0.
    return (float) Math.toDegrees(Math.atan2(yd, xd)) + 90;
  }

}
