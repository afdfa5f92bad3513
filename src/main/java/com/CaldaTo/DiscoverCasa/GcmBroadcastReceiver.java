/*
 * Turns incoming push messages into system notifications, unless the user turned notifications off
 * in LocalPref. Each message is parsed from its message extra into a map. Messages whose
 * sending-method is geofence are shown only when the device's known location lies within rayon
 * kilometres of the given point; other methods skip that check. A text message opens MainActivity,
 * and a pub message opens PubliciteActivity with the image, or opens FicheElement after its
 * details are fetched in the background when sending-to names an element. All notifications use id
 * 0, so each new one replaces the last.
 */
package com.CaldaTo.DiscoverCasa;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.CaldaTo.DiscoverCasa.Activity.FicheElement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Activity.PubliciteActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.Utility.MyLocation;

import java.util.HashMap;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	/**
	 * Stored when a message is accepted; the notification methods use their own context parameter
	 * instead.
	 */
	Context context;
	private SharedPreferences sharedPreferences;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			sharedPreferences=context.getSharedPreferences("LocalPref", Context.MODE_PRIVATE);
			// Notifications stay on unless isNotificationAllowed was stored as false.
			boolean isNotificationAllowed=sharedPreferences.getBoolean("isNotificationAllowed", true);
			if(isNotificationAllowed){
				this.context=context;
				System.out.println("Message received ");
				// Every later key lookup assumes the message holds the expected fields; a missing
				// key throws and ends in the catch below.
				HashMap<String,Object>msgHashMap = WSController.parserHashMap(intent.getExtras().getString("message"));
				String sendingMothod = msgHashMap.get("sending-method").toString();
				if(sendingMothod.equals("geofence")){
					// Only the coordinates are copied from the device location; the provider
					// string is just a label.
					Location userLocation = new Location("google map");
					if(MyLocation.getLocation(context) != null){
						userLocation.setLongitude(MyLocation.getLocation(context).getLongitude());
						userLocation.setLatitude(MyLocation.getLocation(context).getLatitude());
						double latFromServer = Double.valueOf( msgHashMap.get("latitude").toString());
						double longFromServer= Double.valueOf( msgHashMap.get("longitude").toString());
						double rayonFromServer= Double.valueOf( msgHashMap.get("rayon").toString());
						Location targetLocation = new Location("google map");
						targetLocation.setLatitude(latFromServer);
						targetLocation.setLongitude(longFromServer);
						System.out.println("distance "+targetLocation.distanceTo(userLocation));
						// distanceTo gives metres and rayon is taken as kilometres, so rayon 2.5
						// accepts devices within 2500 m of the target.
						if(targetLocation.distanceTo(userLocation)< 1000* rayonFromServer){
							String sendingType=msgHashMap.get("sending-type").toString();
							if(sendingType.equals("text")){
								String msg = msgHashMap.get("msg").toString();
								messageNotification(context,msg);
							}
							else if(sendingType.equals("pub")){
								String PubUrl = msgHashMap.get("url-pub").toString();
								Long idElement = Long.valueOf(msgHashMap.get("sending-to").toString());
								System.out.println("id"+idElement);
								// sending-to 0 means no specific element, so the plain promotion
								// screen is used.
								if(idElement!=0)
									pubNotification(context,PubUrl,idElement);
								else
									pubNotification(context,PubUrl);
							}
						}
						else
							System.out.println("notification ignored");
					}
					else
						System.out.println("location device null");
				}
				else{
					// Non-geofence messages skip the distance check and use the same text/pub
					// dispatch.
					String sendingType=msgHashMap.get("sending-type").toString();
					if(sendingType.equals("text")){
						String msg = msgHashMap.get("msg").toString();
						messageNotification(context,msg);
					}
					else if(sendingType.equals("pub")){
						String PubUrl = msgHashMap.get("url-pub").toString();
						Long idElement = Long.valueOf(msgHashMap.get("sending-to").toString());
						System.out.println("id"+idElement);
						if(idElement!=0)
							pubNotification(context,PubUrl,idElement);
						else
							pubNotification(context,PubUrl);
					}
				}
			}
		} catch (Exception ex) {
			// Malformed messages, such as unparsable numbers or missing keys, are dropped here
			// with no notification.
			ex.printStackTrace();
		}
	}

	// below used for publicity
	public void pubNotification(Context context, String pubUrl) {

		Intent notificationIntent = new Intent(context,PubliciteActivity.class);
		notificationIntent.putExtra("img", pubUrl);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target screen and
		// overwrites its extras, so only the latest image URL is kept.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
		// Vibration waits 1 s, then alternates 1 s on and 1 s off.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
		.setTicker("Promotion").setContentTitle("DISCOVER CASABLANCA")
		.setLargeIcon(bm).setSound(uri)
		.setContentText("Promotion")
		.setContentIntent(pIntent).setAutoCancel(true);

		NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is shared by every notification in this receiver, so a new one replaces any earlier
		// one still shown.
		notificationmanager.notify(0, builder.build());
	}
	
	// below used for publicity on element
	public void pubNotification(final Context context,final String pubUrl,Long idElement) {
		// The element lookup runs off the main thread. The notification is built in onPostExecute
		// on the UI thread; goAsync keeps the broadcast alive until then (null when onReceive is
		// called directly, outside a broadcast).
		final PendingResult pending = goAsync();
		new AsyncTask<Long, Object, HashMap<String,Object>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected HashMap<String,Object> doInBackground(Long... params) {
				HashMap<String,Object> detailsElement = null; 
				try {
					Long id = params[0];
					// Requests the element's info/<id> resource from the service; on any error,
					// detailsElement stays null.
					String jsonElement =WSController.executeHttpGEt(WSController.DL_URL + "info/" + id);
					System.out.println("json\u00a4 : "+jsonElement);
					detailsElement = WSController.parserHashMap(jsonElement);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return detailsElement;
			}
			
			@Override
			protected void onPostExecute(HashMap<String,Object> result) {
				// details could not be loaded
				if(result==null) {
					if (pending != null)
						pending.finish();
					return;
				}
				// typeElement selects the URL set FicheElement needs, and the fetched details are
				// added under the data key.
				HashMap<String,Object> urlsHashMap=Functions.getUrlHashMap(result.get("typeElement").toString(),context);
				//add details element to the hashmap
				urlsHashMap.put("data", result);
				Intent notificationIntent = new Intent(context,FicheElement.class);
				notificationIntent.putExtra("urlsHashMap",urlsHashMap);
				notificationIntent.putExtra("img", pubUrl);
				// CLEAR_TOP brings an already open FicheElement to the front with these new extras
				// instead of stacking another copy.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				
				Bitmap bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
				.setTicker("Promotion").setContentTitle(context.getResources().getString(R.string.app_name))
				.setLargeIcon(bm).setSound(uri)
				.setContentText("Promotion")
				.setContentIntent(pIntent).setAutoCancel(true);

				NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationmanager.notify(0, builder.build());
				if (pending != null)
					pending.finish();
			}

		}.execute(idElement);

	}

	// BELOW USED FOR TEXT!!
	public void messageNotification(Context context, String msg) {
		// Opens MainActivity with title and msg extras; the message is both the ticker and the
		// body text.
		String strtitle = "Notification";
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra("title", strtitle);
		notificationIntent.putExtra("msg", msg);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
		.setTicker(msg).setContentTitle("DISCOVER CASABLANCA")
		.setLargeIcon(bm).setSound(uri)
		.setContentText(msg)
		.setContentIntent(pIntent).setAutoCancel(true);
		NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationmanager.notify(0, builder.build());
	}

}
