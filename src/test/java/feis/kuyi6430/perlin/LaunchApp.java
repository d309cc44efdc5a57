package feis.kuyi6430.perlin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches Logo as the launcher does, lets the splash run to MainActivity and writes a
 * picture of each screen to target/screens/. Its name keeps it out of the plain `mvn test` run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		ActivityController<Logo> splash = Robolectric.buildActivity(Logo.class).create();
		Logo logo = splash.get();
		View decor = logo.getWindow().getDecorView();
		File logoPng = new File(dir, "1-Logo.png");
		// The splash builds its brand text into its root layout from an animation's end; the picture is taken
		// just after that, while the text is held on screen.
		ViewGroup root = (ViewGroup) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
		root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override public void onChildViewAdded(View parent, View child) {
				decor.post(() -> {
					if (!logoPng.exists() && findText(decor, "青石")) save(logo, logoPng);
				});
			}
			@Override public void onChildViewRemoved(View parent, View child) {}
		});
		splash.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertNotNull("Logo starts the main screen", next);
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(main, new File(dir, "2-MainActivity.png"));
	}

	private static boolean findText(View v, String text) {
		if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (findText(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	private static void save(Activity a, File f) {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 1920);
		Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		System.out.println("[launch] " + a.getClass().getSimpleName() + " -> " + f);
	}
}
