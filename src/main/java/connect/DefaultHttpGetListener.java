/*
 * HttpGetListener implementation that writes retrieved lines and each failure kind to the info
 * log, with no further handling.
 */
package connect;

import android.util.Log;

import java.util.ArrayList;

public class DefaultHttpGetListener implements HttpGetListener {

	private static final String debugTag = DefaultHttpGetListener.class.getName();
	
	@Override
	public void onDataRetrieved(HttpGetData httpGetData) {

		// Null data or a null line list is skipped without logging lines.
		if(httpGetData != null)
		{
			Log.i(debugTag, "Data retrieved");
			
			ArrayList<String> result = httpGetData.getData();
			
			if(result != null)
			{
				// Logs one entry per line of the response body.
				for(String string : result)
				{
					Log.i(debugTag, string);
				}
			}
			
		}
		
		
	}

	@Override
	public void onURISyntaxException(String urlString) {
		
		Log.i(debugTag, "URI Syntax Exception :" + urlString);
		
	}

	@Override
	public void onSocketTimeoutException() {

		Log.i(debugTag, "Socket Timeout Exception");
		
	}

	@Override
	public void onConnectTimeoutException() {
		
		Log.i(debugTag, "Connect Timeout Exception");
		
	}

	@Override
	public void onClientProtocolException() {
	
		Log.i(debugTag, "Client Protocol Exception");
		
	}

	@Override
	public void onIOException() {
		
		Log.i(debugTag, "IO Exception");
		
	}

	@Override
	public void onHTTPHostConnectException() {
		
		// Logs the same text as onConnectTimeoutException.
		Log.i(debugTag, "Connect Timeout Exception");
		
	}


	
}
