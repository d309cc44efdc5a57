/*
 * Checks two view helpers against Robolectric's notification and fragment managers. JvNotification
 * is built with chained setters, posted under its code, clicked by sending its content intent and
 * then cancelled. JvFragmentAdapter keeps views under tags: push adds them hidden, and show,
 * switchTo and delete change which one is visible. Because FragmentManager commits transactions
 * later, pending transactions are run after each change before anything is checked. A final
 * recreate shows the remaining fragment survives activity recreation.
 */
package feis.kuyi6430.en.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import feis.kuyi6430.perlin.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** JvNotification (post, click back, cancel) and JvFragmentAdapter (fragments by tag). */
@RunWith(RobolectricTestRunner.class)
public class ViewServicesTest {
	@Test
	public void notificationPostsAndReportsItsClick() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		final List<Integer> clicked = new ArrayList<>();
		// Each setter returns the notification, so the calls chain; the 1 passed to create is
		// later read back through getCode.
		JvNotification n = JvNotification.create(ctx, 1).setTitle("噪音").setContent("生成完成").setSmallIcon(R.mipmap.ic_launcher);
		n.setOnClickListener(new JvNotification.OnClickListener() {
			@Override
			public void onClick(int viewId) {
				clicked.add(viewId);
			}
		});
		n.show();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(n.getCode());
		assertEquals("噪音", shown.extras.getString(Notification.EXTRA_TITLE));
		// Sending the content intent and idling the looper delivers the click, which reports view
		// id -1.
		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[-1]", clicked.toString());
		n.cancel();
		// cancel removes the notification, leaving the manager empty.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void fragmentAdapterSwitchesBetweenTaggedViews() {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		Activity a = c.get();
		// The adapter adds its fragments through this activity's FragmentManager.
		JvFragmentAdapter f = new JvFragmentAdapter(a);
		TextView one = new TextView(a), two = new TextView(a);
		f.push("一", one);
		f.push("二", two);
		a.getFragmentManager().executePendingTransactions();
		assertEquals(2, f.size());
		// switchTo returns false while nothing is shown yet.
		assertFalse("all start hidden", f.switchTo("二"));
		f.show("一");
		a.getFragmentManager().executePendingTransactions();
		assertSame(one, f.getShow().getView());
		// Once a fragment is shown, switchTo returns true and moves the visible tag to "二".
		assertTrue(f.switchTo("二"));
		a.getFragmentManager().executePendingTransactions();
		assertEquals("二", f.getShowTag());
		assertTrue(f.isShow("二"));
		assertFalse(f.isShow("一"));
		f.delete("一");
		a.getFragmentManager().executePendingTransactions();
		// delete removes the fragment from the manager and not just from the adapter's own list.
		assertEquals(1, a.getFragmentManager().getFragments().size());
		assertEquals(1, f.size());
		c.recreate();
		assertEquals("restored after recreation", 1, c.get().getFragmentManager().getFragments().size());
	}
}
