/*
 * Checks GUI's size conversions on a 400 x 800 px mdpi screen, and that a prompt from a background
 * thread reaches the screen as a toast.
 */
package feis.kuyi6430.en.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** GUI's per-mille size units and its thread-safe prompts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class GUITest {
	@Test
	public void sizesArePerMilleOfTheScreenAndNegativesAreLayoutConstants() {
		GUI gui = new GUI(Robolectric.buildActivity(Activity.class).setup().get());
		// Sizes are per mille of the screen: 400 * 500 / 1000 = 200 for the width and 800 * 100 /
		// 1000 = 80 for the height.
		assertEquals(200, gui.wdp(500));
		assertEquals(80, gui.hdp(100));
		assertEquals(-2, gui.wdp(-1)); // WRAP_CONTENT
		assertEquals(-1, gui.hdp(-2)); // MATCH_PARENT
		// -3 also gives MATCH_PARENT; wpermill goes the other way, 40 px of a 400 px width being
		// 100 per mille.
		assertEquals(-1, gui.wdp(-3));
		assertEquals(100f, gui.wpermill(40), 0.01f);
	}

	@Test
	public void promptFromAWorkerThreadShowsOnTheUiThread() throws Exception {
		final GUI gui = new GUI(Robolectric.buildActivity(Activity.class).setup().get());
		Thread t = new Thread(new Runnable() {
			@Override public void run() {
				gui.ts("已保存到相册");
			}
		});
		t.start();
		t.join();
		// Running the main looper shows the toast that the worker posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
	}
}
