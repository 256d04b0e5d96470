/*
 * Runs the app once in native graphics mode and dumps what it shows, so the screen can be
 * inspected without a device.
 */
package com.appyet.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import app.media.ui.MediaGridFragment;
import app.media.ui.MediaGridFragmentTest;

// Starts the app with Robolectric as its Android host: `mvn test -Dtest=Launch`. Prints the action
// bar's title and each grid cell's title, and writes the screen to target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MediaGridFragment fragment = MediaGridFragmentTest.fragment(activity);
		System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
		for (int i = 0; i < fragment.adapter.getCount(); i++)
			System.out.println("Cell " + (i + 1) + ": " + fragment.adapter.getItem(i).title);

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor's size after setup, which has already measured and laid out
		// the window.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Before each of two drawings, a second of looper time passes so that posted or delayed
		// image work can finish; the second drawing paints over the first and is the one saved.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			decor.draw(new Canvas(bitmap));
		}
		// The path is relative to the working directory, so a target folder must already exist
		// there.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
