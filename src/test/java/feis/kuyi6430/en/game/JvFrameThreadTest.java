/*
 * Drives a frame thread against a Robolectric fake surface holder, firing the holder's callbacks
 * by hand and polling counters until the render thread has acted. It then stops a frame view and
 * destroys its surface, which must not throw.
 */
package feis.kuyi6430.en.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** The frame loop follows its surface: it starts once the surface exists and can start again after a failed frame. */
@RunWith(RobolectricTestRunner.class)
public class JvFrameThreadTest {
	@Test
	public void loopStartsOnItsSurfaceAndAgainAfterAFailedFrame() throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(new SurfaceView(RuntimeEnvironment.getApplication())).getFakeSurfaceHolder();
		final AtomicInteger frames = new AtomicInteger();
		// Every frame throws, so each run of the loop renders once and then ends.
		JvFrameThread t = new JvFrameThread(holder) {
			@Override public void render(Canvas canvas, int fps) {
				frames.incrementAndGet();
				throw new IllegalStateException("surface gone");
			}
		};
		// Calling surfaceCreated on each callback registered on the holder tells the thread that
		// the surface exists, as a real surface would.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		t.start();
		// Waits until one frame has run and running is false again, so the next start begins a
		// fresh loop.
		for (int i = 0; i < 500 && (frames.get() < 1 || t.running); i++) Thread.sleep(10);
		t.start();
		for (int i = 0; i < 500 && frames.get() < 2; i++) Thread.sleep(10);
		// Exactly two frames, one per start, and none repeated after a failure.
		assertEquals(2, frames.get());

		JvFrameView v = new JvFrameView(RuntimeEnvironment.getApplication()) {
			@Override protected void onDraw(Canvas c, int fps) {}
			@Override protected void onSize(float w, float h) {}
			@Override protected void onHandler(int what, int arg1, int arg2, Object obj) {}
			@Override protected void onTouch(MotionEvent e, int type, float x, float y, float rawX, float rawY) {}
		};
		v.stop();
		v.surfaceDestroyed(v.getHolder()); // the app goes to the background after stop()
	}
}
