/*
 * Paints a touch ripple as the background of one view. A press grows a downColor circle from the
 * touch point, and once that growth ends and the finger has lifted, a shrinking upColor circle
 * follows. Every animation frame redraws a full-size bitmap with the background and the circle and
 * sets it as the view's background. upDown links the two phases: 1 while growing, 2 when growth
 * ended before the lift, 3 when the lift came first, and -1 once the up phase is started or
 * skipped. isEnd blocks a new press until the cycle resets.
 */
package feis.kuyi6430.en.gui.view;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import feis.kuyi6430.en.gui.grap.JvDraw;
import feis.kuyi6430.en.gui.view.anim.JvValueAnimator;

public class JvRippleClick {
	public int downColor;
	public int upColor;
	public int bgColor;
	private View view;
	/**
	 * Default size, used until a touch reads the real one, e.g. when canDown() runs before any
	 * touch.
	 */
	private int width = 1000;
	private int height = 1000;
	private float roundX = 0;
	private float roundY = 0;
	private float x = 0;
	private float y = 0;
	private int upDown = -1;
	private long downMs = 300;
	private long upMs = 200;
	private boolean isUpDisable = false;
	private boolean isTouch = false;
	/**
	 * True when idle; ACTION_DOWN is ignored while it is false. UpStatusListener resets it, or
	 * DownStatusListener does when the up phase is disabled.
	 */
	boolean isEnd = true;

	public JvRippleClick(View v) {
		this.view = v;
		view.setClickable(true);
		view.setOnTouchListener(new TouchListener());
	}

	public JvRippleClick setColor(int bgColor, int down, int up) {
		this.downColor = down;
		this.upColor = up;
		this.bgColor = bgColor;
		return this;
	}

	public JvRippleClick setRounds(int x, int y) {
		roundX = x;
		roundY = y;
		return this;
	}

	public JvRippleClick setTime(long downMs, int upMs) {
		this.downMs = downMs;
		this.upMs = upMs;
		return this;
	}

	public JvRippleClick setUpDisable(boolean bool) {
		isUpDisable = bool;
		return this;
	}

	public void canDown() {
		// Runs the down ripple from the top-left corner without a touch.
		onDown(0, 0);
	}

	public void canUp() {
		onUp(0, 0);
	}

	public boolean isTouch() {
		return isTouch;
	}

	private void onDown(float x, float y) {
		isEnd = false;
		upDown = 1;
		// The radius runs up to the view's diagonal, so the circle covers the view from any start
		// point: a 300 by 400 view gives 500.
		JvValueAnimator.creator(new DownValueListener(x, y), downMs, 0, (float) Math.hypot(width, height)).setOnDataListener(new DownStatusListener(x, y));
	}

	private void onUp(float x, float y) {
		// If growth already finished (2), the up animation starts now; otherwise 3 defers it to
		// DownStatusListener.
		if(upDown == 2) {
			if(!isUpDisable)upAnimator(x, y, upMs);
			upDown = -1;
		} else {
			upDown = 3;
		}
	}

	private void upAnimator(float x, float y, long mun) {
		JvValueAnimator.creator(new UpValueListener(x, y), mun, (float) Math.hypot(width, height), 0).setOnDataListener(new UpStatusListener());
	}

	private void drawDownBackground(float x, float y, float radius) {
		JvDraw draw = new JvDraw();
		draw.loadBitmap(width, height);
		draw.setAntiAlias(true);
		draw.setColor(bgColor);
		draw.drawRoundRect(0, 0, width, height, roundX, roundY);
		draw.setColor(downColor);
		// With rounded corners, SRC_IN draws the circle only where the rounded rectangle already
		// has pixels, so the ripple stays inside the corners.
		if((roundX > 0) || (roundY > 0))draw.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		draw.drawCircle(x, y, radius);
		view.setBackgroundDrawable(new BitmapDrawable(draw.getBitmap()));
	}
	private void drawUpBackground(float x, float y, float radius) {
		JvDraw draw = new JvDraw();
		draw.loadBitmap(width, height);
		draw.setAntiAlias(true);
		draw.setColor(bgColor);
		draw.drawRoundRect(0, 0, width, height, roundX, roundY);
		draw.setColor(upColor);
		if((roundX > 0) || (roundY > 0))draw.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		draw.drawCircle(x, y, radius);
		view.setBackgroundDrawable(new BitmapDrawable(draw.getBitmap()));
	}

	/**
	 * view事件回调，重写方法
	 */
	public void onDownEnd() {}
	public void onUpEnd() {}

	class TouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View p1, MotionEvent p2) {
			// Read on every event so that new bitmaps match the current view size.
			width = view.getWidth();
			height = view.getHeight();
			switch(p2.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					x = p2.getX();
					y = p2.getY();
					isTouch = true;
					if(isEnd)onDown(x, y);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					// CANCEL is treated like UP, and both phases use the down position, so they
					// share one centre.
					if(!isEnd) onUp(x, y);
					break;
				}
			}
			// Returning false leaves the event to the view's own handling, so clicks still fire.
			return false;
		}

	}

	class DownValueListener implements JvValueAnimator.OnAnimationValueListener{
		private final JvRippleClick o = JvRippleClick.this;
		private final float x, y;
		public DownValueListener(float x, float y) {
			this.x = x;
			this.y = y;
		}
		@Override
		public void onValue(JvValueAnimator p1) {
			int valued = p1.getInt();
			o.drawDownBackground(x, y, valued);
		}
	}
	class DownStatusListener implements JvValueAnimator.OnAnimationStatusListener{
		private final JvRippleClick o = JvRippleClick.this;
		private final float x, y;
		public DownStatusListener(float x, float y) {
			this.x = x;
			this.y = y;
		}
		@Override
		public void onStatus(JvValueAnimator p1) {
			if(p1.isEnd()) {
				// The lift arrived before growth ended, so the deferred up animation starts here.
				if(o.upDown == 3) {
					if(!isUpDisable)o.upAnimator(x, y, o.upMs);
					o.upDown = -1;
				} else {
					o.upDown = 2;
				}
				onDownEnd();
				// With the up phase disabled no up animation will end, so the cycle resets here.
				if(isUpDisable) {
					o.isEnd = true;
					o.isTouch = false;
				}
			}
		}
	}
	class UpValueListener implements JvValueAnimator.OnAnimationValueListener{
		private final JvRippleClick o = JvRippleClick.this;
		private final float x, y;
		public UpValueListener(float x, float y) {
			this.x = x;
			this.y = y;
		}
		@Override
		public void onValue(JvValueAnimator p1) {
			int valued = p1.getInt();
			o.drawUpBackground(x, y, valued);
		}
	}
	class UpStatusListener implements JvValueAnimator.OnAnimationStatusListener{
		private final JvRippleClick o = JvRippleClick.this;

		@Override
		public void onStatus(JvValueAnimator p1) {
			if(p1.isEnd()) {
				onUpEnd();
				if(!isUpDisable) {
					o.isEnd = true;
					o.isTouch = false;
				}
			}
		}
	}

}
