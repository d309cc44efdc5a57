/*
 * A TextView with chainable setters, each returning the same view so that text, size, color,
 * background, layout and listeners can be set in one expression. Layout setters rebuild
 * LinearLayout.LayoutParams from the current size through JFView.getParams and reapply the margins
 * stored in the l, t, r and b fields. Delayed variants post small Runnable classes that later call
 * the matching builder on this view. autoScrollable and the isFocused override work together to
 * keep a single-line marquee scrolling without real focus, and newView builds, adds and styles a
 * view in one call.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JFTextView extends TextView{
    /**
     * Last margins set through layoutMargins or the single-side setters, in pixels, reapplied
     * whole by each later margin call.
     */
    int l=0;
    int t=0;
    int r=0;
    int b=0;
    /**
     * Called each time the view detaches from its window; null means no callback.
     */
    private OnDetachedListener od;

    public JFTextView(final Context context){
        super(context);
    }
    /**
     * Adds the view to la at once, so la's addView supplies the first layout params.
     */
    public JFTextView(ViewGroup la) {
        super(la.getContext());
        la.addView(this);
    }
    public JFTextView text(CharSequence ch){
        setText(ch);
        return this;
    }
    /**
     * Uses the argument's toString(). A CharSequence argument resolves to the overload above at
     * compile time, so this one handles numbers and other objects; a null argument throws
     * NullPointerException.
     */
    public JFTextView text(Object o){
        setText(o.toString());
        return this;
    }
    /**
     * Posts the change to run later on the UI thread instead of now.
     */
    public JFTextView postText(CharSequence text) {
        super.post(new TextRunnable(text));
        return this;
    }

    /**
     * s is the delay in milliseconds before the text is set.
     */
    public JFTextView postText(CharSequence c, long s){
        super.postDelayed(new TextRunnable2(c), s);
        return this;
    }
    /**
     * setTextSize with a single value uses scaled pixels, so size(14) and size(14f) give the same
     * result.
     */
    public JFTextView size(int size){
        setTextSize(size);
        return this;
    }
    public JFTextView size(float size){
        setTextSize(size);
        return this;
    }
    /**
     * i is the unit for size, one of the TypedValue unit constants such as
     * TypedValue.COMPLEX_UNIT_PX.
     */
    public JFTextView size(int i, float size){
        setTextSize(i, (float)size);
        return this;
    }
    public JFTextView postSize(int size, long delay) {
        super.postDelayed(new SizeRunnable(size), delay);
        return this;
    }

    public JFTextView color(int c){
        setTextColor(c);
        return this;
    }
    public JFTextView postColor(int c,long delay){
        super.postDelayed(new ColorRunnable(c), delay);
        return this;
    }
    public JFTextView font(Typeface tf){
        setTypeface(tf);
        return this;
    }
    /**
     * Applies text and then size through the single-value builders; the longer overloads add color
     * and then text gravity in the same way.
     */
    public JFTextView set(CharSequence text, int size) {
        text(text);
        size(size);
        return this;
    }

    public JFTextView set(CharSequence text, int size, int color) {
        text(text);
        size(size);
        color(color);
        return this;
    }
    public JFTextView set(CharSequence text, int size, int color, String gravity) {
        text(text);
        size(size);
        color(color);
        gravity(gravity);
        return this;
    }

    /**
     * Chooses the setter by runtime type: a Drawable is used directly, an Integer is read as a
     * color, and a Bitmap is wrapped in a BitmapDrawable. Any other type, or null, leaves the
     * background unchanged.
     */
    public <T> JFTextView bg(T bg){
        if (bg instanceof Drawable) {
            setBackgroundDrawable((Drawable)bg);
        }
        if (bg instanceof Integer) {
            setBackgroundColor((Integer)bg);
        }
        if (bg instanceof Bitmap) {
            setBackgroundDrawable(new BitmapDrawable((Bitmap)bg));
        }

        return this;
    }
    /**
     * bg is kept and passed to bg() when the post runs after delay milliseconds, so the same type
     * rules apply then.
     */
    public <T> JFTextView postBackground(final T bg, long delay){
        super.postDelayed(new BackgroundRunnable(bg), delay);
        return this;
    }
    public JFTextView bg_r(int rid){
        setBackgroundResource(rid);
        return this;
    }
    /**
     * Builds fresh LinearLayout params from the current size, so gravity set through g() is
     * dropped. The margins are stored first so later single-side calls keep them:
     * layoutMargins(8,0,8,0) then left(2) gives margins 2,0,8,0.
     */
    public JFTextView layoutMargins(int l,int t,int r,int b){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        this.l=l;
        this.t=t;
        this.r=r;
        this.b=b;
        lparams.setMargins(l, t, r, b);
        params(lparams);

        return this;
    }
    public JFTextView left(int l){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        this.l=l;
        lparams.setMargins(l, this.t, this.r, this.b);
        params(lparams);

        return this;
    }
    public JFTextView right(int r){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        this.r=r;
        lparams.setMargins(this.l, this.t, this.r, this.b);
        params(lparams);

        return this;
    }
    public JFTextView top(int t){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        this.t=t;
        lparams.setMargins(this.l, this.t, this.r, this.b);
        params(lparams);

        return this;
    }
    public JFTextView bottom(int b){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        this.b=b;
        lparams.setMargins(this.l, this.t, this.r, this.b);
        params(lparams);
        return this;
    }
    /**
     * Replaces the params with a new object that holds only the new width and the old height, so
     * earlier margins and gravity are not carried over. h and wh do the same, so call them before
     * the margin or gravity setters.
     */
    public JFTextView w(int w){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        params(new LinearLayout.LayoutParams(w, i.height));
        return this;
    }
    public JFTextView h(int h){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        params(new LinearLayout.LayoutParams(i.width, h));
        return this;
    }
    /**
     * Places the view inside a LinearLayout parent by gravity, keeping the stored margins;
     * gravity() instead aligns the text inside the view.
     */
    public JFTextView g(String g){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        lparams.gravity = JFView.getGravity(g);
        lparams.setMargins(this.l, this.t, this.r, this.b);
        params(lparams);
        return this;
    }
    public JFTextView wh(int w, int h){
        params(new LinearLayout.LayoutParams(w, h));
        return this;
    }
    public JFTextView single(boolean b){
        this.setSingleLine(b);
        return this;
    }

    /**
     * Set only by autoScrollable; while it is set, isFocused reports true without real focus.
     */
    private boolean isFocus = false;

    /**
     * Sets up a marquee: a single line with MARQUEE ellipsizing, a repeat limit of -1 so it
     * scrolls without end, and isFocus so that isFocused() reports true even while another view
     * holds focus.
     */
    public JFTextView autoScrollable() {
        isFocus = true;
        setFocusable(true);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);

        return this;
    }
    // The marquee only scrolls while the view reports itself as focused
    @Override
    public boolean isFocused() {
        return isFocus || super.isFocused();
    }
    /**
     * Lets the text scroll inside the view when it is taller than the view.
     */
    public JFTextView scroll() {
        this.setMovementMethod(new ScrollingMovementMethod());
        return this;
    }
    /**
     * Moves the view's edges directly, in pixels relative to the parent. It does not change the
     * layout params or the stored margin fields used by layoutMargins.
     */
    public JFTextView margins(int l, int t, int r, int b) {
        this.setLeft(l);
        this.setTop(t);
        this.setRight(r);
        this.setBottom(b);
        return this;
    }
    public JFTextView padding(int l, int t, int r, int b) {
        this.setPadding(l, t, r, b);
        return this;
    }
    /**
     * Fake bold draws a thicker stroke on the current typeface instead of loading a bold face.
     */
    public JFTextView bold(boolean b) {
        this.getPaint().setFakeBoldText(b);
        return this;
    }
    /**
     * The first argument is passed as the shadow's blur radius, and x and y offset the shadow in
     * pixels.
     */
    public JFTextView shadow(float alpha, float x, float y, int color) {
        this.setShadowLayer(alpha, x, y, color);

        return this;
    }

    public JFTextView elevation(int i, int z) {
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(i);
            setTranslationZ(z);
        }
        return this;
    }

    public String text() {
        return getText().toString();
    }

    public JFTextView gravity(String g) {
        setGravity(JFView.getGravity(g));
        return this;
    }
    /**
     * Makes link spans in the text respond to taps.
     */
    public JFTextView link() {
        setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
    public JFTextView params(ViewGroup.LayoutParams lparams) {
        this.setLayoutParams(lparams);

        return this;
    }
    public JFTextView la(ViewGroup la) {
        la.addView(this);

        return this;
    }
    public JFTextView hide(boolean b){
        setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        return this;
    }
    public JFTextView gone(){
        setVisibility(View.GONE);
        return this;
    }

    /**
     * Only click, touch and long-click listeners are recognized here; any other object is ignored.
     * One object implementing several of them is registered for each.
     */
    public <T> JFTextView on(T listener) {
        if (listener instanceof OnClickListener) {
            this.setOnClickListener((OnClickListener) listener);
        }
        if (listener instanceof OnTouchListener) {
            this.setOnTouchListener((OnTouchListener) listener);
        }
        if (listener instanceof OnLongClickListener) {
            this.setOnLongClickListener((OnLongClickListener) listener);
        }
        return this;
    }

    /**
     * The constructor adds the view to la before any styling, and lp then replaces the params that
     * la assigned. A null text or gravity skips that step, and bg is handed to bg(), which ignores
     * null.
     */
    public static JFTextView newView(ViewGroup la,
                                     String text,
                                     int size, String geavity,
                                     int color,
                                     Object bg,
                                     LinearLayout.LayoutParams lp) {
        JFTextView j = new JFTextView(la);
        if(text != null)j.text(text);
        j.size(size);
        if(geavity != null)j.gravity(geavity);
        j.color(color);
        j.bg(bg);
        j.params(lp);
        return j;
    }
    public void setOnDetachedListener(OnDetachedListener li) {
        od = li;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (od != null) {
            od.onDetached();
        }
        super.onDetachedFromWindow();
    }
    public static interface OnDetachedListener {
        void onDetached();
    }

    class ColorRunnable implements Runnable {
        /**
         * Captures the enclosing view so run() applies the color to the view that posted it.
         */
        private final JFTextView owner = JFTextView.this;
        private final int c;

        ColorRunnable(int c) {
            this.c = c;
        }

        @Override
        public void run() {
            owner.color(c);
        }
    }
    class SizeRunnable implements Runnable {
        private final JFTextView owner = JFTextView.this;
        private final int size;

        SizeRunnable(int size) {
            this.size = size;
        }

        @Override
        public void run() {
            owner.size(size);
        }
    }
    class TextRunnable implements Runnable {
        private final JFTextView owner = JFTextView.this;
        private final CharSequence ch;

        TextRunnable(final CharSequence ch) {
            this.ch = ch;
        }

        @Override
        public void run() {
            owner.text(ch);
        }
    }
    class BackgroundRunnable implements Runnable {
        private final JFTextView owner = JFTextView.this;
        private final Object bg;

        BackgroundRunnable(final Object bg) {
            this.bg = bg;
        }

        @Override
        public void run() {
            owner.bg(bg);
        }
    }
    /**
     * Does the same as TextRunnable; postText with a delay uses this class.
     */
    class TextRunnable2 implements Runnable {
        private final JFTextView owner = JFTextView.this;
        private final CharSequence ch;

        TextRunnable2(final CharSequence ch) {
            this.ch = ch;
        }

        @Override
        public void run() {
            owner.text(ch);
        }
    }
}
