/*
 * Has no layout: onCreate opens the session at once, and the status callback drives the rest. When
 * the session is open, saveAccount reads the profile and the remote counters on a background
 * thread, then returns RESULT_OK and closes. On a session error it shows a toast and closes too.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook login. The active session is opened through the Facebook SDK and the user's id and name
 * come from the Graph "me" request. As in TwitterAuthentificationActivity, the account is written
 * to LocalPref only when no other account is signed in; otherwise the session is only linked.
 */
public class FacebookAuthentificationActivity extends Activity {

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getApplicationContext().getSharedPreferences("LocalPref",
				Context.MODE_PRIVATE);
		// Passing true lets the SDK show its login UI. The callback can run several times as the
		// state changes, but only the opened state and the error case act.
		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					saveAccount(session);
				} else if (exception != null) {
					Toast.makeText(getApplicationContext(), "erreur de connection", Toast.LENGTH_LONG).show();
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	private void saveAccount(final Session session) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// executeAndWait blocks, which is why this call runs in doInBackground. On a Graph
				// error nothing is saved, but onPostExecute still returns RESULT_OK and closes.
				Response response = new Request(session, "me").executeAndWait();
				if (response.getError() != null)
					return null;
				try {
					JSONObject user = response.getGraphObject().getInnerJSONObject();
					String id = user.getString("id");
					// IDAUTH and TYPECOMPTE are written only when both are empty, so an account
					// already signed in is kept and Facebook is only linked to it.
					if (sharedPreferences.getString("IDAUTH", "").equals("") && sharedPreferences.getString("TYPECOMPTE", "").equals("")) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("IDAUTH", id);
						editor.putString("TYPECOMPTE", "FACEBOOK");
						editor.putString("NAME", user.getString("name"));
						// res[0] is stored as the recommendation count and res[1] as the comment
						// count. The remote lookup also runs on this background thread.
						Long[] res = TwitterAuthentificationActivity.getRemoteAccountInfo("Facebook/" + id);
						editor.putLong("NB_COMMANTAIRES", res[1]);
						editor.putLong("NB_RECOMMANDATION", res[0]);
						editor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				setResult(RESULT_OK);
				finish();
			}
		};
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login UI's result to the session. Without this the session never reaches
		// the opened state and the callback never saves the account.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
