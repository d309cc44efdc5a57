package feis.kuyi6430.en.gui.fast;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fluent views build a tree whose layout follows their size, margin and gravity calls. */
@RunWith(RobolectricTestRunner.class)
public class FastViewTest {
	@Test
	public void fluentViewsBuildAndLayOut() {
		JFLinearLayout root = new JFLinearLayout(RuntimeEnvironment.getApplication()).o(1);
		JFTextView text = new JFTextView(root).text("柏林").w(100).h(40).left(10);
		JFDividerView div = JFDividerView.newView(root, 200, 4, 90, 0xff000000, 0xffffffff).top(6).g("居中");
		div.w(300); // keeps the margin and gravity already set
		root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 400, 800);
		assertEquals(10, text.getLeft());
		assertEquals(100, text.getWidth());
		assertEquals(300, div.getWidth());
		assertEquals(4, div.getHeight());
		assertEquals(46, div.getTop());
		assertEquals(50, div.getLeft());
		assertEquals(root, div.parent());
	}
}
