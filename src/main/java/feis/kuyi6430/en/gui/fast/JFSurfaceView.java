/*
 * A SurfaceView with the same chainable builder API as the other fast views: setters forward to
 * view methods or to JoFastView.Util and return this. The view registers itself as its holder's
 * callback and asks for a transparent pixel format, though all three surface callbacks are empty.
 * The layout constructor adds the view to that layout at once, and an optional listener is told
 * when the view detaches from the window.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import feis.kuyi6430.en.gui.grap.JvImage;

public class JFSurfaceView extends SurfaceView implements SurfaceHolder.Callback, JoFastView {
	private ViewGroup layout;

	JoFastView.Util layoutUtil = new JoFastView.Util(JFSurfaceView.this);

	public JFSurfaceView(Context c) {
		super(c);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// A transparent format gives the surface an alpha channel instead of an opaque one.
		holder.setFormat(PixelFormat.TRANSPARENT);
	}
	public JFSurfaceView(ViewGroup layout) {
		this(layout.getContext());
		this.layout = layout;
		// Because the view joins the layout here, a later la call makes addView throw, since the
		// view already has a parent.
		this.layout.addView(this);
	}
	@Override
	public <T> JFSurfaceView bg(T listener) {
		try {
			// These are separate if checks, so each matching branch runs and the last one wins; a
			// JvImage uses its bitmap before its drawable.
			if (listener instanceof Drawable) {
				setBackgroundDrawable((Drawable) listener);
			} if (listener instanceof Integer) {
				setBackgroundColor((Integer) listener);
			} if (listener instanceof Bitmap) {
				setBackgroundDrawable(new BitmapDrawable((Bitmap) listener));
			} if (listener instanceof JvImage) {
				JvImage image = (JvImage) listener;
				if (image.bitmap != null) {
					setBackgroundDrawable(new BitmapDrawable(image.bitmap));
				} else {
					if (image.drawable != null) {
						setBackgroundDrawable(image.drawable);
					}
				}
			}
		} catch (Exception e) {
			// A failing conversion is printed and swallowed so chaining continues.
			e.printStackTrace();
		}
		return this;
	}
	@Override
	public JFSurfaceView bgr(int resid) {
		setBackgroundResource(resid);
		return this;
	}
	@Override
	public JFSurfaceView layoutMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
		layoutUtil.layoutMargins(marginLeft, marginTop, marginRight, marginBottom);
		return this;
	}
	@Override
	public JFSurfaceView left(int left) {
		layoutUtil.left(left);
		return this;
	}
	@Override
	public JFSurfaceView top(int top) {
		layoutUtil.top(top);
		return this;
	}
	@Override
	public JFSurfaceView right(int right) {
		layoutUtil.right(right);
		return this;
	}
	@Override
	public JFSurfaceView bottom(int bottom) {
		layoutUtil.bottom(bottom);
		return this;
	}
	@Override
	public JFSurfaceView w(int width) {
		layoutUtil.w(width);
		return this;
	}
	@Override
	public JFSurfaceView h(int height) {
		layoutUtil.h(height);
		return this;
	}
	@Override
	public JFSurfaceView wh(int width, int height) {
		layoutUtil.wh(width, height);
		return this;
	}
	@Override
	public JFSurfaceView g(String gravity) {
		layoutUtil.g(gravity);
		return this;
	}
	@Override
	public JFSurfaceView weight(float weight) {
		layoutUtil.weight(weight);
		return this;
	}
	@Override
	public JFSurfaceView params(int width, int height, int ml, int mt, int mr, int mb, int gravity, float weight) {
		layoutUtil.params(width, height, ml, mt, mr, mb, gravity, weight);
		return this;
	}
	public JFSurfaceView padding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
		return this;
	}
	@Override
	public JFSurfaceView elevation(float elevation, float translation) {
		// Below API 21 this does nothing; BOUNDS shapes the shadow to the view's rectangle.
		if (Build.VERSION.SDK_INT >= 21) {
			setOutlineProvider(ViewOutlineProvider.BOUNDS);
			setElevation(elevation);
			setTranslationZ(translation);
		}
		return this;
	}
	@Override
	public JFSurfaceView params(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		return this;
	}
	public JFSurfaceView la(ViewGroup layout) {
		layout.addView(this);
		return this;
	}
	@Override
	public JFSurfaceView hide(boolean b) {
		// true keeps the layout space while hiding; gone frees it.
		setVisibility(b ? View.INVISIBLE: View.VISIBLE);
		return this;
	}
	@Override
	public JFSurfaceView gone() {
		setVisibility(View.GONE);
		return this;
	}
	@Override
	public <T> JFSurfaceView on(final T listener) {
		// One object implementing several listener interfaces is registered for each.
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
	public JoFastView gravity(String gravity) {
		return this;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	@Override
	public View parent() {
		// Uses the real parent when the view was built from a Context.
		return layout == null ? (View)getParent(): layout;
	}
	@Override
	public View current() {
		return JFSurfaceView.this;
	}
	@Override
	public JFSurfaceView software() {
		layoutUtil.software();
		return this;
	}
	public static JFSurfaceView newView(final ViewGroup layout, final Object listener, final LinearLayout.LayoutParams params) {
		// The layout constructor has already added the view, so params replaces the layout
		// parameters addView assigned.
		JFSurfaceView v = new JFSurfaceView(layout);
		v.bg(listener);
		v.params(params);
		return v;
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
}
