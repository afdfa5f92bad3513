/*
 * Stands in for Twitter (a sign-in service that can't be had), kept plain: the OAuth 1.0a steps
 * and the few REST 1.1 calls the app makes through the real twitter4j, which the system
 * properties set by proprietes() point here. Signatures are not checked. One stand-in user
 * (200001, "Utilisateur Twitter") approves every authorisation:
 *   POST oauth/request_token: a new request token, remembered with its oauth_callback;
 *   GET oauth/authenticate (or authorize) ?oauth_token=: the browser's page; the user approves at
 *        once and is sent back (302) to <callback>?oauth_token=..&oauth_verifier=..;
 *   POST oauth/access_token: that request token and verifier, once, give an access token;
 *   1.1/account/verify_credentials.json, 1.1/users/show.json?user_id=: the user;
 *   1.1/statuses/update.json, update_with_media.json: the tweet is kept ("status"), a repeated
 *        text is refused with code 187 as Twitter does.
 * A REST call without an access token issued here answers 401 (code 89).
 */
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Twitter implements HttpHandler {

	public static final String RACINE = "/twitter/";

	private static final long ID = 200001;
	private static final String NOM = "Utilisateur Twitter", PSEUDO = "utilisateur_twitter";
	private static final String CREATION = "Mon Jan 06 10:00:00 +0000 2014";
	private static final Pattern PARAMETRE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final AtomicLong compteur = new AtomicLong();
	/** Request token -> its secret, callback and, once approved, verifier. */
	private final Map<String, Map<String, String>> demandes = new ConcurrentHashMap<String, Map<String, String>>();
	/** Access token -> secret. */
	private final Map<String, String> acces = new ConcurrentHashMap<String, String>();
	private final List<String> tweets = Collections.synchronizedList(new ArrayList<String>());

	/** Points twitter4j (its ConfigurationBuilder reads these system properties) at this stand-in. */
	static void proprietes(String base) {
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
		System.setProperty("twitter4j.http.useSSL", "false");
	}

	public void handle(HttpExchange ex) throws IOException {
		String chemin = ex.getRequestURI().getPath().substring(RACINE.length());
		Map<String, String> p = parametres(ex);
		switch (chemin) {
		case "oauth/request_token": {
			String jeton = "demande-" + compteur.incrementAndGet();
			Map<String, String> demande = new HashMap<String, String>();
			demande.put("secret", "secret-" + jeton);
			// Without a callback, authorisation still redirects, to a Location that begins with
			// "oob?". Twitter instead shows the user a PIN in the oob flow.
			demande.put("callback", p.getOrDefault("oauth_callback", "oob"));
			demandes.put(jeton, demande);
			formulaire(ex, 200, "oauth_token=" + jeton + "&oauth_token_secret=" + demande.get("secret")
					+ "&oauth_callback_confirmed=true");
			return;
		}
		case "oauth/authenticate":
		case "oauth/authorize": {
			Map<String, String> demande = demandes.get(p.getOrDefault("oauth_token", ""));
			if (demande == null)
				break;
			demande.put("verifier", "verificateur-" + compteur.incrementAndGet());
			ex.getResponseHeaders().set("Location", demande.get("callback") + "?oauth_token="
					+ URLEncoder.encode(p.get("oauth_token"), StandardCharsets.UTF_8) + "&oauth_verifier=" + demande.get("verifier"));
			StubServer.repondre(ex, 302, "text/plain; charset=UTF-8", new byte[0]);
			return;
		}
		case "oauth/access_token": {
			Map<String, String> demande = demandes.get(p.getOrDefault("oauth_token", ""));
			if (demande == null || !p.getOrDefault("oauth_verifier", "").equals(demande.get("verifier"))) {
				formulaire(ex, 401, "Jeton de demande ou vérificateur invalide");
				return;
			}
			demandes.remove(p.get("oauth_token"));
			String jeton = ID + "-acces-" + compteur.incrementAndGet();
			acces.put(jeton, "secret-" + jeton);
			formulaire(ex, 200, "oauth_token=" + jeton + "&oauth_token_secret=" + acces.get(jeton) + "&user_id=" + ID
					+ "&screen_name=" + PSEUDO);
			return;
		}
		}
		if (chemin.startsWith("1.1/") && !acces.containsKey(p.getOrDefault("oauth_token", ""))) {
			erreur(ex, 401, 89, "Invalid or expired token.");
			return;
		}
		switch (chemin) {
		case "1.1/account/verify_credentials.json":
			StubServer.json(ex, utilisateur(ex));
			return;
		case "1.1/users/show.json":
			// The screen name is compared with case, whereas Twitter matches screen names without
			// regard to case.
			if (p.getOrDefault("user_id", "").equals(String.valueOf(ID)) || p.getOrDefault("screen_name", "").equals(PSEUDO))
				StubServer.json(ex, utilisateur(ex));
			else
				erreur(ex, 404, 50, "User not found.");
			return;
		case "1.1/statuses/update.json":
		case "1.1/statuses/update_with_media.json":
			// update_with_media is handled like update. The uploaded media part is neither kept
			// nor attached, whereas Twitter posts the picture with the tweet.
			String texte = p.getOrDefault("status", "");
			// Any text already posted since the server started is refused. Twitter refuses only a
			// repeat of one of the user's recent tweets.
			if (texte.isEmpty() || tweets.contains(texte)) {
				erreur(ex, 403, 187, "Status is a duplicate.");
				return;
			}
			tweets.add(texte);
			Map<String, Object> tweet = new LinkedHashMap<String, Object>();
			tweet.put("id", ID * 1000 + tweets.size());
			tweet.put("text", texte);
			tweet.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
			tweet.put("user", utilisateur(ex));
			StubServer.json(ex, tweet);
			return;
		}
		StubServer.introuvable(ex);
	}

	/** The stand-in user, as Twitter describes a user; the photo is a placeholder of the backend's img/. */
	private Map<String, Object> utilisateur(HttpExchange ex) {
		String photo = "http://" + ex.getRequestHeaders().getFirst("Host") + StubServer.RACINE + "img/twitter_" + ID + "_normal.png";
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("id", ID);
		u.put("id_str", String.valueOf(ID));
		u.put("name", NOM);
		u.put("screen_name", PSEUDO);
		u.put("profile_image_url", photo);
		u.put("profile_image_url_https", photo);
		u.put("statuses_count", tweets.size());
		u.put("created_at", CREATION);
		return u;
	}

	/** The query, the form or multipart body and the OAuth parameters of the Authorization header. */
	private static Map<String, String> parametres(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String requete = ex.getRequestURI().getRawQuery();
		if (requete != null)
			for (String champ : requete.split("&")) {
				String[] cv = champ.split("=", 2);
				p.put(URLDecoder.decode(cv[0], StandardCharsets.UTF_8), cv.length < 2 ? "" : URLDecoder.decode(cv[1], StandardCharsets.UTF_8));
			}
		if (ex.getRequestMethod().equals("POST"))
			for (Map.Entry<String, StubServer.Partie> e : StubServer.parties(ex).entrySet())
				p.put(e.getKey(), e.getValue().texte);
		String autorisation = ex.getRequestHeaders().getFirst("Authorization");
		if (autorisation != null) {
			Matcher m = PARAMETRE.matcher(autorisation);
			while (m.find())
				p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static void formulaire(HttpExchange ex, int code, String corps) throws IOException {
		StubServer.repondre(ex, code, "text/plain; charset=UTF-8", corps.getBytes(StandardCharsets.UTF_8));
	}

	private static void erreur(HttpExchange ex, int code, int erreur, String message) throws IOException {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("code", erreur);
		e.put("message", message);
		StubServer.repondre(ex, code, "application/json; charset=UTF-8",
				new ObjectMapper().writeValueAsBytes(Collections.singletonMap("errors", Collections.singletonList(e))));
	}
}
