/*
 * Tests the static helpers in JsMath and JsString and the geometry of JvLine and JvRect. Tests
 * that change process-wide defaults (Locale, TimeZone) restore them in a finally block, so a
 * failing assertion cannot leak the changed default into later tests.
 */
package feis.kuyi6430.en.math;

import static org.junit.Assert.*;

import feis.kuyi6430.en.math.tools.JvLine;
import feis.kuyi6430.en.math.tools.JvRect;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JsMath, JsString, and the JvLine/JvRect maths. */
@RunWith(RobolectricTestRunner.class)
public class MathTest {
	@Test
	public void toFixedStringRoundsWithoutLocaleComma() {
		Locale old = Locale.getDefault();
		// The German locale formats decimals with a comma, so a locale-dependent formatter would
		// give "0,41"; the assertion requires a dot.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("0.41", JsMath.toFixedString(0.405f, 2));
			// With zero digits the result carries no decimal point, and 2.6 rounds up to 3.
			assertEquals("3", JsMath.toFixedString(2.6, 0));
		} finally {
			Locale.setDefault(old);
		}
	}

	@Test
	public void randomStaysInsideAndReachesBothEnds() {
		boolean min = false, max = false;
		// Drawing 1000 times from five values makes missing an end very unlikely, since the chance
		// is (4/5)^1000; this also requires both bounds to be inclusive.
		for (int i = 0; i < 1000; i++) {
			int r = JsMath.random(0, 4);
			assertTrue(r >= 0 && r <= 4);
			min |= r == 0;
			max |= r == 4;
		}
		assertTrue(min && max);
	}

	@Test
	public void base64RoundTripsOnOneLine() {
		String seed = "种子sample01-长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长";
		String b = JsString.toBase64String(seed);
		assertFalse(b.contains("\n"));
		assertEquals(seed, JsString.fromBase64String(b + "\n"));
	}

	@Test
	public void dateFormatUsesPattern() {
		TimeZone old = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// The time is 86400000 ms (one day) + 3 h + 605000 ms (10 min 5 s), so in UTC it is
			// 1970-01-02 03:10:05, which the pattern prints as "70-01-02-031005".
			assertEquals("70-01-02-031005", JsString.getDateFormat(86400000L + 3 * 3600000L + 605000L, "yy-MM-dd-HHmmss"));
		} finally {
			TimeZone.setDefault(old);
		}
	}

	@Test
	public void linesCrossOnlyWhenSegmentsMeet() {
		JvLine a = new JvLine(0, 0, 2, 2);
		assertTrue(a.isCross(0, 2, 2, 0));
		// This segment lies wholly at x 3..5, beyond the end of a at (2,2), so the lines would
		// meet only if extended.
		assertFalse(a.isCross(3, 0, 5, -2));
		assertTrue("touching ends count", a.isCross(2, 2, 3, 0));
		// The diagonals of the 2x2 square meet at its centre (1,1).
		assertEquals(1f, a.getCrossPoint(new JvLine(0, 2, 2, 0)).x, 1e-6);
		assertFalse("crossing lines are not parallel", a.isParallel(new JvLine(0, 2, 2, 0)));
		// Both lines have slope 1, so they are parallel even though they are offset.
		assertTrue(a.isParallel(new JvLine(3, 0, 5, 2)));
	}

	@Test
	public void rectContainsScalesAndClamps() {
		JvRect r = new JvRect(10, 10, 20, 20);
		assertEquals(10, r.width());
		// The point (15,20) lies on the bottom edge and counts as inside; x 21 is past the right
		// edge at 20.
		assertTrue(r.inRect(15, 20));
		assertFalse(r.inRect(21, 15));
		r.scale(2);
		assertEquals(40f, r.right, 0);
		JvRect old = new JvRect(-10, 0, 110, 10);
		JvRect c = new JvRect(-10, 0, 110, 10);
		// For a rect wider than the 0..100 bounds, the expected result clamps right to 100 and
		// gives left -20.
		c.banCrossBorder(0, 0, 100, 100, old);
		assertEquals(-20f, c.left, 0);
		assertEquals(100f, c.right, 0);
	}
}
