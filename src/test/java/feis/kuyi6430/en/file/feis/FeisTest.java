/*
 * Checks the Feis byte layout of four ints, a date, the note and then the main data.
 */
package feis.kuyi6430.en.file.feis;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;

public class FeisTest {
	@Test
	public void writesHeaderNoteAndDataThenReadsBack() {
		Feis f = new Feis(3, 2, 7);
		f.setNote("注");
		f.setDate(1234567890123L);
		f.setMainDataFromStream(new ByteArrayInputStream(new byte[] {1, 2, 3}));
		f.putMainDataFromString("ab");
		ByteBuffer b = ByteBuffer.wrap(f.toBytes());
		// The first int, 27, is where the data starts: 24 bytes of ints and date, then 3 of note,
		// followed by the 3 stream bytes and the 2 of ab, 32 in all.
		assertEquals(27, b.getInt());
		assertEquals(7, b.getInt());
		assertEquals(3, b.getInt());
		assertEquals(2, b.getInt());
		assertEquals(1234567890123L, b.getLong());
		b.position(27);
		assertEquals(5, b.remaining());
		Feis back = new Feis();
		back.setMainDataFromStream(new ByteArrayInputStream(f.toBytes()));
		// An empty Feis has no note, so its data starts at 24.
		assertTrue(Arrays.equals(f.toBytes(), Arrays.copyOfRange(back.toBytes(), 24, 24 + 32)));
	}
}
