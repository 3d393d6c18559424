/*
 * Custom RelativeLayout holding a ranking list backed by a UserAdapter, with a loading message
 * shown until data arrives. init inflates the layout and binds the adapter and empty view. Tapping
 * a row opens a UserInfoDialog for the tapped user, unless that user is the current one. setRanks
 * later swaps in the no-ranks message and fills the adapter.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import dialogs.UserInfoDialog;

import gameapi.GameApi;

import java.util.List;

import main.MainActivity;

import usermanager.ApiUser;
import usermanager.User;

public class ViewUserRanks extends RelativeLayout
{
	/**
	 * Fully qualified class name, which init also stores as this view's tag.
	 */
	public static String debugTag = ViewUserRanks.class.getName();
	
	private UserAdapter adapter;
		
	public ViewUserRanks(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public ViewUserRanks(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		setTag(debugTag);
				
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_user_ranks, this, true);
		
		adapter = new UserAdapter(getContext(), R.layout.cell_user);
		
		final ListView list = (ListView) findViewById(R.id.listView);
		TextView emptyView = (TextView) findViewById(R.id.tvEmptyView);
		emptyView.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		emptyView.setText(this.getContext().getResources().getString(R.string.loading));
		
		list.setAdapter(adapter);
		
		// While the adapter has no rows, the list shows this text in its place.
		list.setEmptyView(emptyView);
		adapter.notifyDataSetChanged();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			  @Override
			  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			  {
				  Log.i("Click", "yeah");
				  // The cast assumes the adapter's items are User instances.
				  User user = (User) list.getItemAtPosition(position);
				  
				  // Tapping the signed-in user's own row opens nothing.
				  if (!GameApi.getInstance().isCurrent(user))
				  {
					  // The hosting Context must implement UserInteractionListener, or this cast
					  // throws ClassCastException.
					  new UserInfoDialog(getContext(), true, (UserInfoDialog.UserInteractionListener) ViewUserRanks.this.getContext()).show(user);
				  }
			  }
			  });
	}
	
	/**
	 * The message changes before the null check, so a null list also ends the loading state and
	 * shows the no-ranks text. A non-null list is passed to the adapter as given.
	 */
	public void setRanks(List<ApiUser> ranks)
	{
		TextView emptyView = (TextView) findViewById(R.id.tvEmptyView);
		emptyView.setText(this.getContext().getResources().getString(R.string.message_no_ranks));
		
		if (ranks != null)
		{
			adapter.setUser(ranks);
		}
	}
}
