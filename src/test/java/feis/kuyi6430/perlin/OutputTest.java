/*
 * Tests what the main screen does with its finished picture: set it as wallpaper, save it to the
 * album, share it, and take back a picture edited elsewhere. Each test opens the screen with
 * main(null) and presses buttons by their label. It then checks what reached the Robolectric
 * shadows: the wallpaper bitmap, the latest toast text, the vibration length, the started intents
 * and the bytes written to a content URI. NATIVE graphics mode gives bitmaps real pixels, so
 * compress, decode and sameAs compare actual images.
 */
package feis.kuyi6430.perlin;

import static feis.kuyi6430.perlin.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/** J11 wallpaper, album and share; J18 the edited picture coming back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutputTest {
	/**
	 * Returns the duration in milliseconds that the shadow vibrator last recorded; the tests
	 * expect 50 after a success and 2000 after a failure.
	 */
	private static long vibrated(Activity a) {
		return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void wallpaperIsSet() {
		MainActivity a = main(null);
		click("设为壁纸");
		WallpaperManager wm = WallpaperManager.getInstance(a);
		// The bitmap stored for the system wallpaper must match the on-screen picture a.out pixel
		// for pixel.
		assertTrue(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(a.out));
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(50, vibrated(a));
	}

	/** A wallpaper service that refuses (setBitmap gives no wallpaper id). */
	@Implements(WallpaperManager.class)
	public static class RefusingWallpaper extends ShadowWallpaperManager {
		@Implementation
		@Override
		protected int setBitmap(Bitmap b, Rect crop, boolean backup, int which) {
			// Returning 0 means no wallpaper id, which the app must report with the failure toast
			// and the long vibration.
			return 0;
		}
	}

	@Test
	@Config(shadows = RefusingWallpaper.class)
	public void refusedWallpaperIsReported() {
		MainActivity a = main(null);
		click("设为壁纸");
		assertEquals("设置失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(2000, vibrated(a));
	}

	@Test
	public void saveWritesThePictureOnceInSixSeconds() throws Exception {
		MainActivity a = main(null);
		// The copy is taken before pressing "山水", so the saved file is compared with the picture
		// as it was when saving began.
		Bitmap shown = a.out.copy(a.out.getConfig(), false);
		click("存到相册");
		click("山水");
		// Both the info line and the latest toast must start with the saved message.
		waitFor("saved", () -> a.info.getText().toString().startsWith("已保存到相册") && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到相册"));
		// With (?s) the dot also matches newlines, and the greedy match drops everything up to the
		// last "路径：", so only the file path is left.
		String path = a.info.getText().toString().replaceAll("(?s).*路径：", "");
		File f = new File(path);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), f.getParentFile());
		// The name must look like "12-34-56-123456.png": three two-digit groups and a six-digit
		// group, joined by hyphens.
		assertTrue(f.getName(), f.getName().matches("\\d\\d-\\d\\d-\\d\\d-\\d{6}\\.png"));
		assertTrue(BitmapFactory.decodeFile(path).sameAs(shown));
		click("存到相册");
		assertEquals("操作频繁，稍候再试！", ShadowToast.getTextOfLatestToast());
		// With costTime cleared and isRuning set, the next save must be refused with the "still
		// generating" toast rather than the "too often" one.
		a.costTime = 0;
		a.isRuning = true;
		click("存到相册");
		assertEquals("正在生成中，请稍候操作！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersThePictureAsPng() {
		MainActivity a = main(null);
		// The test expects the app's insert to yield image id 1, and registers that URI so the PNG
		// the app writes is caught in memory.
		Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		shadowOf(a.getContentResolver()).registerOutputStream(uri, stream);
		click("分享转发");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// A permission request may be started before the chooser; if so, it is skipped and the
		// next started intent is used.
		if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(chooser.getAction())) chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("发送到", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] png = stream.toByteArray();
		assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(a.out));
	}

	@Test
	public void editedPictureComesBackAndCancelIsHarmless() throws Exception {
		MainActivity a = main(null);
		// Cancelled results for both request codes must leave the preset bitmap[5] as the source.
		a.onActivityResult(6430600, Activity.RESULT_CANCELED, null);
		a.onActivityResult(6430601, Activity.RESULT_CANCELED, null);
		assertSame(a.png.bitmap[5], a.bmp);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A picked image makes the app start an edit for result with code 6430601, passing the
		// picked URI as data and cache.png in the external cache dir as EXTRA_OUTPUT.
		a.onActivityResult(6430600, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(6430601, edit.requestCode);
		assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
		assertEquals(picked, edit.intent.getData());
		String cache = new File(a.getExternalCacheDir(), "cache.png").getPath();
		assertEquals(cache, ((Uri) edit.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test writes a 90x160 green PNG to cache.png, then reports the edit as done.
		Bitmap edited = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
		edited.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(cache)) {
			edited.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		a.onActivityResult(6430601, Activity.RESULT_OK, null);
		// Runs the queued main-looper work, so the edited picture is loaded before the checks.
		idle();
		assertTrue(a.bmp.sameAs(edited));
		assertEquals(15, a.imageIndex);
		// The long press copies the settings command; with the edited picture as source, its
		// character at index 17 must be 'f'.
		find("长按复制配置指令").performLongClick();
		String cmd = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
		assertEquals('f', cmd.charAt(17));
		assertNotNull(a.out);
	}
}
