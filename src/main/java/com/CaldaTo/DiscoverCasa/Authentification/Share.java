/*
 * Publishes reviews to a Facebook feed and to Twitter for the signed-in user. The Facebook path
 * takes the active SDK session and asks for publish permission if it lacks it. It then builds a
 * Bundle of feed fields and posts it to me/feed on a background task, and RequestCallback later
 * reads the new post id and shows a toast. The Twitter path builds a client from the consumer pair
 * and the token pair kept in the TwitterPref preferences, which TwitterAuthentificationActivity
 * writes after login, so a Twitter share needs that login first. The session and preferences
 * fields are static and so shared by every instance.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class Share {

    final String name = "Facebook Android  ";
    final String Commentaire = "Mon commentaire";
    final String caption = "Build android Caption ";
    final String description = "The Facebook SDK for Android makes it easier and faster to develop Facebook integrated Android apps.";
    final String link = "https://developers.facebook.com/docs/howtos/androidsdk/3.0/publish-to-feed/";
    final String picture = "http://sphotos-g.ak.fbcdn.net/hphotos-ak-frc1/p480x480/580599_410874092323760_689068248_n.jpg";
    /**
     * The single permission a feed post needs; isSubsetOf compares it against the permissions the
     * session has been granted.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Set by RequestCallback from the id of the latest successful post, so it changes when the
     * reply arrives rather than when InFacebook or AjouterAvis returns.
     */
    public String postId = null;
    /**
     * Static, so each post started by any Share instance replaces the same reference.
     */
    private static Session session;
    String message;
    String URL;
    private Context context;

    public Share(Context context, String msg, String url) {
        this.context = context;
        this.message = msg;
        this.URL = url;
    }

    /**
     * Leaves message and URL null.
     */
    public Share(Context context) {
        this.context = context;
    }

    /**
     * Handles the reply to a feed post: an id in the graph object gives the success toast, and a
     * response error gives the failure toast. Any exception while reading the graph object is
     * caught, so the error check after the try block still runs.
     */
    private class RequestCallback implements Request.Callback {
        @Override
        public void onCompleted(Response response) {
            if (response != null) {
                try {
                    System.out.println(response.getError());
                    System.out.println(response.getGraphObject().toString());
                    JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
                    postId = graphResponse.getString("id");

                    Log.i("Facebook", "" + graphResponse);
                    // getString throws JSONException when id is absent, so reaching this check
                    // means a value was read.
                    if (postId != null) {

                        Toast.makeText(context, "Review was shared successfully on Facebook",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.i("Facebook", "JSON error " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checked outside the try so a failed response still shows the failure toast after
                // the parse above has thrown.
                FacebookRequestError error = response.getError();
                if (error != null) {
                    Toast.makeText(context, "Error on sharing the review on Facebook", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts the given name, caption, description, link and picture to the user's feed through the
     * active session. Returns 1 in every case, including when there is no active session and
     * nothing is sent, so the outcome is known only later, in RequestCallback.
     */
    public int InFacebook(Activity activity, String name, String caption,
                          String description, String link, String picture) {
        session = Session.getActiveSession();
        Request.Callback callback = new RequestCallback();
        Log.i("InFacebook", "debut");
        Log.i("InFacebook session", " " + session);
        Log.i("InFacebook session.getState", " " + (session != null ? session.getState() : null));
        Log.i("InFacebook session.getState().isOpened", " "
                + (session != null ? session.getState().isOpened() : null));

        if (session != null) {

            List<String> permissions = session.getPermissions();
            // When publish_actions is missing, a permission request is started, but the post below
            // is still sent straight away without waiting for that request to finish.
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                Log.i("InFacebook ", "session permissions if deb");

                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                        activity, PERMISSIONS);

                session.requestNewPublishPermissions(newPermissionsRequest);
                Log.i("InFacebook ", "session permissions if fin");
            } else {
                Log.i("InFacebook ", "session permissions else ");
            }

            Bundle postParams = new Bundle();
            postParams.putString("name", name);
            postParams.putString("caption", caption);
            postParams.putString("description", description);
            postParams.putString("link", link);
            postParams.putString("picture", picture);

            // A Graph POST to the user's own feed; the callback runs once the request completes.
            Request request = new Request(session, "me/feed", postParams,
                    HttpMethod.POST, callback);

            // Runs the request off the calling thread.
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }

        return 1;

    }

    /**
     * Same flow as InFacebook, except that each field is added only when it is non-null and
     * comment becomes the message of the post. Without an active session nothing is posted and
     * only a line is printed.
     */
    public void AjouterAvis(Activity activity, String mom, String condition,
                            String dure, String categorie, String img, String comment) {
        System.out.println("********** sharing on faceboik ************");
        session = new Session(context);

        // Replaces the Session built on the previous line, so only the active session, which may
        // be null, is used below.
        session = Session.getActiveSession();

        Request.Callback callback = new RequestCallback();

        Log.i("InFacebook", "debut");
        Log.i("InFacebook session", " " + session);
        Log.i("InFacebook session.getState", " " + (session != null ? session.getState() : null));
        Log.i("InFacebook session.getState().isOpened", " "
                + (session != null ? session.getState().isOpened() : null));
        if (session != null) {

            List<String> permissions = session.getPermissions();
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                Log.i("InFacebook ", "session permissions if deb");

                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                        activity, PERMISSIONS);

                session.requestNewPublishPermissions(newPermissionsRequest);
                Log.i("InFacebook ", "session permissions if fin");
            } else {
                Log.i("InFacebook ", "session permissions else ");
            }

            Bundle postParams = new Bundle();
            // Null arguments are left out of the Bundle instead of being sent as empty fields.
            if (mom != null) {
                postParams.putString("name", mom);
            }
            if (condition != null) {
                postParams.putString("caption", condition);
            }
            if (dure != null) {
                postParams.putString("description", dure);
            }
            if (categorie != null) {
                postParams.putString("link", categorie);
            }
            if (img != null) {
                postParams.putString("picture", img);
            }
            if (comment != null) {
                postParams.putString("message", comment);
            }

            Request request = new Request(session, "me/feed", postParams,
                    HttpMethod.POST, callback);

            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        } else {
            System.out.println("session null");
        }

        System.out.println("************faxeokkk******************************");
        Log.i("InFacebook ", "fin");

    }

    /**
     * True when every item of subset is in superset, and true for an empty subset. For example,
     * {publish_actions} checked against granted {public_profile} returns false at the first item.
     */
    private boolean isSubsetOf(Collection<String> subset,
                               Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    private static final String OAUTH_CONSUMER = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String OAUTH_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    private static final String TWITTER_LOGIN = "TWITTER_LOGIN";
    private static final String OAUTH_TOKEN = "TOKEN";
    private static final String OAUTH_TOKEN_SECRET = "TOKEN_SECRET";
    /**
     * Reloaded from the context on every getAccessToken call.
     */
    private static SharedPreferences twtsharedPreferences;


    /**
     * Builds a new Twitter client from the consumer pair and the token pair saved under TOKEN and
     * TOKEN_SECRET. When no login has been saved, the defaults are used and a client is still
     * returned; any failure appears only on its first API call.
     */
    public Twitter getAccessToken() {
        twtsharedPreferences = context.getSharedPreferences(
                "TwitterPref", Context.MODE_PRIVATE);
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(OAUTH_CONSUMER);
        builder.setOAuthConsumerSecret(OAUTH_CONSUMER_SECRET);

        String access_token = twtsharedPreferences.getString(OAUTH_TOKEN, "");
        String access_token_secret = twtsharedPreferences.getString(OAUTH_TOKEN_SECRET, "");

        AccessToken accessToken = new AccessToken(access_token, access_token_secret);
        Twitter twitter = new TwitterFactory(builder.build())
                .getInstance(accessToken);
        return twitter;

    }

    /**
     * Tweets the text with the image at path attached. The bitmap from the ImageLoader is encoded
     * in memory as JPEG and passed as the media stream. A TwitterException is logged and rethrown,
     * other exceptions propagate unlogged, and 1 is returned only after updateStatus succeeds.
     */
    public int shareReviewOnTwitter(String path, String tweet, ImageLoader imgl) throws Exception {
        try {
            System.out.println("********** sharing on twitter ************");
            System.out.println("path " + path);
            Twitter twitter = getAccessToken();
            StatusUpdate update = new StatusUpdate(tweet);
            Bitmap bitmap = imgl.getBitmap(path);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality, and the whole encoded image is held in memory
            // before upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            InputStream in = new ByteArrayInputStream(bos.toByteArray());

            update.setMedia("r", in);
            twitter.updateStatus(update);
            System.out.println("************twitter******************************");
        } catch (TwitterException e) {
            Log.d("TAG", "Pic Upload error" + e.getErrorMessage());
            throw e;
        }
        return 1;

    }

    /**
     * Posts a text-only status made of nomElement, a colon, a newline and the tweet. For example,
     * nomElement "Cafe" and tweet "Great" give "Cafe :\n  Great", with two spaces before the tweet
     * from the two concatenated pieces.
     */
    public void shareReviewOnTwitter(String tweet, String nomElement, String fd) {
        try {
            Twitter twitt;
            // Builds a separate client only for this log line; the client used for posting comes
            // from the next call.
            Log.i("getAccessToken", "" + getAccessToken());
            twitt = getAccessToken();
            int taille = tweet.length();
            Log.i("tweet.length", "" + taille);
            twitt.updateStatus(nomElement + " :\n " + " " + tweet);
            Toast.makeText(context,
                    "Review shared on twitter", Toast.LENGTH_SHORT).show();
        } catch (TwitterException e) {

            Log.i("tweet.length", "" + e);
            // Error code 187 gets the duplicate-tweet toast first; the general failure toast after
            // it is shown for every TwitterException, 187 included.
            if (e.getErrorCode() == 187) {
                Toast.makeText(context,
                        "Duplication de Tweet \n Tweet n a pas ete ecrite", Toast.LENGTH_SHORT)
                        .show();
            }
            Toast.makeText(context, "Tweet n a pas ete ecrite", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
