/*
 * Builds small zip archives on disk and serves one of them through a context whose assets come
 * from a package holding assets/base.apk. It checks that JsApk unpacks that asset and writes new
 * apks that add or replace entries. Missing inputs must come back as false or a returned error,
 * not an exception.
 */
package feis.kuyi6430.en.file.apk;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import feis.kuyi6430.en.file.zip.JvZip;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsApkTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a zip from name, text pairs; ISO-8859-1 maps each character 0 to 255 to one byte, so
	 * text made from binary with that charset is written back unchanged.
	 */
	static void zip(File f, String... nameText) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
		for (int i = 0; i < nameText.length; i += 2) {
			out.putNextEntry(new ZipEntry(nameText[i]));
			out.write(nameText[i + 1].getBytes("ISO-8859-1"));
			out.closeEntry();
		}
		out.close();
	}

	/** A context whose assets are read from a package holding assets/base.apk. */
	Context withAssets() throws Exception {
		File inner = tmp.newFile("base.apk"), pkg = tmp.newFile("pkg.zip");
		zip(inner, "classes.dex", "dex", "res/a.txt", "A");
		// The inner apk's bytes go in as text through that one-to-one charset.
		zip(pkg, "assets/base.apk", new String(Files.readAllBytes(inner.toPath()), "ISO-8859-1"));
		final AssetManager am = AssetManager.class.newInstance();
		am.addAssetPath(pkg.getPath());
		// Only getAssets is replaced; everything else comes from the application context.
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			public AssetManager getAssets() { return am; }
		};
	}

	@Test
	public void unzipsAssetApkAndJoinsFiles() throws Exception {
		Context ctx = withAssets();
		File dir = tmp.newFolder("unzipped");
		assertTrue(JsApk.fromAssetsUnzipApk(ctx, "base.apk", dir.getPath()));
		assertEquals("A", new String(Files.readAllBytes(new File(dir, "res/a.txt").toPath())));
		String apk = new File(tmp.getRoot(), "out.apk").getPath();
		// A null result means success: the new apk adds x.txt and replaces res/a.txt with B, while
		// classes.dex is copied over.
		assertNull(JsApk.fromAssetZipJoinFilesToApk(ctx, "base.apk", apk, new String[] {"x.txt", "res/a.txt"},
			new ByteArrayInputStream("X".getBytes()), new ByteArrayInputStream("B".getBytes())));
		// Adds y.txt to the apk just written, at the same path.
		assertNull(JsApk.fromSdcradZipJoinFileToApk(apk, "y.txt", new ByteArrayInputStream("Y".getBytes()), ""));
		JvZip z = new JvZip(apk);
		assertEquals("dex|B|X|Y", z.getText("classes.dex") + "|" + z.getText("res/a.txt") + "|" + z.getText("x.txt") + "|" + z.getText("y.txt"));
	}

	@Test
	public void missingAssetOrFileGivesErrorNotCrash() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		assertFalse(JsApk.fromAssetsUnzipApk(ctx, "none.apk", tmp.newFolder("u").getPath()));
		assertNotNull(JsApk.fromAssetZipJoinFileToApk(ctx, "none.apk", tmp.getRoot() + "/o.apk", new ByteArrayInputStream(new byte[0]), "a"));
		assertNotNull(JsApk.fromSdcradZipJoinFileToApk(tmp.getRoot() + "/o.apk", "a", tmp.getRoot() + "/missing.txt", ""));
	}
}
