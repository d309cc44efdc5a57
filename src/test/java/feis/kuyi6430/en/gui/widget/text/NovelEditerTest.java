/*
 * Checks JvNovelEditer against live text: highlighting of nouns and banned words, removal of stale
 * highlights, cursor-row text, and drag scrolling through JvTextScroller. The editor does its work
 * in delayed main-looper messages and background search threads. settle therefore alternates
 * virtual-clock idling with real sleeps until a condition holds. Span checks read the Editable
 * directly, and a SpanWatcher records which thread removes a highlight. Row checks call
 * onDrawCompute on mParams so that wrapping reflects measured text.
 */
package feis.kuyi6430.en.gui.widget.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** JvNovelEditer with JvEditSpan (nouns, banned words) and JvTextScroller (drag scrolling). */
@RunWith(RobolectricTestRunner.class)
public class NovelEditerTest {
	/**
	 * The editor is built on a FrameLayout that is already the content of a started activity, so
	 * it has a window and can be measured.
	 */
	static JvNovelEditer editor() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(a);
		a.setContentView(root);
		return new JvNovelEditer(root);
	}

	/** Runs the editor's delayed messages and search threads: five rounds, more until done (at most 50). */
	static void settle(java.util.function.BooleanSupplier done) throws Exception {
		// At least 5 rounds always run, then more until done holds, capped at 50; each round moves
		// 300 ms of looper time and waits 100 ms of real time, so at most about 5 s in real time.
		for (int i = 0; i < 50 && (i < 5 || !done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Thread.sleep(100);
		}
	}

	@Test
	public void highlightsNounsAndBannedWords() throws Exception {
		JvNovelEditer e = editor();
		// The noun gets a green colour and a further int of 0 as put takes them; the test then
		// checks only that it ends up as a ClickableSpan.
		e.getEditableSpan().put("小明", Color.GREEN, 0);
		e.getEditableSpan().putBanWord("禁词");
		e.setSpacingCharNumber(0); // words at both ends of the text
		e.setTextContent("小明说了禁词");
		Editable t = e.getEditableText();
		// The check waits until both kinds of span exist, because the two highlights arrive
		// through separate asynchronous scans.
		settle(() -> t.getSpans(0, t.length(), ClickableSpan.class).length > 0
			&& t.getSpans(0, t.length(), BackgroundColorSpan.class).length > 0);
		String s = t.toString();
		// the whole-text scan and the cursor-row scan may both mark a word
		ClickableSpan[] nouns = t.getSpans(0, t.length(), ClickableSpan.class);
		assertTrue(nouns.length > 0);
		// Every clickable span must cover exactly the noun, however many copies the scans made.
		for (ClickableSpan n : nouns) assertEquals("小明", s.substring(t.getSpanStart(n), t.getSpanEnd(n)));
		BackgroundColorSpan[] bans = t.getSpans(0, t.length(), BackgroundColorSpan.class);
		assertTrue(bans.length > 0);
		for (BackgroundColorSpan b : bans) assertEquals("禁词", s.substring(t.getSpanStart(b), t.getSpanEnd(b)));
	}

	@Test
	public void anEditOnTheLastRowDropsTheOldHighlightOnTheMainThread() throws Exception {
		JvNovelEditer e = editor();
		e.getEditableSpan().putBanWord("禁词");
		e.setSpacingCharNumber(0);
		e.setTextContent("说了禁词");
		Editable t = e.getEditableText();
		settle(() -> t.getSpans(0, t.length(), BackgroundColorSpan.class).length > 0);
		final List<Thread> removers = new ArrayList<>();
		// An inclusive-inclusive watcher across the whole text hears every span removal, and notes
		// the thread behind each background-colour removal.
		t.setSpan(new SpanWatcher() {
			@Override
			public void onSpanAdded(Spannable text, Object what, int start, int end) {
			}

			@Override
			public void onSpanRemoved(Spannable text, Object what, int start, int end) {
				if (what instanceof BackgroundColorSpan) removers.add(Thread.currentThread());
			}

			@Override
			public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
			}
		}, 0, t.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// The cursor goes on the last row so the edit falls in the row that the cursor-row scan
		// rechecks.
		e.setSelection(t.length() - 1);
		t.insert(t.length() - 1, "和"); // 禁和词 is no banned word
		settle(() -> t.getSpans(0, t.length(), BackgroundColorSpan.class).length == 0);
		assertEquals(0, t.getSpans(0, t.length(), BackgroundColorSpan.class).length);
		assertFalse(removers.isEmpty());
		// Each removal must have happened on the main looper's thread, not on a search thread.
		for (Thread r : removers) assertEquals("spans change on the UI thread", Looper.getMainLooper().getThread(), r);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so a long row wraps
	public void cursorRowSpansEmptyAndWrappedRows() throws Exception {
		JvNovelEditer e = editor();
		e.setSpacingCharNumber(0);
		StringBuilder wide = new StringBuilder();
		// 60 copies of a two-character word make a 120-character line, long enough to wrap under
		// native text measuring.
		for (int i = 0; i < 60; i++) wide.append("长行");
		// The text becomes the wide line, then an empty line, then "二".
		e.setTextContent(wide + "\n\n二");
		settle(() -> true);
		// onDrawCompute rebuilds the row table, so mLineCount counts rows after wrapping.
		e.mParams.onDrawCompute();
		// The last two rows are the empty line and "二", so the empty row index is mLineCount - 2;
		// a value above 1 means the wide line took at least two rows.
		int empty = e.mParams.mLineCount - 2;
		assertTrue("the first row wraps", empty > 1);
		// An empty row is its own row head.
		assertEquals(empty, e.mParams.getRowHead(empty));
		e.setSelection(wide.length() - 1);
		// With the cursor on the wide line's last character, the text comes back for the whole
		// logical line across its wrapped rows, plus its newline.
		assertEquals(wide + "\n", e.getSelectionEscapeNewlineText().toString());
		// wide.length() + 1 is the offset just past the first newline, which is the empty line.
		e.setSelection(wide.length() + 1);
		assertEquals("\n", e.getSelectionEscapeNewlineText().toString());
	}

	@Test
	public void dragScrollsAndReportsTheBreakOnRelease() throws Exception {
		JvNovelEditer e = editor();
		StringBuilder sb = new StringBuilder();
		// 200 short lines give enough height for a 400-pixel drag to scroll.
		for (int i = 0; i < 200; i++) sb.append("第").append(i).append("行\n");
		e.setTextContent(sb);
		settle(() -> true);
		final List<Integer> states = new ArrayList<>();
		e.mScroller.addOnScorllStateListener(new JvTextScroller.OnScorllStateListener() {
			@Override
			public void onScorllState(View v, int state, int y) {
				states.add(state);
			}
		});
		long t = SystemClock.uptimeMillis();
		// Dragging from y 500 to y 100 pulls the content up by 400 pixels and then lifts the
		// finger.
		e.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
		e.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 100, 0));
		e.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// computeScroll applies the scroller's current position, so getScrollY shows the drag.
		e.computeScroll();
		assertTrue("scrolled down by the drag: " + e.getScrollY(), e.getScrollY() >= 300);
		// The first state reported is SCROLL_TOUCH and the last is SCROLL_BREAK, sent on release.
		assertEquals(JvTextScroller.SCROLL_TOUCH, (int) states.get(0));
		assertEquals(JvTextScroller.SCROLL_BREAK, (int) states.get(states.size() - 1));
	}
}
