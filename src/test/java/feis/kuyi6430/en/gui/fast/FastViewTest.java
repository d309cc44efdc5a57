/*
 * Builds small trees of the fluent views, lays them out at fixed sizes and reads back positions.
 * It checks how size, margin, gravity and orientation calls combine, including on a view sized
 * before it has a parent.
 */
package feis.kuyi6430.en.gui.fast;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fluent views build a tree whose layout follows their size, margin and gravity calls. */
@RunWith(RobolectricTestRunner.class)
public class FastViewTest {
	@Test
	public void fluentViewsBuildAndLayOut() {
		// o(1) makes the root vertical, as LinearLayout.VERTICAL is 1.
		JFLinearLayout root = new JFLinearLayout(RuntimeEnvironment.getApplication()).o(1);
		JFTextView text = new JFTextView(root).text("柏林").w(100).h(40).left(10).g("l"); // g keeps the margin
		// newView's first two numbers are a width of 200 and a height of 4; the later w(300)
		// replaces only the width.
		JFDividerView div = JFDividerView.newView(root, 200, 4, 90, 0xff000000, 0xffffffff).top(6).g("居中");
		div.w(300); // keeps the margin and gravity already set
		JFTextView loose = new JFTextView(RuntimeEnvironment.getApplication()).w(120).left(5); // sized before it has a parent
		root.addView(loose);
		root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 400, 800);
		assertEquals(10, text.getLeft());
		assertEquals(100, text.getWidth());
		assertEquals(300, div.getWidth());
		assertEquals(4, div.getHeight());
		// The divider sits below the 40-high text plus its own 6 top margin, giving 46, and is
		// centred in 400, giving (400 - 300) / 2 = 50.
		assertEquals(46, div.getTop());
		assertEquals(50, div.getLeft());
		assertEquals(root, div.parent());
		// The size and margin set before addView survive being added to root.
		assertEquals(120, loose.getWidth());
		assertEquals(5, loose.getLeft());
	}

	/**
	 * Measures the view at exactly w by h and places it at the origin.
	 */
	static void lay(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	@Test
	public void verticalScrollLayoutStacksItsRows() {
		JFLinearLayout root = new JFLinearLayout(RuntimeEnvironment.getApplication()).o(1);
		JFScrollLayout s = new JFScrollLayout(root).o(LinearLayout.VERTICAL).wh(300, 200).top(5);
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) s.addView(rows[i] = new View(root.getContext()), new LinearLayout.LayoutParams(-1, 150));
		lay(root, 400, 200);
		assertEquals(0, rows[1].getLeft());
		assertEquals(150, rows[1].getTop());
		// Three rows of 150 stacked give 450, taller than the 200 box, so the rows run past the
		// box and scroll.
		assertEquals(450, s.getHeight());
		View box = (View) s.getParent(); // the margin setter keeps the container's size
		assertEquals(300, box.getWidth());
		assertEquals(5, box.getTop());
	}

	@Test
	public void listViewTakesAPlainClickListenerForItsRows() {
		final View[] clicked = new View[1];
		// on accepts a plain click listener and calls it with the clicked row's view.
		JFListView list = new JFListView(RuntimeEnvironment.getApplication()).on(new View.OnClickListener() {
			@Override public void onClick(View v) {
				clicked[0] = v;
			}
		});
		View row = new View(list.getContext());
		list.performItemClick(row, 0, 0);
		assertEquals(row, clicked[0]);
	}

	@Test
	public void frameLayoutKeepsItsChildsGravity() {
		JFLinearLayout root = new JFLinearLayout(RuntimeEnvironment.getApplication());
		JFFrameLayout f = new JFFrameLayout(root).wh(200, 100);
		JFFrameLayout c = new JFFrameLayout(f).wh(50, 40).g("rb");
		lay(root, 400, 400);
		// rb puts the 50 by 40 child at the right bottom of the 200 by 100 frame: 200 - 50 = 150
		// and 100 - 40 = 60.
		assertEquals(150, c.getLeft());
		assertEquals(60, c.getTop());
	}
}
