/*
 * A ListView wrapped in chainable setters that return the view, covering adapter, divider,
 * selection, scrolling, size, margins, gravity, background and listeners. Size and margin setters
 * fetch the current params through JFView.getParams, copy width and height into a fresh
 * LinearLayout.LayoutParams and install it with params. The four margin fields remember the
 * margins, so one side can change without losing the rest. on routes a listener to every list hook
 * whose interface it implements, and newView bundles creation, adapter, background and params into
 * one call. A detach callback fires when the list leaves its window.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import feis.kuyi6430.en.gui.view.JvAdapter;

public class JFListView extends ListView {
    /**
     * Last margins applied by the margin setters and by g. All four are re-sent whenever any one
     * changes, starting from zero.
     */
    int marginLeft=0,marginTop=0,marginRight=0,marginBottom=0;
    public JFListView(Context con){
        super(con);
    }
    public JFListView(ViewGroup con){
        super(con.getContext());
        // The list is added to the given parent as its last child, so la must not be called again
        // for it, since a view cannot be added to a second parent.
        con.addView(this);
    }
    public JFListView adapter(JvAdapter b){
        // Only a JvAdapter is accepted here. Because setAdapter takes a ListAdapter, JvAdapter
        // must be one for this to compile.
        setAdapter(b);
        return this;
    }
    public JFListView dividerHeight(int height){
        setDividerHeight(height);
        return this;
    }
    public JFListView select(int position){
        // Jumps to the row at once, unlike smoothScroll, which animates toward it.
        setSelection(position);
        return this;
    }
    public JFListView selected(boolean is){
        setSelected(is);
        return this;
    }
    public JFListView smoothScroll(int position){
        smoothScrollToPosition(position);
        return this;
    }
    @SuppressWarnings("deprecation")
    public <T> JFListView bg(T bg) {
        // Only one branch can match because the three types are unrelated. Null or other types
        // leave the background as it was.
        if (bg instanceof Drawable) {
            setBackgroundDrawable((Drawable) bg);
        }
        if (bg instanceof Integer) {
            setBackgroundColor((int) (Integer) bg);
        }
        if (bg instanceof Bitmap) {
            setBackgroundDrawable(new BitmapDrawable((Bitmap) bg));
        }
        return this;
    }
    public JFListView bg_r(int res) {
        setBackgroundResource(res);
        return this;
    }
    public JFListView layoutMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        // Only width and height are copied from the fetched params, so a gravity set earlier by g
        // is dropped.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        l.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        params(l);
        return this;
    }
    public JFListView left(int marginLeft) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginLeft = marginLeft;
        // Rebuilds with every stored margin so that only the left changes: after
        // layoutMargins(4,4,4,4), left(10) gives 10,4,4,4.
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }
    public JFListView top(int marginTop) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginTop = marginTop;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }
    public JFListView right(int marginRight) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginRight = marginRight;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }

    public JFListView bottom(int marginBottom) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginBottom = marginBottom;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }
    public JFListView w(int width) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        // The new params hold only this width and the current height. Stored margins and gravity
        // are not re-applied, so call those setters after sizing.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width, p.height);
        params(l);
        return this;
    }

    public JFListView h(int height) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, height);
        params(l);
        return this;
    }
    public JFListView wh(int width, int height) {
        // Uses the given size alone, without the current params, the stored margins or the
        // gravity.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width, height);
        params(l);
        return this;
    }
    public JFListView g(String gravity){
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        // Sets where the list sits inside a LinearLayout parent, converting the string through
        // JFView.getGravity and keeping the stored margins.
        l.gravity=JFView.getGravity(gravity);
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }
    public JFListView elevation(int elevation, int TranslationZ) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Below API 21 this call does nothing. Unlike JFLinearLayout, no translation offset is
            // added here.
            setElevation(elevation);
            setTranslationZ(TranslationZ);
        }
        return this;
    }

    public JFListView params(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
        return this;
    }

    public JFListView la(ViewGroup parent) {
        parent.addView(this);
        return this;
    }

    public JFListView hide(boolean isGone) {
        // Passing true makes the list invisible while it keeps its space, whereas gone also gives
        // up the space.
        setVisibility(isGone ? INVISIBLE : VISIBLE);
        return this;
    }

    public JFListView gone() {
        setVisibility(View.GONE);
        return this;
    }

    public <T> JFListView on(T listener) {
        if (listener instanceof View.OnClickListener) {
            // A plain click listener is adapted to item clicks. Each row tap calls it with the
            // tapped row view, and the position and id are dropped.
            final View.OnClickListener click = (View.OnClickListener) listener;
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    click.onClick(view);
                }
            });
        }
        if (listener instanceof View.OnTouchListener) {
            setOnTouchListener((View.OnTouchListener) listener);
        }
        if (listener instanceof View.OnLongClickListener) {
            setOnLongClickListener((View.OnLongClickListener) listener);
        }
        if (listener instanceof AdapterView.OnItemSelectedListener) {
            setOnItemSelectedListener((AdapterView.OnItemSelectedListener) listener);
        }
        if (listener instanceof AdapterView.OnItemClickListener) {
            // setOnItemClickListener holds only one listener. If the object is both a click
            // listener and an item click listener, this later call replaces the adapter set above.
            setOnItemClickListener((AdapterView.OnItemClickListener) listener);
        }
        if (listener instanceof AdapterView.OnItemLongClickListener) {
            setOnItemLongClickListener((AdapterView.OnItemLongClickListener) listener);
        }
        if (listener instanceof View.OnScrollChangeListener) {
            setOnScrollChangeListener((View.OnScrollChangeListener) listener);
        }
        // Scroll-state listener of AbsListView, separate from the view-level scroll change
        // listener above. An object implementing both is registered for both.
        if (listener instanceof AbsListView.OnScrollListener) {
            setOnScrollListener((AbsListView.OnScrollListener) listener);
        }
        return this;
    }

    public static JFListView newView(ViewGroup con, JvAdapter adapter, Object bg, LinearLayout.LayoutParams params){
        // The constructor already adds the list to con, so the params are set after it has joined
        // the parent. A bg that is null or of an unhandled type leaves the background unchanged.
        JFListView v=new JFListView(con);
        v.adapter(adapter);
        v.bg(bg);
        v.params(params);
        return v;
    }

    private OnDetachedListener detachListener;

    public interface OnDetachedListener {
        void onDetached();
    }

    public void setOnDetachedListener(OnDetachedListener listener) {
        this.detachListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callback runs before the superclass handles the detach.
        if (detachListener != null) {
            detachListener.onDetached();
        }
        super.onDetachedFromWindow();
    }
}
