// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play Services 4.x):
// only the status codes the app compares with, with the library's values.
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
}
