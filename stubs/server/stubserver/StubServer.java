/*
 * Stands in for the app's backend (http://<host>/DiscoverCasablanca_RS/ and its img/ folder), a
 * server that can't be had. One small HTTP server of the JDK on a free port of 127.0.0.1; its data
 * sit in an in-memory SQLite database loaded from src/main/sql/discover.sql, the same seed as the
 * packaged database "discover". Each area of the backend is one handler class registered in
 * start() (Catalogue: places, details, reviews, menus); this class holds what they share.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** Path of the backend on the server, as in WSController.DL_URL. */
	public static final String RACINE = "/DiscoverCasablanca_RS/";

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private static Connection base;
	private static String url;

	/**
	 * Starts the server once per JVM, sets the system property "discover.url" (read by
	 * WSController.DL_URL, so call this before that class loads) and returns that URL.
	 */
	public static synchronized String start() {
		if (url != null)
			return url;
		// Already started by the test run (StartServer), outside Robolectric's class loader.
		if (System.getProperty("discover.url", "").startsWith("http://127.0.0.1:"))
			return url = System.getProperty("discover.url");
		try {
			base = DriverManager.getConnection("jdbc:sqlite::memory:");
			executer(new String(Files.readAllBytes(Paths.get("src/main/sql/discover.sql")), StandardCharsets.UTF_8));
			HttpServer serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			servir(serveur, RACINE, new Catalogue());
			servir(serveur, RACINE + "img/", new Images());
			servir(serveur, Directions.RACINE, new Directions());
			servir(serveur, RACINE + "addRecommandation", new Recommandations());
			servir(serveur, Outside.METEO, new Outside());
			servir(serveur, Outside.ICONES, new Outside());
			servir(serveur, Outside.TAUX, new Outside());
			Accounts comptes = new Accounts();
			for (String chemin : Accounts.CHEMINS)
				servir(serveur, RACINE + chemin, comptes);
			servir(serveur, Twitter.RACINE, new Twitter());
			servir(serveur, Graph.RACINE, new Graph());
			serveur.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread inherits the daemon flag of the thread that starts the server:
			// started from a daemon thread, the server does not keep the JVM alive after its user.
			Thread lanceur = new Thread(serveur::start);
			lanceur.setDaemon(true);
			lanceur.start();
			lanceur.join();
			url = "http://127.0.0.1:" + serveur.getAddress().getPort() + RACINE;
		} catch (Exception e) {
			throw new IllegalStateException("stub server: " + e, e);
		}
		System.setProperty("discover.url", url);
		Twitter.proprietes(url.replace(RACINE, Twitter.RACINE));
		System.setProperty("facebook.graph.url", url.replace(RACINE, Graph.RACINE));
		System.setProperty("weather.url", url.replace(RACINE, Outside.METEO + "?"));
		System.setProperty("weather.icons", url.replace(RACINE, Outside.ICONES));
		System.setProperty("currency.url", url.replace(RACINE, Outside.TAUX));
		System.setProperty("directions.url", url.replace(RACINE, Directions.RACINE + "?"));
		return url;
	}

	/**
	 * Serves the path with the handler. While the system property "stubserver.down" is "true" (a test
	 * sets it), the server acts as one that is down: a GET is sent on to a port where nothing listens,
	 * so the client's connection is refused; any other request is dropped unanswered.
	 */
	private static void servir(HttpServer serveur, String chemin, HttpHandler handler) {
		serveur.createContext(chemin, handler).getFilters().add(new Filter() {
			public void doFilter(HttpExchange ex, Chain suite) throws IOException {
				if (Boolean.getBoolean("stubserver.down") && ex.getRequestMethod().equals("GET")) {
					ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + portFerme() + ex.getRequestURI());
					ex.sendResponseHeaders(307, -1);
					ex.close();
				} else if (Boolean.getBoolean("stubserver.down"))
					ex.close();
				else
					suite.doFilter(ex);
			}

			public String description() {
				return "stubserver.down";
			}
		});
	}

	/** A port of 127.0.0.1 where nothing listens: one the system hands out, let go at once. */
	private static int portFerme() throws IOException {
		try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	/** Runs the server alone: java -cp <test class path> stubserver.StubServer (from the project dir). */
	public static void main(String[] args) throws InterruptedException {
		System.out.println(start());
		Thread.currentThread().join();
	}

	/** Stores the bytes served at img/<nom> (an uploaded photo) instead of the computed placeholder. */
	public static void putImage(String nom, byte[] octets) {
		images.put(nom, octets);
	}

	/* *************************** Base de donnees *************************** */

	/** Runs a script of several SQL statements. */
	public static void executer(String script) throws SQLException {
		synchronized (base) {
			try (Statement s = base.createStatement()) {
				s.executeUpdate(script);
			}
		}
	}

	/** The rows of a query, each a map from column label to value, in column order. */
	public static List<Map<String, Object>> lignes(String sql, Object... params) throws SQLException {
		synchronized (base) {
			try (PreparedStatement p = preparer(sql, params); ResultSet rs = p.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				List<Map<String, Object>> lignes = new ArrayList<Map<String, Object>>();
				while (rs.next()) {
					Map<String, Object> ligne = new LinkedHashMap<String, Object>();
					for (int i = 1; i <= md.getColumnCount(); i++)
						ligne.put(md.getColumnLabel(i), rs.getObject(i));
					lignes.add(ligne);
				}
				return lignes;
			}
		}
	}

	/** The first row of a query, or null. */
	public static Map<String, Object> ligne(String sql, Object... params) throws SQLException {
		List<Map<String, Object>> l = lignes(sql, params);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Runs an INSERT, UPDATE or DELETE; returns the rowid of an INSERT, else the number of rows changed. */
	public static long maj(String sql, Object... params) throws SQLException {
		synchronized (base) {
			try (PreparedStatement p = preparer(sql, params)) {
				int n = p.executeUpdate();
				if (!sql.trim().toUpperCase().startsWith("INSERT"))
					return n;
				try (Statement s = base.createStatement(); ResultSet rs = s.executeQuery("SELECT last_insert_rowid()")) {
					rs.next();
					return rs.getLong(1);
				}
			}
		}
	}

	private static PreparedStatement preparer(String sql, Object... params) throws SQLException {
		PreparedStatement p = base.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			p.setObject(i + 1, params[i]);
		return p;
	}

	/* *************************** HTTP *************************** */

	/** The URL-decoded segments of the path after RACINE: "Autres/1/bar/15" gives [Autres, 1, bar, 15]. */
	public static List<String> segments(HttpExchange ex) {
		String chemin = ex.getRequestURI().getRawPath().substring(RACINE.length());
		List<String> segments = new ArrayList<String>();
		for (String s : chemin.split("/", -1))
			segments.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
		return segments;
	}

	/** The JSON body of a POST, as a map. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> corpsJson(HttpExchange ex) throws IOException {
		Map<String, Object> corps = JSON.readValue(ex.getRequestBody(), HashMap.class);
		return corps == null ? new HashMap<String, Object>() : corps;
	}

	public static void json(HttpExchange ex, Object valeur) throws IOException {
		repondre(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(valeur));
	}

	public static void repondre(HttpExchange ex, int code, String type, byte[] corps) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, corps.length == 0 ? -1 : corps.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(corps);
		}
	}

	public static void introuvable(HttpExchange ex) throws IOException {
		repondre(ex, 404, "text/plain; charset=UTF-8", ("Introuvable : " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
	}

	/** img/<nom>: the stored bytes of an uploaded photo, or a PNG of one plain colour computed from the name. */
	static class Images implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			String nom = URLDecoder.decode(ex.getRequestURI().getRawPath().substring((RACINE + "img/").length()),
					StandardCharsets.UTF_8);
			if (nom.isEmpty() || nom.contains("/")) {
				introuvable(ex);
				return;
			}
			byte[] octets = images.get(nom);
			if (octets != null) {
				boolean jpeg = octets.length > 1 && octets[0] == (byte) 0xFF && octets[1] == (byte) 0xD8;
				repondre(ex, 200, jpeg ? "image/jpeg" : "image/png", octets);
				return;
			}
			BufferedImage image = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.getHSBColor((nom.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.85f));
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			repondre(ex, 200, "image/png", png.toByteArray());
		}
	}

	private static final Pattern NOM = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FICHIER = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)");

	/* *************************** multipart/form-data *************************** */

	/** One part of a multipart/form-data body: its text, or its file name and bytes. */
	public static class Partie {
		public
String texte = "", fichier;
		public byte[] octets;
	}

	/**
	 * The parts of a multipart/form-data body by name; a form-urlencoded body gives its fields as
	 * text parts.
	 */
	public static Map<String, Partie> parties(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] corps = ex.getRequestBody().readAllBytes();
		Map<String, Partie> parties = new HashMap<String, Partie>();
		Matcher limite = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (!limite.find()) {
			for (String champ : new String(corps, StandardCharsets.UTF_8).split("&")) {
				String[] cv = champ.split("=", 2);
				Partie partie = new Partie();
				partie.texte = cv.length < 2 ? "" : URLDecoder.decode(cv[1], StandardCharsets.UTF_8);
				parties.put(URLDecoder.decode(cv[0], StandardCharsets.UTF_8), partie);
			}
			return parties;
		}
		byte[] separateur = ("--" + limite.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] finEntetes = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int debut = indexOf(corps, separateur, 0);
		while (debut >= 0) {
			int entetes = debut + separateur.length + 2;
			int fin = indexOf(corps, separateur, entetes);
			int contenu = indexOf(corps, finEntetes, entetes);
			if (fin < 0 || contenu < 0 || contenu > fin)
				break;
			String tete = new String(corps, entetes, contenu - entetes, StandardCharsets.UTF_8);
			Matcher nom = NOM.matcher(tete), fichier = FICHIER.matcher(tete), charset = CHARSET.matcher(tete);
			if (nom.find()) {
				Partie partie = new Partie();
				partie.octets = Arrays.copyOfRange(corps, contenu + 4, fin - 2);
				if (fichier.find())
					partie.fichier = fichier.group(1);
				else
					partie.texte = new String(partie.octets, charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8);
				parties.put(nom.group(1), partie);
			}
			debut = fin;
		}
		return parties;
	}

	private static int indexOf(byte[] tout, byte[] motif, int depuis) {
		for (int i = depuis; i <= tout.length - motif.length; i++) {
			int j = 0;
			while (j < motif.length && tout[i + j] == motif[j])
				j++;
			if (j == motif.length)
				return i;
		}
		return -1;
	}
}
