/*
 * Builds a small folder tree and zips it with JvZip. It then reads the archive back as a file and
 * from memory, with a sequential reader and with a folder browser. It also checks that bad or
 * missing archives give null, false or an error. Each test makes its own archives in a temporary
 * folder.
 */
package feis.kuyi6430.en.file.zip;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JvZip, JvZipReader, JvZipTree and JsZip on archives the test builds. */
@RunWith(RobolectricTestRunner.class)
public class ZipTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A folder "pack" with a.txt, img/p.png and img/deep/z.txt, zipped by JvZip.zipFile. */
	File build() throws Exception {
		File dir = tmp.newFolder("pack");
		Files.write(new File(dir, "a.txt").toPath(), "one\ntwo".getBytes("utf-8"));
		new File(dir, "img/deep").mkdirs();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "img/p.png"));
		Files.write(new File(dir, "img/deep/z.txt").toPath(), "z".getBytes());
		File zip = new File(tmp.getRoot(), "pack.zip");
		JvZip.zipFile(dir.getPath(), zip.getPath());
		return zip;
	}

	@Test
	public void listReadExtractAndBuild() throws Exception {
		File pack = build();
		JvZip zip = new JvZip(pack.getPath());
		// Only the direct children of pack/ are listed, img/ before a.txt; entries deeper inside
		// img/ are left out.
		assertEquals("[pack/img/,pack/a.txt]", zip.listFiles("pack/").toString());
		assertEquals("one\ntwo", zip.getText("pack/a.txt"));
		assertEquals(3, zip.getBitmap("pack/img/p.png").getWidth());
		// A missing entry gives a null bitmap rather than an exception.
		assertNull(zip.getBitmap("pack/img/none.png"));
		File top = new File(tmp.getRoot(), "top.zip");
		JvZip.zipFile(tmp.newFolder("top").getPath(), top.getPath());
		// An empty folder still gives an entry, top/, listed under the root path /.
		assertEquals("[top/]", new JvZip(top.getPath()).listFiles("/").toString());
		File one = new File(tmp.getRoot(), "one.zip"), out = tmp.newFolder("out");
		// A single zipped file is stored without folders and extracts straight to out/z.txt,
		// whereas a zipped folder keeps its name at the top of each path.
		JvZip.zipFile(tmp.getRoot() + "/pack/img/deep/z.txt", one.getPath());
		JvZip.extractTo(one.getPath(), out.getPath());
		assertEquals("z", new String(Files.readAllBytes(new File(out, "z.txt").toPath())));
		JvZip.extractTo(pack.getPath(), out.getPath());
		assertEquals("z", new String(Files.readAllBytes(new File(out, "pack/img/deep/z.txt").toPath())));
	}

	@Test
	public void streamZipListsChildrenAndFindsByName() throws Exception {
		JvZip zip = new JvZip(Files.readAllBytes(build().toPath()));
		JoZip.Entity img = zip.listEntitys("pack/").get(0);
		assertEquals("pack/img/", img.getPath());
		assertFalse(img.isFile());
		// findEntity matches a bare file name anywhere in the archive, here pack/img/p.png.
		assertEquals(2, zip.findEntity("p.png").getBitmap().getHeight());
		assertNull(zip.findEntity("ic_launcher.png"));
	}

	@Test
	public void readerKeepsArchiveOrder() throws Exception {
		File f = tmp.newFile("o.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
		// Names out of sorted order show that the reader gives entries in archive order; read then
		// returns null at the end, and reset goes back to the first.
		String[] names = {"m", "c", "x", "a", "q", "b"};
		for (String n : names) {
			out.putNextEntry(new ZipEntry(n));
			out.closeEntry();
		}
		out.close();
		JvZipReader r = new JvZipReader(f);
		for (String n : names) assertEquals(n, r.read().getPath());
		assertNull(r.read());
		r.reset();
		assertEquals(names[0], r.read().getPath());
	}

	@Test
	public void treeWalksFoldersUpAndDown() throws Exception {
		JvZipTree tree = new JvZipTree(build());
		// The test lists each level before selecting index 0 in it: the root holds pack/, and
		// inside pack/ the first entry is img/.
		assertEquals("pack/", tree.list().get(0).getPath());
		tree.select(0);
		tree.list();
		tree.select(0);
		assertEquals("pack/img/", tree.getCurrent());
		assertEquals("[pack/img/deep/, pack/img/p.png]", names(tree));
		// Two ups return to the root, shown as an empty path, and a further up stays there.
		tree.up();
		tree.up();
		assertEquals("", tree.getCurrent());
		tree.up();
		assertEquals("", tree.getCurrent());
	}

	static String names(JvZipTree t) {
		StringBuilder b = new StringBuilder();
		// Joins the paths as [a, b], with a space after each comma.
		for (JoZip.Entity e : t.list()) b.append(b.length() == 0 ? "[" : ", ").append(e.getPath());
		return b.append("]").toString();
	}

	@Test
	public void missingOrNonZipTakesErrorPath() throws Exception {
		File txt = tmp.newFile("n.zip");
		Files.write(txt.toPath(), "not a zip".getBytes());
		assertFalse(JsZip.isZip(txt.getPath()));
		// The same non-zip file fails every way in: isZip is false, create gives null, the stream
		// constructor throws an IOException and the reader gives null.
		assertNull(JvZip.create(txt.getPath()));
		try {
			new JvZip(new java.io.ByteArrayInputStream("x".getBytes()));
			fail();
		} catch (java.io.IOException e) {
			assertEquals("no zip", e.getMessage());
		}
		assertNull(new JvZipReader(txt).read());
		// Joining into an archive that does not exist returns an error value instead of throwing.
		assertNotNull(JsZip.joinFile(txt.getPath() + "-missing", "a", new java.io.ByteArrayInputStream(new byte[0]), "", true));
	}
}
