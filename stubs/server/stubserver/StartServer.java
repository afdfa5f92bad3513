/*
 * Starts the stand-in backend (StubServer) before the first test, so that the system property
 * "discover.url" is set before any test's class loader reads WSController.DL_URL.
 */
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StartServer extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		StubServer.start();
	}
}
