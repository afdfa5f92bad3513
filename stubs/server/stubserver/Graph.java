/*
 * Stands in for Facebook's Graph API picture address (https://graph.facebook.com/<id>/picture), an
 * outside service: as Graph does, <id>/picture redirects to the image, here a placeholder of the
 * backend's img/ named after the user (facebook_<id>.png). Anything else answers 404.
 */
package stubserver;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Graph implements HttpHandler {

	public static final String RACINE = "/graph/";

	public void handle(HttpExchange ex) throws IOException {
		String[] s = ex.getRequestURI().getPath().substring(RACINE.length()).split("/");
		if (s.length != 2 || !s[1].equals("picture") || !s[0].matches("\\d+")) {
			StubServer.introuvable(ex);
			return;
		}
		// Query parameters such as type or redirect=false are ignored and the answer is always a
		// redirect; Graph honours them, answering JSON when redirect=false.
		ex.getResponseHeaders().set("Location", "http://" + ex.getRequestHeaders().getFirst("Host") + StubServer.RACINE
				+ "img/facebook_" + s[0] + ".png");
		StubServer.repondre(ex, 302, "text/plain; charset=UTF-8", new byte[0]);
	}
}
