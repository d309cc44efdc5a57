package feis.kuyi6430.perlin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: open the main screen, find views by their text in every window, click, wait. */
class App {
	/** The main screen; its start-up update check goes to the stand-in store, or to a closed port. */
	static MainActivity main(String storeUrl) {
		System.setProperty("perlin.store", storeUrl == null ? "http://127.0.0.1:9/" : storeUrl);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<View> windows() {
		return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
	}

	static TextView find(String text) {
		for (View w : windows()) {
			TextView t = find(w, text);
			if (t != null) return t;
		}
		return null;
	}

	private static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	static TextView click(String text) {
		TextView t = find(text);
		assertNotNull(text, t);
		t.performClick();
		idle();
		return t;
	}

	/** Whether a visible text view in any window contains part. */
	static boolean shows(String part) {
		for (View w : windows()) if (shows(w, part)) return true;
		return false;
	}

	private static boolean shows(View v, String part) {
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), part)) return true;
		return false;
	}

	/** Seek bars of the settings panels: blur, octaves, persistence, scale, amplitude. */
	static List<SeekBar> sliders(MainActivity a) {
		List<SeekBar> l = new ArrayList<>();
		collect(a.配置, l);
		return l;
	}

	private static void collect(View v, List<SeekBar> l) {
		if (v instanceof SeekBar) l.add((SeekBar) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), l);
	}

	/** Moves a slider by touch to progress and lets go. */
	static void drag(SeekBar s, int progress) {
		float x = s.getPaddingLeft() + (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()) * (float) progress / s.getMax();
		float y = s.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * glslangValidator's report on a fragment shader, "" when it compiles as GLSL ES 1.00 with the
	 * Appendix A limits (constant loop bounds, constant indexing) that mobile GPUs may enforce.
	 */
	static String glslErrors(String src) throws Exception {
		File dir = Files.createTempDirectory("glsl").toFile();
		Process c = new ProcessBuilder("glslangValidator", "-c").start();
		String conf = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		c.waitFor();
		conf = conf.replaceAll("(nonInductiveForLoops|whileLoops|doWhileLoops|general\\w*Indexing) 1", "$1 0");
		File cf = new File(dir, "strict.conf"), sf = new File(dir, "shader.frag");
		Files.write(cf.toPath(), conf.getBytes(StandardCharsets.UTF_8));
		Files.write(sf.toPath(), src.getBytes(StandardCharsets.UTF_8));
		Process p = new ProcessBuilder("glslangValidator", cf.getPath(), sf.getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return p.waitFor() == 0 ? "" : out;
	}

	/**
	 * Waits, running the main looper one task at a time (popup animations end within one idle()
	 * here, so a popup is seen right after the task that shows it), until cond holds, for at most 30 s.
	 */
	static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
			if (cond.getAsBoolean()) return;
			if (main.isIdle()) Thread.sleep(5);
			else main.runOneTask();
		}
		fail("timed out: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
	}
}
