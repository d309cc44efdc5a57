/*
 * Tests JvPerlinNoise and its faster counterpart JvFastPerlin. Every output must fall in [0,1)
 * across extreme octave, persistence, scale and amplitude settings and five interpolation modes.
 * Equal seed strings must reproduce values, while different seeds must diverge. Each setter must
 * change the output. JvFastPerlin takes its settings from setFromJvPerlinNoise, so the tests call
 * it again after changing the slow generator.
 */
package feis.kuyi6430.en.math.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Noise rules: values in [0,1) for every interpolation mode and extreme setting, seeds repeat, every setting counts and copies. */
public class NoiseTest {
	private static void inRange(double d, String what) {
		assertTrue(what + " gave " + d, d >= 0 && d < 1);
	}

	@Test
	public void valuesStayInZeroToOneForEveryModeAndExtremeSetting() {
		// Each row holds octaves, persistence in hundredths, scale and amplitude;
		// {12,200,4000,100}, for example, means 12 octaves, persistence 2.0, scale 4000 and
		// amplitude 100.
		int[][] settings = {{12, 200, 100, 1}, {12, 200, 4000, 100}, {1, 0, 100, 100}, {6, 41, 1500, 100}};
		for (int[] s : settings) {
			JvPerlinNoise p = new JvPerlinNoise();
			p.setOctaves(s[0]);
			p.setPersistence(s[1] * 0.01f);
			p.setScale(s[2]);
			p.setAmplitude(s[3]);
			JvFastPerlin f = new JvFastPerlin();
			// The fast generator copies the settings once, before the mode loop, and the mode is
			// set only on p, so f is checked only in the m == 0 pass.
			f.setFromJvPerlinNoise(p);
			for (int m = 0; m < 5; m++) {
				p.setInterpolatedMode(m);
				// Steps of 13 and 17 sample a 47 by 36 grid of points within 0..599.
				for (int x = 0; x < 600; x += 13)
					for (int y = 0; y < 600; y += 17) {
						inRange(p.perlin2Dnoise(x, y), "mode " + m + " " + java.util.Arrays.toString(s));
						if (m == 0) inRange(f.createPerlin(x, y, 1), "fast " + java.util.Arrays.toString(s));
					}
			}
		}
	}

	@Test
	public void improvedNoiseSamplesTheCellJustBelowZero() {
		// The -0.5 coordinate lies in the cell just below zero; the test requires a nonzero value
		// there, using an exact delta of 0.
		assertNotEquals(0, new feis.kuyi6430.en.math.noise.noises.JvNoiseImproved(7).populateNoise(1, 1, 0.3, -0.5, 0.7), 0);
	}

	@Test
	public void sameSeedStringGivesSameValuesOtherSeedOthers() {
		JvPerlinNoise a = new JvPerlinNoise(), b = new JvPerlinNoise(), c = new JvPerlinNoise();
		a.setSeedString("冬雪");
		b.setSeedString("冬雪");
		c.setSeedString("夏雨");
		JvFastPerlin fa = new JvFastPerlin(), fb = new JvFastPerlin();
		fa.setSeedString("冬雪");
		// fa gets the seed directly and fb gets it through b's copied settings, so equal values
		// show that both routes seed alike.
		fb.setFromJvPerlinNoise(b);
		double diff = 0;
		for (int x = 0; x < 400; x += 7) {
			assertEquals(a.perlin2Dnoise(x, 2 * x), b.perlin2Dnoise(x, 2 * x), 0);
			assertEquals(fa.createPerlin(x, 2 * x, 1), fb.createPerlin(x, 2 * x, 1), 0);
			diff += Math.abs(a.perlin2Dnoise(x, 2 * x) - c.perlin2Dnoise(x, 2 * x));
		}
		// Over 58 sample points, a summed difference above 1 shows that the other seed changes the
		// values rather than only rounding them.
		assertTrue(diff > 1);
	}

	@Test
	public void everySettingChangesTheNoiseAndIsCopied() {
		JvPerlinNoise p = new JvPerlinNoise();
		JvFastPerlin f = new JvFastPerlin();
		f.setFromJvPerlinNoise(p);
		String slow = sample(p, null), fast = sample(null, f);
		Runnable[] changes = {() -> p.setSeedString("other"), () -> p.setOctaves(3), () -> p.setPersistence(0.9f),
				() -> p.setScale(300), () -> p.setAmplitude(7)};
		for (Runnable r : changes) {
			r.run();
			f.setFromJvPerlinNoise(p);
			// Java evaluates the first argument before the assignment, so the previous sample is
			// compared with the new one, which then becomes slow.
			assertNotEquals(slow, slow = sample(p, null));
			assertNotEquals(fast, fast = sample(null, f));
		}
	}

	private static String sample(JvPerlinNoise p, JvFastPerlin f) {
		StringBuilder sb = new StringBuilder();
		// Exactly one of p and f is expected to be non-null; y = x/2 + 5 uses integer division.
		for (int x = 0; x < 300; x += 31) sb.append(p != null ? p.perlin2Dnoise(x, x / 2 + 5) : f.createPerlin(x, x / 2 + 5, 1)).append(',');
		return sb.toString();
	}
}
