/*
 * Stands in for the app's backend (a server that can't be had): POST addRecommandation, the
 * multipart form of AjouterRecommandation. The place is stored as an element of the family
 * "recommandation" dated today, with its category, its photos (photo0..photo4, served back at
 * img/<name> through StubServer.putImage) and its author, so that Catalogue's Recommandations/1/
 * lists it and Recommandation/<id> shows it with the author's block. The author is the Twitter
 * name and photo when sent, else the name and photo of the Discover account (Accounts' comptes),
 * else the login and a placeholder photo named after it (as Catalogue does for reviews); an author
 * has 10 points per recommendation made with that account (LOGIN, TYPE_COMPTE).
 * A form without a name or a position answers 400. The answer is the stored element's id.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Recommandations implements HttpHandler {

	/** Who wrote each recommendation, beside Catalogue's auteurs_recommandation (made before this). */
	Recommandations() throws SQLException {
		StubServer.executer("ALTER TABLE auteurs_recommandation ADD COLUMN LOGIN TEXT NOT NULL DEFAULT '';"
				+ "ALTER TABLE auteurs_recommandation ADD COLUMN TYPE_COMPTE TEXT NOT NULL DEFAULT '';");
	}

	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestMethod().equals("POST")) {
			StubServer.introuvable(ex);
			return;
		}
		Map<String, StubServer.Partie> champs = StubServer.parties(ex);
		try {
			String nom = texte(champs, "nomRecom");
			double lat = Double.parseDouble(champs.get("latitude").texte), lng = Double.parseDouble(champs.get("longitude").texte);
			if (nom.isEmpty())
				throw new IllegalArgumentException("nomRecom");
			long id = StubServer.maj("INSERT INTO elements (NOM_ELEMENT, DESCRIPTION_ELEMENT, LATITUDE, LONGITUDE, "
					+ "ADRESSE_ELEMENT, TELEPHONE_ELEMENT, EMAIL_ELEMENT, SITEWEB_ELEMENT) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", nom,
					texte(champs, "descriptionRecom"), lat, lng, texte(champs, "adresseRecom"), texte(champs, "telephoneRecom"),
					texte(champs, "emailRecom"), texte(champs, "siteWebRecom"));
			StubServer.maj("INSERT INTO recommandations (CODE_ELEMENT, DATE_RECOMMANDATION) VALUES (?, ?)", id,
					new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			StubServer.maj("INSERT INTO categorie_element (CODE_ELE, CODE_CAT) SELECT ?, ID_CATEGORIE FROM categories "
					+ "WHERE ID_CATEGORIE = ? AND type_categorie = 'Recommandation'", id, texte(champs, "categorieRcom"));
			String[] parts = champs.keySet().toArray(new String[0]);
			Arrays.sort(parts);
			for (String part : parts) {
				if (champs.get(part).fichier == null)
					continue;
				String image = "recommandation_" + id + "_" + part + "_" + champs.get(part).fichier;
				StubServer.putImage(image, champs.get(part).octets);
				StubServer.maj("INSERT INTO photos (URL, CODE_ELEMENT) VALUES (?, ?)", image, id);
			}
			String login = texte(champs, "login"), compte = texte(champs, "typeCompte");
			String auteur = login, photo = "avatar_" + login + ".png";
			Map<String, Object> discover = compte.equals("DISCOVER") ? StubServer.ligne(
					"SELECT PRENOM || ' ' || NOM nom, PHOTO photo FROM comptes WHERE ID = ?", login) : null;
			if (!texte(champs, "userName").isEmpty()) {
				auteur = texte(champs, "userName");
				photo = texte(champs, "urlPhoto");
			} else if (discover != null) {
				auteur = discover.get("nom").toString().trim();
				photo = discover.get("photo").toString().isEmpty() ? photo : discover.get("photo").toString();
			}
			StubServer.maj("INSERT INTO auteurs_recommandation (CODE_ELEMENT, NOM, PHOTO, POINTS, LOGIN, TYPE_COMPTE) "
					+ "VALUES (?, ?, ?, 0, ?, ?)", id, auteur, photo, login, compte);
			StubServer.maj("UPDATE auteurs_recommandation SET POINTS = 10 * (SELECT count(*) FROM auteurs_recommandation "
					+ "WHERE LOGIN = ? AND TYPE_COMPTE = ?) WHERE LOGIN = ? AND TYPE_COMPTE = ?", login, compte, login, compte);
			StubServer.json(ex, Collections.singletonMap("idElement", id));
		} catch (RuntimeException e) {
			StubServer.repondre(ex, 400, "text/plain; charset=UTF-8", ("Formulaire incomplet : " + e.getMessage())
					.getBytes(StandardCharsets.UTF_8));
		} catch (SQLException e) {
			StubServer.repondre(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String texte(Map<String, StubServer.Partie> champs, String nom) {
		return champs.containsKey(nom) ? champs.get(nom).texte : "";
	}
}
