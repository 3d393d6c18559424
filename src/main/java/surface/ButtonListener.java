/*
 * Callback contract for button presses; IMetaButton lets keyed data be attached to a button.
 */
package surface;

public interface ButtonListener {

	public interface IButton {}
	
	public interface IMetaButton extends IButton {
		public void setMetaData(String token, Object data);
	}

	public void onButton(IButton button);
	
}
