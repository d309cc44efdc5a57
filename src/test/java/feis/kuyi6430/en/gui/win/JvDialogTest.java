/*
 * Runs JvDialog on a real Robolectric activity: it sets a title, three buttons and a click
 * listener, supplies content through a content-view callback, shows the dialog, and then drives
 * the AlertDialog the shadow last recorded. The first test checks that the left and middle buttons
 * keep the dialog attached while the right one closes it, and that the listener gets every click
 * in order. The second checks that content registered before the first show sits inside the shown
 * window.
 */
package feis.kuyi6430.en.gui.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.on.JoContentViewListener;
import feis.kuyi6430.en.on.JoDialogListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JvDialogTest {
	@Test
	public void staysOpenOnButtonsAndHandsClicksToTheListener() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final JvDialog d = new JvDialog(a);
		d.setTitle("提示");
		d.setButton("左", "中", "右");
		final List<Integer> clicks = new ArrayList<>();
		d.setOnDialogListener(new JoDialogListener() {
			@Override
			public void onClick(AlertDialog.Builder builder, int which) {
				clicks.add(which);
			}
		});
		// The content callback is registered after create() and before show(), so this test also
		// covers adding content to a dialog that has already been created.
		d.create();
		d.setOnContentView(new JoContentViewListener<JvDialog>() {
			@Override
			public void onView(JvDialog owner, JFLinearLayout content) {
				TextView t = new TextView(content.getContext());
				t.setText("内容");
				content.addView(t);
			}
		});
		d.show();
		// The cast holds only if JvDialog shows an AlertDialog; a ClassCastException here would
		// fail the test before any button is pressed.
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs any dismissal posted by the clicks before attachment is
		// checked, so a dialog that closed late would still be caught.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("still shown after two clicks", alert.getWindow().getDecorView().isAttachedToWindow());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Android constants are BUTTON_NEGATIVE -2, BUTTON_NEUTRAL -3 and BUTTON_POSITIVE -1,
		// so this list is the left, middle and right clicks in the order they were made.
		assertEquals("[-2, -3, -1]", clicks.toString());
		assertTrue("the right button closes it", !alert.getWindow().getDecorView().isAttachedToWindow());
	}

	@Test
	public void contentSetBeforeTheFirstShowIsShown() {
		JvDialog d = new JvDialog(Robolectric.buildActivity(Activity.class).setup().get());
		final JFLinearLayout[] box = {null};
		d.setOnContentView(new JoContentViewListener<JvDialog>() {
			@Override
			public void onView(JvDialog owner, JFLinearLayout content) {
				box[0] = content;
			}
		});
		d.show();
		// The content layout's root view must be the latest dialog's decor view, which proves the
		// layout handed to onView was placed in the window that show() opened.
		assertSame(ShadowDialog.getLatestDialog().getWindow().getDecorView(), box[0].getRootView());
	}
}
