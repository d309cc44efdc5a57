/*
 * A ProgressBar with chainable setters returning the view, for range, progress, tint, size,
 * margins, gravity, padding, background and listeners. The style constants are theme attribute ids
 * for the two-argument constructors, which pass them on as the default style attribute. postMax
 * and postProg wrap a new value in a small Runnable and hand it to View.post, so the update runs
 * later from the view's message queue. Margin and size setters rebuild LinearLayout.LayoutParams
 * from the params JFView.getParams returns, and the last margins are kept in four fields.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class JFProgressBar extends ProgressBar {
    /**
     * Last applied margins, starting at zero. Each single-side setter re-sends all four.
     */
    int marginLeft=0,marginTop=0,marginRight=0,marginBottom=0;
    /**
     * These are theme attribute ids, not style resources, and they go to the constructors as
     * defStyleAttr; for example, STYLE_HORIZONTAL gives the horizontal bar style.
     */
    public static final int STYLE=android.R.attr.progressBarStyle;
    public static final int STYLE_INVERSE=android.R.attr.progressBarStyleInverse;
    public static final int STYLE_HORIZONTAL=android.R.attr.progressBarStyleHorizontal;
    public static final int STYLE_LARGE=android.R.attr.progressBarStyleLarge;
    public static final int STYLE_LARGE_INVERSE=android.R.attr.progressBarStyleLargeInverse;
    public static final int STYLE_SMALL=android.R.attr.progressBarStyleSmall;
    public static final int STYLE_SMALL_INVERSE=android.R.attr.progressBarStyleSmallInverse;
    public static final int STYLE_SMALL_TITLE=android.R.attr.progressBarStyleSmallTitle;
    public JFProgressBar(ViewGroup con){
        super(con.getContext());
        con.addView(this);
    }
    public JFProgressBar(Context con){
        super(con);
    }
    public JFProgressBar(Context con, int style){
        // The AttributeSet cast selects the three-argument constructor. With null attributes, the
        // look comes only from the theme attribute given.
        super(con, (AttributeSet) null, style);
    }
    public JFProgressBar(ViewGroup con, int style){
        super(con.getContext(), (AttributeSet) null, style);
        // The bar is added to the parent during construction, so la must not be called for it as
        // well.
        con.addView(this);
    }
    public JFProgressBar style(int style){
        // Passes the value to setScrollBarStyle, which governs scroll bars. The bar's progress
        // style is chosen only through the style constructors.
        setScrollBarStyle(style);
        return this;
    }
    public JFProgressBar max(int max){
        setMax(max);
        return this;
    }
    public JFProgressBar prog(int progress){
        setProgress(progress);
        return this;
    }
    public JFProgressBar postMax(int max){
        // The task goes to View.post, so setMax runs later from the view's message queue. This
        // lets a background worker change the range.
        super.post(new PostMaxTask(max));
        return this;
    }
    class PostMaxTask implements Runnable{
        private final int value;
        /**
         * The value is fixed when the task is built, so posting 50 and then 80 sets 50 first and
         * then 80.
         */
        private final JFProgressBar progressBar = JFProgressBar.this;
        @Override
        public void run(){
            progressBar.max(value);
        }
        PostMaxTask(int value) {
            this.value = value;
        }
    }
    public JFProgressBar postProg(int progress){
        // Like postMax, the task goes through View.post, so setProgress runs later from the view's
        // message queue rather than on the calling thread.
        super.post(new PostProgressTask(progress));
        return this;
    }
    class PostProgressTask implements Runnable{
        private final int value;
        private final JFProgressBar progressBar = JFProgressBar.this;
        @Override
        public void run(){
            progressBar.prog(value);
        }
        PostProgressTask(int value) {
            this.value = value;
        }
    }
    public JFProgressBar color(int color){
        // MULTIPLY scales each colour channel of the progress drawable by the given colour, so a
        // white area tinted with 0xFFFF0000 turns red while black stays black. A bar with no
        // progress drawable is left unchanged.
        Drawable d = super.getProgressDrawable();
        if (d != null) {
            d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        return this;
    }

    @SuppressWarnings("deprecation")
    public <T> JFProgressBar bg(T bg) {
        // At most one branch matches because the types are unrelated. A null or any other type
        // changes nothing.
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
    public JFProgressBar bg_r(int res) {
        setBackgroundResource(res);
        return this;
    }
    public JFProgressBar layoutMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        // Only width and height are copied from the fetched params, so gravity set by g is not
        // kept.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        l.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        params(l);
        return this;
    }
    public JFProgressBar left(int marginLeft) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginLeft = marginLeft;
        // All stored margins are re-applied so that only the left changes: after
        // layoutMargins(2,2,2,2), left(6) gives 6,2,2,2.
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }

    public JFProgressBar top(int marginTop) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginTop = marginTop;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }

    public JFProgressBar right(int marginRight) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginRight = marginRight;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }

    public JFProgressBar bottom(int marginBottom) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        this.marginBottom = marginBottom;
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }

    public JFProgressBar w(int width) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        // The new params hold only this width and the current height. Stored margins and gravity
        // are not re-applied, so set them after sizing.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width, p.height);
        params(l);
        return this;
    }

    public JFProgressBar h(int height) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, height);
        params(l);
        return this;
    }

    public JFProgressBar padding(int left, int top, int right, int bottom) {
        // Padding lies inside the bar's own bounds, unlike the margins, which live in the layout
        // params.
        setPadding(left, top, right, bottom);
        return this;
    }

    public JFProgressBar wh(int width, int height) {
        // Builds params from the given size only, leaving out the stored margins and gravity.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width, height);
        params(l);
        return this;
    }

    public JFProgressBar g(String gravity) {
        ViewGroup.LayoutParams p = JFView.getParams(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(p.width, p.height);
        // Sets where the bar sits inside a LinearLayout parent via JFView.getGravity, keeping the
        // stored margins.
        l.gravity = JFView.getGravity(gravity);
        l.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        params(l);
        return this;
    }

    public JFProgressBar elevation(int elevation, int TranslationZ) {
        // Below API 21 neither elevation nor Z is set.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(elevation);
            setTranslationZ(TranslationZ);
        }
        return this;
    }

    public JFProgressBar params(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
        return this;
    }

    public JFProgressBar la(ViewGroup parent) {
        parent.addView(this);
        return this;
    }

    public JFProgressBar hide(boolean isGone) {
        // Passing true hides the bar but keeps its space, whereas gone removes it from the layout.
        setVisibility(isGone ? INVISIBLE : VISIBLE);
        return this;
    }

    public JFProgressBar gone() {
        setVisibility(View.GONE);
        return this;
    }

    public <T> JFProgressBar on(T listener) {
        // Each listener interface the object implements is registered, so one object can receive
        // clicks, touches and long clicks.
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
    private OnDetachedListener detachListener;

    public interface OnDetachedListener {
        void onDetached();
    }
    public interface OnProgressListener {
        void onProgress(int progress, boolean fromUser);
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
