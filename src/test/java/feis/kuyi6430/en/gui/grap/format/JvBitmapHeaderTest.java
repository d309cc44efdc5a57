/*
 * Checks the TGA reader: one test checks the fields the constructor fills from a header and where
 * it leaves the stream, and the other checks the pixels OpenTGAFile decodes. The helpers write
 * bytes to a temporary file because JvBitmapHeader takes a path. Pixel data covers uncompressed
 * 32-bit, run-length 24-bit and top-left-origin images.
 */
package feis.kuyi6430.en.gui.grap.format;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JvBitmapHeaderTest {
	@Test
	public void readsTgaSizeAndDepth() throws Exception {
		// The trailing bytes come after the header; the last one, 77, marks where reading should
		// resume once the header has been read.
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
		// The constructor must leave raf positioned so that its next read returns the final byte,
		// 77. Everything before that byte counts as header.
		assertEquals(77, t.raf.nextUnsignedByte());
	}

	/** 2x1 pixels, type 2 at 32 bits and RLE (type 10) at 24 bits; TGA stores B,G,R(,A). */
	@Test
	public void readsTgaColoursRawAndRle() throws Exception {
		assertEquals(0x80102030, pixel(new byte[] {0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0, 32, 0,
			0x30, 0x20, 0x10, (byte) 0x80, 0x30, 0x20, 0x10, (byte) 0x80}));
		assertEquals(0xFFFF0000, pixel(new byte[] {0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0, 24, 0,
			(byte) 129, 0, 0, (byte) 255}));
		assertEquals("top-left origin keeps the first row on top", 0xFFFF0000, open(new byte[] {0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			1, 0, 2, 0, 24, 0x20, 0, 0, (byte) 255, (byte) 255, 0, 0}).getPixel(0, 0));
	}

	/**
	 * Writes the bytes to a temporary file removed when the JVM exits, then decodes the file
	 * through OpenTGAFile.
	 */
	static android.graphics.Bitmap open(byte[] b) throws Exception {
		File f = File.createTempFile("tga", ".tga");
		f.deleteOnExit();
		Files.write(f.toPath(), b);
		return new JvBitmapHeader(f.getPath()).OpenTGAFile();
	}

	/**
	 * Each sample image is 2 by 1 with both pixels the same, so this also proves that the raw data
	 * or the run fills both pixels and not only the first one.
	 */
	static int pixel(byte[] b) throws Exception {
		android.graphics.Bitmap bm = open(b);
		assertEquals(bm.getPixel(0, 0), bm.getPixel(1, 0));
		return bm.getPixel(1, 0);
	}
}
