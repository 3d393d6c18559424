/*
 * A player controlled on this device: it places its own ships and picks its own targets, so the
 * controller opens the SET and FIRE board states for it.
 */
package controller;

import usermanager.User;

public class LocalPlayer extends BasePlayer {

	public LocalPlayer(User user) {
		super(user);

	}

	@Override
	public boolean needsSetup(IController controller) {
		return true;
	}

	@Override
	public boolean needsTarget(IController controller) {
		return true;
	}

	@Override
	public boolean isRemote() {
		return false;
	}

	@Override
	public boolean showToast() {
		return true;
	}
}
