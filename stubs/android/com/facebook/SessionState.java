// Stand-in for com.facebook.SessionState (Facebook SDK 3.x): the states a stand-in session goes
// through.
package com.facebook;

public enum SessionState {
	/**
	 * Only three states exist here. The SDK also has CREATED_TOKEN_LOADED, OPENING,
	 * OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED.
	 */
	CREATED, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
