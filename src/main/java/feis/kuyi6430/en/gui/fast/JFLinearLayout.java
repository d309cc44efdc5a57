/*
 * A LinearLayout whose setters each return the view itself, so size, margins, gravity, background,
 * visibility and listeners can be chained in one expression. Size and margin setters read the
 * current layout params, build a fresh LinearLayout.LayoutParams from its width and height, and
 * install it through params. The four margin fields keep the last margins, so each single-side
 * setter can rebuild the other three. The overridden getLayoutParams lets these setters run before
 * the view has any params, and a callback can be told when the view leaves its window.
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

public class JFLinearLayout extends LinearLayout {
    /**
     * Last margins applied by the margin setters and by g, in the units passed. They start at zero
     * and all four are re-sent each time any one side changes.
     */
    int marginLeft=0,marginTop=0,marginRight=0,marginBottom=0;

    public JFLinearLayout(Context con) {
        super(con);
        // Orientation 1 is LinearLayout.VERTICAL, so children stack top to bottom unless o is
        // called again.
        o(1);
    }
    public JFLinearLayout(ViewGroup con) {
        super(con.getContext());
        o(1);
        // The view joins the parent as its last child during construction. Calling la on it
        // afterwards would try to add it again, which ViewGroup rejects because the view already
        // has a parent.
        con.addView(this);
    }
    public JFLinearLayout o(int orientation){
        setOrientation(orientation);
        return this;
    }
    @SuppressWarnings("deprecation")
    public <T> JFLinearLayout bg(T bg) {
        // The three checks are separate ifs, but the types are unrelated, so at most one branch
        // runs. A null or any other type leaves the background unchanged; an Integer is taken as a
        // colour such as 0xFF00FF00.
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
    public JFLinearLayout bg_r(int res) {
        setBackgroundResource(res);
        return this;
    }
    public JFLinearLayout layoutMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams p = getLayoutParams();
        // Only width and height are copied from the current params, so a gravity set earlier
        // through g is not carried into the new params.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        l.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        params(l);
        return this;
    }
    public JFLinearLayout left(int marginLeft) {
        ViewGroup.LayoutParams p = getLayoutParams();
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginLeft = marginLeft;
        // All four stored margins are re-applied so that only the left side changes: after
        // layoutMargins(1,2,3,4), left(8) yields 8,2,3,4.
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }
    public JFLinearLayout top(int marginTop) {
        ViewGroup.LayoutParams p = getLayoutParams();
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginTop = marginTop;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }
    public JFLinearLayout right(int marginRight) {
        ViewGroup.LayoutParams p = getLayoutParams();
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginRight = marginRight;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }

    public JFLinearLayout bottom(int marginBottom) {
        ViewGroup.LayoutParams p = getLayoutParams();
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginBottom = marginBottom;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }
    public JFLinearLayout w(int width) {
        ViewGroup.LayoutParams p = getLayoutParams();
        // The new params keep only this width and the current height. Margins and gravity are not
        // copied, so set them after sizing.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width, p.height);
        params(l);
        return this;
    }

    public JFLinearLayout h(int height) {
        ViewGroup.LayoutParams p = getLayoutParams();
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, height);
        params(l);
        return this;
    }

    public JFLinearLayout g(String gravity){
        ViewGroup.LayoutParams p = getLayoutParams();
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        // Sets where this view sits inside a LinearLayout parent. This differs from gravity, which
        // places this layout's own children. The string is converted by JFView.getGravity, and the
        // stored margins are kept.
        l.gravity=JFView.getGravity(gravity);
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }
    public JFLinearLayout wM() {
        w(ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    public JFLinearLayout hM() {
        h(ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    public JFLinearLayout wW() {
        w(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public JFLinearLayout hW() {
        h(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public JFLinearLayout wh(int width, int height) {
        // Builds params from the given size alone, ignoring the current params, the stored margins
        // and any gravity.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width, height);
        params(l);
        return this;
    }

    public JFLinearLayout elevation(int elevation, int TranslationZ) {
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(elevation);
            setTranslationZ(TranslationZ);
            // Besides the requested elevation and Z, the view is shifted 2 pixels right and 2
            // pixels down. Below API 21 none of these values are set.
            setTranslationY((float) 2);
            setTranslationX((float) 2);
        }
        return this;
    }

    public JFLinearLayout gravity(String gravity) {
        setGravity(JFView.getGravity(gravity));
        return this;
    }

    public JFLinearLayout params(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
        return this;
    }

    public JFLinearLayout la(ViewGroup parent) {
        parent.addView(this);
        return this;
    }

    public JFLinearLayout hide(boolean isGone) {
        // Passing true hides the view but keeps its space in the layout, whereas gone releases
        // that space.
        setVisibility(isGone ? INVISIBLE : VISIBLE);
        return this;
    }

    public JFLinearLayout gone() {
        setVisibility(View.GONE);
        return this;
    }

    public <T> JFLinearLayout on(T listener) {
        // A listener that implements several of these interfaces is registered for each one it
        // implements. Objects of other types are ignored.
        if (listener instanceof View.OnClickListener) {
            setOnClickListener((View.OnClickListener) listener);
        }
        if (listener instanceof View.OnTouchListener) {
            setOnTouchListener((View.OnTouchListener) listener);
        }
        if (listener instanceof View.OnLongClickListener) {
            setOnLongClickListener((View.OnLongClickListener) listener);
        }
        return this;
    }

    public void clear() {
        removeAllViews();
    }
    private OnDetachedListener detachListener;

    public interface OnDetachedListener {
        void onDetached();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams p = super.getLayoutParams();
        // With no params yet, a new MATCH_PARENT by MATCH_PARENT instance is returned but not
        // stored. For example, w(100) on an unattached view ends up with height MATCH_PARENT.
        return p == null ? new ViewGroup.LayoutParams(-1, -1) : p;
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
