/*
 * Drives a wallpaper engine's drawing loop by hand with a recording surface holder. It checks that
 * each frame is locked, drawn and posted in order, that frames are spaced in time, and that
 * drawing stops once the surface is destroyed. The engine's thread writes the recording lists
 * while the test thread reads them, which is why they are copy-on-write lists.
 */
package feis.kuyi6430.en.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeisWallpaperTest {
	public static class Paper extends FeisWallpaper {
		/**
		 * Filled on the engine's drawing thread with each canvas drawn and each frame's deltaTime.
		 */
		final List<Canvas> drawn = new CopyOnWriteArrayList<>();
		final List<Float> seconds = new CopyOnWriteArrayList<>();

		@Override
		public WallpaperService.Engine onCreateEngine() {
			return new BaseEngine() {
				@Override
				public void onDraw(Canvas canvas, float deltaTime) {
					canvas.drawColor(0xff112233);
					drawn.add(canvas);
					seconds.add(deltaTime);
				}
			};
		}
	}

	/** Hands out a fresh canvas per lock and records what comes back (null if posted before it was drawn). */
	static class Holder implements SurfaceHolder {
		final List<Canvas> locked = new CopyOnWriteArrayList<>(), posted = new CopyOnWriteArrayList<>(), drawn;

		Holder(List<Canvas> drawn) { this.drawn = drawn; }

		@Override public Canvas lockCanvas() {
			// A new 4x4 canvas per lock lets locks, draws and posts be matched by identity.
			Canvas c = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
			locked.add(c);
			return c;
		}
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { posted.add(drawn.contains(canvas) ? canvas : null); }
		@Override public void addCallback(Callback callback) {}
		@Override public void removeCallback(Callback callback) {}
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) {}
		@Override public void setFixedSize(int width, int height) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 4, 4); }
		@Override public Surface getSurface() { return null; }
	}

	@Test
	public void engineLocksDrawsAndPostsEveryFrameUntilTheSurfaceGoes() throws Exception {
		Paper p = Robolectric.buildService(Paper.class).create().get();
		// The engine is created directly and handed the holder, so no wallpaper window is
		// involved.
		FeisWallpaper.BaseEngine e = (FeisWallpaper.BaseEngine) p.onCreateEngine();
		Holder h = new Holder(p.drawn);
		e.onSurfaceCreated(h);
		// Waits at most 500 x 10 ms for three posted frames.
		for (int i = 0; i < 500 && h.posted.size() < 3; i++) Thread.sleep(10);
		e.onSurfaceDestroyed(h);
		e.thread.join(5000);
		int frames = h.posted.size();
		assertTrue(frames >= 3);
		// locked equal to posted means every locked canvas was drawn before it was posted, with no
		// null entries; locked equal to drawn means no frame was skipped or drawn twice.
		assertEquals(h.locked, h.posted);
		assertEquals(h.locked, p.drawn);
		// The second frame's delta is at least 0.015 s, so the loop waits between frames.
		assertTrue("seconds since the last frame: " + p.seconds, p.seconds.get(1) >= 0.015f);
		Thread.sleep(100);
		assertEquals("no frames after the surface is gone", frames, h.posted.size());
	}
}
