/*
 * Fetches a route from the directions service as XML and turns it into map data. getDocument
 * builds the query from the two points, the mode and the device language, then parses the reply.
 * getDirection walks the steps of the first leg of the first route, building the point list for a
 * polyline and refilling trajets with each step's instruction. getDurationText reads that leg's
 * total duration. A reply without a route or leg gives an empty list and an empty duration.
 */
package com.CaldaTo.DiscoverCasa.Map;

import com.google.android.gms.maps.model.LatLng;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Itineraire entre deux points pour un mode ("driving", "walking") demande au service
 * d'itineraires de Google au format XML. L'adresse du service vient de la propriete systeme
 * "directions.url" (par defaut celle de Google).
 */
public class Direction {

	/* Position de debut de chaque etape -> instruction de l'etape (HTML), dans l'ordre du trajet */
	private Map<LatLng, String> trajets = new LinkedHashMap<LatLng, String>();

	/**
	 * Appelle le service (reseau : hors du thread UI) et rend sa reponse XML.
	 */
	public Document getDocument(LatLng start, LatLng end, String mode)
			throws IOException, ParserConfigurationException, SAXException {
		// The query is appended directly to the base address, so a base set through the property
		// must end with "?". The language is the device's, for example "fr", so instructions and
		// duration come back in it.
		String url = System.getProperty("directions.url",
				"http://maps.googleapis.com/maps/api/directions/xml?")
				+ "origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&mode=" + mode + "&units=metric"
				+ "&language=" + Locale.getDefault().getLanguage();

		HttpParams params = new BasicHttpParams();
		// Fifteen seconds to connect and fifteen between reads. A timeout reaches the caller as an
		// IOException.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpClient client = new DefaultHttpClient(params);
		HttpResponse response = client.execute(new HttpGet(url));
		InputStream in = response.getEntity().getContent();
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Points du trajet (premier itineraire, premiere etape de route) : pour chaque etape son
	 * debut, les points de sa polyligne puis sa fin. Remplit aussi les instructions (getTrajets).
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		// A new map on each call, so instructions from an earlier route never mix in. getTrajets
		// returns the map from the last call.
		trajets = new LinkedHashMap<LatLng, String>();
		Element leg = premierLeg(doc);
		if (leg == null)
			return points;
		for (Node n = leg.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only direct step children of the leg are read, in document order.
			if (!(n instanceof Element) || !"step".equals(n.getNodeName()))
				continue;
			Element step = (Element) n;
			LatLng debut = lireLatLng(enfant(step, "start_location"));
			LatLng fin = lireLatLng(enfant(step, "end_location"));
			String instruction = texte(enfant(step, "html_instructions"));
			// Keyed by start point. If two steps start at the same LatLng, one entry is kept; the
			// later instruction replaces the earlier one but keeps the first one's place in the
			// order.
			trajets.put(debut, instruction == null ? "" : instruction);
			points.add(debut);
			// Each step adds its start, its decoded polyline points, then its end. A step without
			// a polyline adds only its start and end.
			points.addAll(decoderPolyline(texte(enfant(enfant(step, "polyline"), "points"))));
			points.add(fin);
		}
		return points;
	}

	/**
	 * Instruction de chaque etape, par position de debut d'etape (rempli par getDirection).
	 */
	public Map<LatLng, String> getTrajets() {
		return trajets;
	}

	/**
	 * Duree du trajet en texte ("25 min"), ou "" si la reponse n'en a pas.
	 */
	public String getDurationText(Document doc) {
		String duree = texte(enfant(enfant(premierLeg(doc), "duration"), "text"));
		return duree == null ? "" : duree;
	}

	private Element premierLeg(Document doc) {
		return enfant(enfant(doc.getDocumentElement(), "route"), "leg");
	}

	/* Premier enfant direct de parent portant ce nom, ou null */
	private Element enfant(Element parent, String nom) {
		// A null parent gives null, so calls can be chained like enfant(enfant(...)) without
		// checks.
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && nom.equals(n.getNodeName()))
				return (Element) n;
		}
		return null;
	}

	private String texte(Element e) {
		return e == null ? null : e.getTextContent().trim();
	}

	private LatLng lireLatLng(Element location) {
		// Each location needs lat and lng children with numeric text; otherwise parseDouble
		// throws.
		return new LatLng(Double.parseDouble(texte(enfant(location, "lat"))),
				Double.parseDouble(texte(enfant(location, "lng"))));
	}

	/* Decode une polyligne encodee (format de Google : deltas de 1e-5 degre, par blocs de 5 bits) */
	private ArrayList<LatLng> decoderPolyline(String encode) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (encode == null)
			return points;
		// lat and lng add up across points: each encoded pair is the difference from the previous
		// point in units of 1e-5 degree, starting from 0.
		int index = 0, lat = 0, lng = 0;
		while (index < encode.length()) {
			int b, shift = 0, result = 0;
			do {
				// Each character minus 63 gives five data bits plus the 0x20 flag meaning another
				// chunk follows. Chunks are joined lowest bits first.
				b = encode.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The lowest bit holds the sign. An even result adds result >> 1, and an odd one adds
			// ~(result >> 1). For example, "A" gives 2, so +1; "@" gives 1, so -1; "?" gives 0, so
			// no change.
			lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			shift = 0;
			result = 0;
			do {
				b = encode.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			// For example, after deltas summing to 100000, the latitude is 1.0 degree.
			points.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return points;
	}
}
