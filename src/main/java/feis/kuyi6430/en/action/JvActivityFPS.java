/*
 * Measures the frame rate with Choreographer callbacks. Once started, the callback posts itself
 * again on every frame until stop is called. It adds up the time between frames, and when half a
 * second has passed it reports count times sample as fps through onFPS.
 */
package feis.kuyi6430.en.action;

import android.annotation.SuppressLint;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

public class JvActivityFPS implements Choreographer.FrameCallback {
	private float fps = 0;
	private float count = 0;
	/**
	 * The frame gap is measured against sec / sample, a window of 0.5 s; scaling the count by 2
	 * gives frames per second, so 30 frames in a window report 60.
	 */
	private float sample = 2;

	private long temp = 0;
	private long last = 0;
	private final long sec  = TimeUnit.NANOSECONDS.convert(1000, TimeUnit.MILLISECONDS);
	private boolean isStaring = false;

	@Override
	public void doFrame(long frameTimeNanos) {
		tickFrameDelta(frameTimeNanos);
	}

	private void tickFrame(long frameTimeNanos) {
		if (last == 0) {
			last = frameTimeNanos;
		} else {
			temp = frameTimeNanos - last;
			if (temp < (sec / sample)) {
				count++;
			} else {
				fps = count * sample;
				count = 0;
				last = frameTimeNanos;
				onFPS(fps);
			}
		}
		if (isStaring) {
			postFrameCallback(this);
		}
	}

	private void tickFrameDelta(long frameTimeNanos) {
		// The first frame only records last, so counting starts on the second frame. last is not
		// cleared by stop, so after a restart the first gap includes the time spent stopped.
		if (last != 0) {
			temp += frameTimeNanos - last;
			if (temp < (sec / sample)) {
				count++;
			} else {
				fps = count * sample;
				count = 0;
				// Time past the window is dropped, not carried into the next window.
				temp = 0;
				onFPS(fps);
			}
		}
		last = frameTimeNanos;
		if (isStaring) {
			postFrameCallback(this);
		}
	}

	public synchronized float getFPS() {
		return fps;
	}

	public void start() {
		isStaring = true;
		postFrameCallback(this);
	}

	public void stop() {
		isStaring = false;
		// Removing the posted callback as well as clearing the flag keeps one more frame from
		// arriving after stop.
		Choreographer.getInstance().removeFrameCallback(this);
	}

	public void onFPS(float n) {

	}

	@SuppressLint("NewApi")
	public static void postFrameCallback(Choreographer.FrameCallback callback) {
		Choreographer.getInstance().postFrameCallback(callback);
	}

	@SuppressLint("NewApi")
	public static void postFrameCallbackDelayed(Choreographer.FrameCallback callback, long delayMillis) {
		Choreographer.getInstance().postFrameCallbackDelayed(callback, delayMillis);
	}

}
