// Stand-in for com.facebook.widget.WebDialog (Facebook SDK 3.x): a plain dialog with no web page;
// closing it reports a cancelled operation, as the real dialog does.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, final OnCompleteListener listener) {
		super(context);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null)
					listener.onComplete(null, new FacebookOperationCanceledException());
			}
		});
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private OnCompleteListener listener;

		/**
		 * The session and parameters are ignored here. The SDK's builder uses them to build the
		 * requests page its dialog loads.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, listener);
		}
	}
}
