/*
 * Opens Bienvenue from its ConteneurViewpager tile, checks the city description, then uses the
 * share bar. Only a Facebook handler for image/png sends is registered with the package manager.
 * The popup lists Facebook then Twitter. The Facebook entry must start a send aimed at that
 * package, carrying the description text and an image stream. The Twitter entry must show a toast
 * saying its app is missing.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class BienvenueTest {

	@Test
	public void showsTheDescriptionAndSharesItThroughFacebookOrSaysTwitterIsMissing() {
		ConteneurViewpager plus = Robolectric.buildActivity(ConteneurViewpager.class).setup().get();
		Intent intent = TestSupport.clickAndGetStarted(plus, R.id.icon_image11_f1);
		Bienvenue bienvenue = Robolectric.buildActivity(Bienvenue.class, intent).setup().get();
		String description = ((TextView) bienvenue.findViewById(R.id.txt_description_ville)).getText().toString();
		assertTrue(description, description.startsWith("Discover Casablanca est une plateforme mobile"));

		// The official Facebook app is installed, Twitter's is not
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
		shadowOf(bienvenue.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), facebook);

		bienvenue.findViewById(R.id.layoutbar_partager).performClick();
		// The share click opened a QuickAction, which is the latest popup the shadow application
		// recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup entrees = (ViewGroup) popup.getContentView().findViewById(R.id.quickaction_items);
		// Child order follows the addActionItem calls, so Facebook is index 0 and Twitter index 1.
		assertEquals(2, entrees.getChildCount());
		assertEquals("Facebook", ((TextView) entrees.getChildAt(0).findViewById(R.id.quickaction_titre)).getText());
		assertEquals("Twitter", ((TextView) entrees.getChildAt(1).findViewById(R.id.quickaction_titre)).getText());

		entrees.getChildAt(0).performClick();
		// Runs what the click posted to the main looper before reading the started activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent partage = shadowOf(bienvenue).getNextStartedActivity();
		assertEquals("com.facebook.katana", partage.getComponent().getPackageName());
		assertEquals(description, partage.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(partage.hasExtra(Intent.EXTRA_STREAM));

		// The item click dismissed the popup, so the share bar is pressed again before the second
		// entry is used.
		bienvenue.findViewById(R.id.layoutbar_partager).performClick();
		entrees.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Yoo need to install twitter official app for sharing", ShadowToast.getTextOfLatestToast());
	}
}
