/*
 * Robolectric tests for the "or" packages. JvVideo plays a file through a MediaPlayer and hands
 * over frame bytes, and ImageUtil.fromNV21Data turns a YUV_420_888 Image into NV21 bytes.
 * JvCamera2 opens a back camera added to the shadow CameraManager, reports the preview rotation
 * before the preview starts, and clears device on close. Plane and Frame are small Image fakes
 * that fix the strides, buffers and a 2x2 size.
 */
package feis.kuyi6430.or.img.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.os.Looper;
import feis.kuyi6430.or.ImageUtil;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Camera2 open and preview rotation; video player frames as NV21. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Image.Plane fake that returns fixed row and pixel strides over a wrapped array.
	 */
	static class Plane extends Image.Plane {
		final int row, pixel;
		final ByteBuffer buf;

		Plane(int row, int pixel, byte[] b) {
			this.row = row;
			this.pixel = pixel;
			buf = ByteBuffer.wrap(b);
		}

		@Override public int getRowStride() { return row; }
		@Override public int getPixelStride() { return pixel; }
		@Override public ByteBuffer getBuffer() { return buf; }
	}

	/**
	 * Image fake that always reports a 2x2 YUV_420_888 frame with the given planes; the other
	 * values are zero.
	 */
	static class Frame extends Image {
		final Plane[] planes;

		Frame(Plane... p) {
			planes = p;
		}

		@Override public int getFormat() { return ImageFormat.YUV_420_888; }
		@Override public int getWidth() { return 2; }
		@Override public int getHeight() { return 2; }
		@Override public long getTimestamp() { return 0; }
		@Override public int getTransform() { return 0; }
		@Override public int getScalingMode() { return 0; }
		@Override public Plane[] getPlanes() { return planes; }
		@Override public void close() {}
	}

	@Test
	public void videoPlaysPreparedFileIntoAReaderAndHandsFramesAsNv21() throws Exception {
		final List<byte[]> frames = new ArrayList<>();
		JvVideo v = new JvVideo() {
			@Override
			public void onFrameBytes(byte[] bytes, int width, int height) {
				frames.add(bytes);
			}
		};
		// Registering 3000 ms of media info for the path lets the shadow player prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/v.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The size callback is called directly with 64x48 before the file is set.
		v.onVideoSizeChanged(v.mp, 64, 48);
		v.setFile("/sdcard/v.mp4");
		// Idling lets the player finish preparing and start playing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(v.isPlaying());
		// rows padded to 4 bytes; chroma planes share one buffer with pixel stride 2 (V after U)
		Image img = new Frame(new Plane(4, 1, new byte[]{1, 2, 0, 0, 3, 4, 0, 0}),
				new Plane(4, 2, new byte[]{10, 20}), new Plane(4, 2, new byte[]{20, 10}));
		// NV21 is the Y bytes with row padding dropped (1,2,3,4) followed by interleaved V then U;
		// the one chroma pair of a 2x2 frame gives 20,10.
		assertArrayEquals(new byte[]{1, 2, 3, 4, 20, 10}, ImageUtil.fromNV21Data(img));
		v.pause();
		v.exit();
		// After exit the player must reach the shadow's END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(v.mp).getState());
	}

	@Test
	public void camera2OpensAndTurnsTheBackCameraPreview() {
		Context ctx = RuntimeEnvironment.getApplication();
		CameraManager cm = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
		ShadowCameraCharacteristics sc = Shadow.extract(c);
		sc.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
		// The back-facing sensor is mounted at 90 degrees.
		sc.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
		shadowOf(cm).addCamera("0", c);
		final List<String> calls = new ArrayList<>();
		JvCamera2 cam = new JvCamera2(ctx) {
			@Override
			protected void onRotate(Rotation r, boolean h, boolean v) {
				calls.add(r + " " + h + " " + v);
			}

			@Override
			protected void onStratCreatePreview() {
				calls.add("opened");
			}
		};
		cam.open();
		shadowOf(Looper.getMainLooper()).idle();
		// The rotation (270 degrees, horizontal flip only) must be reported before
		// onStratCreatePreview.
		assertEquals("[ROTATION_270 true false, opened]", calls.toString());
		assertTrue(cam.device != null);
		cam.close();
		// close() must clear device, which open() had set.
		assertEquals(null, cam.device);
	}
}
