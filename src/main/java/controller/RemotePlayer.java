/*
 * A player whose setup and shots arrive from elsewhere; the controller keeps its boards in WATCH
 * and handles its timeouts through the second countdown.
 */
package controller;

import usermanager.User;

public class RemotePlayer extends BasePlayer {

	public RemotePlayer(User user) {
		super(user);
	}

	@Override
	public boolean needsSetup(IController controller) {
		return false;
	}

	@Override
	public boolean needsTarget(IController controller) {
		return false;
	}

	@Override
	public boolean isRemote() {
		return true;
	}

	@Override
	public boolean showToast() {
		return false;
	}
}
