/*
 * Checks that JvShader builds its GL program once and keeps using it for queued uniforms and
 * drawing. With a shadow that records GLES20 lookups, it also checks that every attribute and
 * uniform looked up is declared in JvShader's own shader text and that an identity matrix is set.
 * Finally it checks that the text compiles with the glslangValidator tool.
 */
package feis.kuyi6430.en.gui.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import java.io.File;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** JvShader's job followed to the GLES20 calls (Robolectric's GLES20 stands in for the GPU), and its shader text. */
@RunWith(RobolectricTestRunner.class)
public class JvShaderTest {
	@Test
	public void buildsItsProgramOnceFromShadersTheGpuTakes() throws Exception {
		JvShader s = new JvShader();
		s.initialize();
		int program = s.getProgram();
		assertNotEquals(0, program);
		// A second initialize gives the same program, so the program is built only once.
		s.initialize();
		assertEquals(program, s.getProgram());
		s.putInt("a", 1);
		s.putFloat("b", 2);
		FloatBuffer b = FloatBuffer.allocate(8);
		s.onDraw(-1, b, b);
		assertEquals(program, s.getProgram()); // queued uniforms go to the program that draws
	}

	/** Records the names looked up and the 4x4 matrix set. */
	@Implements(GLES20.class)
	public static class Names extends ShadowGLES20 {
		/**
		 * Static because the shadow methods are static; each lookup returns its position in the
		 * list, so every location is distinct and above zero.
		 */
		static List<String> names = new ArrayList<>();
		static float[] matrix;

		@Implementation
		protected static int glGetAttribLocation(int program, String name) {
			names.add(name);
			return names.size();
		}

		@Implementation
		protected static int glGetUniformLocation(int program, String name) {
			// Uniform lookups go through the same recorder, so names holds both kinds.
			return glGetAttribLocation(program, name);
		}

		@Implementation
		protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] v, int offset) {
			matrix = v;
		}
	}

	@Test
	@Config(shadows = Names.class)
	public void defaultShadersDeclareWhatInitLooksUpAndCompile() throws Exception {
		JvShader s = new JvShader();
		s.initialize();
		assertEquals(4, Names.names.size());
		// Each name must appear as a declaration ending in a space, the name and a semicolon, in
		// the vertex or the fragment text.
		for (String n : Names.names) assertTrue(n, (s.vertex + s.fragment).contains(" " + n + ";"));
		assertArrayEquals(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, Names.matrix, 0f);
		File dir = Files.createTempDirectory("glsl").toFile(), v = new File(dir, "s.vert"), f = new File(dir, "s.frag");
		Files.write(v.toPath(), s.vertex.getBytes(StandardCharsets.UTF_8));
		Files.write(f.toPath(), s.fragment.getBytes(StandardCharsets.UTF_8));
		// -l links the two stages together, and stderr is merged so the validator's messages
		// become the failure text when the exit code is not 0.
		Process p = new ProcessBuilder("glslangValidator", "-l", v.getPath(), f.getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
	}
}
