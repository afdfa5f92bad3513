/*
 * Runs the splash, lets its 2-second delay pass, and checks that it starts home and finishes. On
 * home it checks the 6-page slideshow, looks for the first home_text1 entry among the pages laid
 * out, and checks that the ten navigation buttons are visible.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashHandsOverToHomeWithTilesAndSlideshow() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper clock 2 seconds forward so the splash's delayed handover runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager slides = (ViewPager) home.findViewById(R.id.home_viewPager);
		// The adapter reports all 6 pages, while only the pages laid out become children below.
		assertEquals(6, slides.getAdapter().getCount());
		String shown = "";
		for (int i = 0; i < slides.getChildCount(); i++) {
			shown += ((TextView) slides.getChildAt(i).findViewById(R.id.home_txt1)).getText() + "|";
		}
		// The first entry of home_text1 is the title of the first page.
		assertTrue(shown, shown.contains(home.getResources().getStringArray(R.array.home_text1)[0]));
		int[] buttons = { R.id.icon_image11, R.id.icon_image12, R.id.icon_image13, R.id.icon_image21, R.id.icon_image22,
				R.id.icon_image23, R.id.plan, R.id.reglage, R.id.casa_by_local, R.id.rl_privacy };
		for (int id : buttons) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
	}
}
