// Stand-in for com.facebook.Request (Facebook SDK 3.x): nothing goes to Facebook. With an opened
// session, GET "me" answers the stand-in user {"id":"100001","name":"Utilisateur Facebook"} and a
// POST (e.g. "me/feed") answers a new post id {"id":"100001_<n>"}; without one the answer is an
// error. The parameters of each POST answered are kept, so a run can read back what was shared.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	static final String USER_ID = "100001";
	static final String USER_NAME = "Utilisateur Facebook";
	private static int postCount;
	private static final List<Bundle> posts = new ArrayList<Bundle>();

	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Bundle parameters;
	final Callback callback;

	public Request(Session session, String graphPath) {
		this(session, graphPath, null, HttpMethod.GET, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.parameters = parameters;
		this.callback = callback;
	}

	/** Answers and hands the answer to the callback, on the calling thread. */
	public final Response executeAndWait() {
		Response response = answer();
		if (callback != null)
			callback.onCompleted(response);
		return response;
	}

	Response answer() {
		if (session == null || !session.isOpened())
			return new Response(null, new FacebookRequestError("Session Facebook fermée"));
		JSONObject json = new JSONObject();
		try {
			if (httpMethod == HttpMethod.POST) {
				json.put("id", USER_ID + "_" + nextPostNumber(parameters));
			} else if ("me".equals(graphPath)) {
				json.put("id", USER_ID);
				json.put("name", USER_NAME);
			}
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
		return new Response(GraphObject.Factory.create(json), null);
	}

	private static synchronized int nextPostNumber(Bundle parameters) {
		posts.add(parameters);
		return ++postCount;
	}

	/** The parameters of the POSTs answered so far, oldest first. */
	public static synchronized List<Bundle> getPosts() {
		return new ArrayList<Bundle>(posts);
	}
}
