// Stand-in for com.facebook.FacebookOperationCanceledException (Facebook SDK 3.x).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException() {
	}
}
