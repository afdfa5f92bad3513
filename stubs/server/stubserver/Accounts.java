/*
 * Stands in for the app's backend (a server that can't be had): the accounts. Discover accounts
 * are kept in the table comptes (login = e-mail, password as the SHA-1 hex the app sends):
 *   POST authentification {login, pass}: ok "1" with the account, "0" for an unknown login or a
 *        wrong password, "2" for an account not yet activated;
 *   POST majpass {email}: 200 for a known address, 404 otherwise (no mail goes out, so the
 *        password stays as it is);
 *   POST upload (multipart): creates the account, its photo served back at img/<file name>;
 *        answers "0" when the login is taken, else the new id;
 *   POST modifyAccount (multipart): changes name, first name, password and, when sent, the photo;
 *        "0" when the login belongs to another account, else "1";
 *   GET Discover/<id>: {nom, prenom, email}; Twitter/<id>, Facebook/<id>: {nbRecommandations,
 *        nbReviews} of that sign-in account.
 * Counts are those of the reviews (Catalogue's avis) and recommendations (auteurs_recommandation)
 * stored with that login and account type. Activation: the stand-in sends no activation e-mail,
 * so an account is active from its creation; the seed keeps one account that was never activated.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Accounts implements HttpHandler {

	/** The paths served, after StubServer.RACINE. */
	public static final String[] CHEMINS = { "authentification", "majpass", "upload", "modifyAccount", "Discover/",
			"Twitter/", "Facebook/" };


	Accounts() throws SQLException {
		StubServer.executer("CREATE TABLE comptes (ID INTEGER PRIMARY KEY AUTOINCREMENT, LOGIN TEXT NOT NULL UNIQUE COLLATE NOCASE, "
				+ "MOT_PASSE TEXT NOT NULL, NOM TEXT NOT NULL, PRENOM TEXT NOT NULL DEFAULT '', PHOTO TEXT NOT NULL DEFAULT '', "
				+ "GENRE TEXT NOT NULL DEFAULT '', DATE_NAISSANCE TEXT NOT NULL DEFAULT '', DATE_INSCRIPTION TEXT NOT NULL, "
				+ "ACTIF INTEGER NOT NULL DEFAULT 1)");
		String seed = "INSERT INTO comptes (LOGIN, MOT_PASSE, NOM, PRENOM, PHOTO, GENRE, DATE_NAISSANCE, DATE_INSCRIPTION, ACTIF) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, date('now', ?), ?)";
		StubServer.maj(seed, "salma.bennani@mail.example", sha1("casablanca"), "bennani", "salma", "avatar_salma.png", "Femme",
				"14/03/1990", "-120 days", 1);
		StubServer.maj(seed, "karim.tazi@mail.example", sha1("casablanca"), "tazi", "karim", "avatar_karim.png", "Homme",
				"02/11/1985", "-2 days", 0);
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			List<String> s = StubServer.segments(ex);
			boolean post = ex.getRequestMethod().equals("POST");
			switch (s.get(0)) {
			case "authentification":
				if (post) {
					StubServer.json(ex, authentifier(StubServer.corpsJson(ex)));
					return;
				}
				break;
			case "majpass":
				if (post) {
					boolean connu = StubServer.ligne("SELECT 1 FROM comptes WHERE LOGIN = ?",
							texte(StubServer.corpsJson(ex).get("email"))) != null;
					StubServer.repondre(ex, connu ? 200 : 404, "text/plain; charset=UTF-8", new byte[0]);
					return;
				}
				break;
			case "upload":
				if (post) {
					texte(ex, creer(StubServer.parties(ex)));
					return;
				}
				break;
			case "modifyAccount":
				if (post) {
					texte(ex, modifier(StubServer.parties(ex)));
					return;
				}
				break;
			case "Discover":
				Map<String, Object> compte = StubServer.ligne("SELECT NOM nom, PRENOM prenom, LOGIN email FROM comptes WHERE ID = ?",
						Long.parseLong(s.get(1)));
				if (compte != null) {
					StubServer.json(ex, compte);
					return;
				}
				break;
			case "Twitter":
			case "Facebook":
				Map<String, Object> nombres = new LinkedHashMap<String, Object>();
				nombres.put("nbRecommandations", recommandations(s.get(1), s.get(0).toUpperCase()));
				nombres.put("nbReviews", avis(s.get(1), s.get(0).toUpperCase()));
				StubServer.json(ex, nombres);
				return;
			}
			StubServer.introuvable(ex);
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			StubServer.repondre(ex, 400, "text/plain; charset=UTF-8", ("Requête incomplète : " + e.getMessage())
					.getBytes(StandardCharsets.UTF_8));
		} catch (SQLException e) {
			StubServer.repondre(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** POST authentification: every key the app reads, filled only for ok "1". */
	private static Map<String, Object> authentifier(Map<String, Object> corps) throws SQLException {
		Map<String, Object> c = StubServer.ligne("SELECT *, CAST(julianday('now') - julianday(DATE_INSCRIPTION) AS INTEGER) jours "
				+ "FROM comptes WHERE LOGIN = ? AND MOT_PASSE = ?", texte(corps.get("login")), texte(corps.get("pass")));
		boolean ok = c != null && ((Number) c.get("ACTIF")).intValue() == 1;
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("ok", c == null ? "0" : ok ? "1" : "2");
		r.put("id", ok ? c.get("ID") : 0);
		r.put("nom", ok ? c.get("NOM") : "");
		r.put("prenom", ok ? c.get("PRENOM") : "");
		r.put("photo", ok ? c.get("PHOTO") : "");
		r.put("nbRecommandations", ok ? recommandations(String.valueOf(c.get("ID")), "DISCOVER") : 0);
		r.put("nbCommantaires", ok ? avis(String.valueOf(c.get("ID")), "DISCOVER") : 0);
		r.put("date", ok ? c.get("jours") : 0);
		r.put("date_naissance", ok ? c.get("DATE_NAISSANCE") : "");
		r.put("genre", ok ? c.get("GENRE") : "");
		return r;
	}

	/** POST upload: "0" when the login is taken, else the new account's id; no login, password or name is a bad request. */
	private static String creer(Map<String, StubServer.Partie> p) throws SQLException {
		String login = valeur(p, "login");
		if (login.isEmpty() || valeur(p, "motPasse").isEmpty() || valeur(p, "nomUtilisateur").isEmpty())
			throw new IllegalArgumentException("login, motPasse, nomUtilisateur");
		if (StubServer.ligne("SELECT 1 FROM comptes WHERE LOGIN = ?", login) != null)
			return "0";
		StubServer.Partie photo = p.get("photo");
		if (photo != null)
			StubServer.putImage(photo.fichier, photo.octets);
		return String.valueOf(StubServer.maj("INSERT INTO comptes (LOGIN, MOT_PASSE, NOM, PRENOM, PHOTO, GENRE, DATE_NAISSANCE, "
				+ "DATE_INSCRIPTION) VALUES (?, ?, ?, ?, ?, ?, ?, date('now'))", login, valeur(p, "motPasse"),
				valeur(p, "nomUtilisateur"), valeur(p, "prenom"), photo == null ? "" : photo.fichier, valeur(p, "genreUtilisateur"),
				valeur(p, "dateNaissance")));
	}

	/** POST modifyAccount: "0" when the login belongs to another account, else "1". */
	private static String modifier(Map<String, StubServer.Partie> p) throws SQLException {
		long id = Long.parseLong(valeur(p, "id"));
		if (StubServer.ligne("SELECT 1 FROM comptes WHERE ID = ?", id) == null)
			throw new IllegalArgumentException("id");
		if (StubServer.ligne("SELECT 1 FROM comptes WHERE LOGIN = ? AND ID <> ?", valeur(p, "login"), id) != null)
			return "0";
		StubServer.maj("UPDATE comptes SET LOGIN = ?, MOT_PASSE = ?, NOM = ?, PRENOM = ? WHERE ID = ?", valeur(p, "login"),
				valeur(p, "motPasse"), valeur(p, "nomUtilisateur"), valeur(p, "prenom"), id);
		StubServer.Partie photo = p.get("photo");
		if (valeur(p, "isPhotoChanged").equals("1") && photo != null) {
			StubServer.putImage(photo.fichier, photo.octets);
			StubServer.maj("UPDATE comptes SET PHOTO = ? WHERE ID = ?", photo.fichier, id);
		}
		return "1";
	}

	private static long avis(String login, String type) throws SQLException {
		return ((Number) StubServer.ligne("SELECT count(*) n FROM avis WHERE LOGIN = ? AND TYPE_COMPTE = ?", login, type)
				.get("n")).longValue();
	}

	private static long recommandations(String login, String type) throws SQLException {
		return ((Number) StubServer.ligne("SELECT count(*) n FROM auteurs_recommandation WHERE LOGIN = ? AND TYPE_COMPTE = ?",
				login, type).get("n")).longValue();
	}

	/** A plain-text answer (upload, modifyAccount). */
	private static void texte(HttpExchange ex, String corps) throws IOException {
		StubServer.repondre(ex, 200, "text/plain; charset=UTF-8", corps.getBytes(StandardCharsets.UTF_8));
	}

	static String sha1(String texte) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(texte.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String texte(Object o) {
		return o == null ? "" : o.toString();
	}

	private static String valeur(Map<String, StubServer.Partie> p, String nom) {
		StubServer.Partie partie = p.get(nom);
		return partie == null ? "" : partie.texte;
	}
}
