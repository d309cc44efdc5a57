/*
 * Drives the real launch path: the Logo splash must start MainActivity within ten seconds and
 * finish itself. start() builds the main screen from the intent the splash started, so each test
 * begins as a user would. The tests check the preset source, the settings file written at start
 * and read on the next start, and the double-Back exit.
 */
package feis.kuyi6430.perlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1 splash then main screen, J2 settings kept in setting.ini, J17 Back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static MainActivity start() {
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		// Moves the main-looper clock ahead 10 seconds, so the splash's delayed step runs without
		// a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertNotNull("the splash starts the main screen", next);
		assertTrue(logo.isFinishing());
		MainActivity a = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void splashLeadsToMainScreenWithPresetAndWritesSettings() throws Exception {
		MainActivity a = start();
		assertEquals(MainActivity.class.getName(), a.getComponentName().getClassName());
		assertSame("preset 天依 (a.jpg) is the source", a.png.bitmap[5], a.bmp);
		// dataPath is written during startup, and its text must begin with "RK@14".
		String saved = new String(Files.readAllBytes(new File(a.dataPath).toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.startsWith("RK@14"));
	}

	@Test
	public void savedCommandIsRestoredOnNextStart() throws Exception {
		MainActivity first = start();
		String cmd = new String(Files.readAllBytes(new File(first.dataPath).toPath()), StandardCharsets.UTF_8);
		// octaves at 7, size 2345 at 10-13, amplitude 42 at 13-15, blur 25 at 21-23 (hex)
		cmd = cmd.substring(0, 7) + "9" + cmd.substring(8, 10) + "9292a" + cmd.substring(15, 21) + "19" + cmd.substring(23);
		// The edit puts "9" at offset 7, "929" at 10-13 (0x929 = 2345), "2a" at 13-15 (0x2a = 42)
		// and "19" at 21-23 (0x19 = 25); other characters stay as saved.
		Files.write(new File(first.dataPath).toPath(), cmd.getBytes(StandardCharsets.UTF_8));
		MainActivity second = start();
		assertEquals(9, second.jp.getOctaves());
		// each thumb sits where its listener maps back to the restored value
		List<SeekBar> s = App.sliders(second);
		assertEquals(25, s.get(0).getProgress());
		assertEquals(224, s.get(3).getProgress());
		assertEquals(41, s.get(4).getProgress());
	}

	@Test
	public void backWarnsThenExitsWithinThreeSeconds() {
		MainActivity a = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The second Back calls System.exit. A manager that allows every permission but throws on
		// exit turns that call into a catchable exception, so the test JVM keeps running.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) {}
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second Back exits");
		} catch (SecurityException expected) {
			// finish must already have been called by the time exit is attempted.
			assertTrue(a.isFinishing());
		} finally {
			// The old manager is restored in finally, even on failure, so later tests run without
			// the exit trap.
			System.setSecurityManager(old);
		}
	}
}
