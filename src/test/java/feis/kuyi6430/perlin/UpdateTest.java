/*
 * Tests the live-wallpaper shader copied to the clipboard, the about dialog with its manual update
 * check, and the update popup that appears on a newer store version. The tests also check the
 * library class JvUpdateApp against the same local StorePageServer pages. Each test makes its own
 * servers through store(), and all of them are released and stopped after the test. hold() before
 * an action and release() after it make the store's answer arrive only after that action returns.
 * waitFor then polls for the asynchronous result.
 */
package feis.kuyi6430.perlin;

import static feis.kuyi6430.perlin.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import feis.kuyi6430.en.JvUpdateApp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import store.StorePageServer;

/** J14 live-wallpaper shader, J15 about, J16 update check against the stand-in store page; JvUpdateApp. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Every server from store() is kept here, so stop() can shut them all down.
	 */
	private final List<StorePageServer> servers = new ArrayList<>();

	private StorePageServer store(String version) throws Exception {
		StorePageServer s = new StorePageServer(version, "修复若干问题\n新增动态壁纸");
		servers.add(s);
		return s;
	}

	@After
	public void stop() {
		for (StorePageServer s : servers) {
			s.release();
			s.stop();
		}
	}

	/**
	 * Moves the main-looper clock ahead, which runs delayed posts such as the popup fading or
	 * closing.
	 */
	private static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String copied(MainActivity a) {
		return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void liveWallpaperShaderFollowsSettings() throws Exception {
		MainActivity a = main(null);
		click("动态壁纸");
		// Reads the first clip item as the shader text.
		String first = copied(a);
		assertEquals("动态壁纸着色器已复制到剪贴板！", ShadowToast.getTextOfLatestToast());
		assertEquals("", glslErrors(first));
		for (String d : new String[] {"uniform vec2 resolution;", "uniform float time;", "uniform sampler2D noise;", "int seed=" + a.jp.getSeed() + ";"})
			assertTrue(d, first.contains(d));
		// New text, slider 1 moved, CPU generation and value noise must change the shader to the
		// new seed with octaves=4 and code containing "vec3 p3".
		a.edit.setText("夏雨");
		drag(sliders(a).get(1), 3);
		click("CPU生成");
		click("value噪声");
		click("动态壁纸");
		String next = copied(a);
		assertNotEquals(first, next);
		assertTrue(next.contains("int seed=" + a.jp.getSeed() + ";") && next.contains("octaves=4;") && next.contains("vec3 p3"));
		assertEquals("", glslErrors(next));
	}

	@Test
	public void aboutShowsNameAndVersionAndChecksByHand() throws Exception {
		StorePageServer s = store("1.0");
		main(s.url());
		click("关于");
		assertTrue(shows("柏林噪音"));
		assertTrue(shows("版本：1.0"));
		// The page is held until the button press returns, so the "already latest" message can
		// only arrive asynchronously.
		s.hold();
		click("检查更新");
		s.release();
		waitFor("manual check", () -> shows("当前已是最新版本"));
	}

	@Test
	public void newerVersionAtStartIsOffered() throws Exception {
		StorePageServer s = store("2.0");
		String url = s.url();
		// The check at startup is held until the activity is up, then answered.
		s.hold();
		MainActivity a = main(url);
		s.release();
		// The page's 2.0 against the installed 1.0 brings up the popup with the page's change log.
		waitFor("update popup", () -> shows("当前:1.0 >> 新版:2.0"));
		assertTrue(shows("修复若干问题\n新增动态壁纸"));
		// Twelve seconds of looper time pass with no input, and the popup must have closed by
		// itself.
		later(12);
		assertFalse("fades by itself", shows("新版:2.0"));
		// A new CheckUpdate starts another check, so the popup shows again for the next button
		// test.
		new CheckUpdate(a.gui, url, false);
		waitFor("second popup", () -> shows("新版:2.0"));
		click("前往..");
		later(1);
		// "前往.." opens the store URL with ACTION_VIEW from the application context.
		Intent web = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(url, web.getDataString());
		assertFalse(shows("新版:2.0"));
		new CheckUpdate(a.gui, url, false);
		waitFor("third popup", () -> shows("新版:2.0"));
		click("取消");
		later(1);
		assertFalse(shows("新版:2.0"));
	}

	@Test
	public void unreadableOrUnmarkedPageChangesNothing() throws Exception {
		// The page has no markers and port 9 gets no answer, so neither result may appear.
		MainActivity a = main(store(null).url());
		new CheckUpdate(a.gui, "http://127.0.0.1:9/", false);
		// Gives the network threads real time, since idling the looper does not wait for them.
		Thread.sleep(500);
		later(1);
		assertFalse(shows("新版") || shows("当前已是最新版本"));
		// Only one window may be open, meaning no popup was added.
		assertEquals(1, windows().size());
	}

	@Test
	public void libraryUpdateCheckReadsTheSamePage() throws Exception {
		MainActivity a = main(null);
		List<String> got = new ArrayList<>();
		// onUpdate receives the new version, the current version, the log and the update flag.
		JvUpdateApp u = new JvUpdateApp(a.gui, store("2.0").url()) {
			@Override
			public void onUpdate(String n, String c, String log, boolean update) {
				got.add(n + "|" + c + "|" + log + "|" + update);
			}
		};
		waitFor("page read", () -> !got.isEmpty());
		// The page's "<br />\n" line breaks come back as "<br/>".
		assertEquals("2.0|1.0|修复若干问题<br/>新增动态壁纸|true", got.get(0));
		// Size and download count are read from the "2.5M / 1024下载 / 4.8分" line.
		assertEquals("2.5M", u.getSize());
		assertEquals("1024下载", u.getDownloadContent());
		JvUpdateApp none = new JvUpdateApp(a.gui, store(null).url()) {
			@Override
			public void onUpdate(String n, String c, String log, boolean update) {
				got.add(n);
			}
		};
		waitFor("unmarked page read", () -> got.size() > 1);
		// On a page without markers every field stays empty.
		assertEquals("名称:\n版本:\n大小:\n下载:\n更新:\n说明:", none.toString());
	}
}
