// Stand-in for com.facebook.Session (Facebook SDK 3.x): Facebook's sign-in is not rebuilt. A
// session opens at once as the stand-in user (see Request), requested permissions are granted,
// and the active session is kept for the whole process.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Opens a new active session as the stand-in user and reports it to the callback. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		// allowLoginUI is ignored and the session always opens. In the SDK, when allowLoginUI is
		// false, a session opens only from a cached token and otherwise none is returned.
		Session session = new Session(activity);
		setActiveSession(session);
		session.state = SessionState.OPENED;
		if (callback != null)
			callback.call(session, session.state, null);
		return session;
	}

	/** No login screen is started here, so no result is for the session. */
	public final boolean onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final boolean isClosed() {
		return state.isClosed();
	}

	public final List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!permissions.contains(permission))
				permissions.add(permission);
		}
	}

	public final void close() {
		state = SessionState.CLOSED;
	}

	public final void closeAndClearTokenInformation() {
		permissions.clear();
		close();
	}
}
