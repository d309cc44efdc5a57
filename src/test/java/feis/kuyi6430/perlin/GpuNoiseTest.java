/*
 * Robolectric tests for the GPU option row, the animated background pass, the generated GLSL
 * shader, the noise filter's uniforms and the CPU blur. The Uniforms shadow replaces three GLES20
 * calls. Each uniform lookup appends the name and returns its 1-based position as the location,
 * and each uniform write stores the value under the name at location−1, so tests read uniforms by
 * name. Probe exposes runPendingOnDrawTasks, so settings queued before a frame are applied without
 * a GL context.
 */
package feis.kuyi6430.perlin;

import static feis.kuyi6430.perlin.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLES20;
import android.os.Looper;
import feis.kuyi6430.en.math.noise.JvPerlinNoise;
import feis.kuyi6430.en.on.JoReturnListener;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.co.cyberagent.android.gpuimage.diy.GPUImageNoise;
import jp.co.cyberagent.android.gpuimage.diy.JvPerlinShader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** J9 GPU row and 生成噪音, J10 animated background, the GPU shader and filter, the CPU blur. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GpuNoiseTest.Uniforms.class)
public class GpuNoiseTest {
	/** Records the uniforms a filter writes, by name (GLES has no native side here). */
	@Implements(GLES20.class)
	public static class Uniforms {
		/**
		 * Static and never cleared within this class. A name looked up twice gets two locations,
		 * and both write to the same map key.
		 */
		static List<String> names = new ArrayList<>();
		static Map<String, Number> values = new HashMap<>();

		@Implementation
		protected static int glGetUniformLocation(int program, String name) {
			names.add(name);
			// The location is the list size after adding: the third lookup returns 3, and
			// names.get(2) is that name.
			return names.size();
		}

		@Implementation
		protected static void glUniform1f(int location, float v) {
			// A later write to the same name replaces the earlier value.
			values.put(names.get(location - 1), v);
		}

		@Implementation
		protected static void glUniform1i(int location, int v) {
			values.put(names.get(location - 1), v);
		}
	}

	static class Probe extends GPUImageNoise {
		Probe() {
			super(new JvPerlinShader(2, 1));
		}

		void draw() {
			// Runs the tasks queued by the setters and init, which are what issue the uniform
			// writes recorded above.
			runPendingOnDrawTasks();
		}
	}

	@Test
	public void gpuRowChoosesModeAndTypeAndGenerateReportsMissingRenderer() {
		MainActivity a = main(null);
		click("CPU生成");
		// Choosing simplex sets noise_mode 3, gives its own button the 0xffff8989 fill and leaves
		// fractal's at 0xff202020.
		click("simplex噪声");
		assertEquals(3, a.noise_mode);
		assertEquals(0xffff8989, ((GradientDrawable) find("simplex噪声").getBackground()).getColor().getDefaultColor());
		assertEquals(0xff202020, ((GradientDrawable) find("fractal噪声").getBackground()).getColor().getDefaultColor());
		click("fbm模式A");
		assertEquals(1, a.noise_type);
		assertTrue(find("fbm模式B") != null);
		// With no OpenGL renderer here, 生成噪音 only shows a toast mentioning OpenGL and leaves
		// isRuning false; presets still work afterwards.
		click("生成噪音");
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("OpenGL"));
		assertFalse(a.isRuning);
		click("山水");
		assertSame(a.png.bitmap[1], a.bmp);
	}

	@Test
	public void backgroundPassGoesOnWithoutRendererAndNewPictureFadesIn() throws Exception {
		MainActivity a = main(null);
		// The toast count is taken first, so the waits below count only the toasts the background
		// pass shows.
		int toasts = ShadowToast.shownToastCount();
		List<Bitmap> got = new ArrayList<>();
		new PNG(a.gui).动态变化((JoReturnListener<Bitmap>) b -> got.add(b[0]));
		waitFor("the pass reports", () -> ShadowToast.shownToastCount() > toasts);
		// Moving the clock 51 s ahead brings on the next pass; the listener gets no bitmap from
		// either pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		waitFor("the next pass", () -> ShadowToast.shownToastCount() > toasts + 2);
		assertTrue(got.isEmpty());
		Bitmap next = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
		next.eraseColor(Color.RED);
		// A red picture handed straight to the listener fades in, and after 3 s animLeft shows
		// red.
		a.new AnimBitmapListener().onReturn(next);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Color.RED, a.animLeft.getPixel(10, 10));
	}

	@Test
	public void shaderIsValidGlslEsForEveryModeAndType() throws Exception {
		// 4 modes × 2 types gives 8 shaders. Each must compile with no report and declare every
		// listed uniform and output.
		for (int mode = 0; mode < 4; mode++)
			for (int type = 0; type < 2; type++) {
				String src = new JvPerlinShader(mode, type).toString();
				assertEquals(mode + "/" + type, "", glslErrors(src));
				for (String d : new String[] {"precision highp float;", "varying vec2 textureCoordinate;", "uniform sampler2D inputImageTexture;",
						"uniform float seed;", "uniform int octaves;", "uniform float persistence;", "uniform float amplitudes;", "uniform float scale;", "gl_FragColor="})
					assertTrue(d, src.contains(d));
			}
		// The type alone changes the shader source.
		assertNotEquals(new JvPerlinShader(0, 0).toString(), new JvPerlinShader(0, 1).toString());
	}

	@Test
	public void settingsMadeBeforeInitReachTheUniforms() {
		Probe f = new Probe();
		f.setScale(1000);
		f.setSeedString("种子7");
		f.setOctaves(5);
		f.setPersistence(0.41f);
		f.setAmplitudes(100);
		f.ifNeedInit();
		f.draw();
		// assertEquals compares boxed objects here, so the boxed type matters. octaves is written
		// through glUniform1i and compares as Integer 5, while the rest are Float (1000f, not
		// 1000).
		assertEquals(1000f, Uniforms.values.get("scale"));
		// The seed uniform is the float form of JvPerlinNoise.seedOf applied to the text.
		assertEquals((float) JvPerlinNoise.seedOf("种子7"), Uniforms.values.get("seed"));
		assertEquals(5, Uniforms.values.get("octaves"));
		assertEquals(0.41f, Uniforms.values.get("persistence"));
		assertEquals(100f, Uniforms.values.get("amplitudes"));
		JvPerlinNoise jp = new JvPerlinNoise();
		jp.setSeedString("冬雪");
		jp.setOctaves(9);
		jp.setPersistence(1.5f);
		jp.setScale(300);
		jp.setAmplitude(7);
		// Copies scale, seed, octaves, persistence and amplitude from jp; the next draw writes
		// them out.
		f.setFromJvPerlinNoise(jp);
		f.draw();
		assertEquals(300f, Uniforms.values.get("scale"));
		assertEquals((float) jp.getSeed(), Uniforms.values.get("seed"));
		assertEquals(9, Uniforms.values.get("octaves"));
		assertEquals(1.5f, Uniforms.values.get("persistence"));
		assertEquals(7f, Uniforms.values.get("amplitudes"));
	}

	@Test
	public void cpuBlurKeepsSizeAndSoftensEdges() {
		MainActivity a = main(null);
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLACK);
		// The left half is black and the right half, from x = 30, is white, so x = 30 sits on the
		// edge.
		for (int x = 30; x < 60; x++) for (int y = 0; y < 40; y++) b.setPixel(x, y, Color.WHITE);
		Bitmap r = PNG.blur(a, b, 80);
		assertEquals(60, r.getWidth());
		assertEquals(40, r.getHeight());
		int edge = Color.red(r.getPixel(30, 20));
		// Blurring with 80 keeps the 60×40 size and mixes the two halves at the edge: red at
		// (30,20) must fall strictly between 20 and 235.
		assertTrue("edge " + edge, edge > 20 && edge < 235);
	}
}
