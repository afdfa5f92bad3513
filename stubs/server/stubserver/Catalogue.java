/*
 * Stands in for the app's backend (a server that can't be had): the catalogue of places. Lists
 * (paged by the offset the app appends, 15 rows a page), searches, nearby places, filters and
 * categories; the detail of an element; a restaurant's menu; reviews (10 a page) and the POST
 * addCommentaire that stores one. Everything is computed from the SQLite data of StubServer.
 * Paths are relative to StubServer.RACINE; an unknown or malformed path answers 404.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * A GET is routed by its first path segment through lire, and a POST goes to ajouterAvis only when
 * that segment is addCommentaire. Each non-null result is written by StubServer.json; a null
 * result, from an unknown path, a missing element or an unreadable number, answers 404.
 */
public class Catalogue implements HttpHandler {

	/**
	 * PAGE is the number of list rows lignes cuts per offset, and PAGE_AVIS is the number of
	 * reviews per page of reviews/<id>/<offset>.
	 */
	private static final int PAGE = 15, PAGE_AVIS = 10;
	/** Radius of "nearby" when the path gives none (nearbyE), in km. */
	private static final String RAYON = "5";
	/**
	 * Keeps the elements that carry a category whose designation is the single parameter, for
	 * example Restaurants/1/cuisine_marocaine/<offset>.
	 */
	private static final String CUISINE = "id IN (SELECT ce.CODE_ELE FROM categorie_element ce, categories c "
			+ "WHERE c.ID_CATEGORIE = ce.CODE_CAT AND c.DESIGNATION_CATEGORIE = ?)";
	/**
	 * Takes two parameters in this order: the category's type_categorie, then its designation.
	 * Only elements of the 'autre' family can match.
	 */
	private static final String CATEGORIE = "famille = 'autre' AND id IN (SELECT ce.CODE_ELE FROM categorie_element ce, "
			+ "categories c WHERE c.ID_CATEGORIE = ce.CODE_CAT AND c.type_categorie = ? AND c.DESIGNATION_CATEGORIE = ?)";

	/**
	 * What only the server keeps: one view joining an element to its typed row, first photo and
	 * first category; the reviews; the authors of the recommendations.
	 */
	private static final String TABLES = """
			CREATE VIEW fiches AS SELECT a.CODE_ELEMENT id, a.NOM_ELEMENT nom, a.DESCRIPTION_ELEMENT description,
				a.VOTE vote, a.NB_VOTE nbVote, a.LATITUDE lat, a.LONGITUDE lng, a.ADRESSE_ELEMENT adresse,
				a.TELEPHONE_ELEMENT telephone, a.FAX_ELEMENT fax, a.EMAIL_ELEMENT email, a.SITEWEB_ELEMENT siteweb,
				CASE WHEN h.CODE_ELEMENT IS NOT NULL THEN 'hebergement' WHEN o.CODE_ELEMENT IS NOT NULL THEN 'autre'
					WHEN r.CODE_ELEMENT IS NOT NULL THEN 'restaurant' WHEN e.CODE_ELEMENT IS NOT NULL THEN 'evenement'
					ELSE 'recommandation' END famille,
				h.CLASSE_HEBERGEMENT classe, h.CAPACITE_HEBERGEMENT capacite, h.TARIF_HEBERGEMENT tarif, r.prix prix,
				o.TYPE_ENDROIT typeEndroit, COALESCE(r.horaire, o.horaire, e.horaire, '') horaire,
				e.DATE_DEBUT_EVENEMENT debut, e.DATE_FIN_EVENEMENT fin, rc.DATE_RECOMMANDATION dateRecommandation,
				COALESCE(h.top, r.top, o.top, rc.TOP, 0) top,
				(SELECT p.URL FROM photos p WHERE p.CODE_ELEMENT = a.CODE_ELEMENT ORDER BY p.ID_PHOTO LIMIT 1) photo,
				(SELECT c.DESIGNATION_CATEGORIE FROM categorie_element ce, categories c WHERE ce.CODE_ELE = a.CODE_ELEMENT
					AND c.ID_CATEGORIE = ce.CODE_CAT ORDER BY c.ID_CATEGORIE LIMIT 1) categorie
			FROM elements a LEFT JOIN hebergements h ON h.CODE_ELEMENT = a.CODE_ELEMENT
				LEFT JOIN autres o ON o.CODE_ELEMENT = a.CODE_ELEMENT LEFT JOIN restaurants r ON r.CODE_ELEMENT = a.CODE_ELEMENT
				LEFT JOIN evenements e ON e.CODE_ELEMENT = a.CODE_ELEMENT LEFT JOIN recommandations rc ON rc.CODE_ELEMENT = a.CODE_ELEMENT
			WHERE COALESCE(h.CODE_ELEMENT, o.CODE_ELEMENT, r.CODE_ELEMENT, e.CODE_ELEMENT, rc.CODE_ELEMENT) IS NOT NULL;
			CREATE TABLE avis (ID_AVIS INTEGER PRIMARY KEY AUTOINCREMENT, CODE_ELEMENT INTEGER NOT NULL, NOM TEXT NOT NULL,
				PHOTO TEXT NOT NULL DEFAULT '', COMMENTAIRE TEXT NOT NULL, DATE_AVIS TEXT NOT NULL, VOTE REAL NOT NULL,
				LOGIN TEXT NOT NULL DEFAULT '', TYPE_COMPTE TEXT NOT NULL DEFAULT '');
			CREATE TABLE auteurs_recommandation (CODE_ELEMENT INTEGER PRIMARY KEY, NOM TEXT NOT NULL, PHOTO TEXT NOT NULL,
				POINTS INTEGER NOT NULL);
			INSERT INTO avis (CODE_ELEMENT, NOM, PHOTO, COMMENTAIRE, DATE_AVIS, VOTE) VALUES
			(1, 'Salma B.', 'avatar_salma.png', 'Accueil parfait et chambre magnifique sur le parc.', '12/01/2026', 5),
			(1, 'Youssef E.', 'avatar_youssef.png', 'Très bon petit-déjeuner, personnel aux petits soins.', '03/02/2026', 4.5),
			(1, 'Claire M.', 'avatar_claire.png', 'Le spa vaut le détour, un peu cher tout de même.', '21/02/2026', 4),
			(1, 'Karim T.', 'avatar_karim.png', 'Idéal pour un séjour d''affaires, calme et bien situé.', '08/03/2026', 4.5),
			(1, 'Nadia A.', 'avatar_nadia.png', 'Piscine agréable, literie très confortable.', '30/03/2026', 5),
			(1, 'Thomas L.', 'avatar_thomas.png', 'Service un peu lent au restaurant le soir.', '14/04/2026', 3.5),
			(1, 'Imane K.', 'avatar_imane.png', 'Suite superbe pour notre anniversaire de mariage.', '02/05/2026', 5),
			(1, 'Marco R.', 'avatar_marco.png', 'Bonne adresse, parking pratique.', '19/05/2026', 4),
			(1, 'Sofia D.', 'avatar_sofia.png', 'Décoration élégante, quartier agréable pour marcher.', '07/06/2026', 4.5),
			(1, 'Omar H.', 'avatar_omar.png', 'Wi-Fi rapide et salle de sport bien équipée.', '25/06/2026', 4),
			(1, 'Julie P.', 'avatar_julie.png', 'Navette aéroport ponctuelle, merci !', '11/07/2026', 4.5),
			(1, 'Mehdi S.', 'avatar_mehdi.png', 'Un palace comme on les aime.', '28/07/2026', 5),
			(101, 'Claire M.', 'avatar_claire.png', 'La meilleure pastilla de la ville.', '15/03/2026', 5),
			(101, 'Omar H.', 'avatar_omar.png', 'Cadre splendide, musique andalouse le soir.', '02/04/2026', 4.5),
			(101, 'Thomas L.', 'avatar_thomas.png', 'Copieux et savoureux, réservez le week-end.', '20/05/2026', 4),
			(301, 'Imane K.', 'avatar_imane.png', 'Coucher de soleil inoubliable depuis la terrasse.', '09/06/2026', 5),
			(301, 'Marco R.', 'avatar_marco.png', 'Cocktails réussis, musique un peu forte.', '17/07/2026', 4),
			(701, 'Julie P.', 'avatar_julie.png', 'Visite guidée passionnante, à ne pas manquer.', '04/04/2026', 5),
			(701, 'Karim T.', 'avatar_karim.png', 'Majestueuse, surtout à marée haute.', '22/08/2026', 5);
			INSERT INTO auteurs_recommandation (CODE_ELEMENT, NOM, PHOTO, POINTS) VALUES
			(251, 'Salma Bennani', 'avatar_salma.png', 120), (252, 'Youssef El Idrissi', 'avatar_youssef.png', 85),
			(253, 'Claire Martin', 'avatar_claire.png', 240), (254, 'Karim Tazi', 'avatar_karim.png', 40),
			(255, 'Nadia Alaoui', 'avatar_nadia.png', 60);
			""";

	/** Signature dishes of each cuisine (category designation), two by two, for the menus. */
	private static final String[] PLATS = { "cuisine_africaine|Poulet yassa|Mafé de bœuf",
			"cuisine_americaine|Cheeseburger maison|Travers de porc sauce barbecue", "cuisine_asiatique|Dim sum vapeur|Pad thaï aux crevettes",
			"cuisine_bresilienne|Picanha grillée|Feijoada", "cuisine_chinoise|Canard laqué|Nouilles sautées au bœuf",
			"cuisine_coreenne|Bibimbap|Bulgogi", "cuisine_espagnole|Paella valenciana|Assortiment de tapas",
			"cuisine_francaise|Confit de canard|Tartare de bœuf", "cuisine_indienne|Poulet tikka masala|Biryani d'agneau",
			"cuisine_indonesiennne|Nasi goreng|Rendang de bœuf", "cuisine_internationale|Filet de bar au beurre blanc|Risotto aux cèpes",
			"cuisine_italienne|Tagliatelles au pesto|Osso buco", "cuisine_japonaise|Plateau de sushis|Ramen au porc",
			"cuisine_malaisienne|Laksa|Nasi lemak", "cuisine_marocaine|Pastilla au pigeon|Couscous aux sept légumes",
			"cuisine_mediterraneenne|Assiette de mezzés|Dorade grillée", "cuisine_mexicaine|Tacos al pastor|Fajitas de poulet",
			"cuisine_turque|Adana kebab|Pide au fromage", "cuisine_vietnamienne|Soupe pho|Bo bun",
			"pizzeria|Pizza margherita|Pizza quatre fromages", "snack_et_sandwiches|Panini poulet|Sandwich thon",
			"poisson_fruit_de_mer|Friture du port|Plateau de fruits de mer" };

	/**
	 * Runs TABLES, which builds the fiches view and creates and seeds the avis and
	 * auteurs_recommandation tables. Accounts counts its reviews and recommendations from these
	 * two tables.
	 */
	Catalogue() throws SQLException {
		StubServer.executer(TABLES);
	}

	public void handle(HttpExchange ex) throws IOException {
		Object reponse;
		// Path segments are read by index further down, so a path that is too short throws
		// IndexOutOfBoundsException, and text where a number is expected throws
		// NumberFormatException. Both land in the catch below as a 404.
		try {
			List<String> s = StubServer.segments(ex);
			// A POST to any other path yields null, and so a 404. Its body is read only for
			// addCommentaire.
			if (ex.getRequestMethod().equals("POST"))
				reponse = s.get(0).equals("addCommentaire") ? ajouterAvis(StubServer.corpsJson(ex)) : null;
			else
				reponse = lire(s);
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			reponse = null;
		} catch (SQLException e) {
			// Returns right away, so that the 404 or JSON step below does not answer the same
			// exchange a second time.
			StubServer.repondre(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (reponse == null)
			StubServer.introuvable(ex);
		else
			StubServer.json(ex, reponse);
	}

	/**
	 * Segment 0 names the route. In the list routes, segment 1 is a fixed "1" that is never read.
	 * For example, Hebergements/1/30 gives rows 30 to 44 of the lodgings in id order.
	 */
	private static Object lire(List<String> s) throws SQLException {
		switch (s.get(0)) {
		/* Lists: <name>/1/[<key>/]<offset> */
		case "Hebergements":
			return lignes(liste("famille = 'hebergement' ORDER BY id"), s.get(2));
		case "TopHebergements":
			return lignes(liste("famille = 'hebergement' AND top = 1 ORDER BY id"), s.get(2));
		case "Restaurants":
			// Three segments mean no cuisine was given. With four, segment 2 is the cuisine
			// designation for CUISINE and segment 3 is the offset.
			if (s.size() == 3)
				return lignes(liste("famille = 'restaurant' ORDER BY id"), s.get(2));
			return lignes(liste("famille = 'restaurant' AND " + CUISINE + " ORDER BY id", s.get(2)), s.get(3));
		case "TopRestaurants":
			return lignes(liste("famille = 'restaurant' AND top = 1 ORDER BY id"), s.get(2));
		case "Evenements":
			return lignes(liste("famille = 'evenement' ORDER BY debut, id"), s.get(2));
		case "Recommandations":
			return lignes(liste("famille = 'recommandation' ORDER BY dateRecommandation DESC, id"), s.get(2));
		case "Autres":
			// Four segments give Autres/1/<typeEndroit>/<offset>. Five give
			// Autres/1/<type_categorie>/<designation>/<offset>, and for those parCategorie puts
			// the hours in autreInfo.
			if (s.size() == 4)
				return lignes(liste("typeEndroit = ? ORDER BY id", s.get(2)), s.get(3));
			return parCategorie(lignes(liste(CATEGORIE + " ORDER BY id", s.get(2), s.get(3)), s.get(4)));
		case "TopA":
			// The offset is read from index 4, so segment 3 is not used.
			return lignes(liste("typeEndroit = ? AND top = 1 ORDER BY id", s.get(2)), s.get(4));
		/* Searches by name: <name>/[...]<text>/<offset> (ListeRestaurant appends no offset) */
		case "searchHebergement":
			// The four name searches share recherche: the text is segment 1 and the offset is
			// always the last segment.
			return recherche("hebergement", s);
		case "searchRestaurant":
			return recherche("restaurant", s);
		case "searchEvenement":
			return recherche("evenement", s);
		case "searchRecommandation":
			return recherche("recommandation", s);
		case "searchAutres":
			// Six segments are always the category form, .../<type>/<designation>/<text>/<offset>.
			// Five segments are the category form with its empty text dropped only if the pair in
			// segments 2 and 3 is an existing category. In that case texte(s, 4) finds no segment
			// after index 4 and searches "%%".
			if (s.size() == 6 || (s.size() == 5 && StubServer.ligne("SELECT 1 FROM categories WHERE type_categorie = ? "
					+ "AND DESIGNATION_CATEGORIE = ?", s.get(2), s.get(3)) != null))
				return parCategorie(lignes(liste(CATEGORIE + " AND nom LIKE ? ORDER BY id", s.get(2), s.get(3), texte(s, 4)),
						s.get(s.size() - 1)));
			// This is the TYPE_ENDROIT form. With five segments, [searchAutres, 1, plage, sable,
			// 0], the text is segment 3 and the pattern is "%sable%". With four segments the text
			// is empty and every place of that type matches.
			return lignes(liste("typeEndroit = ? AND nom LIKE ? ORDER BY id", s.get(2), texte(s, 3)), s.get(s.size() - 1));
		/* Around a point: nearbyH/<lat>/<lng>/<km>/<offset>, nearby/<lat>/<lng>/<km>, nearbyE/<lat>/<lng>/<offset> */
		case "nearbyH":
			// The radius comes from the path, and the results are paged by segment 4.
			return lignes(autour(liste("famille = 'hebergement' ORDER BY id"), s.get(1), s.get(2), s.get(3)), s.get(4));
		case "nearby":
			// The offset "" gives -1 in decalage, so every restaurant within the radius is
			// returned unpaged.
			return lignes(autour(liste("famille = 'restaurant' ORDER BY id"), s.get(1), s.get(2), s.get(3)), "");
		case "nearbyE":
			// No radius is sent on this path, so RAYON (5 km) is used and segment 3 is the offset.
			return lignes(autour(liste("famille = 'evenement' ORDER BY id"), s.get(1), s.get(2), RAYON), s.get(3));
		case "hebergementFiltrer":
			return filtrerHebergements(s);
		case "filtrerRecommandations":
			return filtrerRecommandations(s);
		case "getCategories":
			return StubServer.lignes("SELECT ID_CATEGORIE idCategorie, DESIGNATION_CATEGORIE designationCategorie "
					+ "FROM categories WHERE type_categorie = ? ORDER BY ID_CATEGORIE", s.get(1));
		/* One element */
		case "Hebergement":
		case "Restaurant":
		case "Autre":
		case "Evenement":
		case "Recommandation":
			// These five routes share one detail builder. Transport carries its id one segment
			// later, at index 2.
			return fiche(Long.parseLong(s.get(1)));
		case "Transport":
			return fiche(Long.parseLong(s.get(2)));
		case "info":
			return info(Long.parseLong(s.get(1)));
		case "Menu":
			return menu(Long.parseLong(s.get(1)));
		case "reviews":
			// Reviews come newest first. An offset such as reviews/1/10 gives the 11th to 20th
			// newest, which for element 1 and its 12 seeded reviews is the two oldest. A
			// non-numeric offset gives -1 from decalage, and Math.max turns it into 0.
			return StubServer.lignes("SELECT NOM nom, PHOTO photo, COMMENTAIRE commentaire, DATE_AVIS date, VOTE vote FROM avis "
					+ "WHERE CODE_ELEMENT = ? ORDER BY ID_AVIS DESC LIMIT ? OFFSET ?", Long.parseLong(s.get(1)), PAGE_AVIS,
					Math.max(0, decalage(s.get(2))));
		default:
			return null;
		}
	}

	/* *************************** Lists *************************** */

	private static List<Map<String, Object>> liste(String condition, Object... params) throws SQLException {
		// The condition is pasted after WHERE and may end with its own ORDER BY. Each ? in it is
		// bound in turn from params. autour and the two filters remove rows from the returned list
		// and sort it in place.
		return StubServer.lignes("SELECT * FROM fiches WHERE " + condition, params);
	}

	private static List<Map<String, Object>> recherche(String famille, List<String> s) throws SQLException {
		return lignes(liste("famille = ? AND nom LIKE ? ORDER BY id", famille, texte(s, 1)), s.get(s.size() - 1));
	}

	/**
	 * The LIKE pattern of the searched text at index i, the segment before the offset. HttpClient
	 * turns the "//" of an empty text into "/", so a path without that segment searches "".
	 */
	private static String texte(List<String> s, int i) {
		// For [searchHebergement, riad, 0] and i = 1, a segment follows index 1, so the pattern is
		// "%riad%". For [searchHebergement, 0] the only segment after the route is taken as the
		// offset, and the pattern is "%%", which matches every name.
		return "%" + (s.size() > i + 1 ? s.get(i) : "") + "%";
	}

	private static int decalage(String offset) {
		// Only a string of plain digits counts as an offset. "", "abc" or "-5" give -1, which
		// lignes and the reviews route treat as "no paging".
		return offset.matches("\\d+") ? Integer.parseInt(offset) : -1;
	}

	/** The page of 15 rows at the offset (all of them without an offset), as list rows. */
	private static List<Map<String, Object>> lignes(List<Map<String, Object>> fiches, String offset) {
		int debut = decalage(offset);
		// The offset is clamped to the list's end instead of throwing. With 40 rows, offset 30
		// gives rows 30 to 39, and offset 45 gives subList(40, 40), an empty page.
		List<Map<String, Object>> page = debut < 0 ? fiches
				: fiches.subList(Math.min(debut, fiches.size()), Math.min(debut + PAGE, fiches.size()));
		List<Map<String, Object>> lignes = new ArrayList<Map<String, Object>>();
		// Each row is turned into the list form by ligne, so the pages carry the app's keys and
		// not the view's columns.
		for (Map<String, Object> f : page)
			lignes.add(ligne(f));
		return lignes;
	}

	/** In a list by category, the category is the list's own: the other line shows the hours. */
	private static List<Map<String, Object>> parCategorie(List<Map<String, Object>> lignes) {
		// This overwrites the autreInfo ligne set, which for a place would be its first category,
		// the same for every row of such a list.
		for (Map<String, Object> l : lignes)
			l.put("autreInfo", l.get("horaire"));
		return lignes;
	}

	/**
	 * One list row, with the keys the list adapters, MapActivity and FicheElement read. typeElement
	 * and autreInfo by family: lodging = its designation (Hotel...) and "classe : N" ("" for 0),
	 * restaurant = "restaurant" and the price, event = "evenement" and "start[;end]", recommendation
	 * = its category, place = its TYPE_ENDROIT and its first category, else its hours.
	 */
	private static Map<String, Object> ligne(Map<String, Object> f) {
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		// Read through Number, so any integer type coming from the row ends up as a long in the
		// JSON.
		l.put("idElement", ((Number) f.get("id")).longValue());
		l.put("nomElement", f.get("nom"));
		String description = (String) f.get("description");
		// Long descriptions are cut to their first 110 characters. A 150-character text keeps
		// characters 0 to 109, and a shorter text is kept whole.
		l.put("descriptionElement", description.length() > 110 ? description.substring(0, 110) : description);
		l.put("vote", nombre(f.get("vote")));
		l.put("nombreVote", ((Number) f.get("nbVote")).longValue());
		l.put("latitude", nombre(f.get("lat")));
		l.put("longitude", nombre(f.get("lng")));
		Object categorie = f.get("categorie");
		switch ((String) f.get("famille")) {
		case "hebergement":
			// A class of 0 leaves autreInfo empty, and a class of 5 gives "classe : 5".
			long classe = ((Number) f.get("classe")).longValue();
			l.put("typeElement", categorie);
			l.put("autreInfo", classe == 0 ? "" : "classe : " + classe);
			break;
		case "restaurant":
			l.put("typeElement", "restaurant");
			// longValue drops any fraction of the price, so 149.9 is shown as 149.
			l.put("autreInfo", ((Number) f.get("prix")).longValue());
			break;
		case "evenement":
			l.put("typeElement", "evenement");
			// When the start and the end are equal, only the start is sent. Otherwise both are
			// joined as "start;end".
			l.put("autreInfo", f.get("debut").equals(f.get("fin")) ? f.get("debut") : f.get("debut") + ";" + f.get("fin"));
			break;
		case "recommandation":
			l.put("typeElement", "recommandation");
			l.put("autreInfo", categorie == null ? "" : categorie);
			break;
		// This branch takes the 'autre' family. It falls back to the hours only when the place has
		// no category.
		default:
			l.put("typeElement", f.get("typeEndroit"));
			l.put("autreInfo", categorie == null ? f.get("horaire") : categorie);
		}
		// The photo subquery of the view gives NULL for an element without photos. The row then
		// sends "" rather than null.
		l.put("photo", f.get("photo") == null ? "" : f.get("photo"));
		l.put("adresse", f.get("adresse"));
		l.put("telephone", f.get("telephone"));
		l.put("fax", f.get("fax"));
		l.put("horaire", f.get("horaire"));
		return l;
	}

	private static double nombre(Object o) {
		return ((Number) o).doubleValue();
	}

	/** Distance in km between an element and a point. */
	private static double distance(Map<String, Object> f, double lat, double lng) {
		// Haversine formula on a sphere of radius 6371 km. A difference of 0.01° in latitude alone
		// gives 6371 × 0.0001745 ≈ 1.11 km.
		double dLat = Math.toRadians(nombre(f.get("lat")) - lat), dLng = Math.toRadians(nombre(f.get("lng")) - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(nombre(f.get("lat")))) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}

	/** The elements within km of the point, nearest first, without the element at the point itself. */
	private static List<Map<String, Object>> autour(List<Map<String, Object>> fiches, String latitude, String longitude,
			String km) {
		double lat = Double.parseDouble(latitude), lng = Double.parseDouble(longitude), rayon = Double.parseDouble(km);
		// Drops anything closer than 0.001 km (1 m), that is, the element standing at the point
		// asked about, as well as anything beyond the radius.
		fiches.removeIf(f -> distance(f, lat, lng) < 0.001 || distance(f, lat, lng) > rayon);
		// Sorted nearest first. Each distance is worked out again for each comparison.
		fiches.sort(Comparator.comparingDouble(f -> distance(f, lat, lng)));
		return fiches;
	}

	/** The distance filters of the filter screens apply only with a known position (0.0/0.0 is none) and km > 0. */
	private static boolean proche(Map<String, Object> f, double lat, double lng, double km) {
		// A point of 0.0/0.0 or a radius of 0 or less keeps every element. Only otherwise does the
		// haversine distance decide.
		return (lat == 0 && lng == 0) || km <= 0 || distance(f, lat, lng) <= km;
	}

	/**
	 * hebergementFiltrer/1/<'Hotel','Riad'>/<5,4>/<vote>/<km>/<lat>/<lng>/<offset>: the chosen
	 * designations, a vote at least the given one, within km; the classes (stars) sort the hotels.
	 */
	private static List<Map<String, Object>> filtrerHebergements(List<String> s) throws SQLException {
		List<String> designations = valeurs(s.get(2)), classes = valeurs(s.get(3));
		// A vote, radius or coordinate that is not a number throws NumberFormatException, which
		// handle answers with 404.
		double vote = Double.parseDouble(s.get(4)), km = Double.parseDouble(s.get(5));
		double lat = Double.parseDouble(s.get(6)), lng = Double.parseDouble(s.get(7));
		List<Map<String, Object>> fiches = liste("famille = 'hebergement' ORDER BY id");
		// An element is dropped when its first category is not a chosen designation, when it is a
		// Hotel whose class, compared as text, is not among the chosen ones, when its vote is
		// below the minimum, or when it is outside the radius. A Riad is kept whatever its class.
		fiches.removeIf(f -> !designations.contains(f.get("categorie"))
				|| ("Hotel".equals(f.get("categorie")) && !classes.contains(String.valueOf(f.get("classe"))))
				|| nombre(f.get("vote")) < vote || !proche(f, lat, lng, km));
		return lignes(fiches, s.get(8));
	}

	/** "'Hotel','Riad'" gives [Hotel, Riad]; "5,4" gives [5, 4]. */
	private static List<String> valeurs(String liste) {
		List<String> valeurs = new ArrayList<String>();
		// Each item is trimmed, then one leading and one trailing quote are removed, so " 'Riad'"
		// becomes "Riad".
		for (String v : liste.split(","))
			valeurs.add(v.trim().replaceAll("^'|'$", ""));
		return valeurs;
	}

	/**
	 * filtrerRecommandations/<Date|distance|vote>/<idCategorie|null>/<rating>/<km>/<lat>/<lng>/<offset>:
	 * the recommendations of the category (any for "null") with at least that rating, within km,
	 * newest first, nearest first or best first.
	 */
	private static List<Map<String, Object>> filtrerRecommandations(List<String> s) throws SQLException {
		String tri = s.get(1);
		double note = Double.parseDouble(s.get(3)), km = Double.parseDouble(s.get(4));
		double lat = Double.parseDouble(s.get(5)), lng = Double.parseDouble(s.get(6));
		// The literal text "null" means any category. Otherwise segment 2 must be a numeric
		// category id, looked up through categorie_element.
		List<Map<String, Object>> fiches = s.get(2).equals("null") ? liste("famille = 'recommandation' ORDER BY id")
				: liste("famille = 'recommandation' AND id IN (SELECT CODE_ELE FROM categorie_element WHERE CODE_CAT = ?) ORDER BY id",
						Long.parseLong(s.get(2)));
		fiches.removeIf(f -> nombre(f.get("vote")) < note || !proche(f, lat, lng, km));
		// "vote" sorts by the negated vote, so the best come first. "distance" sorts nearest
		// first. Any other value, "Date" included, sorts dateRecommandation as text in reverse.
		// List.sort is stable, so ties keep their id order.
		if (tri.equals("vote"))
			fiches.sort(Comparator.comparingDouble(f -> -nombre(f.get("vote"))));
		else if (tri.equals("distance"))
			fiches.sort(Comparator.comparingDouble(f -> distance(f, lat, lng)));
		else
			fiches.sort(Comparator.comparing((Map<String, Object> f) -> (String) f.get("dateRecommandation")).reversed());
		return lignes(fiches, s.get(7));
	}

	/* *************************** One element *************************** */

	/**
	 * The detail FicheElement reads (and FichePlanVoyage stores): contacts, hours, booking url,
	 * menu, photos, services, categories, the last reviews, plus what each family adds.
	 */
	private static Map<String, Object> fiche(long id) throws SQLException {
		// The detail is read from the fiches view. An id that has no typed row there gives null,
		// and so a 404.
		Map<String, Object> f = StubServer.ligne("SELECT * FROM fiches WHERE id = ?", id);
		if (f == null)
			return null;
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		String famille = (String) f.get("famille"), site = (String) f.get("siteweb");
		d.put("description", f.get("description"));
		d.put("adresse", f.get("adresse"));
		d.put("telephone", f.get("telephone"));
		d.put("fax", f.get("fax"));
		d.put("siteweb", site);
		d.put("Email", f.get("email"));
		d.put("horaire", f.get("horaire"));
		boolean reservable = famille.equals("hebergement")
				|| Arrays.asList("location_voiture", "compagnie aerienne", "jet prive").contains(f.get("typeEndroit"));
		d.put("url", reservable && !site.isEmpty() ? "http://" + site : "");
		// menu counts the menu categories: three always, four when the cuisines yield
		// specialities. The 'restaurant' family implies a restaurants row, so menu(id) is not null
		// here.
		d.put("menu", famille.equals("restaurant") ? ((List<?>) menu(id).get("elements")).size() : 0);
		d.put("top", f.get("top"));
		if (famille.equals("hebergement")) {
			d.put("capacite", f.get("capacite"));
			d.put("tarif", f.get("tarif"));
		} else if (famille.equals("recommandation")) {
			d.put("dateRecommandation", f.get("dateRecommandation"));
			Map<String, Object> auteur = StubServer.ligne(
					"SELECT NOM nom, PHOTO photo, POINTS nbPoints FROM auteurs_recommandation WHERE CODE_ELEMENT = ?", id);
			// Without an author row for the element, the detail has no "user" key at all.
			if (auteur != null)
				d.put("user", auteur);
		}
		d.put("photos", StubServer.lignes("SELECT ID_PHOTO idPhoto, URL url FROM photos WHERE CODE_ELEMENT = ? ORDER BY ID_PHOTO", id));
		d.put("services", StubServer.lignes("SELECT s.CODE_SERVICE idService, s.LIBELLE_SERVICE Libelle FROM services s, "
				+ "element_services es WHERE s.CODE_SERVICE = es.ID_SERVICE AND es.CODE_ELE = ? ORDER BY s.CODE_SERVICE", id));
		d.put("categories", StubServer.lignes("SELECT c.ID_CATEGORIE idCategorie, c.DESIGNATION_CATEGORIE designation "
				+ "FROM categories c, categorie_element ce WHERE c.ID_CATEGORIE = ce.CODE_CAT AND ce.CODE_ELE = ? ORDER BY c.ID_CATEGORIE", id));
		// Only the three newest reviews are included. reviews/<id>/<offset> pages through the
		// rest.
		d.put("commentaires", StubServer.lignes("SELECT NOM nom, PHOTO photo, COMMENTAIRE Message, DATE_AVIS date, VOTE vote "
				+ "FROM avis WHERE CODE_ELEMENT = ? ORDER BY ID_AVIS DESC LIMIT 3", id));
		return d;
	}

	/** info/<id>: the list row and the detail in one map (GcmBroadcastReceiver opens FicheElement with it). */
	private static Map<String, Object> info(long id) throws SQLException {
		Map<String, Object> f = StubServer.ligne("SELECT * FROM fiches WHERE id = ?", id);
		if (f == null)
			return null;
		// The list keys go in first. putAll then overwrites the keys both maps share (adresse,
		// telephone, fax, horaire) with the detail's values. fiche cannot return null here,
		// because it finds the same row.
		Map<String, Object> info = ligne(f);
		info.putAll(fiche(id));
		return info;
	}

	/**
	 * Menu/<id>: a restaurant's menu, {"elements": [{"nomCat", "items": [{"item", "prix"}]}]}: the
	 * dishes of its cuisines between starters, desserts and drinks, priced from its average price.
	 */
	private static Map<String, Object> menu(long id) throws SQLException {
		// Only elements with a restaurants row have a menu, so Menu/<id> of any other element
		// answers 404.
		Map<String, Object> r = StubServer.ligne("SELECT prix FROM restaurants WHERE CODE_ELEMENT = ?", id);
		if (r == null)
			return null;
		double prix = nombre(r.get("prix"));
		List<String> specialites = new ArrayList<String>();
		// For each category of the restaurant, in id order, the PLATS entry whose designation is
		// followed by "|" adds its two dishes. A restaurant with two listed cuisines gets four
		// specialities.
		for (Map<String, Object> c : StubServer.lignes("SELECT c.DESIGNATION_CATEGORIE d FROM categories c, categorie_element ce "
				+ "WHERE c.ID_CATEGORIE = ce.CODE_CAT AND ce.CODE_ELE = ? ORDER BY c.ID_CATEGORIE", id))
			for (String p : PLATS)
				if (p.startsWith(c.get("d") + "|"))
					specialites.addAll(Arrays.asList(p.split("\\|")).subList(1, 3));
		List<Object> categories = new ArrayList<Object>();
		// With an average price of 200, the starters cost 60 and 70, specialities 120, 140, 155
		// and 175, desserts 40 and 45, and drinks (based on max(10, 20) = 20) 20 and 25.
		categories.add(categorieMenu("Entrées", prix * 0.3, Arrays.asList("Salade de saison", "Soupe du jour")));
		if (!specialites.isEmpty())
			categories.add(categorieMenu("Spécialités", prix * 0.6, specialites));
		categories.add(categorieMenu("Desserts", prix * 0.2, Arrays.asList("Salade d'oranges à la cannelle", "Fondant au chocolat")));
		categories.add(categorieMenu("Boissons", Math.max(10, prix * 0.1), Arrays.asList("Thé à la menthe", "Jus d'orange pressé")));
		Map<String, Object> menu = new LinkedHashMap<String, Object>();
		menu.put("elements", categories);
		return menu;
	}

	/** The first dish costs the base, each next one 15 % of it more, rounded to 5 MAD. */
	private static Map<String, Object> categorieMenu(String nom, double base, List<String> plats) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < plats.size(); i++) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("item", plats.get(i));
			// Example for base 60 and i = 1: 60 × 1.15 = 69, 69 / 5 = 13.8, rounded to 14, times 5
			// gives 70. Prices never go below 5.
			item.put("prix", (double) Math.max(5, Math.round(base * (1 + 0.15 * i) / 5) * 5));
			items.add(item);
		}
		Map<String, Object> categorie = new LinkedHashMap<String, Object>();
		categorie.put("nomCat", nom);
		categorie.put("items", items);
		return categorie;
	}

	/* *************************** Reviews *************************** */

	/**
	 * POST addCommentaire {commentaire, idElement, vote, login, typeCompte[, urlPhoto, userName]}:
	 * stores the review (shown first by reviews/<id>/0), counts the vote in the element's average
	 * and answers the stored review. The author is the Discover account's name and photo, else the
	 * Twitter name and photo when sent, else the login (the account's id) and a placeholder photo
	 * named after it.
	 */
	private static Map<String, Object> ajouterAvis(Map<String, Object> corps) throws SQLException {
		// These are parsed from the text of whatever JSON value arrived. A missing field becomes
		// "null" and throws NumberFormatException, which handle answers with 404.
		long id = Long.parseLong(String.valueOf(corps.get("idElement")));
		double vote = Double.parseDouble(String.valueOf(corps.get("vote")));
		// Without a comment, or for an unknown element, nothing is stored and the answer is a 404.
		if (corps.get("commentaire") == null || StubServer.ligne("SELECT 1 FROM elements WHERE CODE_ELEMENT = ?", id) == null)
			return null;
		// For Discover, the login is the account's id. trim removes the blank left by an empty
		// first name, so '' and 'tazi' give "tazi".
		Map<String, Object> compte = "DISCOVER".equals(corps.get("typeCompte")) ? StubServer.ligne(
				"SELECT trim(PRENOM || ' ' || NOM) nom, PHOTO photo FROM comptes WHERE ID = ?", texte(corps.get("login"))) : null;
		String nom = compte != null ? texte(compte.get("nom"))
				: texte(corps.get("userName")).isEmpty() ? texte(corps.get("login")) : texte(corps.get("userName"));
		Map<String, Object> avis = new LinkedHashMap<String, Object>();
		avis.put("nom", nom);
		// Without an account or a sent photo, the login names the photo: login 42 gives
		// "avatar_42.png".
		avis.put("photo", compte != null ? texte(compte.get("photo"))
				: texte(corps.get("urlPhoto")).isEmpty() ? "avatar_" + texte(corps.get("login")) + ".png" : corps.get("urlPhoto"));
		avis.put("commentaire", texte(corps.get("commentaire")));
		// The date uses the same dd/MM/yyyy text as the seeded DATE_AVIS values.
		avis.put("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		avis.put("vote", vote);
		// idAvis is the value maj returns for the insert. Accounts uses the same value as a new
		// row's id. LOGIN and TYPE_COMPTE are stored so that the account counts can find this
		// review.
		avis.put("idAvis", StubServer.maj("INSERT INTO avis (CODE_ELEMENT, NOM, PHOTO, COMMENTAIRE, DATE_AVIS, VOTE, LOGIN, TYPE_COMPTE) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, nom, avis.get("photo"), avis.get("commentaire"), avis.get("date"), vote,
				texte(corps.get("login")), texte(corps.get("typeCompte"))));
		// Folds the new vote into the running average, rounded to one decimal. An average of 4.0
		// over 4 votes plus a vote of 5 gives (16 + 5) / 5 = 4.2, with NB_VOTE becoming 5.
		StubServer.maj("UPDATE elements SET VOTE = round((VOTE * NB_VOTE + ?) / (NB_VOTE + 1), 1), NB_VOTE = NB_VOTE + 1 "
				+ "WHERE CODE_ELEMENT = ?", vote, id);
		return avis;
	}

	private static String texte(Object o) {
		// An absent JSON field becomes "", so the isEmpty tests above treat it like an empty
		// value.
		return o == null ? "" : o.toString();
	}
}
