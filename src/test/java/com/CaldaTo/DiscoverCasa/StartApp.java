/*
 * Runs the launch path and dumps what the home screen shows. It starts the stub server, builds
 * SplashActivity, and advances the main looper by two seconds so the splash starts its next
 * activity. MainActivity is then built from that intent. The decor view is measured and laid out
 * by hand at 480 by 800, matching the Config qualifiers, so that printTexts can walk it and draw
 * can paint it into a PNG. The NATIVE graphics mode is what makes draw put real pixels in the
 * bitmap.
 */
package com.CaldaTo.DiscoverCasa;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Activity.SplashActivity;

/**
 * The app's start under Robolectric (its host here): the launcher SplashActivity hands over to
 * MainActivity, whose texts are printed and whose screen is written to target/home.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w480dp-h800dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Backend stand-in: " + stubserver.StubServer.start());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// This is simulated time. If the splash waits longer than two seconds before starting the
		// next screen, next is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = home.getWindow().getDecorView();
		// Gives every view its final size, the same as the bitmap's 480 by 800, before the texts
		// are read and the screen is drawn.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		System.out.println("=== " + home.getTitle() + " ===");
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory. The target folder must already exist, or
		// FileOutputStream throws.
		File png = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	/**
	 * Walks the views depth first and prints each non-empty TextView text, buttons included. A
	 * view that is not VISIBLE is skipped together with its whole subtree, so hidden or gone
	 * sections print nothing.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
