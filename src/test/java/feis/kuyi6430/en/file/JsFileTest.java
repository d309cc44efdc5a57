/*
 * Checks that text files read and save exactly, and that reading a stream gathers every byte.
 */
package feis.kuyi6430.en.file;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsFileTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readGivesNullForMissingAndExactTextAfterSave() {
		String path = new File(tmp.getRoot(), "setting.ini").getPath();
		// A file that does not exist reads as null, not as an empty string.
		assertNull(JsFile.readSdcardString(path));
		assertTrue(JsFile.saveString(path, "RK@1400\n种子"));
		assertEquals("RK@1400\n种子", JsFile.readSdcardString(path));
	}

	@Test
	public void streamKeepsBytesPastTheFirstAvailable() throws Exception {
		// The first part reports only 3 bytes as available, so toBytes must keep reading to the
		// end to get all 7.
		InputStream in = new SequenceInputStream(new ByteArrayInputStream("RK@".getBytes()), new ByteArrayInputStream("1400".getBytes()));
		assertEquals("RK@1400", new String(JsStream.toBytes(in)));
	}
}
