package connect;

import java.util.ArrayList;

/**
 * The body of an HTTP GET answer, one entry per line.
 */
public class HttpGetData {
	private ArrayList<String> data;

	public HttpGetData(ArrayList<String> data) {
		this.data = data;
	}

	public ArrayList<String> getData() {
		return data;
	}
}
