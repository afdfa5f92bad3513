// Stand-in for com.facebook.model.GraphObject (Facebook SDK 3.x): a Graph API answer around its
// JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	JSONObject getInnerJSONObject();

	final class Factory {

		public static GraphObject create(final JSONObject json) {
			return new GraphObject() {
				@Override
				public JSONObject getInnerJSONObject() {
					return json;
				}

				@Override
				public String toString() {
					return "GraphObject" + json;
				}
			};
		}
	}
}
