/*
 * Robolectric tests that drive MainActivity's album picker and its full-screen preview. The nested
 * provider answers every query with one row per path in a static list, and picture() fills that
 * list by writing blank PNGs to external storage; each picker test clears the list first because
 * it is shared between tests. openPicker() registers the provider, clicks the grandparent of the
 * 选择图像 label, and waits until the newest popup holds a ListView. row(), texts() and taps() then
 * flatten the first adapter row, so labels and clickable views can be picked by their position in
 * tree order.
 */
package feis.kuyi6430.perlin;

import static feis.kuyi6430.perlin.App.find;
import static feis.kuyi6430.perlin.App.idle;
import static feis.kuyi6430.perlin.App.main;
import static feis.kuyi6430.perlin.App.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import feis.kuyi6430.en.gui.widget.JvPerviewView;
import feis.kuyi6430.en.gui.win.JvAlbums;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.on.JoReturnListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J12 选择图像 album picker and J13 full-screen preview. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
	/** The MediaStore images table, holding the pictures the test wrote. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so it outlives each test; the query returns the paths in the order they were
		 * added.
		 */
		static final List<String> paths = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, selection and sort order, and puts each path in as a one-value row,
		 * which fits a projection of exactly one column.
		 */
		@Override public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(cols);
			for (String p : paths) c.addRow(new Object[]{p});
			return c;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes a w×h PNG that is all black, because a new TYPE_INT_RGB image is zero-filled, to
	 * <external storage>/dir/name, creating missing folders. The tests expect the last folder
	 * segment and its count as the album label: DCIM/Camera written twice gives Camera(2).
	 */
	static void picture(String dir, String name, int w, int h) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		Media.paths.add(f.getPath());
	}

	/**
	 * Robolectric keeps the last popup shown for the application even after it is dismissed, which
	 * is what lets the tests assert isShowing() is false.
	 */
	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps 选择图像 and waits for the picker's list. */
	static ListView openPicker() throws Exception {
		// Registered under the "media" authority before the click, so the picker's query reaches
		// Media and not an empty provider.
		Robolectric.setupContentProvider(Media.class, "media");
		((View) find("选择图像").getParent().getParent()).performClick();
		PopupWindow p = latestPopup();
		ListView[] list = {null};
		// The list appears only after queued main-looper work has run, so waitFor polls the popup;
		// the one-slot array lets the lambda hand the found view back.
		waitFor("the picker's list", () -> (list[0] = first(p.getContentView(), ListView.class)) != null);
		return list[0];
	}

	/**
	 * Depth-first pre-order search: it returns v itself if it matches, otherwise the first match
	 * among its children in order, or null when none exists.
	 */
	static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = first(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		return null;
	}

	/** Row 0 of the picker's list and everything in it, in tree order. */
	static List<View> row(ListView list) {
		// Builds row 0 fresh with no convertView, so each call shows the adapter's state after the
		// latest tap; it needs the adapter to have at least one row.
		return all(list.getAdapter().getView(0, null, list), new ArrayList<>());
	}

	/**
	 * Pre-order: a parent is added before its children, so the index into the result follows
	 * on-screen tree order.
	 */
	static List<View> all(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static List<String> texts(List<View> row) {
		List<String> l = new ArrayList<>();
		for (View v : row) if (v instanceof TextView) l.add(((TextView) v).getText().toString());
		return l;
	}

	static List<View> taps(List<View> row) {
		List<View> l = new ArrayList<>();
		// Index 0 and 1 of the result are the first and second clickable views in tree order; in
		// the album row, index 1 opens Shots.
		for (View v : row) if (v.hasOnClickListeners()) l.add(v);
		return l;
	}

	@Test
	public void pickerListsAlbumsThenPicturesAndThePickedOneBecomesTheSource() throws Exception {
		Media.paths.clear();
		picture("DCIM/Camera", "a.png", 60, 80);
		picture("DCIM/Camera", "b.png", 40, 40);
		picture("Pictures/Shots", "s.png", 50, 50);
		MainActivity a = main(null);
		ListView list = openPicker();
		// Two albums share a single adapter row, so one row holds several album cells.
		assertEquals("two albums make one row", 1, list.getAdapter().getCount());
		List<View> albums = row(list);
		assertTrue(texts(albums).toString(), texts(albums).containsAll(List.of("Camera(2)", "Shots(1)")));
		taps(albums).get(1).performClick();
		assertTrue(texts(row(list)).contains("s.png"));
		find("ﹿ").performClick();
		// The ﹿ label leaves the picture list, and row 0 then shows the album cells again.
		assertTrue("ﹿ goes back to the albums", texts(row(list)).contains("Camera(2)"));
		taps(row(list)).get(0).performClick();
		List<View> pictures = row(list);
		assertTrue(texts(pictures).toString(), texts(pictures).containsAll(List.of("a.png", "b.png")));
		// The first ✓ among the clickable views belongs to a.png, as the 60 by 80 size checked
		// below shows.
		for (View v : taps(pictures))
			if (v instanceof TextView && "✓".equals(((TextView) v).getText().toString())) {
				v.performClick();
				break;
			}
		idle();
		assertEquals(15, a.imageIndex);
		// The picked file becomes the source bitmap at its own written size.
		assertEquals(60, a.bmp.getWidth());
		assertEquals(80, a.bmp.getHeight());
		assertFalse("the picker closes", latestPopup().isShowing());
	}

	@Test
	public void multiSelectStartsAfreshEachTimeItOpens() throws Exception {
		Media.paths.clear();
		picture("DCIM/Camera", "a.png", 40, 40);
		MainActivity a = main(null);
		Robolectric.setupContentProvider(Media.class, "media");
		// A picker built directly, outside the main screen's button, so its selectImages can be
		// called twice on the same instance.
		JvAlbums albums = new JvAlbums(a.gui, 900, 900);
		List<Jvarr<String>> got = new ArrayList<>();
		for (int round = 0; round < 2; round++) {
			albums.selectImages(a.img, new JoReturnListener<Jvarr<String>>() {
				public void onReturn(Jvarr<String>... v) { got.add(v[0]); }
			});
			PopupWindow p = latestPopup();
			ListView[] list = {null};
			waitFor("the picker's list", () -> (list[0] = first(p.getContentView(), ListView.class)) != null);
			taps(row(list[0])).get(0).performClick();
			for (View v : taps(row(list[0])))
				if (v instanceof TextView && "✓".equals(((TextView) v).getText().toString())) v.performClick();
			// The confirm label must read 确认(1) in the second round too, so the tick from round
			// one must not carry over.
			find("确认(1)").performClick();
		}
		// Each answer holds one path. A selection that piled up would give the second answer two
		// paths or change the first answer after the fact.
		assertEquals("the first answer is left as it was", 1, got.get(0).length);
		assertEquals(1, got.get(1).length);
	}

	@Test
	public void emptyDeviceShowsAnEmptyPickerAndPickingIsRefusedWhileMaking() throws Exception {
		Media.paths.clear();
		MainActivity a = main(null);
		ListView list = openPicker();
		// No paths means an empty cursor, so the list has no rows, yet the popup still opens.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(latestPopup().isShowing());
		latestPopup().dismiss();
		// Set by hand so the activity acts as if generation were running. assertSame below then
		// proves no new popup opened, only the toast.
		a.isRuning = true;
		PopupWindow before = latestPopup();
		((View) find("选择图像").getParent().getParent()).performClick();
		idle();
		assertEquals("正在生成中，请稍候操作！", ShadowToast.getTextOfLatestToast());
		assertSame(before, latestPopup());
	}

	@Test
	public void previewOpensFullScreenAndBackClosesItBeforeCountingToExit() throws Exception {
		MainActivity a = main(null);
		Bitmap shown = a.img.image();
		a.img.performClick();
		idle();
		PopupWindow p = latestPopup();
		assertTrue(p.isShowing());
		JvPerviewView big = first(p.getContentView(), JvPerviewView.class);
		assertSame(shown, ((BitmapDrawable) big.getDrawable()).getBitmap());
		assertNull("the small preview is emptied meanwhile", a.img.image());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back is consumed (returns true). It closes the preview instead of starting the
		// exit countdown, and the bitmap is handed back to the small preview.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// One second of looper time lets the dismissal and its posted work finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse("Back closes the preview", p.isShowing());
		assertNotEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertSame(shown, a.img.image());
		// Only this second Back, with no preview open, shows the exit prompt, and the activity
		// keeps running.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idle();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
