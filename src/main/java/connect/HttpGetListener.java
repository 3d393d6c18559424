/*
 * Callbacks for an HTTP GET: one delivers retrieved data, the others report one failure kind each.
 */
package connect;

public interface HttpGetListener {
	
	void onDataRetrieved(HttpGetData httpGetData);
	
	void onURISyntaxException(String urlString);
	
	void onSocketTimeoutException();
	
	void onConnectTimeoutException();
	
	void onClientProtocolException();
	
	void onIOException();
	
	void onHTTPHostConnectException();

}
