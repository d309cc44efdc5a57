/*
 * Gives JvDividerView a chainable builder API for layouts built in code: each setter forwards to a
 * divider or view method, or to a shared JoFastView.Util for layout parameters, and returns this.
 * The constructor keeps the layout for parent() but does not add the view to it; la does that.
 * Backgrounds can be set from several value types, immediately or after a delay, and an optional
 * listener hears when the view detaches from the window.
 */
package feis.kuyi6430.en.gui.fast;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import feis.kuyi6430.en.gui.grap.JvImage;
import feis.kuyi6430.en.gui.widget.JvDividerView;

public class JFDividerView extends JvDividerView implements JoFastView {
	private ViewGroup layout;

	/**
	 * Helper bound to this view; every layout-parameter setter below delegates to it.
	 */
	JoFastView.Util layoutUtil;

	public JFDividerView(ViewGroup layout) {
		super(layout);
		this.layout = layout;
		layoutUtil = new JoFastView.Util(JFDividerView.this);
	}
	public JFDividerView color(int... colors) {
		super.setColors(colors);
		return this;
	}
	public JFDividerView colors(int angle, int... colors) {
		super.setRotateColors(angle, colors);
		return this;
	}
	public JFDividerView rotate(int gravity) {
		super.setDividerRotate(gravity);
		return this;
	}
	public JFDividerView size(int width, int height) {
		super.setDividerSize(width, height);
		return this;
	}
	public JFDividerView rounds(float x, float y) {
		super.setRounds(x, y);
		return this;
	}
	@Override
	public <T> JFDividerView bg(T background) {
		try {
			// A null value clears the background.
			if (background == null) {
				setBackgroundDrawable((Drawable) null);
			} else {
				// These are separate if checks, not else-if, so a value matching several types
				// passes through each matching branch and the last one wins.
				if (background instanceof Drawable) {
					setBackgroundDrawable((Drawable) background);
				} if (background instanceof Integer) {
					setBackgroundColor((Integer) background);
				} if (background instanceof Bitmap) {
					setBackgroundDrawable(new BitmapDrawable((Bitmap) background));
				} if (background instanceof JvImage) {
					JvImage image = (JvImage) background;
					// A JvImage's bitmap takes precedence over its drawable; with both null the
					// background is left unchanged.
					if (image.bitmap != null) {
						setBackgroundDrawable(new BitmapDrawable(image.bitmap));
					} else {
						if (image.drawable != null) {
							setBackgroundDrawable(image.drawable);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failing conversion is printed and swallowed so the chain goes on with the old
			// background.
			e.printStackTrace();
		}
		return this;
	}
	public <T> JFDividerView postBackground(T background, long time) {
		// The value is captured now and applied through bg from the view's message queue after the
		// given milliseconds.
		super.postDelayed(new BackgroundRunnable(background), time);
		return this;
	}
	@Override
	public JFDividerView bgr(int resid) {
		setBackgroundResource(resid);
		return this;
	}
	@Override
	public JFDividerView layoutMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
		layoutUtil.layoutMargins(marginLeft, marginTop, marginRight, marginBottom);
		return this;
	}
	@Override
	public JFDividerView left(int left) {
		layoutUtil.left(left);
		return this;
	}
	@Override
	public JFDividerView top(int top) {
		layoutUtil.top(top);
		return this;
	}
	@Override
	public JFDividerView right(int right) {
		layoutUtil.right(right);
		return this;
	}
	@Override
	public JFDividerView bottom(int bottom) {
		layoutUtil.bottom(bottom);
		return this;
	}
	@Override
	public JFDividerView w(int width) {
		layoutUtil.w(width);
		return this;
	}
	@Override
	public JFDividerView h(int height) {
		layoutUtil.h(height);
		return this;
	}
	@Override
	public JFDividerView wh(int width, int height) {
		layoutUtil.wh(width, height);
		return this;
	}
	@Override
	public JFDividerView g(String gravity) {
		layoutUtil.g(gravity);
		return this;
	}
	@Override
	public JFDividerView weight(float weight) {
		layoutUtil.weight(weight);
		return this;
	}
	@Override
	public JFDividerView params(int width, int height, int ml, int mt, int mr, int mb, int gravity, float weight) {
		layoutUtil.params(width, height, ml, mt, mr, mb, gravity, weight);
		return this;
	}
	public JFDividerView margins(int left, int top, int right, int bottom) {
		// These set the view's frame edges directly, not its margins, so the next layout pass can
		// replace them; layoutMargins changes the layout parameters instead.
		setLeft(left);
		setTop(top);
		setRight(right);
		setBottom(bottom);
		return this;
	}
	public JFDividerView padding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
		return this;
	}
	@Override
	public JFDividerView elevation(float elevation, float translation) {
		// Below API 21 these properties do not exist and the call changes nothing; BOUNDS makes
		// the shadow follow the view's rectangle.
		if (Build.VERSION.SDK_INT >= 21) {
			setOutlineProvider(ViewOutlineProvider.BOUNDS);
			setElevation(elevation);
			setTranslationZ(translation);
		}
		return this;
	}
	@Override
	public JFDividerView params(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		return this;
	}
	public JFDividerView la(ViewGroup layout) {
		layout.addView(this);
		return this;
	}
	@Override
	public JFDividerView hide(boolean b) {
		// true hides the view but keeps its layout space; gone releases the space.
		setVisibility(b ? View.INVISIBLE: View.VISIBLE);
		return this;
	}
	@Override
	public JFDividerView gone() {
		setVisibility(View.GONE);
		return this;
	}
	@Override
	public <T> JFDividerView on(final T listener) {
		// The checks are not exclusive, so one object implementing several listener interfaces is
		// registered for each of them.
		if (listener instanceof View.OnClickListener) {
			setOnClickListener((View.OnClickListener) listener);
		} if (listener instanceof View.OnTouchListener) {
			setOnTouchListener((View.OnTouchListener) listener);
		} if (listener instanceof View.OnLongClickListener) {
			setOnLongClickListener((View.OnLongClickListener) listener);
		}
		return this;
	}
	@Override
	public View parent() {
		// Falls back to the real parent when no layout was passed to the constructor.
		return layout == null ? (View)getParent(): layout;
	}
	@Override
	public View current() {
		return JFDividerView.this;
	}
	@Override
	public JFDividerView software() {
		layoutUtil.software();
		return this;
	}
	@Override
	public JoFastView gravity(String gravity) {
		return this;
	}
	public static JFDividerView newView(final ViewGroup layout, final int width, final int height, final int angle, final int... colors) {
		// Applies the rotated colors first, then width and height through the layout helper; the
		// view is not added to layout here.
		return new JFDividerView(layout).colors(angle, colors).w(width).h(height);
	}
	private JoFastView.OnDetachedListener detachListener;
	public void setOnDetachedListener(JoFastView.OnDetachedListener listener) {
		detachListener = listener;
	}
	@Override
	protected void onDetachedFromWindow() {
		// The listener runs before the superclass detach handling.
		if (detachListener != null) {
			detachListener.onDetached();
		}
		super.onDetachedFromWindow();
	}
	/**
	 * Keeps the background value until the posted run hands it to bg.
	 */
	class BackgroundRunnable implements Runnable {
		private final Object background;
		BackgroundRunnable(Object background) {
			this.background = background;
		}
		@Override
		public void run() {
			JFDividerView.this.bg(background);
		}
	}
	private boolean isFocus = false;
	@Override
	public boolean isFocused() {
		// Reports focus when either the flag is set or the view itself holds focus.
		return isFocus || super.isFocused();
	}
}
