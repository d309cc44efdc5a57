/*
 * Checks that JvAdapter builds each row by calling the watcher on a fresh container. It never
 * hands back a convertView, and update swaps in new data, then notifies registered observers once.
 */
package feis.kuyi6430.en.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import feis.kuyi6430.en.math.array.JvArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows that the album and file windows rest on: one fresh row per item, refreshed by update. */
@RunWith(RobolectricTestRunner.class)
public class JvAdapterTest {
	/**
	 * The parent passed to getView; the rows are built for it but never attached.
	 */
	ListView list = new ListView(RuntimeEnvironment.getApplication());

	@Test
	public void watcherFillsAFreshRowPerItemAndUpdateRefreshes() {
		JvAdapter<String> ad = new JvAdapter<>(new JvArray<>(new String[]{"a", "b"}));
		// The watcher gets the adapter, the row container, the position and the item, so position
		// 1 with "b" yields the text "1b".
		ad.setOnViewWatcher((adapter, row, pos, item) -> {
			TextView t = new TextView(row.getContext());
			t.setText(pos + item);
			row.addView(t);
		});
		ViewGroup first = (ViewGroup) ad.getView(1, null, list);
		assertEquals("1b", ((TextView) first.getChildAt(0)).getText().toString());
		// Passing the old row back as convertView still yields a new row.
		assertNotSame(first, ad.getView(1, first, list));
		int[] changes = {0};
		ad.registerDataSetObserver(new DataSetObserver() {
			@Override public void onChanged() { changes[0]++; }
		});
		ad.update(new JvArray<>(new String[]{"c"}));
		// A single update notifies each registered observer exactly once.
		assertEquals(1, changes[0]);
		assertEquals(1, ad.getCount());
		assertEquals("c", ad.getItem(0));
	}
}
