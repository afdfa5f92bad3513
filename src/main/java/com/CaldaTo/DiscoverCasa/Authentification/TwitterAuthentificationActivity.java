/*
 * Runs the Twitter OAuth login in the browser and stores the resulting tokens. onCreate calls
 * Twitterlogin, which builds a client and fetches a request token on a background task, then opens
 * the authentication page and sets TOTWITTER in TwitterPref. When the callback URL brings a new
 * intent here, onNewIntent exchanges the verifier for an access token and saves it with the login
 * flag in TwitterPref, saves profile data in LocalPref, and goes back to AuthentificationActivity.
 * The static twitter and requestToken carry state from the first step to the second, so both must
 * still be set when the second step runs.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;

import java.util.HashMap;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterAuthentificationActivity extends Activity {

    /**
     * Given when fetching the request token; the redirect to it is what delivers oauth_verifier to
     * onNewIntent.
     */
    public static final String callbackURL = "twitter-client-discover:///";
    public static final String OAUTH_CONSUMER = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String OAUTH_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    public static final String TWITTER_LOGIN = "TWITTER_LOGIN";
    public static final String OAUTH_TOKEN = "TOKEN";
    public static final String OAUTH_TOKEN_SECRET = "TOKEN_SECRET";
    private SharedPreferences twtsharedPreferences;
    /**
     * Static so the client built in Twitterlogin, which holds the consumer pair, is the one used
     * for the token exchange in onNewIntent.
     */
    private static Twitter twitter;
    /**
     * Null after a failed fetch; onNewIntent passes whatever is stored here to the access-token
     * exchange.
     */
    public static RequestToken requestToken;
    public static String oauthVerifier;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("on start twitter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("on create twitter");

        super.onCreate(savedInstanceState);

        // Both preference files must be loaded before Twitterlogin, which reads the login flag
        // from twtsharedPreferences.
        twtsharedPreferences = getApplicationContext().getSharedPreferences(
                "TwitterPref", Context.MODE_PRIVATE);
        sharedPreferences = getApplicationContext().getSharedPreferences("LocalPref",
                Context.MODE_PRIVATE);
        Twitterlogin();
    }

    public void Twitterlogin() {
        // A stored login flag skips the whole flow and shows only a toast, and the activity stays
        // open.
        if (!isTwitterLoggedInAlready()) {
            Log.i("Twitterlogin", "Milieu");

            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    Log.i("Twitterlogin", "DEbut");
                    ConfigurationBuilder builder = new ConfigurationBuilder();
                    builder.setOAuthConsumerKey(OAUTH_CONSUMER);
                    builder.setOAuthConsumerSecret(OAUTH_CONSUMER_SECRET);
                    Configuration configuration = builder.build();
                    twitter = new TwitterFactory(configuration).getInstance();
                }

                @Override
                protected Void doInBackground(Void... arg0) {

                    try {
                        // If this fails, requestToken is set to null, so onPostExecute throws and
                        // takes the error branch.
                        requestToken = twitter
                                .getOAuthRequestToken(callbackURL);
                    } catch (TwitterException e) {
                        requestToken = null;
                        e.printStackTrace();
                    }
                    return null;

                }

                @Override
                protected void onPostExecute(Void result) {
                    try {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(requestToken
                                        .getAuthenticationURL()));

                        // NO_HISTORY keeps the browser page off the back stack once the user
                        // leaves it.
                        browse.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(browse);
                        // TOTWITTER only records that the browser step started; the login flag is
                        // set later, after the token exchange.
                        twtsharedPreferences.edit().putBoolean(
                                "TOTWITTER", true).commit();
                        Log.i("Twitterlogin", "Milieu 2");

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "erreur de connection", Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                        finish();
                    }

                }

            };

            task.execute();
        } else {

            Toast.makeText(getApplicationContext(),
                    "Already Logged into twitter", Toast.LENGTH_LONG)
                    .show();
        }


    }

    /**
     * Reads the flag that onNewIntent sets after a successful token exchange; it is false when it
     * was never written.
     */
    public boolean isTwitterLoggedInAlready() {
        return twtsharedPreferences.getBoolean(TWITTER_LOGIN, false);
    }

    public void TwittersavePrefs() {
    }

    /**
     * Handles the browser redirect by reading the oauth_verifier query parameter. An intent with
     * no data or no verifier starts nothing.
     */
    @Override
    protected void onNewIntent(Intent intet) {
        super.onNewIntent(intet);
        System.out.println("twitter save prefs ");
        Uri uri = intet.getData();
        if (uri != null) {
            oauthVerifier = uri.getQueryParameter("oauth_verifier");
            if (oauthVerifier != null) {
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    AccessToken accessToken = null;

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {
                            // Exchanges the request token from Twitterlogin, together with the
                            // verifier, for the user's access token.
                            accessToken = twitter.getOAuthAccessToken(
                                    requestToken, oauthVerifier);

                            SharedPreferences.Editor e = twtsharedPreferences.edit();
                            e.putString(OAUTH_TOKEN, accessToken.getToken());
                            e.putString(OAUTH_TOKEN_SECRET, accessToken
                                    .getTokenSecret());
                            e.putBoolean(TWITTER_LOGIN, true);
                            // The token pair and login flag are committed before the profile
                            // lookups below, so a later failure still leaves the login saved.
                            e.commit();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Each showUser call is its own network request, so the image URL and
                            // the name come from two lookups of the same id.
                            editor.putString("TWITTERURL", twitter.showUser(twitter.getId()).getBiggerProfileImageURL());
                            editor.putString("TWITTERNAME", twitter.showUser(twitter.getId()).getName());
                            System.out.println("typppe " + sharedPreferences.getString("TYPECOMPTE", ""));
                            // IDAUTH and TYPECOMPTE are written only when both are still empty, so
                            // an account recorded earlier is not replaced and its counters are not
                            // fetched again.
                            if (sharedPreferences.getString("IDAUTH", "").equals("") && sharedPreferences.getString("TYPECOMPTE", "").equals("")) {
                                editor.putString("IDAUTH", "" + twitter.getId());
                                editor.putString("TYPECOMPTE", "TWITTER");
                                //recuperer nb avis et recommandation
                                Long[] res = getRemoteTwitterAccountInfo(twitter.getId());
                                // res holds recommendations at index 0 and reviews at index 1,
                                // hence the reversed order of the two puts.
                                editor.putLong("NB_COMMANTAIRES", res[1]);
                                editor.putLong("NB_RECOMMANDATION", res[0]);
                            }
                            // If anything above throws, none of the editor changes are
                            // committed.
                            editor.commit();

                        } catch (TwitterException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        // Runs whether or not the exchange succeeded, so the user always goes back
                        // to AuthentificationActivity.
                        Intent logintent = new Intent(getApplicationContext(), AuthentificationActivity.class);
                        // CLEAR_TOP removes any activities above an existing
                        // AuthentificationActivity on the back stack.
                        logintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(logintent);
                        finish();
                    }

                };
                task.execute();
            }
        } else {
            System.out.println("null");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("twitter activity result");
        setResult(RESULT_OK);
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the path from the numeric id, so id 12345 gives Twitter/12345.
     */
    public Long[] getRemoteTwitterAccountInfo(Long idAccount) {
        return getRemoteAccountInfo("Twitter/" + idAccount);
    }

    /**
     * Returns {recommendations, reviews} of the account at url ("Twitter/<id>", "Facebook/<id>").
     * Any failure, such as a network error, a missing key or a non-numeric value, gives {0, 0}.
     */
    static Long[] getRemoteAccountInfo(String url) {

        String res;
        // If the second parse fails after the first has succeeded, the catch overwrites both
        // slots, so the result is never half filled.
        Long[] tabRes = new Long[2];
        try {
            HashMap<String, Object> map;
            WSController wsController = new WSController();

            res = WSController.executeHttpGEt(url);
            Log.i("res", res);

            map = WSController.parserHashMap(res);

            // Going through toString lets a value that is either a number or a numeric string
            // parse; for example, "7" gives 7.
            tabRes[0] = Long.valueOf(map.get("nbRecommandations").toString());
            tabRes[1] = Long.valueOf(map.get("nbReviews").toString());

        } catch (Exception e) {
            tabRes[0] = Long.valueOf(0);
            tabRes[1] = Long.valueOf(0);
        }

        return tabRes;
    }
}
