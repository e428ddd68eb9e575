package com.stream.priyankmandalia.vbio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: starts the app as a phone would (MainActivity under Robolectric), lets the
 * Movies section finish asking its catalogue, and writes a PNG of the first screen to target/.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View progress = activity.findViewById(R.id.progressBar1);
		// The catalogue is asked on a background thread; wait until the section shows its result
		long end = System.nanoTime() + 15000000000L;
		do {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		} while (progress.getVisibility() == View.VISIBLE && System.nanoTime() < end);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target", "start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("First screen: " + png.getAbsolutePath());
	}
}
