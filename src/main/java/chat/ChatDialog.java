/*
 * Shows a chat window in a dialog. Text the user sends goes to the supplied listener and is
 * appended to the list. Messages from the other side arrive through receiveMessage and are
 * appended the same way. Each row shows a sender name from GameApi: the current user for own
 * messages, the current game's opponent otherwise. Own messages are right-aligned, with white text
 * on an orange bubble. Received messages are left-aligned, with orange text on a white bubble.
 */
package chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import de.torvivex.navalbattle.R;

import exceptions.NoGameException;

import gameapi.GameApi;

import java.util.ArrayList;

import main.MainActivity;

public class ChatDialog extends Dialog {

	/* Views */
	private ListView listView;
	private EditText et;
	private Button btn;
	private ChatAdapter adapter;
	
	public ChatDialog(Context context, final ChatSendListener listener) {
		super(context, R.style.InfoDialog);
		
		// The cast requires the given context to be an Activity, or a ClassCastException is
		// thrown.
		setOwnerActivity((Activity) context);
		
		// set up parent dialog
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		// The content view must be set before the findViewById calls below, which look up views
		// inside this layout.
		setContentView(R.layout.dialog_chat);
		
		// init views
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.soundPlayer.playShortResource(R.raw.ship_set);
				// Cancelling closes the dialog, which is also cancelable by the back key.
				cancel();
			}
		});
		
		// setup views
		// listview
		listView = (ListView) findViewById(R.id.list);
		adapter = new ChatAdapter(getContext(), R.layout.cell_chat);
		listView.setAdapter(adapter);
		
		// edittext
		et = (EditText) findViewById(R.id.et);
		et.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		et.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action sends; other actions return false so the editor's default
				// handling still runs.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					handleMessage(listener, et.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
		
		// button
		btn = (Button) findViewById(R.id.btn);
		btn.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleMessage(listener, et.getText().toString());
			}
		});
		
	}
	
	/**
	 * Null or empty text is not sent, but the field is cleared in every case.
	 */
	private void handleMessage(final ChatSendListener listener, String message) 
	{
		if(message != null && message.length() > 0)
		{
			// Messages typed here are always marked as sent by self.
			sendMessage(listener, new ChatMessage(true, message));
		}
		et.setText("");
	}
	
	/**
	 * The listener is notified before the message appears locally and is called without a null
	 * check, so it must be non-null.
	 */
	private void sendMessage(final ChatSendListener listener, ChatMessage message)
	{
		listener.onChatMessageSent(message);
		addMessage(message);
	}

	public void receiveMessage(ChatMessage message)
	{
		if(message != null)
		{
			addMessage(message);
		}
	}
	
	private void addMessage(ChatMessage message)
	{
		adapter.add(message);
		// After the add the newest message is at index getCount() - 1, so this scrolls to it.
		listView.smoothScrollToPosition(adapter.getCount() - 1);
	}
	
	/**
	 * Interface between chat and parent game
	 */
	public interface ChatSendListener {

		/**
		 * Callback method for user sent a chat message
		 * 
		 * @param message
		 */
		void onChatMessageSent(ChatMessage message);	
		
	}
	
	public class ChatAdapter extends ArrayAdapter<ChatMessage> {

		private int resource;
		
		public ChatAdapter(Context ctx, int resource) 
		{
			// A fresh ArrayList backs the adapter, so the insertions done by add are allowed.
			super(ctx, resource, new ArrayList<ChatMessage>());
			this.resource = resource;
		}
		
		@Override
		public void add(ChatMessage message) {
			// Inserting at getCount() appends the message as the last row.
			insert(message, getCount());
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when offered and inflates only when none exists; attachToRoot
			// is false so the ListView attaches it.
			View row = convertView;

			if (row == null)
			{
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(resource, parent, false);
			}

			// get current item to be displayed
			ChatMessage message = getItem(position);
			boolean self = message.self();
			
			// determine which user to get name from 
			String name = "";
			// If either lookup throws NoGameException, name stays empty and the row reads " : "
			// followed by the text.
			try {
				if(self)
				{
					name = GameApi.getInstance().currentUser().name();
				}
				else
				{
					name  = GameApi.getInstance().currentGame().getOpponent().name();
				}
			} catch(NoGameException nge)
			{
				
			}
			
			// TextView
			TextView textView = (TextView) row.findViewById(R.id.text);
			textView.setText(new StringBuilder().append(name).append(" : ").append(message.message()).toString());
			textView.setTypeface(MainActivity.fonts.get(getContext().getResources().getString(R.string.font_name)));
			textView.setTextColor(message.self() ? Color.WHITE : getContext().getResources().getColor(R.color.text_orange));
			textView.setBackgroundResource(message.self() ? R.drawable.chat_bubble_orange_large : R.drawable.chat_bubble_white_large);
			textView.setGravity(Gravity.CENTER);
			
			// align whole row
			((LinearLayout) row).setGravity(message.self() ? Gravity.RIGHT : Gravity.LEFT);
			
			return row;
		}
		
	}
	
	
		
}
