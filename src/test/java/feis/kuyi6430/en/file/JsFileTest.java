package feis.kuyi6430.en.file;

import static org.junit.Assert.*;

import java.io.File;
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
		assertNull(JsFile.readSdcardString(path));
		assertTrue(JsFile.saveString(path, "RK@1400\n种子"));
		assertEquals("RK@1400\n种子", JsFile.readSdcardString(path));
	}

	@Test
	public void albumsGroupPathsByFolder() {
		feis.kuyi6430.en.math.array.JvArray<String> p = new feis.kuyi6430.en.math.array.JvArray<>();
		p.push("/s/DCIM/a.jpg", "/s/Pictures/b.png", "/s/DCIM/c.jpg");
		feis.kuyi6430.en.math.array.JvArray<JvPath> albums = JsPathParse.filePathParse(p, 0);
		assertEquals(2, albums.length);
		assertEquals("DCIM", albums.get(0).name);
		assertEquals("/s/DCIM/c.jpg", albums.get(0).list.get(1).path);
		assertEquals("b.png", albums.get(1).list.get(0).name);
	}
}
