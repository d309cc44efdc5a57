/*
 * A RecyclerView with a chainable API: each setter applies one change and returns this, so calls
 * can be strung together. Layout-related calls go to a JoFastView.Util helper built around this
 * view, while background, elevation, visibility and listener calls act on the view directly. The
 * parent-taking constructor attaches the view at once and remembers that parent for parent().
 * Inner item decorations add spacing around items, and an optional listener is notified when the
 * view leaves its window.
 */
package feis.kuyi6430.or.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import feis.kuyi6430.en.gui.fast.JoFastView;
import feis.kuyi6430.en.gui.grap.JvImage;
import androidx.recyclerview.widget.RecyclerView;

public class JFRecyclerView extends RecyclerView implements JoFastView {
	private ViewGroup layout;
	/**
	 * Built in the field initializer, which runs before any constructor body, so every constructor
	 * path has it ready for the delegating methods below.
	 */
	JoFastView.Util helper=new JoFastView.Util(this);
	private OnDetachedListener detachListener;

	public JFRecyclerView(Context context) {
		super(context);
	}

	/**
	 * Adds itself to the parent right away, so the view is attached before any adapter or params
	 * are set; layout keeps that parent even if the view is later removed.
	 */
	public JFRecyclerView(ViewGroup parent){
		this(parent.getContext());
		layout=parent;
		parent.addView(this);
	}

	@Override
	public <T> JFRecyclerView bg(T background) {
		try {
			// A null background clears the current one and returns early; otherwise each
			// instanceof check below is tried in turn, and a value of any other type leaves the
			// background unchanged.
			if (background == null) {
				setBackgroundDrawable(null);
				return this;
			}
			if (background instanceof Drawable)
				setBackgroundDrawable((Drawable) background);
			// An Integer is taken as a color value, not a resource id; bgr handles resources.
			if (background instanceof Integer)
				setBackgroundColor((Integer) background);
			if (background instanceof Bitmap)
				setBackgroundDrawable(new BitmapDrawable((Bitmap) background));
			// For a JvImage the bitmap wins over the drawable; if both are null nothing changes.
			if (background instanceof JvImage) {
				JvImage image=(JvImage) background;
				if (image.bitmap != null)
					setBackgroundDrawable(new BitmapDrawable(image.bitmap));
				else if (image.drawable != null)
					setBackgroundDrawable(image.drawable);

			}
		} catch (Exception e) {
			// Failures are printed and swallowed so the chain still gets this back.
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JFRecyclerView bgr(int resId) {
		setBackgroundResource(resId);
		return this;
	}

	@Override
	public JFRecyclerView layoutMargins(int left, int top, int right, int bottom) {
		helper.layoutMargins(left, top, right, bottom);
		return this;
	}

	@Override
	public JFRecyclerView left(int left) {
		helper.left(left);
		return this;
	}

	@Override
	public JFRecyclerView top(int top) {
		helper.top(top);
		return this;
	}

	@Override
	public JFRecyclerView right(int right) {
		helper.right(right);
		return this;
	}

	@Override
	public JFRecyclerView bottom(int bottom) {
		helper.bottom(bottom);
		return this;
	}

	@Override
	public JFRecyclerView w(int width) {
		helper.w(width);
		return this;
	}

	@Override
	public JFRecyclerView h(int height) {
		helper.h(height);
		return this;
	}

	@Override
	public JFRecyclerView wh(int width, int height) {
		helper.wh(width, height);
		return this;
	}

	@Override
	public JFRecyclerView g(String direction) {
		helper.g(direction);
		return this;
	}

	@Override
	public JoFastView gravity(String direction) {
		return this;
	}

	@Override
	public JFRecyclerView weight(float weight) {
		helper.weight(weight);
		return this;
	}

	@Override
	public JFRecyclerView params(int left, int top, int right, int bottom, int width, int height, int direction, float weight) {
		helper.params(left, top, right, bottom, width, height, direction, weight);
		return this;
	}

	@Override
	public JFRecyclerView elevation(float high, float distance) {
		// Elevation and translationZ exist only from API 21; on older versions the call does
		// nothing but still returns this. The BOUNDS outline makes the shadow follow the view's
		// rectangle.
		if (Build.VERSION.SDK_INT >= 21) {  
			setOutlineProvider(ViewOutlineProvider.BOUNDS);  
			setElevation(high);
			setTranslationZ(distance);
		}  
		return this;
	}

	@Override
	public JFRecyclerView params(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		return this;
	}

	public JFRecyclerView la(ViewGroup parent) {
		parent.addView(this);
		return this;
	}

	@Override
	public JFRecyclerView hide(boolean gone) {
		setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
		return this;
	}

	@Override
	public JFRecyclerView gone() {
		setVisibility(View.GONE);
		return this;
	}

	@Override
	public <T> JFRecyclerView on(T listener){
		// The checks are independent rather than else-if, so an object implementing several
		// listener interfaces is registered for each one; an object matching none is ignored.
		if (listener instanceof OnClickListener) setOnClickListener((OnClickListener) listener);
		if (listener instanceof OnTouchListener) setOnTouchListener((OnTouchListener) listener);
		if (listener instanceof OnLongClickListener) setOnLongClickListener((OnLongClickListener) listener);
		if (listener instanceof OnScrollChangeListener) setOnScrollChangeListener((OnScrollChangeListener) listener);
		if (listener instanceof OnScrollListener) setOnScrollListener((OnScrollListener) listener);
		return this;
	}

	@Override
	public View parent() {
		// Prefers the ViewGroup given to the constructor, falling back to the current parent,
		// which is null when the view is not attached.
		return layout == null ? (View) getParent() : layout;
	}

	@Override
	public View current() {
		return this;
	}

	/**
	 * Construction adds the view to parent first, then adapter, background and params are applied,
	 * so the given params replace the ones set when the view was added.
	 */
	public static JFRecyclerView newView(ViewGroup parent, Adapter adapter, Object background, LinearLayout.LayoutParams params) {
		JFRecyclerView view=new JFRecyclerView(parent);
		view.adapter(adapter);
		view.bg(background);
		view.params(params);
		return view;
	}

	public JFRecyclerView adapter(Adapter adapter) {
		setAdapter(adapter);
		return this;
	}

	public JFRecyclerView layoutManager(LayoutManager manager) {
		setLayoutManager(manager);
		return this;
	}

	public JFRecyclerView selected(boolean selected) {
		setSelected(selected);
		return this;
	}

	public JFRecyclerView smoothScroll(int position) {
		smoothScrollToPosition(position);
		return this;
	}

	// Spaces items on left, right and bottom; only the first item also gets top space
	class LinearSpaceDecoration extends RecyclerView.ItemDecoration {
		private final int space;
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = space;
			outRect.right = space;
			outRect.bottom = space;
			// Only position 0 gets a top offset, so neighbours are separated by a single bottom
			// space; with space 8 the first item has 8 above it and each pair of items has 8
			// between them.
			if (parent.getChildPosition(view) == 0)
				outRect.top = space;
		}
		LinearSpaceDecoration(int space) {
			this.space = space;
		}
	}
	class UniformSpaceDecoration extends RecyclerView.ItemDecoration {
		private final int space;
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Every side gets the space, so adjacent items end up twice that far apart: space 8
			// leaves 16 between two items.
			outRect.set(space, space, space, space);
		}
		UniformSpaceDecoration(int space) {
			this.space = space;
		}
	}
	class PaddingDecoration extends RecyclerView.ItemDecoration {
		private final int left;
		private final int top;
		private final int right;
		private final int bottom;
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Fixed offsets per side for every item, with no special case by position.
			outRect.set(left, top, right, bottom);
		}
		PaddingDecoration(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	public JFRecyclerView dividerLinear(int space) {
		// Each call adds another decoration, and RecyclerView adds up the offsets of all
		// decorations, so calling twice doubles the spacing.
		addItemDecoration(new LinearSpaceDecoration(space));
		return this;
	}

	public JFRecyclerView divider(int space) {
		addItemDecoration(new UniformSpaceDecoration(space));
		return this;
	}

	public JFRecyclerView divider(int left, int top, int right, int bottom) {
		addItemDecoration(new PaddingDecoration(left, top, right, bottom));
		return this;
	}

	@Override
	public JFRecyclerView software() {
		helper.software();
		return this;
	}

	public void setOnDetachedListener(JoFastView.OnDetachedListener listener) {
		detachListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The listener runs before super's detach, while the view is still attached to the window.
		if (detachListener != null) detachListener.onDetached();
		super.onDetachedFromWindow();
	}

}
