/*
 * Holds a Context and a Facebook SDK Session given to its constructor, alongside a
 * SharedPreferences field and the FACEBOOK and IDAUTH string constants; logIn has an empty body.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.Session;

public class Facebook {

	private Context context;
	private static String TYPECOMPTE = "FACEBOOK";
	private SharedPreferences sharedPreferences;
	private static String IDAUTH = "IDAUTH";
	Session session;

	public Facebook(Context context, Session session) {

		this.context = context;
		this.session = session;

	}

	public void logIn() {

	}
}
