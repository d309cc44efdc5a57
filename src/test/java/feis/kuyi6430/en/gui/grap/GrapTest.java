/*
 * Exercises the drawing helpers under Robolectric: each test builds a small input, calls one
 * helper and checks the returned drawable, bitmap, colour array or curve points. The corner test
 * pins the argument order of JsDraw.round against Android's radii layout. The blur test checks a
 * fresh bitmap with a softened edge and an untouched source. The JvPostDraw test drives the main
 * looper's virtual clock to check that the background is replaced on a timer, freezes after stop
 * and leaves no queued work after destroy.
 */
package feis.kuyi6430.en.gui.grap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import feis.kuyi6430.en.gui.grap.color.JsColor;
import feis.kuyi6430.en.gui.grap.color.JvColor;
import feis.kuyi6430.en.gui.grap.color.JvColorbGradint;
import feis.kuyi6430.en.gui.grap.formula.JvBezier;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drawing helpers: JsDraw corners, JsBitmap blur, colours, Bezier, JvPostDraw. */
@RunWith(RobolectricTestRunner.class)
public class GrapTest {
	@Test
	public void roundTakesCornersTopLeftTopRightBottomLeftBottomRight() {
		// Each radius becomes an x,y pair; with arguments 30, 0, 10, 20 the expected array ends
		// 20, 20, 10, 10, so round places its fourth argument before its third to fit Android's
		// layout.
		GradientDrawable d = (GradientDrawable) JsDraw.round(0xff00ff00, 30, 0, 10, 20);
		// Android's own order is TL, TR, BR, BL
		assertArrayEquals(new float[]{30, 30, 0, 0, 20, 20, 10, 10}, d.getCornerRadii(), 0f);
		// The two-argument form sets one uniform radius instead of per-corner radii.
		assertEquals(7f, ((GradientDrawable) JsDraw.round(0, 7)).getCornerRadius(), 0f);
		// An angle of 90 must map to BOTTOM_TOP; the other arguments are not checked here.
		GradientDrawable g = (GradientDrawable) JsDraw.jb(new int[]{1, 2}, 90, 0);
		assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, g.getOrientation());
	}

	@Test
	public void blurSpreadsAnEdgeIntoANewBitmap() {
		// A 100 by 4 bitmap with a hard edge: columns 0 to 49 are black and columns 50 to 99 are
		// white.
		Bitmap b = JsBitmap.newBitmap(100, 4);
		int[] px = new int[400];
		for (int i = 0; i < px.length; i++) px[i] = i % 100 < 50 ? Color.BLACK : Color.WHITE;
		JsBitmap.setPixels(b, px);
		Bitmap out = JsBitmap.blur(RuntimeEnvironment.getApplication(), b, 80);
		assertNotSame(b, out);
		// Column 49 is the last black column, so a red channel strictly between 60 and 200 shows
		// that white has bled across the edge.
		int mid = Color.red(out.getPixel(49, 2));
		assertTrue("edge is grey: " + mid, mid > 60 && mid < 200);
		assertEquals(Color.BLACK, out.getPixel(0, 2));
		assertEquals(Color.BLACK, b.getPixel(49, 2));
	}

	@Test
	public void colourConvertsThroughHsvAndGradients() {
		JvColor c = new JvColor(0xff00ff00);
		// Pure green sits at a hue of 120 degrees.
		assertEquals(120f, c.hue(), 0.01f);
		// hsv builds its colour from the given values alone, so the green in the instance does not
		// affect the result; a hue of 240 gives pure blue.
		assertEquals(0xff0000ff, new JvColor(0xff00ff00).hsv(240, 1, 1));
		// A hue of 360 wraps round to red, as does the static form in the next line.
		assertEquals(0xffff0000, new JvColor(0xff00ff00).hsv(360, 1, 1));
		assertEquals(0xffff0000, JsColor.hsv(360, 1, 1));
		// Four steps from black toward white that stop short of white: channel value i*255/4,
		// truncated, gives 0, 63 (0x3f), 127 (0x7f) and 191 (0xbf).
		assertArrayEquals(new int[]{0xff000000, 0xff3f3f3f, 0xff7f7f7f, 0xffbfbfbf}, new JvColor(0xff000000).gradient(0xffffffff, 4));
		// Ten colours across three stops: index 4 reaches the white middle stop and the last index
		// lands on the closing black stop.
		int[] band = new JvColorbGradint(new int[]{0xff000000, 0xffffffff, 0xff000000}, 10).toColors();
		assertEquals(10, band.length);
		assertEquals(0xffffffff, band[4]);
		assertEquals(0xff000000, band[9]);
		// The #AARRGGBB form keeps its alpha byte, 0x80 here.
		assertEquals(0x80ff0000, JsColor.hex("#80ff0000"));
		assertEquals("opposite hues, full colour", 100, JvColor.Utils.distance(0xffff0000, 0xff00ffff), 1e-6);
	}

	@Test
	public void bezierSamplesMatchTheQuadraticCurve() {
		float[][] pts = {{0, 0}, {50, 100}, {100, 0}};
		float[][] s = JvBezier.calculate(pts, 4);
		PointF half = new JvBezier.Square(new PointF(0, 0), new PointF(50, 100), new PointF(100, 0)).getPoint(0.5f);
		assertArrayEquals(new float[]{0, 0}, s[0], 0.001f);
		assertArrayEquals(new float[]{half.x, half.y}, s[2], 0.001f);
		// At t = 0.5 the weights are 0.25, 0.5 and 0.25, so y = 0.25*0 + 0.5*100 + 0.25*0 = 50.
		assertEquals(50f, half.y, 0.001f);
	}

	@Test
	public void postDrawAnimatesTheBackgroundUntilStopped() {
		View v = new View(RuntimeEnvironment.getApplication());
		JvPostDraw p = new JvPostDraw();
		p.setTime(50);
		// After one 50 ms interval has been set, startDraw posts its work to the main looper, so
		// nothing appears until the looper is idled.
		p.startDraw(v);
		shadowOf(Looper.getMainLooper()).idle();
		Drawable first = v.getBackground();
		assertTrue(first instanceof GradientDrawable);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		// Idling past one 50 ms interval must replace the background with a different drawable.
		assertNotEquals(first, v.getBackground());
		p.stop();
		// One more interval is run after stop so that a frame already posted can finish before the
		// snapshot is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		Drawable stopped = v.getBackground();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(stopped, v.getBackground());
		p.destroy();
		assertTrue(p.isDestroy());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		// A next-task time of zero means nothing is left queued on the main looper after destroy.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
