package frags;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import views.ViewUserFriends;
import views.ViewUserInfo;
import views.ViewUserProfile;
import views.ViewUserRanks;

/**
 * The four lobby pages in the order that LobbyFragment's tabs use: 0 profile, 1 friends,
 * 2 ranking, 3 info. Each page tags itself with its class's debugTag, so the fragment finds it
 * with findViewWithTag.
 */
public class LobbyPagerAdapter extends PagerAdapter {
	private Context ctx;

	public LobbyPagerAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page;
		switch (position) {
		case 0:
			page = new ViewUserProfile(ctx);
			break;
		case 1:
			page = new ViewUserFriends(ctx);
			break;
		case 2:
			page = new ViewUserRanks(ctx);
			break;
		default:
			page = new ViewUserInfo(ctx);
			break;
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
