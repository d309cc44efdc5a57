package feis.kuyi6430.en.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.math.array.JvArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JvAdapterTest {
	ListView list = new ListView(RuntimeEnvironment.getApplication());

	@Test
	public void watcherFillsAFreshRowPerItemAndUpdateRefreshes() {
		JvAdapter<String> ad = new JvAdapter<>(new JvArray<>(new String[]{"a", "b"}));
		ad.setOnViewWatcher((adapter, row, pos, item) -> {
			TextView t = new TextView(row.getContext());
			t.setText(pos + item);
			row.addView(t);
		});
		ViewGroup first = (ViewGroup) ad.getView(1, null, list);
		assertEquals("1b", ((TextView) first.getChildAt(0)).getText().toString());
		assertNotSame(first, ad.getView(1, first, list));
		int[] changes = {0};
		ad.registerDataSetObserver(new DataSetObserver() {
			@Override public void onChanged() { changes[0]++; }
		});
		ad.update(new JvArray<>(new String[]{"c"}));
		assertEquals(1, changes[0]);
		assertEquals(1, ad.getCount());
		assertEquals("c", ad.getItem(0));
	}

	@Test
	public void libraryAdapterRowsComeFromItsWatcherOrItsOnView() {
		View shown = new View(list.getContext());
		feis.kuyi6430.en.gui.view.adapter.JvAdapter<String> ad =
				new feis.kuyi6430.en.gui.view.adapter.JvAdapter<String>(new JvArray<>(new String[]{"a"})) {
					@Override
					public View onView(ViewGroup parent, JFLinearLayout root, View convertView, int pos, String item) {
						root.setTag(item);
						return root;
					}
				};
		assertEquals("a", ad.getView(0, null, list).getTag());
		ad.setOnViewWatcher((adp, parent, convertView, pos, item) -> shown);
		assertSame(shown, ad.getView(0, null, list));
	}
}
