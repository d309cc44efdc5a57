/*
 * A LinearLayout that lives inside a scroll container of its own, a ScrollView or
 * HorizontalScrollView kept in scrollView, which is itself added to the parent kept in layout. o
 * builds that container and must run before most other methods, since they dereference scrollView;
 * the ViewGroup constructor calls it, the Context constructor does not. Background, size, margins,
 * gravity in the parent, elevation and visibility are set on the container, while children,
 * orientation, inner gravity and click, touch and long-click listeners belong to this layout. The
 * scroll helpers act at once or post a Runnable with a delay.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import feis.kuyi6430.en.gui.view.JsView;

public class JFScrollLayout extends LinearLayout {
	/**
	 * Null until o runs; replaced by a newly built container, not reused, whenever o is called
	 * again.
	 */
	ViewGroup scrollView;
	/**
	 * Parent of the scroll container; set by the ViewGroup constructor or by la, and null after
	 * the Context constructor until la is called.
	 */
	ViewGroup layout;
	/**
	 * Cached margins of the scroll container, in pixels, reused by the single-edge setters and by
	 * g.
	 */
	int l = 0;
	int t = 0;
	int r = 0;
	int b = 0;
	int orientation = VERTICAL;

	public JFScrollLayout(ViewGroup parent) {
		this(parent.getContext());
		layout = parent;
		// Builds the vertical container and attaches it to parent with this layout inside.
		o(VERTICAL);
	}
	/**
	 * Leaves scrollView null: call o, then la, before the setters that touch the container.
	 */
	JFScrollLayout(Context context) {
		super(context);
	}
	
	// Wraps this layout in a vertical ScrollView for VERTICAL, otherwise in a HorizontalScrollView
	public JFScrollLayout o(int dir) {
		if(scrollView != null && layout != null){
			// This view must leave the old container first; otherwise adding it to the new one
			// would throw because it still has a parent. If the layout is attached to a window,
			// this removal also fires onDetachedFromWindow and so the detach callback.
			scrollView.removeView(this);
			layout.removeView(scrollView);
		}
		// The new container is added at the end of layout with default params, so earlier size,
		// margins, background and position are lost. dir also sets this layout's own orientation.
		setOrientation(dir);
		// Any value other than VERTICAL, such as HORIZONTAL, gives a HorizontalScrollView.
		scrollView = dir == VERTICAL ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
		// With no parent yet, the container is built but left unattached until la.
		if (layout != null){
			layout.addView(scrollView);
			scrollView.addView(this);
		}
		return this;
	}
	
	public JFScrollLayout bar(boolean bool) {
		// Only the scrollbar along the container's scrolling axis is switched.
		if (scrollView instanceof ScrollView)
			((ScrollView)scrollView).setVerticalScrollBarEnabled(bool);

		if (scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).setHorizontalScrollBarEnabled(bool);

		return this;
	}

	public <T> JFScrollLayout bg(T decoration) {
		// Applied to the scroll container, not to this layout: an Integer is a color value, a
		// Bitmap is wrapped, and null or other types change nothing.
		if (decoration instanceof Drawable)
			scrollView.setBackgroundDrawable((Drawable)decoration);

		if (decoration instanceof Integer)
			scrollView.setBackgroundColor((Integer)decoration);

		if (decoration instanceof Bitmap)
			scrollView.setBackgroundDrawable(new BitmapDrawable((Bitmap)decoration));

		return this;
	}

	public JFScrollLayout bg_r(int id) {
		scrollView.setBackgroundResource(id);
		return this;
	}

	public JFScrollLayout fill(boolean bool) {
		// fillViewport stretches this layout to at least the container's visible size when its
		// content is smaller.
		if (scrollView instanceof ScrollView)
			((ScrollView)scrollView).setFillViewport(bool);

		if (scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).setFillViewport(bool);

		return this;
	}

	public JFScrollLayout layoutMargins(int l, int t, int r, int b) {
		// Reads the container's own params, which exist only once it has been added to a parent or
		// given params. LayoutParams resolves to LinearLayout.LayoutParams inherited from the
		// superclass, and the result replaces the container's params, so any gravity set by g is
		// not kept.
		ViewGroup.LayoutParams params0 = scrollView.getLayoutParams();
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollLayout left(int l) {
		ViewGroup.LayoutParams params0 = scrollView.getLayoutParams();
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		// For example, with cached margins 0, 10, 0, 10, left(5) applies 5, 10, 0, 10.
		this.l = l;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollLayout top(int t) {
		ViewGroup.LayoutParams params0 = scrollView.getLayoutParams();
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.t = t;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollLayout right(int r) {
		ViewGroup.LayoutParams params0 = scrollView.getLayoutParams();
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.r = r;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollLayout bottom(int b) {
		ViewGroup.LayoutParams params0 = scrollView.getLayoutParams();
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		this.b = b;
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollLayout w(int width) {
		ViewGroup.LayoutParams params0 = scrollView.getLayoutParams();
		// Width replaced, height kept; margins and gravity are not copied, though the cached
		// margins remain for later setters.
		LayoutParams params = new LayoutParams(width, params0.height);
		params(params);
		return this;
	}

	public JFScrollLayout h(int height) {
		ViewGroup.LayoutParams params0 = scrollView.getLayoutParams();
		LayoutParams params = new LayoutParams(params0.width, height);
		params(params);
		return this;
	}

	public JFScrollLayout g(String gravity) {
		ViewGroup.LayoutParams params0 = scrollView.getLayoutParams();
		LayoutParams params = new LayoutParams(params0.width, params0.height);
		// Sets the container's layout gravity within its parent and reapplies the cached margins,
		// since the fresh params would otherwise have none; w, h and wh drop this gravity again.
		params.gravity = JFView.getGravity(gravity);
		params.setMargins(l, t, r, b);
		params(params);
		return this;
	}

	public JFScrollLayout wh(int width, int height) {
		// Needs no existing params, so it can give the container params before it is attached.
		LayoutParams params = new LayoutParams(width, height);
		params(params);
		return this;
	}

	public JFScrollLayout elevation(int e, int z) {
		// Only from API level 21; the container is also shifted 2 pixels right and down.
		if (Build.VERSION.SDK_INT >= 21) {
			scrollView.setElevation(e);
			scrollView.setTranslationZ(z);
			scrollView.setTranslationY(2);
			scrollView.setTranslationX(2);
		}
		return this;
	}

	public JFScrollLayout params(ViewGroup.LayoutParams params) {
		scrollView.setLayoutParams(params);
		return this;
	}

	public JFScrollLayout la(ViewGroup parent) {
		// The container must not have a parent already: after the ViewGroup constructor, or after
		// o with layout set, addView throws IllegalStateException.
		layout = parent;
		layout.addView(scrollView);
		scrollView.addView(this);
		return this;
	}

	// Makes the scroll container invisible or visible
	public JFScrollLayout JFScrollLayout(boolean hide) {
		// INVISIBLE keeps the container's space in the parent; gone releases it.
		scrollView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		return this;
	}

	public JFScrollLayout gone() {
		scrollView.setVisibility(View.GONE);
		return this;
	}

	public <T> JFScrollLayout on(T listener) {
		// Click, touch and long-click listeners go to this inner layout, while a scroll-change
		// listener goes to the container; View.setOnScrollChangeListener exists only from API
		// level 23. One object implementing several interfaces is registered for each.
		if (listener instanceof OnClickListener)
			setOnClickListener((OnClickListener)listener);

		if (listener instanceof OnTouchListener)
			setOnTouchListener((OnTouchListener)listener);

		if (listener instanceof OnLongClickListener)
			setOnLongClickListener((OnLongClickListener)listener);

		if (listener instanceof OnScrollChangeListener)
			scrollView.setOnScrollChangeListener((OnScrollChangeListener)listener);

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
		// Fires when this inner layout is detached, which includes each time o swaps containers
		// while attached.
		if(detachedListener != null) detachedListener.onDetached();
		super.onDetachedFromWindow();
	}

	class ScrollToRunnable implements Runnable {
		/**
		 * Holds the target and calls back into scroll(x, y) when the posted delay expires.
		 */
		private final JFScrollLayout scrollLayout = JFScrollLayout.this;
		private final int x;
		private final int y;

		@Override
		public void run() {
			scrollLayout.scroll(x, y);
		}

		ScrollToRunnable(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	public void scroll(final int x, final int y, final int time) {
		// time is a delay in milliseconds; the smooth scroll starts when the posted Runnable runs
		// on this view's UI thread.
		postDelayed(new ScrollToRunnable(x, y), time);
	}

	public void scroll(int x, int y) {
		// A HorizontalScrollView only moves along x, so y has no effect there.
		if (scrollView instanceof ScrollView)
			((ScrollView)scrollView).smoothScrollTo(x, y);

		if (scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).smoothScrollTo(x, y);
	}

	/**
	 * Like ToBottomRunnable, ToLeftRunnable and ToRightRunnable, a posted Runnable that runs the
	 * matching immediate method after the delay.
	 */
	class ToTopRunnable implements Runnable {
		private final JFScrollLayout scrollLayout = JFScrollLayout.this;

		@Override
		public void run() {
			scrollLayout.toTop();
		}
	}

	public void toTop(final int time) {
		postDelayed(new ToTopRunnable(), time);
	}

	public void toTop() {
		// Does nothing when the container is horizontal.
		if (scrollView instanceof ScrollView)
			((ScrollView)scrollView).fullScroll(ScrollView.FOCUS_UP);
	}

	class ToBottomRunnable implements Runnable {
		private final JFScrollLayout scrollLayout = JFScrollLayout.this;

		@Override
		public void run() {
			scrollLayout.toBottom();
		}
	}

	public void toBottom(final int time) {
		postDelayed(new ToBottomRunnable(), time);
	}

	public void toBottom() {
		if (scrollView instanceof ScrollView)
			((ScrollView)scrollView).fullScroll(ScrollView.FOCUS_DOWN);
	}

	class ToLeftRunnable implements Runnable {
		private final JFScrollLayout scrollLayout = JFScrollLayout.this;

		@Override
		public void run() {
			scrollLayout.toLeft();
		}
	}

	public void toLeft(final int time) {
		postDelayed(new ToLeftRunnable(), time);
	}

	public void toLeft() {
		// Does nothing for a vertical container; FOCUS_LEFT is View's constant, inherited here.
		if (scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).fullScroll(FOCUS_LEFT);
	}

	class ToRightRunnable implements Runnable {
		private final JFScrollLayout scrollLayout = JFScrollLayout.this;

		@Override
		public void run() {
			scrollLayout.toRight();
		}
	}

	public void toRight(final int time) {
		postDelayed(new ToRightRunnable(), time);
	}

	public void toRight() {
		if (scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).fullScroll(FOCUS_RIGHT);
	}

	public JFScrollLayout gravity(String gravity) {
		// Positions children inside this layout, unlike g, which positions the container in its
		// parent.
		setGravity(JsView.gravity(gravity));
		return this;
	}
}
