/*
 * Opens the file manager and the video album in a started activity and drives them through the
 * views in their windows. top picks the most recently added window, and find searches its view
 * tree. row asks an adapter for a fresh row, so row clicks go through the adapter's own listeners.
 * The file tests build real folders, empty files and zips in a temporary folder, and check
 * navigation, zip browsing, picking, the audio icon, and that video rows whose frames can't be
 * read crash no thread. The album test serves three paths from a stub MediaStore provider and
 * checks the query, the card layout, the faulty-video hint and the pick callback.
 */
package feis.kuyi6430.en.gui.win;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import feis.kuyi6430.en.file.zip.JoZip;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.on.JoReturnListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** JvFileManage and JvVideoAlbums opened on files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class FileWindowsTest {
	/**
	 * JUnit deletes the temporary folder after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The window manager's last view is the window opened most recently.
	 */
	static View top(Activity a) {
		List<View> w = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		return w.get(w.size() - 1);
	}

	/** First view under v of the type that has the text, or has a click listener when text is "". */
	static View find(View v, Class<?> type, String text) {
		// A depth-first, first-match search. A null text matches any view of the type, and ""
		// needs a click listener; any other text compares the view's text. That last case casts to
		// TextView, so it needs a type whose views are TextViews.
		if (type.isInstance(v) && (text == null || (text.isEmpty() ? v.hasOnClickListeners()
			: text.equals(((TextView) v).getText().toString())))) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), type, text);
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * A fresh row with no convertView carries whatever listeners the adapter sets.
	 */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void fileManageEntersGoesUpOpensZipAndPicks() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		File root = tmp.newFolder("root");
		new File(root, "sub").mkdir();
		new File(root, "sub/in.txt").createNewFile();
		new File(root, "b.txt").createNewFile();
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(root, "pack.zip")));
		z.putNextEntry(new ZipEntry("x/y.txt"));
		z.close();
		final File[] picked = {null};
		JvFileManage fm = new JvFileManage(new GUI(a));
		fm.setOnSelectListener(new JvFileManage.OnSelectListener() {
			public boolean onSelected(File f) { picked[0] = f; return true; }
		});
		fm.openFile(root.getPath(), "选择文件");
		View w = top(a);
		ListView lv = (ListView) find(w, ListView.class, null);
		// root holds sub, b.txt and pack.zip; the checks below show them listed in that order.
		assertEquals(3, lv.getAdapter().getCount());
		row(lv, 0).performClick();
		// Clicking the folder row enters sub, and the list's own count follows, so the adapter was
		// told of the change.
		assertEquals("the list is told of the change", 1, lv.getCount());
		assertEquals("in.txt", ((File) lv.getAdapter().getItem(0)).getName());
		find(w, TextView.class, "返回上一层").performClick();
		assertEquals("pack.zip", ((File) lv.getAdapter().getItem(2)).getName());
		// A long click on the zip opens a second window that lists its entries, starting with the
		// "x/" folder.
		row(lv, 2).performLongClick();
		ListView zl = (ListView) find(top(a), ListView.class, null);
		assertEquals("x/", ((JoZip.Entity) zl.getAdapter().getItem(0)).getPath());
		// Clicking the folder entry descends into it, so the list now shows x/y.txt.
		row(zl, 0).performClick();
		assertEquals("x/y.txt", ((JoZip.Entity) zl.getAdapter().getItem(0)).getPath());
		// Clicking a plain file passes it to the select listener.
		row(lv, 1).performClick();
		assertEquals(new File(root, "b.txt"), picked[0]);
		// The false form lists folders only, so of the three entries only sub remains.
		fm.openFile(root.getPath(), false);
		assertEquals("folder mode lists only sub", 1, ((ListView) find(top(a), ListView.class, null)).getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // icons are drawn, so they can be compared
	public void fileManageShowsOggAsAudioAndLivesThroughVideosWithoutAFrame() throws Exception {
		final List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread, background loaders included, are collected rather
		// than ending the run; the old handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			File root = tmp.newFolder("media");
			// Empty media files, from which no video frame can be taken.
			new File(root, "clip.mp4").createNewFile();
			new File(root, "song.ogg").createNewFile();
			ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(root, "pack.zip")));
			z.putNextEntry(new ZipEntry("in.mp4"));
			z.close();
			JvFileManage fm = new JvFileManage(new GUI(a));
			fm.openFile(root.getPath(), "选择文件");
			ListView lv = (ListView) find(top(a), ListView.class, null);
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				String name = ((File) lv.getAdapter().getItem(i)).getName();
				View r = row(lv, i);
				if (name.equals("song.ogg"))
					assertTrue(((JFImageView) find(r, JFImageView.class, null)).image().sameAs(fm.sound()));
				if (name.equals("pack.zip")) {
					r.performLongClick();
					ListView zl = (ListView) find(top(a), ListView.class, null);
					// Building the zip's first row starts loading a frame for the empty in.mp4
					// entry.
					row(zl, 0);
				}
			}
			// The real sleep and the idle let background loads finish and post back before crashes
			// is read.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		assertEquals("video rows whose frame can't be had crash no thread", List.of(), crashes);
	}

	public static class Media extends ContentProvider {
		/**
		 * The selection and arguments from the last query, kept so the test can check the filter
		 * used.
		 */
		static String where;
		static String[] args;
		public boolean onCreate() { return true; }
		/**
		 * Returns the same three paths whatever the query, using the caller's projection as the
		 * columns.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			where = s;
			args = a;
			MatrixCursor c = new MatrixCursor(p);
			c.addRow(new Object[] {"/v/one.mp4"});
			c.addRow(new Object[] {"/v/two.mp4"});
			c.addRow(new Object[] {"/v/three.mp4"});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void videoAlbumsListsQueriedVideosAndPicksOne() throws Exception {
		// Registers the stub under the "media" authority, so MediaStore queries reach it.
		Robolectric.buildContentProvider(Media.class).create("media");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] picked = {null};
		new JvVideoAlbums(new GUI(a)).select(a.getWindow().getDecorView(), new JoReturnListener<String>() {
			public void onReturn(String... v) { picked[0] = v[0]; }
		});
		View w = top(a);
		ListView lv = null;
		// The list appears only after an asynchronous load, so this polls for up to 500 rounds of
		// 20 ms.
		for (int i = 0; i < 500 && lv == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			lv = (ListView) find(w, ListView.class, null);
		}
		assertEquals("_size>=? AND _data LIKE ?", Media.where);
		// The query asks for entries of at least 2097152 bytes (2 × 1024 × 1024) whose path ends
		// in .mp4.
		assertEquals(Arrays.asList("2097152", "%.mp4"), Arrays.asList(Media.args));
		// Three videos fill two list rows, because each row holds two cards: ceil(3 / 2) = 2.
		assertEquals(2, lv.getAdapter().getCount());
		// The paths don't exist, so the cards end up showing the format-error text; this waits for
		// that before clicking.
		for (int i = 0; i < 500 && find(lv, TextView.class, "视频格式出错") == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The first clickable view in the list is the card of a faulty video, and clicking it
		// opens a popup with a hint.
		find(lv, View.class, "").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView hint = (TextView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("a faulty video's card shows a hint", "有问题的视频！", hint.getText().toString());
		// The first child of row 0 holds its cards; the card at index 1 is the second video.
		ViewGroup cells = (ViewGroup) ((ViewGroup) row(lv, 0)).getChildAt(0);
		find(cells.getChildAt(1), View.class, "").performClick();
		assertEquals("/v/two.mp4", picked[0]);
	}
}
