/*
 * Holds at most one running ValueAnimator: each start builds a new one, detaches and cancels the
 * old, and attaches a Relay that forwards frames to onAnimationVlaue and start and end to the
 * status listener, setting isEnd at the end. getInt reads the current animated value.
 */
package feis.kuyi6430.en.gui.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * A ValueAnimator that reports each frame through onAnimationVlaue (by default to the value
 * listener) and its start and end to the status listener. Starting again cancels the running one.
 */
public class JvValueAnimator {
	private ValueAnimator animator;
	private OnAnimationValueListener valueListener;
	private OnAnimationStatusListener statusListener;
	private boolean isEnd = false;

	public JvValueAnimator() {
	}

	/**
	 * Creates and starts the animation from one value to the other over duration ms.
	 */
	public static JvValueAnimator creator(OnAnimationValueListener listener, long duration, float from, float to) {
		JvValueAnimator va = new JvValueAnimator();
		va.valueListener = listener;
		va.run(ValueAnimator.ofFloat(from, to), duration);
		return va;
	}

	public JvValueAnimator setOnDataListener(OnAnimationStatusListener listener) {
		statusListener = listener;
		return this;
	}

	public void start(long duration, int[] values) {
		run(ValueAnimator.ofInt(values), duration);
	}

	public int getInt() {
		// getAnimatedValue is a Float for creator and an Integer for start, so Number covers both;
		// floats truncate, 2.7 gives 2, and 0 is returned before any start.
		return animator == null ? 0 : ((Number) animator.getAnimatedValue()).intValue();
	}

	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * Public and overridable, so a subclass can take frames here instead of through the value
	 * listener.
	 */
	public void onAnimationVlaue() {
		if (valueListener != null) valueListener.onValue(this);
	}

	private void run(ValueAnimator va, long duration) {
		if (animator != null) {
			// Listeners are removed before cancel because cancel ends the old animation and would
			// otherwise run onAnimationEnd, setting isEnd and notifying the status listener for a
			// replaced animation.
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
		animator = va;
		isEnd = false;
		Relay relay = new Relay();
		va.setDuration(duration);
		va.addUpdateListener(relay);
		va.addListener(relay);
		va.start();
	}

	class Relay extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationUpdate(ValueAnimator va) {
			onAnimationVlaue();
		}

		@Override
		public void onAnimationStart(Animator anim) {
			if (statusListener != null) statusListener.onStatus(JvValueAnimator.this);
		}

		@Override
		public void onAnimationEnd(Animator anim) {
			isEnd = true;
			if (statusListener != null) statusListener.onStatus(JvValueAnimator.this);
		}
	}

	public interface OnAnimationValueListener {
		void onValue(JvValueAnimator animator);
	}

	public interface OnAnimationStatusListener {
		void onStatus(JvValueAnimator animator);
	}
}
