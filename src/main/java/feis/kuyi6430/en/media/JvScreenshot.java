/*
 * Captures the device screen through the Android MediaProjection API, either as one bitmap, as a
 * stream of bitmaps, or mirrored onto a caller's Surface. The caller first calls sendResult from
 * an Activity to ask for consent, then forwards that activity's result to onActivityResult. Until
 * that returns true, capture and the surface methods do nothing and createRecord returns null.
 * Each capture path creates a virtual display that feeds an ImageReader, and ImageBitmapListener
 * turns its frames into Bitmaps on a shared background thread that close shuts down.
 */
package feis.kuyi6430.en.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.ImageReader.OnImageAvailableListener;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import java.nio.ByteBuffer;

public class JvScreenshot
{
	/**
	 * Capture size in pixels, set once in the constructor; every virtual display and ImageReader
	 * here uses these values.
	 */
	public int width;
	public int height;
	public int dpi;

	private Context ctx;
	private MediaProjectionManager mMediaProjectionManager;
	private MediaProjection mMediaProjection;

	private WindowManager mWindowManager;
	private DisplayMetrics mDisplayMetrics;
	private HandlerThread mBackgroundThread;

	public JvScreenshot(Context ctx)
	{
		this.ctx = ctx;
		mMediaProjectionManager = (MediaProjectionManager) ctx.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		mDisplayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);

		//取屏幕尺寸的80%
		this.width = mDisplayMetrics.widthPixels * 800 / 1000;
		// Multiplying before dividing keeps integer precision: a 1080x2340 screen gives 864x1872,
		// and any remainder is truncated.
		this.height = mDisplayMetrics.heightPixels * 800 / 1000;
		this.dpi = mDisplayMetrics.densityDpi;
	}
	/**
	 * Opens the system screen-capture consent screen; code is the request code the Activity
	 * receives in its own onActivityResult, whose arguments must then be passed to
	 * onActivityResult below.
	 */
	public void sendResult(Activity me, int code)
	{
		if(mMediaProjectionManager != null)
		{
			me.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), code);
		}
	}
	/**
	 * A refused consent yields a null projection and false, after which the capture methods stay
	 * no-ops.
	 */
	public boolean onActivityResult(int code, int resultCode, Intent data)
	{
		mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
		return mMediaProjection != null;
	}
	public RecordObject createRecord()
	{
		return mMediaProjection == null ? null : new RecordObject(this);
	}
	/**
	 * The VirtualDisplay created here is not kept, so this class cannot release it on its own.
	 */
	public void startSurfaceTexture(SurfaceTexture st)
	{
		if(mMediaProjection != null)
		{
			Surface surface = new Surface(st);
			mMediaProjection.createVirtualDisplay(
					"screen_shot",
					width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					surface, null, null);
		}
	}
	public void startSurface(Surface surface)
	{
		if(mMediaProjection != null)
		{
			mMediaProjection.createVirtualDisplay(
					"screen_shot1",
					width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					surface, null, null);
		}
	}
	/**
	 * Takes one frame: the reader holds a single image, the listener is built with isClose true so
	 * the reader closes after converting it, and the wrapper then releases the display so no more
	 * frames are produced.
	 */
	public void capture(OnScreenshotListener on)
	{
		if(mMediaProjection != null)
		{
			//创建图片接收器
			ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
			//将要录制的内容定向到图片接收器中
			final VirtualDisplay display = mMediaProjection.createVirtualDisplay(
					"screen_shot2",
					width, height, dpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					reader.getSurface(), null, null);
			final OnImageAvailableListener listener = createListener(on, true);
			// The frame is converted before the display feeding the reader is released; the
			// callback runs on the background thread, not the caller's.
			reader.setOnImageAvailableListener(new OnImageAvailableListener() {
				@Override
				public void onImageAvailable(ImageReader r)
				{
					listener.onImageAvailable(r);
					display.release();
				}
			}, getBackgroundHandler());
		}
	}
	/**
	 * isClose chooses between a one-shot reader (capture) and one that keeps delivering frames
	 * (RecordObject).
	 */
	private OnImageAvailableListener createListener(OnScreenshotListener on, boolean isClose)
	{
		return new ImageBitmapListener(on, isClose);
	}
	private Handler getBackgroundHandler() 
	{
        // The thread is started on first use and shared, and listener callbacks run on it rather
        // than on the caller's thread.
        if(mBackgroundThread == null)
        {
            mBackgroundThread = new HandlerThread("screen_shot", Process.THREAD_PRIORITY_BACKGROUND);
            mBackgroundThread.start();
        }
        // A new Handler is made on each call, but all share one looper, so capture and recording
        // callbacks run one at a time on that thread.
        return new Handler(mBackgroundThread.getLooper());
    }
	/**
	 * quitSafely lets queued callbacks finish first; clearing the field lets getBackgroundHandler
	 * start a new thread on next use.
	 */
	public void close()
	{
		mMediaProjection.stop();
		if(mBackgroundThread != null)
		{
			mBackgroundThread.quitSafely();
			mBackgroundThread = null;
		}
	}
	/**
	 * The default onBitmap does nothing, so callers override only what they need; it is invoked on
	 * the background thread.
	 */
	public static class OnScreenshotListener
	{
		public void onBitmap(Bitmap screenshot){}
	}
	/**
	 * Continuous capture into a reader of three images: after start, every frame is converted and
	 * delivered to the listener until close. Set the listener before start, because start passes
	 * the current listener to ImageBitmapListener.
	 */
	public static class RecordObject
	{
		private boolean isRecording;
		private ImageReader imageReader;
		private VirtualDisplay display;
		private JvScreenshot me;
		private OnScreenshotListener on;

		RecordObject(JvScreenshot me)
		{
			isRecording = false;
			this.me = me;
			imageReader = ImageReader.newInstance(me.width, me.height, PixelFormat.RGBA_8888, 3);
		}
		public void setOnScreenshotListener(OnScreenshotListener on)
		{
			this.on = on;
		}
		public void start()
		{
			isRecording = true;
			//将要录制的内容定向到图片接收器中
			display = me.mMediaProjection.createVirtualDisplay(
					"screen_shot",
					me.width, me.height, me.dpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					imageReader.getSurface(), null, null);
			imageReader.setOnImageAvailableListener(me.createListener(on, false), me.getBackgroundHandler());
		}
		public void stop()
		{
			// Only clears the flag; frames keep arriving and being delivered until close releases
			// the display.
			isRecording = false;
		}
		public boolean isRecording()
		{
			return isRecording;
		}
		public void close()
		{
			// display is null if start was never called; the reader is closed either way.
			if(display != null) display.release();
			imageReader.close();
		}
	}
	class ImageBitmapListener implements OnImageAvailableListener
	{
		private final OnScreenshotListener on;
		private final boolean isClose;
		
		ImageBitmapListener(OnScreenshotListener on, boolean isClose)
		{
			this.on = on;
			this.isClose = isClose;
		}
		@Override
		public void onImageAvailable(ImageReader reader)
		{
			Image image = reader.acquireNextImage();
			int width = image.getWidth();
			int height = image.getHeight();
			Image.Plane[] planes = image.getPlanes();
			ByteBuffer buffer = planes[0].getBuffer();
			int pixelStride = planes[0].getPixelStride();
			int rowStride = planes[0].getRowStride();
			// Rows may be wider than the image, e.g. width 864, pixelStride 4 and rowStride 3520
			// leave 64 bytes of padding, so the bitmap becomes 864 + 16 = 880 pixels wide with the
			// padding in its rightmost columns.
			int rowPadding = rowStride - pixelStride * width;
			//每行末尾可能有填充字节，位图宽度需按行跨度补齐
			Bitmap b = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
			b.copyPixelsFromBuffer(buffer);
			// The pixels were already copied into the bitmap, so it stays usable after the image
			// and reader are closed.
			if(on != null) on.onBitmap(b);
			//关闭image
			image.close();
			//是否需要关闭reader
			if(isClose) reader.close();
		}
	}
}
