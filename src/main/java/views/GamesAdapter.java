/*
 * Turns Game items into rows of a played-games list. setGames replaces the contents, and getView
 * inflates or reuses a row, colours it by whether the game was won, and fills in the date, score
 * change and opponent. Fonts and colours are set on every bind, because a reused row may still
 * carry another game's colours.
 */
package views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import date.DateFormatter;

import de.torvivex.navalbattle.R;

import game.Game;

import gameapi.GameApi;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import main.MainActivity;

import usermanager.User;

public class GamesAdapter extends ArrayAdapter<Game> {

	/**
	 * Layout resource inflated for each new row; it has to contain every id that getView looks up.
	 */
	private int resource;

	public GamesAdapter(Context ctx, int resource) {
		super(ctx, resource, new ArrayList<Game>());
		this.resource = resource;
	}

	public void setGames(List<Game> games) {
		clear();
		for (Game game : games) {
			add(game);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false because the ListView itself adds the returned row to parent.
			convertView = inflater.inflate(resource, parent, false);
		}
		TextView tvDate = ((TextView) convertView.findViewById(R.id.tvDate));
		TextView tvPointChange = ((TextView) convertView
				.findViewById(R.id.tvPointChange));
		TextView tvNameOpponent = ((TextView) convertView
				.findViewById(R.id.tvNameOpponent));
		ImageView ivFlag = ((ImageView) convertView
				.findViewById(R.id.ivFlag));
		ImageView ivRank = ((ImageView) convertView
				.findViewById(R.id.ivRank));
		LinearLayout llBackground = ((LinearLayout) convertView
				.findViewById(R.id.ll));

		tvDate.setTypeface(MainActivity.fonts.get(getContext()
				.getResources().getString(R.string.font_name)));
		tvPointChange.setTypeface(MainActivity.fonts.get(getContext()
				.getResources().getString(R.string.font_name)));
		tvNameOpponent.setTypeface(MainActivity.fonts.get(getContext()
				.getResources().getString(R.string.font_name)));

		// setting colors for each text view
		Game game = getItem(position);
		Log.i("GameResult", game.getResult());
		// Any result other than "won", ignoring case, counts as not won: "lost" and "draw" both
		// get the orange background, an orange score and normal date and name colours, and a win
		// reverses this.
		boolean notWon = !game.getResult().equalsIgnoreCase("won");

		llBackground
				.setBackgroundResource(notWon ? R.drawable.infobar_large_orange
						: R.drawable.infobar_large_white);
		tvPointChange.setTextColor(getContext().getResources().getColor(
				notWon ? R.color.text_orange : R.color.text_normal));
		tvDate.setTextColor(getContext().getResources().getColor(
				notWon ? R.color.text_normal : R.color.text_orange));
		tvNameOpponent.setTextColor(getContext().getResources().getColor(
				notWon ? R.color.text_normal : R.color.text_orange));

		// After the date, the score change is parsed as a double and shown with two decimals in
		// the default locale, so "3.456" reads as 3.46.
		String date = DateFormatter.getLocalizedString("yyyy-MM-dd HH:mm",
				game.getDate(), DateFormat.LONG, Locale.getDefault());
		((TextView) convertView.findViewById(R.id.tvDate)).setText(date);
		((TextView) convertView.findViewById(R.id.tvPointChange))
				.setText(String.format("%.2f", Double.valueOf(game.getScoreUser())));

		// get opponent of this game
		User opponent = game.getOpponent();
		game.getUser();

		// opponent exists
		if (null != opponent) {
			// set the name of the opponent
			tvNameOpponent.setText(opponent.name());
			// The flag and rank images come from GameApi lookups on the opponent's country code
			// and rank.
			ivFlag.setImageResource(GameApi.imageForCC(getContext(),
					opponent.cc()));
			ivRank.setImageResource(GameApi.imageForRank(getContext(),
					opponent.rank()));
		}
		return convertView;
	}

}
