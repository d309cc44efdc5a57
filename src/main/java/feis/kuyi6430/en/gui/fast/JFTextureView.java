/*
 * A TextureView with the same chainable builder API as the other fast views: setters forward to
 * view methods or to JoFastView.Util and return this. The layout constructor adds the view to that
 * layout at once. Backgrounds can be applied now or after a delay. on() also accepts a
 * SurfaceTextureListener, which is how the texture reports that it is available, resized or
 * destroyed. An optional listener is told when the view detaches from the window.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import feis.kuyi6430.en.gui.grap.JvImage;

public class JFTextureView extends TextureView implements JoFastView {
	private ViewGroup layout;

	JoFastView.Util layoutUtil = new JoFastView.Util(JFTextureView.this);

	public JFTextureView(Context c) {
		super(c);
	}
	public JFTextureView(ViewGroup layout) {
		this(layout.getContext());
		this.layout = layout;
		// Because the view joins the layout here, a later la call makes addView throw, since the
		// view already has a parent.
		this.layout.addView(this);
	}
	@Override
	public <T> JFTextureView bg(T background) {
		try {
			// A null value clears the background.
			if (background == null) {
				setBackgroundDrawable((Drawable) null);
			} else {
				// These are separate if checks, so a value matching several types runs each
				// matching branch and the last one wins.
				if (background instanceof Drawable) {
					setBackgroundDrawable((Drawable) background);
				} if (background instanceof Integer) {
					setBackgroundColor((Integer) background);
				} if (background instanceof Bitmap) {
					setBackgroundDrawable(new BitmapDrawable((Bitmap) background));
				} if (background instanceof JvImage) {
					JvImage image = (JvImage) background;
					// The bitmap takes precedence over the drawable; with both null nothing
					// changes.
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
			// A failing conversion is printed and swallowed so chaining continues.
			e.printStackTrace();
		}
		return this;
	}
	public <T> JFTextureView postBackground(T background, long time) {
		// The value is captured now and passed to bg from the view's message queue after the delay
		// in milliseconds.
		super.postDelayed(new BackgroundRunnable(background), time);
		return this;
	}
	@Override
	public JFTextureView bgr(int resid) {
		setBackgroundResource(resid);
		return this;
	}
	@Override
	public JFTextureView layoutMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
		layoutUtil.layoutMargins(marginLeft, marginTop, marginRight, marginBottom);
		return this;
	}
	@Override
	public JFTextureView left(int left) {
		layoutUtil.left(left);
		return this;
	}
	@Override
	public JFTextureView top(int top) {
		layoutUtil.top(top);
		return this;
	}
	@Override
	public JFTextureView right(int right) {
		layoutUtil.right(right);
		return this;
	}
	@Override
	public JFTextureView bottom(int bottom) {
		layoutUtil.bottom(bottom);
		return this;
	}
	@Override
	public JFTextureView w(int width) {
		layoutUtil.w(width);
		return this;
	}
	@Override
	public JFTextureView h(int height) {
		layoutUtil.h(height);
		return this;
	}
	@Override
	public JFTextureView wh(int width, int height) {
		layoutUtil.wh(width, height);
		return this;
	}
	@Override
	public JFTextureView g(String gravity) {
		layoutUtil.g(gravity);
		return this;
	}
	@Override
	public JFTextureView weight(float weight) {
		layoutUtil.weight(weight);
		return this;
	}
	@Override
	public JFTextureView params(int width, int height, int ml, int mt, int mr, int mb, int gravity, float weight) {
		layoutUtil.params(width, height, ml, mt, mr, mb, gravity, weight);
		return this;
	}
	public JFTextureView margins(int left, int top, int right, int bottom) {
		// These move the view's frame edges directly, so the next layout pass can overwrite them;
		// layoutMargins changes margins instead.
		setLeft(left);
		setTop(top);
		setRight(right);
		setBottom(bottom);
		return this;
	}
	public JFTextureView padding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
		return this;
	}
	@Override
	public JFTextureView elevation(float elevation, float translation) {
		// Below API 21 this does nothing; BOUNDS shapes the shadow to the view's rectangle.
		if (Build.VERSION.SDK_INT >= 21) {
			setOutlineProvider(ViewOutlineProvider.BOUNDS);
			setElevation(elevation);
			setTranslationZ(translation);
		}
		return this;
	}
	@Override
	public JFTextureView params(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		return this;
	}
	@Override
	public JoFastView gravity(String gravity) {
		return this;
	}
	@Override
	public View parent() {
		return layout == null ? (View)getParent(): layout;
	}
	@Override
	public View current() {
		return JFTextureView.this;
	}
	@Override
	public JFTextureView software() {
		layoutUtil.software();
		return this;
	}
	public JFTextureView la(ViewGroup layout) {
		layout.addView(this);
		return this;
	}
	@Override
	public JFTextureView hide(boolean b) {
		// true keeps the layout space while hiding; gone frees it.
		setVisibility(b ? View.INVISIBLE: View.VISIBLE);
		return this;
	}
	@Override
	public JFTextureView gone() {
		setVisibility(View.GONE);
		return this;
	}
	@Override
	public <T> JFTextureView on(final T listener) {
		// The checks are not exclusive, so an object implementing several of these interfaces is
		// registered for each of them.
		if (listener instanceof TextureView.SurfaceTextureListener) {
			setSurfaceTextureListener((TextureView.SurfaceTextureListener) listener);
		} if (listener instanceof View.OnClickListener) {
			setOnClickListener((View.OnClickListener) listener);
		} if (listener instanceof View.OnTouchListener) {
			setOnTouchListener((View.OnTouchListener) listener);
		} if (listener instanceof View.OnLongClickListener) {
			setOnLongClickListener((View.OnLongClickListener) listener);
		}
		return this;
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
	class BackgroundRunnable implements Runnable {
		private final Object background;
		BackgroundRunnable(Object background) {
			this.background = background;
		}
		@Override
		public void run() {
			// Routes the stored value through bg, so null, type and failure handling match an
			// immediate call.
			JFTextureView.this.bg(background);
		}
	}
	private boolean isFocus = false;
	@Override
	public boolean isFocused() {
		// Reports focus when the flag is set or the view itself holds focus.
		return isFocus || super.isFocused();
	}
}
