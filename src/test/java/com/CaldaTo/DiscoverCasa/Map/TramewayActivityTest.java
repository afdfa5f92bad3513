/*
 * Opens the tramway map the way the app does, from the tile on the Plus pages, with the user
 * placed near the Riviera station. The tests check the stations, the two lines, the walking route
 * to the nearest station and the map-type dialog. setUp sets the last known GPS fix before
 * building any screen, then builds the tramway screen from the intent the tile started. It keeps
 * that screen's GoogleMap in map for the tests. Station markers are told apart from route steps by
 * their marker_tramway icon.
 */
package com.CaldaTo.DiscoverCasa.Map;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Activity.ConteneurViewpager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

@RunWith(RobolectricTestRunner.class)
public class TramewayActivityTest {

	/** The user stands about 120 m from the Riviera station, on the Ain Diab branch. */
	private static final LatLng USER = new LatLng(33.5718, -7.6370);
	/**
	 * Expected end of the walking route, the station the screen should pick as closest to USER.
	 */
	private static final LatLng RIVIERA = new LatLng(33.570935, -7.636313);

	private TramewayActivity tram;
	private GoogleMap map;

	/** The tramway tile of the "Plus" pages, then its screen. */
	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(USER.latitude);
		l.setLongitude(USER.longitude);
		l.setTime(System.currentTimeMillis());
		// Set before the screens are built so TramewayActivity reads this fix when it starts.
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		ConteneurViewpager plus = Robolectric.buildActivity(ConteneurViewpager.class).setup().get();
		tram = Robolectric.buildActivity(TramewayActivity.class, clickAndGetStarted(plus, R.id.icon_image23_f1)).setup()
				.get();
		// Runs posted work so stations and lines are drawn before map is read.
		shadowOf(Looper.getMainLooper()).idle();
		map = ((SupportMapFragment) tram.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void showsTheStationsAndTheLines() {
		List<Marker> stations = new ArrayList<Marker>();
		for (Marker m : map.getMarkers())
			if (m.getIcon().getResourceId() == R.drawable.marker_tramway)
				stations.add(m);
		// 48 markers with the tramway icon are expected, in the order the screen adds them: the
		// first is the Sidi Moumen terminus and the last the Faculté terminus.
		assertEquals(27 + 13 + 8, stations.size());
		assertEquals("Station Sidi Moumen Terminus", stations.get(0).getTitle());
		assertEquals("Station Faculté terminus", stations.get(stations.size() - 1).getTitle());
		// Only the two line polylines exist before any route is asked for, so a walking route
		// becomes index 2.
		assertEquals(2, map.getPolylines().size());
		List<LatLng> ligne = map.getPolylines().get(0).getPoints();
		assertEquals(stations.get(0).getPosition(), ligne.get(0));
		assertEquals(new LatLng(33.587453, -7.680902), ligne.get(ligne.size() - 1));
		List<LatLng> faculte = map.getPolylines().get(1).getPoints();
		assertEquals(stations.get(stations.size() - 1).getPosition(), faculte.get(faculte.size() - 1));
	}

	@Test
	public void walkingRouteGoesToTheNearestStation() throws Exception {
		tram.findViewById(R.id.ln44).performClick();
		// Three polylines means the route was added after the two tramway lines; the toast
		// condition also waits for its duration message.
		waitUntil(() -> map.getPolylines().size() == 3 && ShadowToast.getTextOfLatestToast() != null);
		Polyline route = map.getPolylines().get(2);
		assertEquals(Color.RED, route.getColor());
		assertEquals(USER, route.getPoints().get(0));
		assertEquals(RIVIERA, route.getPoints().get(route.getPoints().size() - 1));
		int etapes = 0;
		for (Marker m : map.getMarkers()) {
			if ("Direction:".equals(m.getTitle())) {
				// Every step marker must lie on a point of the route line; its position is the
				// failure message, naming the one that does not.
				assertTrue(m.getPosition().toString(), route.getPoints().contains(m.getPosition()));
				etapes++;
			}
		}
		assertTrue(etapes > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(tram.getString(R.string.map_path_timing)));

		// A second click removes the route and leaves only the tramway lines.
		tram.findViewById(R.id.ln44).performClick();
		assertEquals(2, map.getPolylines().size());
	}

	@Test
	public void withoutAMapTheScreenStillOpens() throws Exception {
		// The intent of the screen from setUp is reused to open it again with SansCarte in place
		// of the map fragment.
		TramewayActivity sans = MapActivityTest.sansCarte(TramewayActivity.class, tram.getIntent());
		assertNull(((SupportMapFragment) sans.getSupportFragmentManager().findFragmentById(R.id.map)).getMap());
		assertFalse(sans.isFinishing());
	}

	/** The dialog shown again after the screen is recreated sets the new screen's map. */
	@Test
	public void mapTypeDialogSetsTheMapOfTheRecreatedScreen() {
		// A second screen from the same intent, kept as a controller so it can be recreated.
		ActivityController<TramewayActivity> ecran = Robolectric.buildActivity(TramewayActivity.class, tram.getIntent())
				.setup();
		ecran.get().findViewById(R.id.ln22).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys the screen with its dialog open and builds a new instance; the dialog
		// shown afterwards must act on the new screen's map.
		ecran.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// ecran.get() now returns the recreated instance, so row 3 giving MAP_TYPE_TERRAIN is
		// checked on its map.
		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, ((SupportMapFragment) ecran.get().getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap().getMapType());
	}

	@Test
	public void mapTypeDialogSetsTheChosenType() {
		tram.findViewById(R.id.ln22).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		// Row 2 gives MAP_TYPE_SATELLITE, just as row 1 gives hybrid in MapActivityTest.
		shadowOf(dialogue).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
	}
}
