/*
 * Shows the end-of-game dialog: a win, loss or abort message and, for users who are not a
 * DummyUser, an animated score and rank update. show() works out the points gained from the
 * opponent, then starts an AnimatorSet that counts the score up while the added points count down
 * and fade. When that set ends, a NextAnimation hides the added points and, on a rank upgrade,
 * crossfades the rank image. The score and alpha getters and setters are the properties that
 * ObjectAnimator drives by reflection, and gameResult holds the outcome until OK hands it to the
 * listener.
 */
package dialogs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import gameapi.GameApi;
import gameapi.GameResult;

import helper.ShipSettings;

import main.MainActivity;

import usermanager.DummyUser;
import usermanager.User;

/**
 * Allows the View.animate() and setAlpha calls without an API-level lint error.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ResultDialog extends Dialog {
	
	private TextView tvScore, tvScoreAdd;
	private ImageView ivRank;
	private GameResult gameResult;
	
	public interface ResultDialogListener {
		public abstract void onResultDialogFinished(GameResult result);
	}
		
	public ResultDialog(final Context context, final ResultDialogListener listener) {
		super(context, R.style.InfoDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back cannot close the dialog, so the listener is reached through the OK button.
		setCancelable(false);
		setContentView(R.layout.dialog_result);
		// The context must be a MainActivity, or this cast throws ClassCastException.
		setOwnerActivity((MainActivity) context);
		final Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				if (listener != null)
					listener.onResultDialogFinished(gameResult);
				dismiss();
			}
		});
		tvScore = (TextView) findViewById(R.id.tvPoints);
		tvScoreAdd = (TextView) findViewById(R.id.tvPointsAdd);
		ivRank = (ImageView) findViewById(R.id.ivRang);
		tvScore.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvScoreAdd.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnOk.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		((TextView)(findViewById(R.id.tvMessage))).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		((TextView)(findViewById(R.id.tvRang))).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
	}

	public void setScoreAdd(float scoreAdd) {
		// The two-decimal format adds a plus sign to positive values only, so 15.5 shows "+15.50",
		// 0 shows "0.00", and a negative value keeps its own minus sign.
		String formatted = (scoreAdd > 0 ? "+" : "") + String.format("%.2f", scoreAdd);
		tvScoreAdd.setText(formatted);
	}
	
	public float getScoreAdd() {
		// ObjectAnimator reads values back by parsing the displayed text, so this must stay in
		// step with the format written by setScoreAdd.
		return Float.valueOf(tvScoreAdd.getText().toString());
	}
	
	public void setScore(float score) {
		String formatted = String.format("%.2f", score);
		tvScore.setText(formatted);
	}
	
	public float getScore() {
		return Float.valueOf(tvScore.getText().toString());
	}
	
	public void setScoreAddAlpha(float alpha) {
		tvScoreAdd.setAlpha(alpha);
	}
	
	/**
	 * The one-value alpha animator below reads its start value from this getter.
	 */
	public float getScoreAddAlpha() {
		return tvScoreAdd.getAlpha();
	}
	
	public void show(final User user, final User opponent, final GameResult result) {
		gameResult = result;
		((TextView)findViewById(R.id.tvMessage)).setText(
				getContext().getString(result == GameResult.WON ? R.string.message_won : result == GameResult.LOST ? R.string.message_lost : R.string.message_abort));
		((ImageView)findViewById(R.id.ivRang)).setVisibility(user instanceof DummyUser ? View.GONE :View.VISIBLE);
		tvScore.setVisibility(user instanceof DummyUser ? View.GONE : View.VISIBLE);
		tvScoreAdd.setVisibility(user instanceof DummyUser ? View.GONE : View.VISIBLE);
		if (!(user instanceof DummyUser)) {
			// Any result other than WON, including an abort, is scored with the opponent's defeat
			// points.
			final float scoreNew = (float) (result == GameResult.WON ? opponent.scoreVictory() : opponent.scoreDefeat());
			final float scoreBase = (float) user.score();
			final float scoreAll = scoreBase + scoreNew;
			setScore(scoreBase); setScoreAdd(scoreNew);
			final long userRank = user.rank();
			long newRank = userRank;
			try {
				// If the lookup throws, newRank keeps the old rank and no upgrade follows.
				newRank = GameApi.getInstance().levelForPoints((int)scoreAll);
			} catch (Exception e) { }
			// For example, with old rank 3 and a combined score that maps to level 4, upgrade is
			// true. A negative level never counts as an upgrade.
			final boolean upgrade = newRank > userRank && newRank >= 0;
			final int imgRankID = GameApi.imageForRank(getContext(), userRank);
			final int imgNewRankID = GameApi.imageForRank(getContext(), newRank);
			
			Log.i("Old Score",Float.toString(scoreBase));
			Log.i("Add Score",Float.toString(scoreNew));
			Log.i("Comb Score",Float.toString(scoreAll));
			Log.i("User Rank",Long.toString(userRank));
			Log.i("New Rank",Long.toString(newRank));
			Log.i("Upgrade",Boolean.toString(upgrade));
			
			((ImageView)findViewById(R.id.ivRang)).setImageResource(imgRankID);
			// With base 120 and gain 15.5, the score counts 120.00 to 135.50 while the added value
			// counts +15.50 to 0.00 and fades out.
			ObjectAnimator animatorScoreAdd = ObjectAnimator.ofFloat(this, "scoreAdd", scoreNew, 0);
			ObjectAnimator animatorScore = ObjectAnimator.ofFloat(this, "score", scoreBase, scoreAll);
			ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(this, "scoreAddAlpha", 0);
			AnimatorSet animSet = new AnimatorSet();
			animSet.playTogether(animatorScoreAdd, animatorAlpha, animatorScore);
			animSet.setStartDelay(ShipSettings.START_DELAY_RESULT);
			animSet.setDuration(ShipSettings.ANIM_TIME_RESULT_TEXT);
			animSet.addListener(new NextAnimation() {
				@Override
				protected void animate() {
					tvScoreAdd.setVisibility(View.GONE);
					if (upgrade) {
						((TextView)findViewById(R.id.tvRang)).setVisibility(View.VISIBLE);
						// Fades the old rank image out, and its end listener swaps in the new
						// image.
						ivRank.animate().alpha(0f).setDuration(ShipSettings.ANIM_TIME_RESULT_IMAGE).setListener(new NextAnimation() {
							@Override
							protected void animate() {
								// Skips the image swap once the owner activity is closing.
								if (!getOwnerActivity().isFinishing())
									try {
										ivRank.setImageResource(imgNewRankID);
										// The fade-in runs without this listener, so it ends the crossfade.
										ivRank.animate().alpha(1f).setDuration(ShipSettings.ANIM_TIME_RESULT_IMAGE).setListener(null);
									} catch (NullPointerException npe) { }
							}
						});
					}
				}
			});

			animSet.start();
		}
		// The animation has a start delay, so the dialog is visible before the numbers begin to
		// move.
		super.show();
	}
	
	/**
	 * Android also calls onAnimationEnd after a cancel, so animate() runs in that case too.
	 */
	private static abstract class NextAnimation implements Animator.AnimatorListener {
		@Override
		public final void onAnimationCancel(Animator animation) { }

		@Override
		public final void onAnimationEnd(Animator animation) {
			animate();	
		}

		@Override
		public final void onAnimationRepeat(Animator animation) { }

		@Override
		public final void onAnimationStart(Animator animation) { }
		
		protected abstract void animate();
		
	}

}
