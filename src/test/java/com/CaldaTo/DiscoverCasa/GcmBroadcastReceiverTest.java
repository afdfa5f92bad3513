/*
 * Drives the push receiver directly with JSON payloads. Robolectric's notification and location
 * shadows then show which notification it posts and which screen a tap on it opens. Each test
 * calls recevoir, then reads the result with notifications or toucher and builds the target
 * activity from the saved tap intent. position sets the last known GPS fix that geofenced messages
 * are checked against. The LocalPref preferences decide whether anything is posted at all.
 */
package com.CaldaTo.DiscoverCasa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.FicheElement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Activity.PubliciteActivity;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

	/**
	 * The application context handed to the receiver, and the source of every system service the
	 * helpers inspect.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers a push message as GCM does: the JSON in the extra "message". */
	private void recevoir(String json) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.putExtra("message", json);
		// onReceive is called directly rather than through a broadcast, so the receiver runs on
		// the test thread up to any background work it starts.
		new GcmBroadcastReceiver().onReceive(app, push);
	}

	private int notifications() {
		// Counts the notifications currently posted, whatever their id.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	/** The intent a tap on the notification starts. */
	private Intent toucher() {
		// Reads the notification posted with id 0, so the receiver is expected to use that id; the
		// pending intent's saved intent is the one a tap would start.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private void position(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	@Test
	public void textMessageTapShowsTheMessageInADialogOnTheHomeScreen() {
		recevoir("{\"sending-method\":\"all\",\"sending-type\":\"text\",\"msg\":\"Festival de jazz ce soir\"}");
		Intent tap = toucher();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// Building MainActivity with the tap intent is what makes it read the message and show the
		// dialog checked below.
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		ShadowAlertDialog dialogue = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Notification", dialogue.getTitle().toString());
		assertEquals("Festival de jazz ce soir", dialogue.getMessage().toString());
	}

	@Test
	public void promotionTapOpensItsImage() throws Exception {
		recevoir("{\"sending-method\":\"all\",\"sending-type\":\"pub\",\"url-pub\":\"promo_ete.png\",\"sending-to\":0}");
		Intent tap = toucher();
		assertEquals(PubliciteActivity.class.getName(), tap.getComponent().getClassName());
		final PubliciteActivity pub = Robolectric.buildActivity(PubliciteActivity.class, tap).setup().get();
		final ImageView image = (ImageView) pub.findViewById(R.id.pubViewer);
		// The image arrives asynchronously, so the wait passes only once the drawable was not
		// created from a resource id (-1), meaning it came from loaded data.
		TestSupport.waitUntil(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void promotionForAPlaceFetchesItAndTapOpensItsDetail() throws Exception {
		recevoir("{\"sending-method\":\"all\",\"sending-type\":\"pub\",\"url-pub\":\"promo_majestic.png\",\"sending-to\":1}");
		// With sending-to 1 the notification is posted only after the place is fetched, so the
		// test waits for it instead of reading it at once.
		TestSupport.waitUntil(() -> notifications() == 1);
		Intent tap = toucher();
		assertEquals(FicheElement.class.getName(), tap.getComponent().getClassName());
		HashMap<String, Object> urls = (HashMap<String, Object>) tap.getSerializableExtra("urlsHashMap");
		assertEquals("Hebergement/", urls.get("url_Info_By_Id"));
		FicheElement fiche = Robolectric.buildActivity(FicheElement.class, tap).setup().get();
		// The detail screen shows the fetched name as soon as it is built, while its description
		// arrives later and is waited for.
		assertEquals("Hôtel Majestic Anfa", ((TextView) fiche.findViewById(R.id.nom_element)).getText().toString());
		final TextView description = (TextView) fiche.findViewById(R.id.description_element);
		TestSupport.waitUntil(() -> description.getText().toString().endsWith("donnent sur les jardins d'Anfa."));
	}

	@Test
	public void geofencedMessageShowsOnlyWithinItsRadius() {
		String message = "{\"sending-method\":\"geofence\",\"latitude\":33.5905,\"longitude\":-7.6330,\"rayon\":3,"
				+ "\"sending-type\":\"text\",\"msg\":\"Happy hour au Majestic\"}";
		position(33.5945, -7.6770); // about 4 km away
		recevoir(message);
		// Counts are cumulative, so 0 then 1 means only the fix about 1.9 km away lies inside
		// rayon 3, while the one about 4 km away does not.
		assertEquals(0, notifications());
		position(33.5968, -7.6140); // about 1.9 km away
		recevoir(message);
		assertEquals(1, notifications());
	}

	@Test
	public void nothingShowsWhenNotificationsAreOffInTheSettings() {
		// commit writes the flag synchronously, so the receiver already sees notifications turned
		// off when it runs.
		app.getSharedPreferences("LocalPref", 0).edit().putBoolean("isNotificationAllowed", false).commit();
		recevoir("{\"sending-method\":\"all\",\"sending-type\":\"text\",\"msg\":\"Festival de jazz ce soir\"}");
		assertEquals(0, notifications());
	}
}
