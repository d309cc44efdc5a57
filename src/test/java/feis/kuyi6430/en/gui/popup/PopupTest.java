/*
 * Checks the overlay windows by reading the views Robolectric's window manager holds, so adding
 * and removing a window can be asserted directly. PopupService should put up a full-screen overlay
 * that passes touches through, and should request its own restart when destroyed. It must also
 * survive a window manager that refuses the view. JePopup should resize in place and follow a drag
 * handle, and JvFeisWindow should show, dismiss, reshow and apply drop-down offsets. JvPopup
 * should clear flags by their value.
 */
package feis.kuyi6430.en.gui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.lang.reflect.Proxy;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Overlay windows: PopupService, JvFeisWindow, JoPopup's flags (its showing runs through FeisService in ActionTest). */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	/**
	 * Lists the views currently attached through this window manager, as recorded by the
	 * Robolectric shadow.
	 */
	static List<View> windows(WindowManager wm) {
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	@Test
	public void popupServiceKeepsAFullScreenOverlayAndRestartsOnDestroy() {
		// create() runs onCreate, and that is where the overlay window is added.
		ServiceController<PopupService> c = Robolectric.buildService(PopupService.class).create();
		PopupService s = c.get();
		assertTrue(windows(s.mWindowManager).contains(s.decorView));
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) s.decorView.getLayoutParams();
		// -1 is MATCH_PARENT, so the overlay spans the full width.
		assertEquals(-1, p.width);
		// A not-touchable flag lets touches fall through the overlay to whatever lies beneath.
		assertTrue((p.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
		c.destroy();
		assertFalse(windows(s.mWindowManager).contains(s.decorView));
		// Destroying the service sends a start request for it again, which shows up as the next
		// started service.
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PopupService.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void popupServiceWhoseWindowIsRefusedStillCreatesAndDestroys() {
		final WindowManager real = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// A proxy that throws BadTokenException on addView and passes every other call to the real
		// manager.
		WindowManager refusing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
			new Class<?>[] {WindowManager.class}, (proxy, m, args) -> {
				if (m.getName().equals("addView")) throw new WindowManager.BadTokenException("permission denied");
				return m.invoke(real, args);
			});
		((ShadowContextImpl) Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
			.setSystemService(Context.WINDOW_SERVICE, refusing);
		// The refusing manager is installed before the service is created, so onCreate meets the
		// exception; create must still return normally.
		ServiceController<PopupService> c = Robolectric.buildService(PopupService.class).create();
		assertFalse(windows(real).contains(c.get().decorView));
		// destroy must also complete even though the overlay was never attached.
		c.destroy();
	}

	@Test
	public void jePopupResizesInPlaceAndDragsFromWhereItDropsDown() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(a);
		TextView anchor = new TextView(a);
		anchor.setText("锚");
		root.addView(anchor);
		a.setContentView(root);
		// Idling lets the layout pass run, so the anchor has a real position before a popup is
		// dropped from it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		JePopup at = new JePopup(200, 100);
		at.setContentView(new TextView(a));
		at.showAtLocation(root, Gravity.LEFT | Gravity.TOP, 30, 40);
		// Resizing after showing must update the width while keeping the 30, 40 position.
		at.setSize(300, 150);
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) at.getContentView().getRootView().getLayoutParams();
		assertEquals(30, p.x);
		assertEquals(40, p.y);
		assertEquals(300, p.width);
		JePopup drop = new JePopup(200, 100);
		TextView handle = new TextView(a);
		drop.setContentView(handle);
		drop.setMovePopupView(handle);
		// The offsets of 40 and 50 move the popup away from the anchor; the only check is that it
		// lands below y 0.
		drop.showAsDropDown(anchor, 40, 50);
		p = (WindowManager.LayoutParams) handle.getRootView().getLayoutParams();
		int x = p.x, y = p.y;
		assertTrue("below the anchor", y > 0);
		long t = android.os.SystemClock.uptimeMillis();
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 110, 130, 0));
		p = (WindowManager.LayoutParams) handle.getRootView().getLayoutParams();
		assertEquals("follows the finger", x + 10, p.x);
		assertEquals(y + 30, p.y);
	}

	@Test
	public void feisWindowShowsAtLocationAndDismisses() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TextView content = new TextView(a);
		JvFeisWindow w = new JvFeisWindow(content, 200, 100);
		// A one-element array lets the anonymous listener record the dismissal.
		final boolean[] gone = {false};
		w.setOnDismissListener(new JvFeisWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				gone[0] = true;
			}
		});
		w.showAtLocation(a, Gravity.RIGHT | Gravity.BOTTOM, 10, 20);
		WindowManager wm = a.getWindowManager();
		View root = content.getRootView();
		assertTrue(w.isShowing());
		assertTrue(windows(wm).contains(root));
		// x keeps the offset as given, not a position worked out from the gravity.
		assertEquals(10, w.x);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, w.gravity);
		w.dismiss();
		// Dismissing removes the root view from the window manager and fires the listener.
		assertFalse(windows(wm).contains(root));
		assertTrue(gone[0]);
		w.showAtLocation(a, Gravity.CENTER, 30, 40);
		assertTrue("shows again after dismiss", w.isShowing());
		assertTrue(windows(wm).contains(content.getRootView()));
		View anchor = a.findViewById(android.R.id.content);
		JvFeisWindow at = new JvFeisWindow(new TextView(a), 200, 100), off = new JvFeisWindow(new TextView(a), 200, 100);
		at.showAsDropDown(anchor);
		off.showAsDropDown(anchor, 30, 40);
		// Adding offsets shifts the drop-down position by exactly those amounts: x + 30 and y + 40
		// compared with the window shown without them.
		assertEquals("drop-down offsets", at.x + 30, off.x);
		assertEquals(at.y + 40, off.y);
		JvFeisWindow pad = new JvFeisWindow(new TextView(a), 200, 100);
		// With a single int this form stores CENTER as the gravity and 12 as x.
		pad.showAtLocation(a, Gravity.CENTER, 12);
		assertEquals("padding form", Gravity.CENTER, pad.gravity);
		assertEquals(12, pad.x);
	}

	@Test
	public void joPopupFlagsAreTakenOffByValue() {
		JvPopup p = new JvPopup(RuntimeEnvironment.getApplication());
		// Each setter is switched on and off again. Since only the hardware-acceleration bit
		// remains, switching back clears just the bit that setter added and leaves the others.
		p.setFocusable(false);
		p.setFocusable(true);
		p.setDisableScreenshot(true);
		p.setDisableScreenshot(false);
		assertEquals(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, p.flags);
		// delFlags clears the given bit by its value, leaving no flags at all.
		p.delFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		assertEquals(0, p.flags);
	}
}
