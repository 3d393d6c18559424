/*
 * Custom RelativeLayout that shows a lobby statistics panel, applies the shared font from
 * MainActivity.fonts to its text views, and fills them when asked. Each constructor runs init
 * once. init inflates the layout and sets the static labels, and it must finish before either
 * setter runs, because both setters look up child views by id. setLobbyInfo writes three user
 * counts. setPointInfo turns a list of point thresholds into rank ranges and rank images in the
 * numbered tvRank and ivRank views.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import gameapi.GameApi;

import java.util.List;

import main.MainActivity;

import serverresponse.LobbyInfo;

public class ViewUserInfo extends RelativeLayout
{
	/**
	 * Fully qualified class name, which init also stores as this view's tag.
	 */
	public static String debugTag = ViewUserInfo.class.getName();
	
	public ViewUserInfo(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public ViewUserInfo(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		setTag(debugTag);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become direct content of this layout and
		// the findViewById calls below find them.
		inflater.inflate(R.layout.view_user_info, this, true);
		
		((TextView) findViewById(R.id.tvInLobby)).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		((TextView) findViewById(R.id.tvInLobbyLabel)).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		((TextView) findViewById(R.id.tvSearch)).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		((TextView) findViewById(R.id.tvSearchLabel)).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		((TextView) findViewById(R.id.tvInGame)).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		((TextView) findViewById(R.id.tvInGameLabel)).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		((TextView) findViewById(R.id.tvServerInfo)).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		((TextView) findViewById(R.id.tvRankOverview)).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		((TextView) findViewById(R.id.tvInLobbyLabel)).setText(getResources().getString(R.string.label_in_lobby));
		((TextView) findViewById(R.id.tvSearchLabel)).setText(getResources().getString(R.string.label_searching));
		((TextView) findViewById(R.id.tvInGameLabel)).setText(getResources().getString(R.string.label_ingame));
		((TextView) findViewById(R.id.tvServerInfo)).setText(getResources().getString(R.string.label_server_info));
		((TextView) findViewById(R.id.tvRankOverview)).setText(getResources().getString(R.string.label_rank_overview));
		
		// Looks up tvRank1 through tvRank13 by name at run time. The loop assumes the layout
		// defines all thirteen ids; a missing one resolves to id 0 and no view.
		for (int x=1;x<=13;x++)
		{
			((TextView) findViewById(getContext().getResources().getIdentifier("tvRank"+x, "id", getContext().getPackageName()))).setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		}
	}
	
	/**
	 * A null info is ignored, so the counts shown before stay on screen.
	 */
	public void setLobbyInfo(LobbyInfo info)
	{
		if (info != null)
		{
			((TextView) findViewById(R.id.tvInLobby)).setText(String.valueOf(info.getUserInLobby()));
			((TextView) findViewById(R.id.tvSearch)).setText(String.valueOf(info.getUserSearching()));
			((TextView) findViewById(R.id.tvInGame)).setText(String.valueOf(info.getUserInGame()));
		}
	}
	
	/**
	 * Each entry is the lower point bound of rank x+1, and the next entry is that range's upper
	 * bound. For example, ["0","100","250"] gives "0 - 100", "100 - 250" and "250+" on tvRank1 to
	 * tvRank3, each with the image for ranks 1 to 3. A non-numeric entry throws
	 * NumberFormatException. init only styles the first thirteen rank views.
	 */
	public void setPointInfo(List<String> info)
	{
		if (info != null)
		{
			for (int x=0;x<info.size(); x++)
			{
				int start = Integer.valueOf(info.get(x));
				// -1 marks "no upper bound", so only the last entry prints as an open range such
				// as "250+".
				int end = Integer.valueOf(x<info.size()-1 ? info.get(x+1) : "-1");
				((TextView) findViewById(getContext().getResources().getIdentifier("tvRank"+(x+1), "id", getContext().getPackageName()))).setText(end == -1 ? start+"+" : start+ " - "+end); 
				((ImageView) findViewById(getContext().getResources().getIdentifier("ivRank"+(x+1), "id", getContext().getPackageName()))).setImageResource(GameApi.imageForRank(getContext(), x+1));
			}
		}
	}
}
