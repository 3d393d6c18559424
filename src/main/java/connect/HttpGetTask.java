/*
 * Performs one HTTP GET in the background with Apache HttpClient and reads the response body line
 * by line into an HttpGetData. That result is handed to a listener in onPostExecute. Timeouts are
 * static, so a change affects every task that builds its client afterwards. An optional progress
 * dialog is shown before the request and dismissed when the task completes or is cancelled, and a
 * user dismissal cancels the task. Each failure kind maps to its own listener callback, and the
 * task then returns null, so no data callback fires.
 */
package connect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import de.dalmelor.martin.admanager.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpGetTask extends AsyncTask<Void, Void, HttpGetData> {
	private final static String debugTag = HttpGetTask.class.getName();

	/*
	 * Connection status, enabled by default
	 */
	private static boolean status = true;

	/*
	 * Default timeouts (can be overwritten by using setConnectionTimeout /
	 * setSoTimeout)
	 */
	private static int CONNECTION_TIMEOUT = 15000;
	/**
	 * Milliseconds; both timeouts are read when doInBackground builds its client.
	 */
	private static int SO_TIMEOUT = 30000;

	private String urlString;
	private HttpGetListener listener;
	// whether a progress dialog is shown while loading
	private boolean showProgress;
	private ProgressDialog dialog;
	private Handler handler;

	/**
	 * @param timeOut the connection timeout to set
	 */
	public static void setConnectionTimeout(int timeOut) {
		// Takes effect for every task whose client is built after this call.
		HttpGetTask.CONNECTION_TIMEOUT = timeOut;
	}

	/**
	 * @param timeOut the socket timeout to set
	 */
	public static void setSoTimeout(int timeOut) {
		HttpGetTask.SO_TIMEOUT = timeOut;
	}

	public static void setConnectionStatus(boolean enabled) {
		HttpGetTask.status = enabled;
	}

	public HttpGetTask(Context ctx, String urlString, HttpGetListener listener,
			boolean showProgress) {

		this.urlString = urlString;
		this.listener = listener;
		this.showProgress = showProgress;
		// A Handler created without a Looper binds to the constructing thread, so the task must be
		// constructed on a thread with a Looper; the error callbacks posted below run there.
		handler = new Handler();

		// prepare progress dialog
		if (showProgress) {
			dialog = new ProgressDialog(ctx);
			dialog.setTitle(R.string.status);
			dialog.setMessage(ctx.getResources().getString(
					R.string.loading_please_wait));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			// Also runs when onPostExecute or onCancelled dismisses the dialog; on a finished task
			// cancel has no further effect, and an already cancelled task is skipped by the
			// isCancelled check.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					if (!isCancelled()) {
						cancel(true);
					}
				}
			});
		}

		Log.i(debugTag, this.urlString);

	}

	public HttpGetListener getListener() {
		return listener;
	}

	@Override
	protected HttpGetData doInBackground(Void... entries) {

		// try to parse url string
		URI uri = null;
		try {
			// A malformed URL calls the listener directly on the background thread rather than
			// through the handler, then returns null.
			uri = new URI(urlString);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onURISyntaxException(urlString);
			}
			return null;
		}

		// Create HTTP / Params Object
		HttpParams httpParams = new BasicHttpParams();
		// Connection timeout limits connecting and socket timeout limits waiting for data; with
		// defaults, 15000 ms and 30000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams,
				HttpGetTask.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, HttpGetTask.SO_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet method = new HttpGet(uri);

		// Build Array of Strings with Retrieved Data
		ArrayList<String> result = new ArrayList<String>();
		// The specific catch clauses must stay before the IOException clause, because each of
		// those types is an IOException subclass and would otherwise be unreachable.
		try {

			// Blocks until the response arrives; its body is read whatever the status code.
			HttpResponse response = httpClient.execute(method);
			// InputStreamReader decodes the body with the platform default charset.
			BufferedReader inputreader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			String line;

			// Each line is stored without its terminator, so an empty body yields an empty list.
			while ((line = inputreader.readLine()) != null) {
				result.add(line);
			}

			inputreader.close();

			//
			// Exception Handling
			//
		} catch (HttpHostConnectException ste) {
			ste.printStackTrace();
			if (listener != null) {
				// Posting runs the callback on the handler's thread instead of the background
				// thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onHTTPHostConnectException();
					}
				});
			}
			// Returning null makes onPostExecute skip onDataRetrieved.
			return null;
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onSocketTimeoutException();
					}
				});
			}
			return null;
		} catch (ConnectTimeoutException cte) {
			cte.printStackTrace();
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onConnectTimeoutException();
					}
				});
			}
			return null;
		} catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onClientProtocolException();
					}
				});
			}
			return null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onIOException();
					}
				});
			}
			return null;
		}

		// The result is non-null whenever the request succeeded, even with an empty list.
		return new HttpGetData(result);
	}

	@Override
	protected void onPreExecute() {

		// Start Dialog if wanted
		if (showProgress && dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * AsyncTask calls this instead of onPostExecute after cancel, so the dialog still gets
	 * dismissed; the nested onDismiss sees isCancelled true and does not cancel again.
	 */
	@Override
	protected void onCancelled(HttpGetData httpGetData) {

		// Dismiss Dialog if wanted
		if (showProgress && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(HttpGetData httpGetData) {

		// Dismiss Dialog if wanted
		if (showProgress && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		// Fire Callback
		if (listener != null && httpGetData != null) {
			listener.onDataRetrieved(httpGetData);
		}
	}
}
