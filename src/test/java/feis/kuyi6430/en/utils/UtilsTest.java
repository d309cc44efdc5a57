/*
 * Plain JUnit tests. JvKeys.doubleTimes must be true only for a second call inside the window, and
 * JvText must move its cursor across line breaks in both directions. JoDate must keep four-digit
 * years and months counted from 1.
 */
package feis.kuyi6430.en.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import feis.kuyi6430.en.JoDate;
import org.junit.Test;

/** JvKeys double press, JvText walking lines, JoDate month and year. */
public class UtilsTest {
	@Test
	public void jvKeysTrueOnlyForSecondPressInTime() throws Exception {
		JvKeys k = new JvKeys();
		assertFalse(k.doubleTimes(500));
		assertTrue(k.doubleTimes(500));
		// 600 ms exceeds the 500 ms window, so the next call starts a new pair.
		Thread.sleep(600);
		assertFalse("too late counts as a first press", k.doubleTimes(500));
	}

	@Test
	public void jvTextWalksAcrossLinesAndBack() {
		JvText t = new JvText("ab\ncd");
		assertEquals(2, t.lineCount());
		assertEquals("a", t.currentText());
		assertEquals("b", t.nextText());
		assertTrue(t.isLineEnd());
		// getNextText and getLastText only peek; nextText and lastText move the cursor, and the
		// newline is skipped, so b is followed by c.
		assertEquals("c", t.getNextText());
		assertEquals("c", t.nextText());
		assertEquals("b", t.getLastText());
		assertEquals("b", t.lastText());
		assertEquals("c", t.nextText());
		assertEquals("d", t.nextText());
		assertTrue(t.isEnd());
		// At the end, nextText keeps returning d and the position stays at 3.
		assertEquals("d", t.nextText());
		assertEquals(3, t.getPos());
		t.reset();
		assertEquals("a", t.currentText());
	}

	@Test
	public void joDateUsesFullYearAndMonthsFromOne() {
		JoDate d = new JoDate(2024, 2, 29);
		assertEquals(2024, d.getYear());
		assertEquals(2, d.getMonth());
		assertEquals("2024年2月29日", d.toString());
		d.setMonth(12);
		d.setYear(1999);
		assertEquals("1999年12月29日", new JoDate(d).toString());
		// Parsing "2020-01-05" with the pattern drops the leading zeros in toString.
		assertEquals("2020年1月5日", JoDate.format("yyyy-MM-dd", "2020-01-05").toString());
	}
}
