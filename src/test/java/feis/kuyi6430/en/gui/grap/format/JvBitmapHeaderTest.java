package feis.kuyi6430.en.gui.grap.format;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class JvBitmapHeaderTest {
	@Test
	public void readsTgaSizeAndDepth() throws Exception {
		byte[] h = {2, 0, 2, 0, 0, 0, 0, 0, 5, 0, 6, 1, 32, 3, 88, 2, 32, 0, 9, 9, 77};
		File f = File.createTempFile("tga", ".tga");
		f.deleteOnExit();
		Files.write(f.toPath(), h);
		JvBitmapHeader t = new JvBitmapHeader(f.getPath());
		assertEquals(800, t.width);
		assertEquals(600, t.heigth);
		assertEquals(32, t.像素位数);
		assertEquals(262, t.y);
		assertEquals(2, t.图像类型);
		assertEquals(77, t.raf.nextUnsignedByte());
	}
}
