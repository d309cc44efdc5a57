/*
 * Robolectric tests with native graphics that drive MainActivity's seed box, the three CPU
 * generation buttons, option toggles, sliders, preset pictures and the copied settings command.
 * type() sets the seed box text and idles the main looper, so the activity has reacted before
 * anything is asserted. make() clicks a generation button and waits until isRuning is false and
 * the info label shows "cost:". It then copies the output and clears the label, so the next call
 * waits for a fresh report. share() samples every fifth pixel along each axis to measure what
 * fraction of a picture passes a colour test.
 */
package feis.kuyi6430.perlin;

import static feis.kuyi6430.perlin.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.SeekBar;
import feis.kuyi6430.en.math.noise.JsPerlinNoise;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J3 seed box, J4 CPU pictures, J5 toggles, J6 sliders, J7 presets, J8 copied command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CpuNoiseTest {
	private static void type(MainActivity a, String text) {
		a.edit.setText(text);
		idle();
	}

	@Test
	public void seedBoxTakesSeedsAndCommands() {
		MainActivity a = main(null);
		type(a, "abc");
		// One noise sample acts as a fingerprint of the seed. Other text changes it, and the same
		// text brings back exactly the same value (delta 0).
		double abc = a.jp.perlin2Dnoise(40, 70);
		type(a, "xyz");
		assertNotEquals(abc, a.jp.perlin2Dnoise(40, 70), 0);
		type(a, "abc");
		assertEquals(abc, a.jp.perlin2Dnoise(40, 70), 0);
		// Empty text falls back to the seed "sample01".
		type(a, "");
		assertEquals("sample01", a.jp.getSeedString());
		// 24 digits are cut to the first 20, both in the box and in the seed.
		type(a, "123456789012345678901234");
		assertEquals("12345678901234567890", a.edit.getText().toString());
		assertEquals("12345678901234567890", a.jp.getSeedString());
		// A command in this form is only reported by a toast containing 旧版数据.
		type(a, "RK@130006280dc6410200000000YWJj");
		assertTrue(ShadowToast.showedToast("旧版数据"));
		// old layout: RK, octaves 7, persistence 0x28, size 0x3e8, amplitude 9, mode 0, interpolation 1, image 2, blur 0
		type(a, "RK7283e89012" + "00" + "b2xk");
		assertEquals(7, a.jp.getOctaves());
		assertEquals(1000, a.jp.getScale());
		assertEquals(9f, a.jp.getAmplitude(), 0);
		assertSame(a.png.bitmap[2], a.bmp);
		assertEquals("old", a.jp.getSeedString());
		assertEquals("old", a.edit.getText().toString());
		// The restored mode and interpolation rebuild the option row, whose labels must then read
		// 分形噪音风格 and 插值:线性.
		assertTrue("option row rebuilt", find("分形噪音风格") != null && find("插值:线性") != null);
	}

	private static Bitmap make(MainActivity a, String button) throws InterruptedException {
		click(button);
		waitFor(button, () -> !a.isRuning && a.info.getText().toString().contains("cost:"));
		// The progress bar's maximum is the longer side of the source: an 80-pixel-tall,
		// 60-pixel-wide source gives 80.
		assertEquals(Math.max(a.bmp.getWidth(), a.bmp.getHeight()), a.prog.getMax());
		// copy() makes a separate bitmap, so the returned picture shares no pixels with a.out.
		Bitmap b = a.out.copy(a.out.getConfig(), false);
		a.info.setText("");
		return b;
	}

	/** Share of b's pixels (every 5th) that p accepts. */
	private static float share(Bitmap b, IntPredicate p) {
		// Sample count: a 100×100 picture gives 20×20 = 400 samples. A picture with zero width or
		// height would give 0/0, which is NaN.
		int n = 0, all = 0;
		for (int x = 0; x < b.getWidth(); x += 5)
			for (int y = 0; y < b.getHeight(); y += 5, all++) if (p.test(b.getPixel(x, y))) n++;
		return (float) n / all;
	}

	@Test
	public void threeCpuPicturesAndStop() throws InterruptedException {
		MainActivity a = main(null);
		type(a, "fire");
		Bitmap color = make(a, "生成色噪"), image = make(a, "生成图噪"), fire = make(a, "生成焰噪");
		assertFalse(color.sameAs(image) || image.sameAs(fire) || fire.sameAs(color));
		Set<Integer> source = new HashSet<>();
		for (int x = 0; x < a.bmp.getWidth(); x++) for (int y = 0; y < a.bmp.getHeight(); y++) source.add(a.bmp.getPixel(x, y));
		// each point sets its pixel to the chosen colour, opaque
		assertEquals(1f, share(image, source::contains), 0);
		// The colour picture is fully opaque (alpha 255), and under 10% of its samples reuse a
		// colour found in the source.
		assertEquals(1f, share(color, c -> c >>> 24 == 255), 0);
		assertTrue(share(color, source::contains) < 0.1f);
		Set<Integer> flames = new HashSet<>();
		for (int c : JsPerlinNoise.fireColor) flames.add(c);
		assertEquals("fire palette", 1f, share(fire, flames::contains), 0);
		// No preset was clicked, so the source is still the start-up picture, png.bitmap[5].
		assertSame(a.png.bitmap[5], a.bmp);
		// a slow setting, then press again while it runs
		a.jp.setOctaves(12);
		a.jp.setInterpolatedMode(2);
		a.mode = 0;
		click("生成焰噪");
		// Polls for up to about 5 s in 1 ms steps until the worker has set isRuning; the second
		// click then acts as stop.
		for (int i = 0; i < 5000 && !a.isRuning; i++) Thread.sleep(1);
		click("生成焰噪");
		assertEquals("已停止生成！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isRuning);
		// the worker ends after its row: its own end resets the bar and the last row stays undrawn
		Thread.sleep(500);
		idle();
		assertEquals(0, a.prog.getProgress());
		assertEquals(0, a.cutt.getPixel(0, a.cutt.getHeight() - 1));
	}

	@Test
	public void togglesRunTheirAnimations() {
		MainActivity a = main(null);
		click("经典噪音风格");
		// One second of looper time lets the toggle's animation reach its end before sizes are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, a.mode);
		assertEquals(a.gui.wdp(300), a.fg.getLayoutParams().width);
		double before = a.jp.perlin2Dnoise(33, 44);
		// Each click moves the interpolation on and shows the next label: 余弦→线性→立方→混合→曲线→余弦. Five
		// clicks return to cosine and to the same noise value.
		click("插值:余弦");
		assertTrue(find("插值:线性") != null);
		assertNotEquals(before, a.jp.perlin2Dnoise(33, 44), 0);
		for (String s : new String[] {"插值:线性", "插值:立方", "插值:混合", "插值:曲线"}) click(s);
		assertTrue(find("插值:余弦") != null);
		assertEquals(before, a.jp.perlin2Dnoise(33, 44), 0);
		click("CPU生成");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, a.gpuMode);
		// Switching to CPU生成 sets gpuMode 1 and slides the option layout up, as a negative top
		// margin of hdp(120).
		assertEquals(-a.gui.hdp(120), ((ViewGroup.MarginLayoutParams) a.选项布局.getLayoutParams()).topMargin);
		click("通用设置");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("高级设置", a.set.getText().toString().trim());
		// The general panel slides off to the left, to a margin of wdp(-1000), and the button then
		// reads 高级设置.
		assertEquals(a.gui.wdp(-1000), ((ViewGroup.MarginLayoutParams) a.通用布局.getLayoutParams()).leftMargin);
	}

	@Test
	public void slidersSetLabelsAndNoise() {
		MainActivity a = main(null);
		// The order is blur, octaves, persistence, scale, amplitude, as in App.sliders.
		List<SeekBar> s = sliders(a);
		// Progress 11 gives 12 octaves, and later progress 200 gives persistence 2.0. Both scale
		// and amplitude at progress 0 give 100 and 1.
		drag(s.get(1), 11);
		assertEquals(12, a.jp.getOctaves());
		assertTrue(shows("倍频：12"));
		drag(s.get(2), 200);
		assertEquals(2f, a.jp.getPersistence(), 0.001);
		drag(s.get(3), 0);
		assertEquals(100, a.jp.getScale());
		drag(s.get(4), 0);
		assertEquals(1f, a.jp.getAmplitude(), 0);
		assertTrue(shows("振幅：1"));
		Bitmap sharp = a.out;
		drag(s.get(0), 100);
		assertEquals(100, a.blur);
		assertTrue(shows("模糊：100"));
		// The blur is applied on release, so the output must differ from both the sharp result and
		// cutt.
		assertFalse("blurred on release", a.out.sameAs(sharp) || a.out.sameAs(a.cutt));
	}

	@Test
	public void presetsReplaceSourceUnlessBusy() {
		MainActivity a = main(null);
		String[] names = {"北极", "山水", "橙裙", "海浪", "轻扬", "天依"};
		for (int i = 0; i < 6; i++) {
			click(names[i]);
			// The presets map in label order to bitmap[0..5] and imageIndex 0..5.
			assertSame(names[i], a.png.bitmap[i], a.bmp);
			assertEquals(i, a.imageIndex);
		}
		// With generation marked as running, a preset click is refused with a toast, and the
		// source stays on the last preset, bitmap[5].
		a.isRuning = true;
		click("北极");
		assertEquals("正在生成中，请稍候操作！", ShadowToast.getTextOfLatestToast());
		assertSame(a.png.bitmap[5], a.bmp);
	}

	@Test
	public void longPressCopiesCommandThatRestoresSettings() {
		MainActivity a = main(null);
		type(a, "冬雪");
		List<SeekBar> s = sliders(a);
		// From these slider moves the second activity must read octaves 9 and persistence 0.73;
		// scale and amplitude are compared with the first activity instead of with fixed values.
		drag(s.get(1), 8);
		drag(s.get(2), 73);
		drag(s.get(3), 50);
		drag(s.get(4), 40);
		click("海浪");
		click("插值:余弦");
		find("长按复制配置指令").performLongClick();
		idle();
		String cmd = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(cmd, cmd.startsWith("RK@14"));
		// The long press also vibrates for 50 ms.
		assertEquals(50, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		MainActivity b = main(null);
		type(b, cmd);
		assertEquals(9, b.jp.getOctaves());
		assertEquals(0.73f, b.jp.getPersistence(), 1e-6);
		assertNotEquals(1500, a.jp.getScale());
		assertEquals(a.jp.getScale(), b.jp.getScale());
		assertEquals(a.jp.getAmplitude(), b.jp.getAmplitude(), 0);
		assertSame(b.png.bitmap[3], b.bmp);
		assertEquals("冬雪", b.jp.getSeedString());
		// Equal noise at the same point within 1e-6 shows the seed and interpolation came through
		// the command too.
		assertEquals(a.jp.perlin2Dnoise(20, 30), b.jp.perlin2Dnoise(20, 30), 1e-6);
	}
}
