/*
 * Wraps a platform GestureDetector and relays its callbacks to a SimpleOnGestureListener, adding
 * onBraked for drags that stop without a fling. onTouchEvent must see every event of the stream.
 * On ACTION_DOWN it keeps a copy of the event and clears the flags, then feeds the inner detector.
 * GestureRelay sets scrolled and flung as onScroll and onFling arrive. After an up or cancel,
 * those flags decide whether onBraked fires.
 */
package feis.kuyi6430.en.gui.event;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The platform GestureDetector plus onBraked: a drag that ends with the finger lifted and no
 * fling is reported with its down event and the last event.
 */
public class JvGestureDetector {
	private GestureDetector detector;
	private SimpleOnGestureListener listener;
	private MotionEvent down;
	private boolean scrolled;
	private boolean flung;

	public JvGestureDetector(Context ctx, SimpleOnGestureListener listener) {
		this.listener = listener;
		detector = new GestureDetector(ctx, new GestureRelay());
	}

	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Events from obtain come from a pool, so the previous copy is recycled before a new
			// one is taken.
			if (down != null) down.recycle();
			// The caller's event may be recycled after dispatch, so a copy is kept to pass to
			// onBraked later.
			down = MotionEvent.obtain(ev);
			scrolled = flung = false;
		}
		boolean handled = detector.onTouchEvent(ev);
		// Checked after the detector runs, so onFling, which fires while ACTION_UP is processed,
		// has already set flung. A drag that ends in a fling therefore never reaches onBraked.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolled && !flung) {
			// Cleared so a second up or cancel cannot report the same drag again.
			scrolled = false;
			handled |= listener.onBraked(down, ev);
		}
		return handled;
	}

	public static class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * The default reports the event as not consumed.
		 */
		public boolean onBraked(MotionEvent down, MotionEvent move) {
			return false;
		}
	}

	// passes every gesture on and notes whether the drag moved or flung
	class GestureRelay implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return listener.onDown(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			listener.onShowPress(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return listener.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			scrolled = true;
			return listener.onScroll(e1, e2, dx, dy);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			listener.onLongPress(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
			flung = true;
			return listener.onFling(e1, e2, vx, vy);
		}
	}
}
