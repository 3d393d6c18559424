/*
 * Turns User items into ranking rows that show global rank, name, whole-number score, rank image
 * and flag. The row that GameApi reports as the current user's gets the white background and its
 * own text colours. Fonts are applied only when a row is first inflated, since a recycled row
 * keeps them, while colours and texts are reset on every bind.
 */
package views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import gameapi.GameApi;

import java.util.ArrayList;
import java.util.List;

import main.MainActivity;

import usermanager.ApiUser;
import usermanager.User;

public class UserAdapter extends ArrayAdapter<User> {

	private int resource;

	public UserAdapter(Context ctx, int resource) {
		super(ctx, resource, new ArrayList<User>());
		this.resource = resource;
	}

	/**
	 * Replaces all items with the given users; each ApiUser is a User, so it is added unchanged.
	 */
	public void setUser(List<ApiUser> users) {
		clear();
		for (User user : users) {
			add(user);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated rows are not attached here, because the ListView adds them itself.
			convertView = inflater.inflate(resource, parent, false);
			((TextView) convertView.findViewById(R.id.tvRank))
					.setTypeface(MainActivity.fonts.get(getContext()
							.getResources().getString(R.string.font_name)));
			((TextView) convertView.findViewById(R.id.tvName)).setTypeface(MainActivity.fonts
					.get(getContext().getResources().getString(
							R.string.font_name)));
			((TextView) convertView.findViewById(R.id.tvPoints))
					.setTypeface(MainActivity.fonts.get(getContext()
							.getResources().getString(R.string.font_name)));

		}

		// get user at this position
		User user = getItem(position);

		// setting colors for each text view
		boolean current = GameApi.getInstance().isCurrent(user);

		if (null != user) {
			((LinearLayout) convertView.findViewById(R.id.llBackground))
					.setBackgroundResource(current ? R.drawable.infobar_small_white
							: R.drawable.infobar_small_orange);
			TextView tvRank = ((TextView) convertView
					.findViewById(R.id.tvRank));
			TextView tvName = ((TextView) convertView
					.findViewById(R.id.tvName));
			TextView tvPoints = ((TextView) convertView
					.findViewById(R.id.tvPoints));

			// The rank test is negated, so the current user's row shows the rank in normal text
			// and the name and points in orange, and other rows show the reverse.
			tvRank.setTextColor(getContext().getResources().getColor(
					!current ? R.color.text_orange : R.color.text_normal));
			tvName.setTextColor(getContext().getResources().getColor(
					current ? R.color.text_orange
							: R.color.text_normal));
			tvPoints.setTextColor(getContext().getResources().getColor(
					current ? R.color.text_orange
							: R.color.text_normal));

			// A global rank of 3 reads "#3".
			tvRank.setText("#" + user.globalRank());
			tvName.setText(user.name());
			// floor followed by the int cast drops the fraction, so 1234.9 shows as 1234 and -0.5
			// shows as -1.
			tvPoints.setText(String.valueOf((int) Math.floor(user.score())));
			((ImageView) convertView.findViewById(R.id.ivRank))
					.setImageResource(GameApi.imageForRank(getContext(),
							user.rank()));
			((ImageView) convertView.findViewById(R.id.ivFlag))
					.setImageResource(GameApi.imageForCC(getContext(),
							user.cc()));
		}

		return convertView;
	}

}
