/*
 * Base for one server request, identified by a tag set at construction.
 */
package serverrequest;

public abstract class SingleRequest {
	
	protected String tag;
	
	public SingleRequest(String tag) {
		setTag(tag);
	}
	
	public final String getTag() {
		return tag;
	}
	private void setTag(String tag) {
		this.tag = tag;
	}
}
