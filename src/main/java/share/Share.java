/*
 * Builds a plain-text send intent and starts it from the stored context. The subject and body are
 * string resources filled in with the app name, a caller-given username and the stored share URL.
 */
package share;

import android.content.Context;
import android.content.Intent;

import de.dalmelor.martin.share.R;

public class Share {

	private Context ctx;
	private String shareUrl;
	private String appName;
	
	public Share(Context ctx, String shareUrl, String appName) {
		super();
		this.ctx = ctx;
		this.shareUrl = shareUrl;
		this.appName = appName;
	}
	
	public void show(String username) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getResources().getString(R.string.share_title, appName));
		// The message format gets three arguments in this order: app name, username, then share
		// URL.
		sendIntent.putExtra(Intent.EXTRA_TEXT, ctx.getResources().getString(R.string.share_message, appName, username, shareUrl));
		sendIntent.setType("text/plain");
		ctx.startActivity(sendIntent);
	}
	
}
