/*
 * Custom RelativeLayout showing one user's profile: online state, name, rank and flag images, game
 * counts, score figures and a list of recent games. init inflates the layout, caches the child
 * views in fields, applies the shared font and fixed labels, and wires the click handlers.
 * setUserProfile and setGames then fill those cached views and the GamesAdapter, so they rely on
 * init having run in the constructor. Tapping the name row or the edit button opens a
 * UserOptionsDialog. Tapping a game opens a UserInfoDialog for that game's opponent, unless the
 * opponent is the current user.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.torvivex.navalbattle.R;

import dialogs.UserInfoDialog;
import dialogs.UserOptionsDialog;

import game.Game;

import gameapi.GameApi;

import java.util.List;

import main.MainActivity;

import usermanager.User;

public class ViewUserProfile extends RelativeLayout
{
	/**
	 * Fully qualified class name, which init also stores as this view's tag.
	 */
	public static String debugTag = ViewUserProfile.class.getName();
	
	/**
	 * View references looked up once in init, so that setUserProfile can update them without
	 * repeated lookups.
	 */
	private TextView tvOnline;
	private TextView tvName;
	
	private TextView tvNumGames;
	private TextView tvNumGamesLabel;
	private TextView tvNumWins;
	private TextView tvNumWinsLabel;
	private TextView tvNumLosses;
	private TextView tvNumLossesLabel;
	private TextView tvPoints;
	private TextView tvPointsLabel;
	private TextView tvRanks;
	private TextView tvRanksLabel;
	
	private TextView tvPointsOnVictory;
	private TextView tvPointsOnVictoryLabel;
	private TextView tvPointsOnDefeat;
	private TextView tvPointsOnDefeatLabel;
	
	private TextView tvLastGamesLabel;
	
	private ImageView ivRank;
	private ImageView ivFlag;
	
	private ImageButton ibEdit;
	
	private ViewGroup llName;
	
	/**
	 * Adapter behind the recent games list; setGames hands it new content.
	 */
	private GamesAdapter gamesAdapter;
		
	public ViewUserProfile(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public ViewUserProfile(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		setTag(debugTag);
				
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become direct content of this layout and
		// the lookups below find them.
		inflater.inflate(R.layout.view_user_profile, this, true);
		
		tvPointsOnDefeatLabel = (TextView) findViewById(R.id.tvPointsOnDefeatLabel);
		tvPointsOnDefeat = (TextView) findViewById(R.id.tvPointsOnDefeat);
		tvPointsOnVictoryLabel = (TextView) findViewById(R.id.tvPointsOnVictoryLabel);
		tvPointsOnVictory = (TextView) findViewById(R.id.tvPointsOnVictory);
		
		tvPointsOnDefeatLabel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvPointsOnDefeat.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvPointsOnVictoryLabel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvPointsOnVictory.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		tvPointsOnDefeatLabel.setText(getResources().getString(R.string.label_points_on_defeat));
		tvPointsOnVictoryLabel.setText(getResources().getString(R.string.label_points_on_victory));
		
		tvOnline = (TextView) findViewById(R.id.tvOnline);
		tvOnline.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		tvName = (TextView) findViewById(R.id.tvName);
		tvName.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		tvNumGames = (TextView) findViewById(R.id.tvNumGames);
		tvNumGames.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvNumGamesLabel = (TextView) findViewById(R.id.tvNumGamesLabel);
		tvNumGamesLabel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		tvNumWins = (TextView) findViewById(R.id.tvNumWins);
		tvNumWins.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvNumLosses = (TextView) findViewById(R.id.tvNumLosses);
		tvNumLosses.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		tvNumWinsLabel = (TextView) findViewById(R.id.tvNumWinsLabel);
		tvNumWinsLabel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvNumLossesLabel = (TextView) findViewById(R.id.tvNumLossesLabel);
		tvNumLossesLabel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		tvPoints = (TextView) findViewById(R.id.tvPoints);
		tvPoints.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvPointsLabel = (TextView) findViewById(R.id.tvPointsLabel);
		tvPointsLabel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		tvRanks = (TextView) findViewById(R.id.tvRanks);
		tvRanks.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		tvRanksLabel = (TextView) findViewById(R.id.tvRanksLabel);
		tvRanksLabel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		
		tvLastGamesLabel = (TextView) findViewById(R.id.tvLastGamesLabel);
		tvLastGamesLabel.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
				
		// Looks up views already cached above again; only the setText calls add anything here.
		tvNumGamesLabel = (TextView) findViewById(R.id.tvNumGamesLabel);
		tvNumGamesLabel.setText(getResources().getString(R.string.label_games));
		
		tvNumWinsLabel = (TextView) findViewById(R.id.tvNumWinsLabel);
		tvNumWinsLabel.setText(getResources().getString(R.string.label_wins));
		
		tvNumLossesLabel = (TextView) findViewById(R.id.tvNumLossesLabel);
		tvNumLossesLabel.setText(getResources().getString(R.string.label_losses));
		
		tvPointsLabel = (TextView) findViewById(R.id.tvPointsLabel);
		tvPointsLabel.setText(getResources().getString(R.string.label_points));
		
		tvRanksLabel = (TextView) findViewById(R.id.tvRanksLabel);
		tvRanksLabel.setText(getResources().getString(R.string.label_rank));
		
		tvLastGamesLabel = (TextView) findViewById(R.id.tvLastGamesLabel);
		tvLastGamesLabel.setText(getResources().getString(R.string.label_recent_games));
		
		ivRank = (ImageView) findViewById(R.id.ivRank);
		ivFlag = (ImageView) findViewById(R.id.ivFlag);
		
		ibEdit = (ImageButton) findViewById(R.id.ibEdit);
		// One listener is shared by the edit button and the name row, so both open the same
		// options dialog.
		OnClickListener listener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A ClassCastException while creating or showing the dialog is swallowed. The tap
				// then does nothing visible, and the sound after show is skipped.
				try
				{
					new UserOptionsDialog(getContext(), true).show();
					MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				}
				catch (ClassCastException ex)
				{
					
				}
			}
		};
		ibEdit.setOnClickListener(listener);
		
		llName = (ViewGroup) findViewById(R.id.llName);
		llName.setOnClickListener(listener);
		
		// Declared final so the item click listener below can read items from the list.
		final ListView list = (ListView) findViewById(R.id.listView);
		gamesAdapter = new GamesAdapter(getContext(), R.layout.cell_game);
		list.setAdapter(gamesAdapter);
		TextView emptyView = (TextView) findViewById(R.id.tvEmptyView);
		emptyView.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		// While the adapter has no rows, the list shows this loading text. setGames later replaces
		// it with the no-games message.
		emptyView.setText(this.getContext().getResources().getString(R.string.loading));
		list.setEmptyView(emptyView);
		gamesAdapter.notifyDataSetChanged();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			  @Override
			  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			  {
				  MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				  Log.i("Click", "yeah");
				  
				  // The cast assumes the adapter's items are Game objects. The dialog is built
				  // from the game's opponent, not from the game itself.
				  Game game = (Game) list.getItemAtPosition(position);
				  User user = game.getOpponent();
				  
				  // No dialog opens when the opponent is the signed-in user.
				  if (!GameApi.getInstance().isCurrent(user))
				  {
					  // The hosting Context is cast to UserInteractionListener. An activity that
					  // holds this view without implementing that interface makes the tap throw
					  // ClassCastException.
					  new UserInfoDialog(getContext(), true, (UserInfoDialog.UserInteractionListener) ViewUserProfile.this.getContext()).show(user);
				  }
			  }
			  });
	}
	
	/**
	 * A null profile leaves every view unchanged. Any state other than OFFLINE is shown as online.
	 */
	public void setUserProfile(User profile)
	{
		if (profile != null)
		{			
			tvOnline.setText(getResources().getString(profile.state() == User.UserState.OFFLINE ? R.string.user_offline : R.string.user_online));
			tvName.setText(profile.name());
			
			ivRank.setImageResource(GameApi.imageForRank(this.getContext(), profile.rank()));
			ivFlag.setImageResource(GameApi.imageForCC(this.getContext(), profile.cc()));
			Log.i("CC", profile.cc());
			
			tvNumGames.setText(String.valueOf(profile.games()));
			
			tvNumWins.setText(String.valueOf(profile.victories()));
			tvNumLosses.setText(String.valueOf(profile.defeats()));
			
			// Uses two decimals in the default locale. For example, 12.5 shows as 12.50, or as
			// 12,50 where a comma is the decimal separator.
			tvPoints.setText(String.format("%.2f", profile.score()));
			tvRanks.setText(String.valueOf(profile.globalRank()));
			
			tvPointsOnVictory.setText(String.format("%.2f", profile.scoreVictory()));
			tvPointsOnDefeat.setText(String.format("%.2f", profile.scoreDefeat()));
		}
	}
	
	/**
	 * The empty text switches to the no-games message before the null check, so even a null list
	 * ends the loading state. An empty list then shows that message.
	 */
	public void setGames(List<Game> games)
	{
		TextView emptyView = (TextView) findViewById(R.id.tvEmptyView);
		emptyView.setText(this.getContext().getResources().getString(R.string.message_no_games));
		
		if (games != null)
		{
			gamesAdapter.setGames(games);
		}
	}
	
	public interface CreateListener
	{
		public void onCreateUser();		
	}
	
	public interface LoginListener
	{
		public void onUserLogin(String aUser, String aPassword);		
	}
	
	public interface NameChangeListener
	{
		public void onNameChanged(String aName);		
	}
	
	public interface PasswordChangeListener
	{
		public void onPasswordChanged(String aPassword);		
	}
}
