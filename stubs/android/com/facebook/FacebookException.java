// Stand-in for com.facebook.FacebookException (Facebook SDK 3.x).
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException() {
	}

	public FacebookException(String message) {
		super(message);
	}
}
