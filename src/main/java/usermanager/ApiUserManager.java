/*
 * Keeps the known users in a Gson-serializable map keyed by id and tracks the selected user with
 * an Auth built from its id and password. Each outcome of add, remove, select and update is
 * reported to a listener. save writes the map and the selected id to SharedPreferences, and load
 * reads them back and selects the saved user or a fallback. setListener has to come first, because
 * these paths call the listener without a null check.
 */
package usermanager;

import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import exceptions.NoUserException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiUserManager implements UserManager {

	private UserMap userMap = new UserMap();
	private User current;
	private Auth auth;

	private static final String PREF_USERS = "users";
	private static final String PREF_CURRENT = "current";

	private UserManagerListener listener;

	public ApiUserManager() {
	}

	public void setListener(UserManagerListener listener) {
		this.listener = listener;
	}

	@Override
	public void add(User user) {
		synchronized (userMap) {
			// hasUser matches by equals, and ApiUser does not override it, so only the stored
			// instance itself counts as present.
			if (!userMap.hasUser(user)) {
				// The cast throws ClassCastException for any User that is not an ApiUser.
				userMap.addUser((ApiUser) user);
				listener.onUserAdded(user);
			} else {
				listener.onUserError(UserError.USER_ALREADY_ADDED, user);
			}
		}
	}

	@Override
	public void remove(User user) {
		if (user == current) {
			listener.onUserError(UserError.CANNOT_DELETE_CURRENT, user);
			return;
		}
		synchronized (userMap) {
			if (userMap.hasUser(user)) {
				userMap.removeUser(user);
				listener.onUserRemoved(user);
			} else {
				listener.onUserError(UserError.USER_NOT_FOUND, user);
			}
		}
	}

	@Override
	public void select(User user) {
		synchronized (userMap) {
			if (userMap.hasUser(user)) {
				current = user;
				auth = new Auth(String.valueOf(user.id()), user.password());
				listener.onUserSelected(current);
			} else {
				listener.onUserError(UserError.USER_NOT_FOUND, user);
			}
		}
	}

	@Override
	public void update(User user) {
		if (current == null || user == null) {
			return;
		}
		// current.update rejects a user with a different id (ApiUser throws
		// IllegalArgumentException), and in that case auth is not rebuilt.
		current.update(user);
		auth = new Auth(String.valueOf(user.id()), user.password());
		listener.onUserUpdate(current);
	}

	@Override
	public List<User> users() {
		return userMap.asArray();
	}

	@Override
	public User current() {
		return current;
	}

	@Override
	public User findById(long userID) {
		return userMap.findById(userID);
	}

	@Override
	public Auth auth() {
		return auth;
	}

	@Override
	public void save(SharedPreferences prefs) {
		try {
			// current.id() is evaluated before commit, so when nothing is selected no part of the
			// edit is written.
			prefs.edit().putString(PREF_USERS, userMap.toJSON())
					.putLong(PREF_CURRENT, current.id()).commit();
		} catch (NullPointerException npe) {
			// nothing is saved while no user is selected
		}
	}

	@Override
	public void load(SharedPreferences prefs) throws NoUserException {
		String savedString = prefs.getString(PREF_USERS, "");
		if (savedString.equalsIgnoreCase("")) {
			throw new NoUserException();
		}
		UserMap userMap = UserMap.fromJSON(savedString);
		this.userMap = userMap;
		// -1 is the fallback when no id was saved; an unknown id selects the first of the
		// HashMap's unordered values, and an empty map makes get(0) throw.
		long currentID = prefs.getLong(PREF_CURRENT, -1);
		User current = userMap.findById(currentID);
		if (current == null) {
			current = userMap.asArray().get(0);
		}
		select(current);
	}

	public static class UserMap {

		@Expose
		@SerializedName("userMap")
		private Map<Long, ApiUser> users = new HashMap<Long, ApiUser>();

		public String toJSON() {
			return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.create().toJson(this);
		}

		public static UserMap fromJSON(String json) {
			return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.create().fromJson(json, UserMap.class);
		}

		public boolean hasUser(User user) {
			return users.containsValue(user);
		}

		public void addUser(ApiUser user) {
			// put replaces any stored user that has the same id.
			users.put(user.id(), user);
		}

		public void removeUser(User user) {
			users.remove(user.id());
		}

		public List<User> asArray() {
			return new ArrayList<User>(users.values());
		}

		public User findById(long userID) {
			return users.get(userID);
		}
	}

}
