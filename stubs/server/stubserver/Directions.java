/*
 * Stands in for Google's directions web service in XML (maps/api/directions/xml), a server that
 * can't be had; Map/Direction reads its address from the system property "directions.url", which
 * StubServer.start() points here. The route is computed from the request: a straight line from
 * origin to destination, cut into a few steps (one per 500 m started, at most 5), each with its
 * start and end, an encoded polyline, an instruction in HTML and a duration from the distance at
 * the speed of the mode (driving 30 km/h in town, walking 5, bicycling 15, transit 20).
 * Texts in French when language=fr, else in English. A missing or unreadable origin, destination
 * or mode answers status INVALID_REQUEST without a route, as the service does.
 */
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Directions implements HttpHandler {

	/** Where the service is served, below the stub server's address. */
	public static final String RACINE = "/maps/api/directions/xml";

	private static final Map<String, Double> VITESSES = Map.of("driving", 30.0, "walking", 5.0, "bicycling", 15.0,
			"transit", 20.0);
	private static final String[] CAPS_FR = { "nord", "nord-est", "est", "sud-est", "sud", "sud-ouest", "ouest", "nord-ouest" };
	private static final String[] CAPS_EN = { "north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest" };

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String requete = ex.getRequestURI().getRawQuery();
		for (String p : (requete == null ? "" : requete).split("&")) {
			int i = p.indexOf('=');
			if (i > 0)
				q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
		}
		// The key parameter is never read, so requests without one still get a route; Google's
		// service answers REQUEST_DENIED when the key is missing or invalid.
		boolean fr = "fr".equals(q.get("language"));
		String mode = q.getOrDefault("mode", "driving");
		// An origin or destination given as an address or place name parses to null here and so
		// answers INVALID_REQUEST, whereas Google's service geocodes such text and routes from it.
		double[] o = point(q.get("origin")), d = point(q.get("destination"));
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n");
		if (o == null || d == null || !VITESSES.containsKey(mode)) {
			x.append(" <status>INVALID_REQUEST</status>\n</DirectionsResponse>\n");
			StubServer.repondre(ex, 200, "application/xml; charset=UTF-8", x.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		double metres = distance(o, d), vitesse = VITESSES.get(mode) / 3.6;
		int n = (int) Math.max(1, Math.min(5, Math.ceil(metres / 500)));
		String[] caps = fr ? CAPS_FR : CAPS_EN;
		String cap = caps[(int) Math.round(cap(o, d) / 45) % 8];
		// Waypoints and alternatives are ignored: the stub always returns exactly one route with
		// one leg, whereas Google's service adds a leg per waypoint and may return several routes
		// when alternatives=true.
		x.append(" <status>OK</status>\n <route>\n  <summary>").append(fr ? "Ligne droite" : "Straight line")
				.append("</summary>\n  <leg>\n");
		for (int i = 0; i < n; i++) {
			double[] a = entre(o, d, (double) i / n), b = entre(o, d, (double) (i + 1) / n);
			String instruction;
			if (i == 0)
				instruction = (fr ? "Prendre la direction <b>" : "Head <b>") + cap + "</b>";
			else if (i < n - 1)
				instruction = (fr ? "Continuer tout droit sur <b>" : "Continue straight for <b>") + texteDistance(metres / n, fr)
						+ "</b>";
			else
				instruction = fr ? "Continuer jusqu'à <b>destination</b>" : "Continue to <b>destination</b>";
			x.append("   <step>\n    <travel_mode>").append(mode.toUpperCase(Locale.ROOT)).append("</travel_mode>\n");
			lieu(x, "start_location", a);
			lieu(x, "end_location", b);
			x.append("    <polyline><points>").append(echapper(encoder(a, entre(a, b, 0.5), b))).append("</points></polyline>\n");
			duree(x, metres / n / vitesse, fr);
			x.append("    <html_instructions>").append(echapper(instruction)).append("</html_instructions>\n");
			x.append("    <distance><value>").append(Math.round(metres / n)).append("</value><text>")
					.append(texteDistance(metres / n, fr)).append("</text></distance>\n   </step>\n");
		}
		duree(x, metres / vitesse, fr);
		x.append("   <distance><value>").append(Math.round(metres)).append("</value><text>").append(texteDistance(metres, fr))
				.append("</text></distance>\n");
		lieu(x, "start_location", o);
		lieu(x, "end_location", d);
		x.append("  </leg>\n  <overview_polyline><points>").append(echapper(encoder(o, d)))
				.append("</points></overview_polyline>\n </route>\n</DirectionsResponse>\n");
		StubServer.repondre(ex, 200, "application/xml; charset=UTF-8", x.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** "lat,lng" as two numbers, or null. */
	private static double[] point(String texte) {
		try {
			String[] p = texte.split(",");
			return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double[] entre(double[] a, double[] b, double t) {
		return new double[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t };
	}

	/** Great-circle distance in metres. */
	private static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Initial bearing from a to b, in degrees from north, 0 to 360. */
	private static double cap(double[] a, double[] b) {
		double la = Math.toRadians(a[0]), lb = Math.toRadians(b[0]), dLng = Math.toRadians(b[1] - a[1]);
		double y = Math.sin(dLng) * Math.cos(lb), x = Math.cos(la) * Math.sin(lb) - Math.sin(la) * Math.cos(lb) * Math.cos(dLng);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	private static void lieu(StringBuilder x, String nom, double[] p) {
		x.append("    <").append(nom).append("><lat>").append(String.format(Locale.ROOT, "%.7f", p[0])).append("</lat><lng>")
				.append(String.format(Locale.ROOT, "%.7f", p[1])).append("</lng></").append(nom).append(">\n");
	}

	/** A duration in seconds, its text in whole minutes (at least 1) as the service writes it. */
	private static void duree(StringBuilder x, double secondes, boolean fr) {
		long minutes = Math.max(1, Math.round(secondes / 60)), h = minutes / 60, m = minutes % 60;
		String texte = fr ? (h > 0 ? h + (h > 1 ? " heures " : " heure ") : "") + m + (m > 1 ? " minutes" : " minute")
				: (h > 0 ? h + (h > 1 ? " hours " : " hour ") : "") + m + (m > 1 ? " mins" : " min");
		x.append("    <duration><value>").append(Math.round(secondes)).append("</value><text>").append(texte)
				.append("</text></duration>\n");
	}

	private static String texteDistance(double metres, boolean fr) {
		if (metres < 1000)
			return Math.round(metres) + " m";
		String km = String.format(Locale.ROOT, "%.1f km", metres / 1000);
		return fr ? km.replace('.', ',') : km;
	}

	private static String echapper(String texte) {
		return texte.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Google's encoded polyline: deltas of 1e-5 degree, zig-zag signed, in 5-bit chunks offset by 63. */
	private static String encoder(double[]... points) {
		StringBuilder s = new StringBuilder();
		long lat = 0, lng = 0;
		for (double[] p : points) {
			long a = Math.round(p[0] * 1e5), b = Math.round(p[1] * 1e5);
			valeur(s, a - lat);
			valeur(s, b - lng);
			lat = a;
			lng = b;
		}
		return s.toString();
	}

	private static void valeur(StringBuilder s, long v) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			s.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		s.append((char) (v + 63));
	}
}
