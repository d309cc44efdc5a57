/*
 * Robolectric tests for the media wrappers. JvSoundPool maps caller-chosen ids to paths and
 * honours mute, and JsSoundEffect writes a generated tone to an AudioTrack whose output a static
 * shadow listener captures. JvVideo reads its size, duration and frames from a shadowed
 * MediaMetadataRetriever. JvScreenshot sizes its capture and asks for screen-capture permission.
 */
package feis.kuyi6430.en.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import feis.kuyi6430.en.media.audio.JsSoundEffect;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Sound pool, tone generator, video info and screen capture request. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	@Test
	public void soundPoolPlaysByCallerIdAndReportsLoads() {
		final List<Integer> loaded = new ArrayList<>();
		// The anonymous subclass records each id that onAddComplete reports.
		JvSoundPool p = new JvSoundPool(2) {
			@Override
			public void onAddComplete(int id) {
				loaded.add(id);
			}
		};
		p.addSound("/sdcard/a.ogg", 7);
		p.addSound("/sdcard/b.ogg", 9);
		// Only b's load is reported, and the listener receives 9, the id given to addSound, not an
		// id chosen by the pool.
		shadowOf(p.pool).notifyPathLoaded("/sdcard/b.ogg", true);
		assertEquals("[9]", loaded.toString());
		p.play(7);
		// Playing caller id 7 must reach a's path and only that path.
		assertTrue(shadowOf(p.pool).wasPathPlayed("/sdcard/a.ogg"));
		assertFalse(shadowOf(p.pool).wasPathPlayed("/sdcard/b.ogg"));
		p.setMute(true);
		// Once muted, play(9) must not reach the pool at all.
		p.play(9);
		assertFalse(shadowOf(p.pool).wasPathPlayed("/sdcard/b.ogg"));
	}

	@Test
	public void soundEffectWritesOneSecondOfSine() throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		ShadowAudioTrack.OnAudioDataWrittenListener l = (track, data, format) -> out.write(data, 0, data.length);
		// Audio listeners are static in ShadowAudioTrack, so the finally block removes this one to
		// keep it out of other tests.
		ShadowAudioTrack.addAudioDataListener(l);
		try {
			JsSoundEffect s = new JsSoundEffect();
			// 7350 bytes for one second means 7350 one-byte samples a second; at 735 Hz that is 10
			// samples a cycle.
			s.addTone(735);
			// The tone is written on another thread, so the test polls for up to 500 x 20 ms = 10
			// s until the full second has arrived.
			for (int i = 0; i < 500 && out.size() < 7350; i++) Thread.sleep(20);
			byte[] b = out.toByteArray();
			assertEquals(7350, b.length);
			// ten samples a cycle: 0 at the start, the peak two and a half samples in
			assertEquals(127, b[0] & 0xff);
			assertEquals(127, b[10] & 0xff);
			// 127 is the midpoint of unsigned 8-bit audio; the peak is near sample 2 and the
			// trough half a cycle later, near sample 7.
			assertTrue((b[2] & 0xff) > 240 && (b[7] & 0xff) < 15);
			s.stop();
		} finally {
			ShadowAudioTrack.removeAudioDataListener(l);
		}
	}

	@Test
	public void videoReadsSizeDurationAndFramesInMicroseconds() {
		Bitmap frame = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		frame.eraseColor(0xff336699);
		ShadowMediaMetadataRetriever.addMetadata("/sdcard/v.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata("/sdcard/v.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
		ShadowMediaMetadataRetriever.addMetadata("/sdcard/v.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		// The frame is registered at 1,500,000 microseconds while getBitmap is given 1500, so
		// JvVideo must turn milliseconds into microseconds (x1000) to find it.
		ShadowMediaMetadataRetriever.addFrame("/sdcard/v.mp4", 1500000L, frame);
		JvVideo v = new JvVideo("/sdcard/v.mp4");
		assertEquals(640, v.width);
		assertEquals(480, v.height);
		assertEquals(3000L, v.time);
		assertEquals(0xff336699, v.getBitmap(1500).getPixel(1, 1));
	}

	@Test
	public void screenshotAsksForCaptureAtFourFifthsOfTheScreen() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		JvScreenshot s = new JvScreenshot(a);
		DisplayMetrics m = a.getResources().getDisplayMetrics();
		// Integer four fifths of the display width; a width of 320 would give 256.
		assertEquals(m.widthPixels * 4 / 5, s.width);
		s.sendResult(a, 5);
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(5, asked.requestCode);
		MediaProjectionManager mpm = (MediaProjectionManager) a.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		// Intents are compared by component, so the request must target the same activity as the
		// system's own screen-capture intent.
		assertEquals(mpm.createScreenCaptureIntent().getComponent(), asked.intent.getComponent());
		// No activity result has been delivered at this point, and createRecord is expected to
		// return null.
		assertEquals(null, s.createRecord());
	}
}
