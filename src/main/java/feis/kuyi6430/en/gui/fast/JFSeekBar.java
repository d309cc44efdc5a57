/*
 * A SeekBar with chainable setters: each builder applies one setting and returns the same bar, so
 * a caller can configure it in one expression. Layout methods rebuild LinearLayout.LayoutParams
 * from the current width and height, which JFView.getParams reports as wrap_content while none are
 * set, and then reapply the margins kept in the l, t, r and b fields. The post methods defer max
 * and progress changes through the view's message queue, using small Runnable classes that call
 * back into the same builders. Listeners passed to on() are routed by type, and an adapter folds
 * seek-bar tracking events into a single progress callback.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class JFSeekBar extends android.widget.SeekBar{
    /**
     * Last margins set through layoutMargins or the single-side setters, in pixels. Each later
     * margin call reapplies all four, so one side can change without losing the others.
     */
    int l=0;
    int t=0;
    int r=0;
    int b=0;
    /**
     * Called each time the bar detaches from its window; null means no callback.
     */
    private OnDetachedListener od;

	public JFSeekBar(Context context) {
        super(context);
	}
    /**
     * Adds the bar to la at once, so la's addView supplies the first layout params.
     */
    public JFSeekBar(ViewGroup la) {
        super(la.getContext());
        la.addView(this);
    }
    public JFSeekBar max(int max){
        setMax(max);
        return this;
    }
    /**
     * Posts the change instead of applying it now, so it runs later on the UI thread after work
     * already queued; postProg works the same way.
     */
    public JFSeekBar postMax(int m){
        super.post(new MaxRunnable(m));
        return this;
    }
    public JFSeekBar postProg(int i){
        super.post(new ProgressRunnable(i));
        return this;
    }
    public JFSeekBar prog(int pos){
        setProgress(pos);
        return this;
    }

    public JFSeekBar color(int color) {
        // MULTIPLY scales each color channel of the progress drawable, so 0xFFFF0000 keeps only
        // the red in its pixels.
        getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        return this;
    }
    /**
     * Chooses the setter by runtime type: a Drawable is used directly, an Integer is read as a
     * color, and a Bitmap is wrapped in a BitmapDrawable. Any other type, or null, leaves the
     * background unchanged.
     */
    public <T> JFSeekBar bg(T bg){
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
    public JFSeekBar bg_r(int rid){
        setBackgroundResource(rid);
        return this;
    }

    /**
     * Builds fresh LinearLayout params from the current size, so gravity set through g() is
     * dropped. The margins are stored first so later single-side calls keep them:
     * layoutMargins(8,0,8,0) then top(4) gives margins 8,4,8,0.
     */
    public JFSeekBar layoutMargins(int l,int t,int r,int b){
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
    public JFSeekBar left(int l){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        this.l=l;
        lparams.setMargins(l, this.t, this.r, this.b);
        params(lparams);

        return this;
    }
    public JFSeekBar right(int r){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        this.r=r;
        lparams.setMargins(this.l, this.t, this.r, this.b);
        params(lparams);

        return this;
    }
    public JFSeekBar top(int t){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        this.t=t;
        lparams.setMargins(this.l, this.t, this.r, this.b);
        params(lparams);

        return this;
    }
    public JFSeekBar bottom(int b){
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
    public JFSeekBar w(int w){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        params(new LinearLayout.LayoutParams(w, i.height));
        return this;
    }
    /**
     * Places the bar inside a LinearLayout parent by gravity, keeping the stored margins.
     */
    public JFSeekBar g(String g){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(i.width, i.height);
        lparams.gravity = JFView.getGravity(g);
        lparams.setMargins(this.l, this.t, this.r, this.b);
        params(lparams);
        return this;
    }
    public JFSeekBar elevation(int i, int z) {
        // Elevation and translationZ exist from API 21; on older versions the call changes
        // nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(i);
            setTranslationZ(z);
        }
        return this;
    }

    public JFSeekBar h(int h){
        ViewGroup.LayoutParams i=JFView.getParams(this);
        params(new LinearLayout.LayoutParams(i.width, h));
        return this;
    }
    public JFSeekBar wh(int w,int h){
        params(new LinearLayout.LayoutParams(w, h));
        return this;
    }

    public JFSeekBar params(ViewGroup.LayoutParams lparams) {
        this.setLayoutParams(lparams);

        return this;
    }
    public JFSeekBar la(ViewGroup la) {
        la.addView(this);

        return this;
    }
    /**
     * true makes the bar INVISIBLE, which still takes its space; gone() removes it from layout.
     */
    public JFSeekBar hide(boolean b){
        setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        return this;
    }
    public JFSeekBar gone(){
        setVisibility(View.GONE);
        return this;
    }

    /**
     * Each matching interface is registered, so one object that implements several gets all of
     * them. OnSeekBarChangeListener and OnProgressListener fill the same listener slot, and the
     * progress check runs last, so an object implementing both ends up behind the adapter.
     */
    public <T> JFSeekBar on(T listener) {
        if (listener instanceof OnClickListener) {
            this.setOnClickListener((OnClickListener) listener);
        }
        if (listener instanceof OnTouchListener) {
            this.setOnTouchListener((OnTouchListener) listener);
        }
        if (listener instanceof OnLongClickListener) {
            this.setOnLongClickListener((OnLongClickListener) listener);
        }
        if (listener instanceof OnSeekBarChangeListener) {
            this.setOnSeekBarChangeListener((OnSeekBarChangeListener) listener);
        }
        if (listener instanceof OnProgressListener) {
            this.setOnSeekBarChangeListener(new ProgressListenerAdapter((OnProgressListener) listener));
        }

        return this;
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
    public static interface OnProgressListener {
        void onProgress(int progress, boolean is);
    }
    // Reports -1 when tracking starts and -2 when it stops, otherwise the new progress
    class ProgressListenerAdapter implements OnSeekBarChangeListener {
        /**
         * Held as Object and cast to OnProgressListener on each callback; on() builds the adapter
         * only after checking that type.
         */
        private final Object li;

        ProgressListenerAdapter(Object li) {
            this.li = li;
        }

        @Override
        public void onStartTrackingTouch(SeekBar p1) {
            ((JFSeekBar.OnProgressListener)li).onProgress(-1, true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar p1) {
            ((JFSeekBar.OnProgressListener)li).onProgress(-2, true);
        }

        /**
         * p3 is true when the user moved the thumb and false for changes made in code.
         */
        @Override
        public void onProgressChanged(SeekBar p1, int p2, boolean p3) {
            ((JFSeekBar.OnProgressListener)li).onProgress(p2, p3);
        }
    }
    class MaxRunnable implements Runnable {
        /**
         * Captures the enclosing bar so run() applies the value to the view that posted it.
         */
        private final JFSeekBar owner = JFSeekBar.this;
        private final int m;

        MaxRunnable(int m) {
            this.m = m;
        }
        @Override
        public void run() {
            owner.max(m);
        }
    }
    class ProgressRunnable implements Runnable {
        private final JFSeekBar owner = JFSeekBar.this;
        private final int i;

        ProgressRunnable(int i) {
            this.i = i;
        }
        @Override
        public void run() {
            owner.prog(i);
        }
    }
}
