/*
 * A ScrollView with chainable setters for background, fill mode, size, margins, layout gravity,
 * elevation, visibility and listeners, each returning this. Size, margin and gravity setters build
 * new LinearLayout.LayoutParams from the current width and height and pass them to params, which
 * replaces the view's params. Margins are cached in l, t, r and b so single-edge setters and g
 * keep the other edges. onDetachedFromWindow runs one optional callback before the superclass
 * handling.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class JFScrollView extends ScrollView {
	/**
	 * Cached margins in pixels, starting at 0.
	 */
	int l = 0;
	int t = 0;
	int r = 0;
	int b = 0;

	/**
	 * Attaches right away. With the Context constructor, the size and margin setters start from
	 * wrap_content until the view is added to a parent.
	 */
	public JFScrollView(ViewGroup parent) {
		super(parent.getContext());
		parent.addView(this);
	}
	
	public JFScrollView(Context context) {
		super(context);
	}

	public <T> JFScrollView bg(T decoration) {
		// An Integer is taken as a color value, a Bitmap is wrapped in a new BitmapDrawable, and
		// null or any other type is ignored; resource ids go through bg_r.
		if (decoration instanceof Drawable)
			setBackgroundDrawable((Drawable)decoration);

		if (decoration instanceof Integer)
			setBackgroundColor((Integer)decoration);

		if (decoration instanceof Bitmap)
			setBackgroundDrawable(new BitmapDrawable((Bitmap)decoration));

		return this;
	}

	public JFScrollView bg_r(int id) {
		setBackgroundResource(id);
		return this;
	}

	public JFScrollView fill(boolean bool) {
		// With true, the child is stretched to at least the visible height when its content is
		// shorter.
		setFillViewport(bool);
		return this;
	}

	public JFScrollView layoutMargins(int l, int t, int r, int b) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		// The params are LinearLayout's type whatever the parent is; only width and height come
		// from the current params.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(params0.width, params0.height);
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollView left(int l) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(params0.width, params0.height);
		this.l = l;
		// For example, after layoutMargins(2, 2, 2, 2), left(6) gives margins 6, 2, 2, 2.
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollView top(int t) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(params0.width, params0.height);
		this.t = t;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollView right(int r) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(params0.width, params0.height);
		this.r = r;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollView bottom(int b) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(params0.width, params0.height);
		this.b = b;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollView w(int width) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		// New params without margins or gravity; the cached margins survive for the next margin
		// setter or g.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, params0.height);
		params(params);
		return this;
	}

	public JFScrollView h(int height) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(params0.width, height);
		params(params);
		return this;
	}

	public JFScrollView wh(int width, int height) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params(params);
		return this;
	}

	public JFScrollView g(String gravity) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(params0.width, params0.height);
		// Sets this view's gravity within a LinearLayout parent, not the position of its child,
		// and reapplies the cached margins to the fresh params.
		params.gravity = JFView.getGravity(gravity);
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollView elevation(int e, int z) {
		if (Build.VERSION.SDK_INT >= 21) {
			// Nothing happens below API level 21; otherwise the view is also moved 2 pixels right
			// and down.
			setElevation(e);
			setTranslationZ(z);
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}

	public JFScrollView params(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		return this;
	}

	public JFScrollView la(ViewGroup parent) {
		// addView throws if the view already has a parent, as it does after the ViewGroup
		// constructor.
		parent.addView(this);
		return this;
	}

	public JFScrollView hide(boolean hide) {
		// INVISIBLE keeps the view's space in its parent; gone releases it.
		setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		return this;
	}

	public JFScrollView gone() {
		setVisibility(View.GONE);
		return this;
	}

	public <T> JFScrollView on(T listener) {
		// The checks are independent, so one object implementing several interfaces is registered
		// for each, and null registers nothing.
		if (listener instanceof OnClickListener)
			setOnClickListener((OnClickListener)listener);

		if (listener instanceof OnTouchListener)
			setOnTouchListener((OnTouchListener)listener);

		if (listener instanceof OnLongClickListener)
			setOnLongClickListener((OnLongClickListener)listener);

		return this;
	}

	public interface OnDetachedListener{
		public void onDetached();
	}
	private OnDetachedListener detachedListener;
	public void setOnDetachedListener(OnDetachedListener e){
		detachedListener = e;
	}
	@Override
	protected void onDetachedFromWindow() {
		// A null listener is skipped, and the callback runs before the superclass detach handling.
		if(detachedListener != null) detachedListener.onDetached();
		super.onDetachedFromWindow();
	}
}
