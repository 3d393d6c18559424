/*
 * Declares the user store contract: add, remove, select and update users, look them up, expose the
 * current Auth, and persist through SharedPreferences.
 */
package usermanager;

import android.content.SharedPreferences;

import exceptions.NoUserException;

import java.util.List;

public interface UserManager {

	public void add(User user);

	public void remove(User user);

	public void select(User user);
	
	public void update(User user);

	public List<User> users();

	public User current();

	public User findById(long userID);

	public Auth auth();

	public void save(SharedPreferences prefs);

	public void load(SharedPreferences prefs) throws NoUserException;
}
