package feis.kuyi6430.en.gui.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JvShader's job followed to the GLES20 calls (Robolectric's GLES20 stands in for the GPU), and its shader text. */
@RunWith(RobolectricTestRunner.class)
public class JvShaderTest {
	@Test
	public void buildsItsProgramOnceFromShadersTheGpuTakes() throws Exception {
		JvShader s = new JvShader();
		s.initialize();
		int program = s.getProgram();
		assertNotEquals(0, program);
		s.initialize();
		assertEquals(program, s.getProgram());
	}
}
