/*
 * Stands in for the outside services the app calls (servers that can't be had), on the paths of
 * their real addresses so that only the host changes (StubServer.start() sets the system
 * properties the app reads):
 * - Yahoo's weather query (YQL, "weather.url"): v1/public/yql?q=select * from weather.forecast
 *   where woeid in (select woeid from geo.places(1) where text="<lieu>")&format=xml answers the
 *   XML the weather screen parses, computed from meteo/<lieu>.properties (°C there, °F in the
 *   answer as the service gave them); a place without a file answers yahoo:count="0".
 * - Yahoo's weather icons ("weather.icons"): a/i/us/we/52/<code>.gif, a PNG disc of one colour per
 *   condition code.
 * - The currency rates service ("currency.url"): getlatest/<de>/<vers> answers the rate as plain
 *   text, a cross rate computed from taux.txt (units of each currency for 1 EUR); a code without a
 *   rate answers 404 with a text that is not a number.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Outside implements HttpHandler {

	public static final String METEO = "/v1/public/yql", ICONES = "/a/i/us/we/52/", TAUX = "/getlatest/";
	private static final String DONNEES = "stubs/server/stubserver/";
	private static final Pattern LIEU = Pattern.compile("text\\s*=\\s*\"([^\"]*)\"");
	private static final Pattern ICONE = Pattern.compile("(\\d+)\\.gif");

	public void handle(HttpExchange ex) throws IOException {
		String chemin = ex.getRequestURI().getPath();
		if (chemin.startsWith(METEO))
			meteo(ex);
		else if (chemin.startsWith(ICONES))
			icone(ex, chemin.substring(ICONES.length()));
		else
			taux(ex, chemin.substring(TAUX.length()).split("/"));
	}

	/* *************************** Weather *************************** */

	private static void meteo(HttpExchange ex) throws IOException {
		Map<String, String> parametres = new HashMap<String, String>();
		String requete = ex.getRequestURI().getRawQuery();
		for (String p : (requete == null ? "" : requete).split("&")) {
			int egal = p.indexOf('=');
			if (egal > 0)
				parametres.put(p.substring(0, egal), URLDecoder.decode(p.substring(egal + 1), StandardCharsets.UTF_8));
		}
		// Only the quoted text of q is read, as a file name. The rest of the statement is ignored,
		// including the u='c' clause that makes YQL answer in °C, so temperatures always come back
		// in °F. YQL itself resolves the text as a place name.
		Matcher lieu = LIEU.matcher(parametres.getOrDefault("q", ""));
		Path fichier = lieu.find() ? Paths.get(DONNEES + "meteo", lieu.group(1).toLowerCase(Locale.ROOT) + ".properties")
				: null;
		// The format parameter of the query is never read, so the answer is XML even for
		// format=json, for which YQL answers JSON.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<query xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\" yahoo:count=\"");
		if (fichier == null || !Files.isRegularFile(fichier)) {
			xml.append("0\" yahoo:lang=\"en-US\"><results/></query>\n");
		} else {
			Properties m = new Properties();
			try (Reader r = Files.newBufferedReader(fichier, StandardCharsets.UTF_8)) {
				m.load(r);
			}
			ZonedDateTime maintenant = ZonedDateTime.now(ZoneId.of(m.getProperty("fuseau")));
			xml.append("1\" yahoo:lang=\"en-US\"><results>\n");
			xml.append("<channel xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">\n");
			// A YQL channel also carries elements and attributes this answer leaves out, such as
			// its title, lastBuildDate and image, the unit of pressure, the wind's chill and
			// direction, and the atmosphere's pressure and visibility.
			xml.append("<yweather:units distance=\"mi\" speed=\"mph\" temperature=\"F\"/>\n");
			xml.append("<yweather:location city=\"" + m.getProperty("ville") + "\" country=\"" + m.getProperty("pays") + "\"/>\n");
			xml.append("<yweather:wind speed=\"" + m.getProperty("vent") + "\"/>\n");
			xml.append("<yweather:atmosphere humidity=\"" + m.getProperty("humidite") + "\"/>\n");
			xml.append("<yweather:astronomy sunrise=\"" + m.getProperty("lever") + "\" sunset=\"" + m.getProperty("coucher") + "\"/>\n");
			xml.append("<item>\n<yweather:condition code=\"" + m.getProperty("code") + "\" date=\""
					+ maintenant.format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy h:mm a z", Locale.US)) + "\" temp=\""
					+ fahrenheit(m.getProperty("temperature")) + "\" text=\"" + m.getProperty("texte") + "\"/>\n");
			for (int i = 0; m.getProperty("jour" + i) != null; i++) {
				String[] jour = m.getProperty("jour" + i).trim().split("\\s+");
				ZonedDateTime date = maintenant.plusDays(i);
				xml.append("<yweather:forecast code=\"" + jour[0] + "\" date=\""
						+ date.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US)) + "\" day=\""
						+ date.format(DateTimeFormatter.ofPattern("EEE", Locale.US)) + "\" low=\"" + fahrenheit(jour[1])
						+ "\" high=\"" + fahrenheit(jour[2]) + "\"/>\n");
			}
			xml.append("</item>\n</channel>\n</results></query>\n");
		}
		StubServer.repondre(ex, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * °C to whole °F, rounded away from zero: the app's conversion, (F - 32) * 5 / 9 in integers,
	 * truncates toward zero and so gives back the °C of the file.
	 */
	private static int fahrenheit(String celsius) {
		int neuf = 9 * Integer.parseInt(celsius.trim());
		return 32 + (neuf >= 0 ? (neuf + 4) / 5 : -((4 - neuf) / 5));
	}

	/** <code>.gif: a 52 x 52 PNG, a disc whose colour comes from the condition code. */
	private static void icone(HttpExchange ex, String nom) throws IOException {
		Matcher code = ICONE.matcher(nom);
		if (!code.matches()) {
			StubServer.introuvable(ex);
			return;
		}
		// Yahoo serves its icons as GIF pictures. Here a PNG is sent, typed image/png, even though
		// the path ends in .gif.
		BufferedImage image = new BufferedImage(52, 52, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor((Integer.parseInt(code.group(1)) % 48) / 48f, 0.6f, 0.9f));
		g.fillOval(4, 4, 44, 44);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		StubServer.repondre(ex, 200, "image/png", png.toByteArray());
	}

	/* *************************** Currency rates *************************** */

	private static void taux(HttpExchange ex, String[] devises) throws IOException {
		Map<String, Double> taux = new HashMap<String, Double>();
		for (String ligne : Files.readAllLines(Paths.get(DONNEES + "taux.txt"), StandardCharsets.UTF_8)) {
			String[] mots = ligne.trim().split("\\s+");
			for (int i = 0; !ligne.startsWith("#") && i + 1 < mots.length; i += 2)
				taux.put(mots[i], Double.valueOf(mots[i + 1]));
		}
		if (devises.length != 2 || !taux.containsKey(devises[0]) || !taux.containsKey(devises[1])) {
			StubServer.introuvable(ex);
			return;
		}
		BigDecimal croise = new BigDecimal(taux.get(devises[1]) / taux.get(devises[0]), new MathContext(8));
		StubServer.repondre(ex, 200, "text/plain; charset=UTF-8",
				croise.stripTrailingZeros().toPlainString().getBytes(StandardCharsets.UTF_8));
	}
}
