/*
 * Drives JvRippleClick by sending touch events to a laid-out view and moving the main looper's
 * clock past the animations. The subclass counts how often onDownEnd and onUpEnd are reached. A
 * press must make the grow animation call onDownEnd, and a release or a cancel must make the
 * shrink animation call onUpEnd and clear the touch state. The ripple is drawn into a bitmap
 * background of the view's size.
 */
package feis.kuyi6430.en.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JvRippleClickTest {
	/**
	 * Counters bumped by the overridden end hooks, which show each animation finished exactly
	 * once.
	 */
	int downs, ups;

	@Test
	public void touchGrowsTheRippleThenReleaseShrinksIt() {
		View v = new View(RuntimeEnvironment.getApplication());
		// Layout gives the view a 100 by 60 size, which the bitmap background must match.
		v.layout(0, 0, 100, 60);
		JvRippleClick r = new JvRippleClick(v) {
			@Override public void onDownEnd() { downs++; }
			@Override public void onUpEnd() { ups++; }
		}.setColor(0xff000000, 0xffff0000, 0xff0000ff);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(r.isTouch());
		// 400 ms of virtual time covers the grow animation, so onDownEnd has run once by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(1, downs);
		BitmapDrawable bg = (BitmapDrawable) v.getBackground();
		assertEquals(100, bg.getBitmap().getWidth());
		assertEquals(60, bg.getBitmap().getHeight());
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 10, 0));
		// 700 ms covers the shrink animation that starts on release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(1, ups);
		assertFalse(r.isTouch());
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// A cancel after a fresh press must run the same shrink path as a release, so ups reaches
		// 2.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1700, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals("a cancel ends the press like a release", 2, ups);
		assertFalse(r.isTouch());
	}
}
