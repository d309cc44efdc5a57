/*
 * A RelativeLayout with chainable setters for background, size, margins, visibility, elevation and
 * listeners, each returning this so calls can be strung together. Margins are cached in l, t, r
 * and b. Every size or margin setter builds fresh RelativeLayout params from the current width and
 * height and hands them to params, which replaces the view's layout params outright, so rules or
 * other fields on the old params do not carry over. onDetachedFromWindow forwards to one optional
 * callback.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class JFRelativeLayout extends RelativeLayout {
	/**
	 * Last margins set through this class, in pixels, starting at 0; a single-edge setter combines
	 * its new value with the other three so earlier edges are kept.
	 */
	int l = 0;
	int t = 0;
	int r = 0;
	int b = 0;

	/**
	 * Adds itself to parent right away, so the setters start from the parent's layout params.
	 */
	public JFRelativeLayout(ViewGroup parent){
		super(parent.getContext());
		parent.addView(this);
	}
	/**
	 * Not attached here: until the view is added to a parent, the size and margin setters start
	 * from wrap_content.
	 */
	public JFRelativeLayout(Context context){
		super(context);
	}

	/**
	 * Picks the call by runtime type: an Integer is used as a color value, not a resource id (bg_r
	 * takes ids), a Bitmap is wrapped in a new BitmapDrawable, and null or any other type leaves
	 * the background unchanged.
	 */
	public <T> JFRelativeLayout bg(T decoration) {
		if (decoration instanceof Drawable)
			setBackgroundDrawable((Drawable)decoration);

		if (decoration instanceof Integer)
			setBackgroundColor((Integer)decoration);

		if (decoration instanceof Bitmap)
			setBackgroundDrawable(new BitmapDrawable((Bitmap)decoration));

		return this;
	}

	public JFRelativeLayout bg_r(int id) {
		setBackgroundResource(id);
		return this;
	}

	public JFRelativeLayout layoutMargins(int l, int t, int r, int b) {
		// Only width and height are copied from the current params; margins come from the
		// arguments, which are also cached for the single-edge setters.
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFRelativeLayout left(int l) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		// For example, after layoutMargins(4, 8, 4, 8), left(16) yields margins 16, 8, 4, 8.
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.l = l;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFRelativeLayout top(int t) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.t = t;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFRelativeLayout right(int r) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.r = r;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFRelativeLayout bottom(int b) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.b = b;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFRelativeLayout w(int width) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		// The new params carry no margins, so the view loses its margins here, while the cached l,
		// t, r and b stay and come back on the next margin setter.
		LayoutParams params = new LayoutParams(width, params0.height);
		params(params);
		return this;
	}

	public JFRelativeLayout h(int height) {
		ViewGroup.LayoutParams params0 = JFView.getParams(this);
		LayoutParams params = new LayoutParams(params0.width, height);
		params(params);
		return this;
	}

	public JFRelativeLayout wh(int width, int height) {
		// Does not read the current params at all; margins are dropped as in w.
		LayoutParams params = new LayoutParams(width, height);
		params(params);
		return this;
	}

	public JFRelativeLayout elevation(int e, int z) {
		// Below API level 21 nothing changes; otherwise, besides elevation and translationZ, the
		// view is also shifted by 2 pixels right and down.
		if (Build.VERSION.SDK_INT >= 21) {
			setElevation(e);
			setTranslationZ(z);
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}

	public JFRelativeLayout gravity(String gravity) {
		setGravity(JFView.getGravity(gravity));
		return this;
	}

	public JFRelativeLayout params(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		return this;
	}

	public JFRelativeLayout la(ViewGroup parent) {
		// ViewGroup.addView throws IllegalStateException if this view already has a parent, so use
		// this after the Context constructor, not after the ViewGroup one, which has already
		// attached it.
		parent.addView(this);
		return this;
	}

	public JFRelativeLayout hide(boolean hide) {
		// INVISIBLE still takes up its space in the layout; gone removes it from layout entirely.
		setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		return this;
	}

	public JFRelativeLayout gone() {
		setVisibility(View.GONE);
		return this;
	}

	public <T> JFRelativeLayout on(T listener) {
		// The checks are independent, so a listener implementing several of these interfaces is
		// registered for each; null or an unrelated type registers nothing.
		if (listener instanceof OnClickListener)
			setOnClickListener((OnClickListener)listener);

		if (listener instanceof OnTouchListener)
			setOnTouchListener((OnTouchListener)listener);

		if (listener instanceof OnLongClickListener)
			setOnLongClickListener((OnLongClickListener)listener);

		return this;
	}

	/**
	 * At most one callback; a new setOnDetachedListener call replaces it, and passing null turns
	 * it off.
	 */
	private OnDetachedListener detachedListener;
	public interface OnDetachedListener {
		public void onDetached();
	}

	public void setOnDetachedListener(OnDetachedListener Listener) {
		detachedListener = Listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The callback runs before the superclass detach handling.
		if (detachedListener != null) detachedListener.onDetached();
		super.onDetachedFromWindow();
	}
}
