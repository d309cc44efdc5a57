/*
 * Checks that file paths are grouped into one album per parent folder, in order of first
 * appearance, each album named after its folder and listing its files.
 */
package feis.kuyi6430.en.file;

import static org.junit.Assert.assertEquals;

import feis.kuyi6430.en.math.array.JvArray;
import org.junit.Test;

public class JsPathParseTest {
	@Test
	public void groupsPathsIntoAlbumsByFolder() {
		JvArray<String> paths = new JvArray<>(new String[]{
				"/sdcard/DCIM/Camera/a.png", "/sdcard/Pictures/Shots/s.png", "/sdcard/DCIM/Camera/b.jpg"});
		JvArray<JvPath> albums = JsPathParse.filePathParse(paths, 0);
		assertEquals(2, albums.length);
		JvPath camera = albums.get(0);
		assertEquals("Camera", camera.name);
		assertEquals("/sdcard/DCIM/Camera", camera.path);
		assertEquals(2, camera.list.length);
		assertEquals("b.jpg", camera.list.get(1).name);
		assertEquals("/sdcard/DCIM/Camera/b.jpg", camera.list.get(1).path);
		assertEquals("Shots", albums.get(1).name);
		assertEquals(1, albums.get(1).list.length);
	}
}
