/*
 * Receives ApiUserManager's callbacks, one for each add, remove, select, update or failed request.
 */
package usermanager;

public interface UserManagerListener {

	public void onUserAdded(User user);

	public void onUserRemoved(User user);

	public void onUserSelected(User user);
	
	public void onUserUpdate(User user);

	public void onUserError(UserError error, User user);
}
