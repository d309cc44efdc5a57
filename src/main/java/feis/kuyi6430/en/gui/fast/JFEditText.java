/*
 * Wraps an Android EditText in the same chainable setter style, where each call applies one change
 * and returns the same field. Delayed changes go through small inner Runnables queued on the view,
 * which call the plain setters later on the UI thread. The layout helpers build fresh
 * LinearLayout.LayoutParams and keep per-side margins in fields, so a single side can change
 * without losing the rest. on() routes click, touch, long-click and text-change listeners by type.
 * It wraps the simpler OnTextListener in a TextWatcher adapter that reports the whole text after
 * each edit.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class JFEditText extends EditText {
    private OnDetachedListener onDetachedListener;
    /**
     * These hold the last margins set through layoutMargins() or left()/top()/right()/bottom(),
     * starting at 0. Because each helper builds new params, the helpers read the unchanged sides
     * from here.
     */
    int margin_left=0,margin_top=0,margin_right=0,margin_bottom=0;

    public JFEditText(Context context) {
        super(context);
    }

    /**
     * Delegates to the Context constructor and then adds itself to vg, so the field is already in
     * its parent before any chained setter runs.
     */
    public JFEditText(ViewGroup vg){
        this(vg.getContext());
        vg.addView((View)this);
    }

    /**
     * Passing false sets a null movement method, which removes whatever one was set before; the
     * cast only gives the null a type for the overload.
     */
    public JFEditText textScrollable(boolean scro){
        setMovementMethod(scro?new ScrollingMovementMethod():(ScrollingMovementMethod)null);
        return this;
    }
	
	public JFEditText link(){
		setMovementMethod(LinkMovementMethod.getInstance());
		return this;
	}

    public JFEditText text(CharSequence text) {
        setText(text);
        return this;
    }

    /**
     * Queues the change without delay, so it applies on a later pass of the UI thread's message
     * queue rather than during this call.
     */
    public JFEditText postText(CharSequence txt) {
        super.post(new PostTextTask(txt));
        return this;
    }

    public JFEditText postText(CharSequence txt, long delay) {
        super.postDelayed(new PostDelayedTextTask(txt), delay);
        return this;
    }
    
    /**
     * Calls toString(), so null throws NullPointerException. A String argument picks the
     * CharSequence overload instead of this one.
     */
    public JFEditText text(Object text) {
        setText(text.toString());
        return this;
    }
    
    public String text(){
        return getText().toString();
    }

    /**
     * The one-argument setTextSize reads the value in scaled pixels (sp).
     */
    public JFEditText size(int size) {
        setTextSize(size);
        return this;
    }

    public JFEditText postSize(int size,long delay) {
        super.postDelayed(new PostSizeTask(size), delay);
        return this;
    }
    
    
    public JFEditText color(int i){
        setTextColor(i);
        return this;
    }

    public JFEditText postColor(int i,long delay){
        super.postDelayed(new PostColorTask(i),delay);
        return this;
    }

    
    public JFEditText font(Typeface tf){
        setTypeface(tf);
        return this;
    }
    
    /**
     * The hint is shown only while the field's text is empty.
     */
    public JFEditText hint(CharSequence hint){
        setHint(hint);
        return this;
    }

    public JFEditText hintColor(int c){
        setHintTextColor(c);
        return this;
    }

    public JFEditText set(CharSequence text, int size){
        text(text);
        size(size);
        return this;
    }

    public JFEditText set(CharSequence text, int size, int color){
        text(text);
        size(size);
        color(color);
        return this;
    }

    /**
     * Here gravity places the text inside the field through setGravity, while g() sets the field's
     * position in a LinearLayout parent.
     */
    public JFEditText set(CharSequence text, int size, int color, String gravity){
        text(text);
        size(size);
        color(color);
        gravity(gravity);
        return this;
    }
    
    public JFEditText single(boolean single){
        setSingleLine(single);
        return this;
    }
    

    /**
     * The checks are independent and at most one matches; null or any other type changes nothing.
     * An Integer is a packed ARGB color, e.g. 0xFF000000 for opaque black.
     */
    public <T> JFEditText bg(T o){
        if(o instanceof Drawable)
            setBackgroundDrawable((Drawable)o);
        if(o instanceof Integer)
            setBackgroundColor((Integer)o);
        if(o instanceof Bitmap)
            setBackgroundDrawable(new BitmapDrawable((Bitmap)o));

        return this;
    }

    // Posts a delayed background change
    public <T> JFEditText postText(T o,long ms){
        // A CharSequence passed with a delay resolves to postText(CharSequence, long) above, so
        // only non-text objects reach this overload. bg() then ignores anything that is not a
        // Drawable, Integer or Bitmap.
        super.postDelayed(new PostBackgroundTask(o),ms);
        return this;
    }

    public JFEditText bg_r(int resId){
        setBackgroundResource(resId);
        return this;
    }


    /**
     * Replaces all four stored margins, e.g. layoutMargins(4,4,4,4) followed by right(10) gives
     * 4,4,10,4. Only width and height are copied from the old params, so a layout gravity from g()
     * is not kept.
     */
    public JFEditText layoutMargins(int left,int top,int right,int bottom){
        ViewGroup.LayoutParams old;
        LinearLayout.LayoutParams lp;
        old=JFView.getParams(this);
        lp=new LinearLayout.LayoutParams(old.width,old.height);
        margin_left=left;margin_top=top;margin_right=right;margin_bottom=bottom;
        lp.setMargins(left,top,right,bottom);
        params(lp);
        return this;
    }
    
    /**
     * Updates one side and rebuilds the other three from the fields. top(), right() and bottom()
     * follow the same pattern.
     */
    public JFEditText left(int left){
        ViewGroup.LayoutParams old;
        LinearLayout.LayoutParams lp;
        old=JFView.getParams(this);
        lp=new LinearLayout.LayoutParams(old.width,old.height);
        margin_left=left;
        lp.setMargins(left,margin_top,margin_right,margin_bottom);
        params(lp);
        return this;
    }
    
    public JFEditText top(int top){
        ViewGroup.LayoutParams old;
        LinearLayout.LayoutParams lp;
        old=JFView.getParams(this);
        lp=new LinearLayout.LayoutParams(old.width,old.height);
        margin_top=top;
        lp.setMargins(margin_left,top,margin_right,margin_bottom);
        params(lp);
        return this;
    }
    
    public JFEditText right(int right){
        ViewGroup.LayoutParams old;
        LinearLayout.LayoutParams lp;
        old=JFView.getParams(this);
        lp=new LinearLayout.LayoutParams(old.width,old.height);
        margin_right=right;
        lp.setMargins(margin_left,margin_top,right,margin_bottom);
        params(lp);
        return this;
    }

    public JFEditText bottom(int bottom){
        ViewGroup.LayoutParams old;
        LinearLayout.LayoutParams lp;
        old=JFView.getParams(this);
        lp=new LinearLayout.LayoutParams(old.width,old.height);
        margin_bottom=bottom;
        lp.setMargins(margin_left,margin_top,margin_right,bottom);
        params(lp);
        return this;
    }

    public JFEditText padding(int left,int top,int right,int bottom){
        setPadding(left,top,right,bottom);
        return this;
    }
    
    /**
     * The new params keep only the old height, so stored margins and gravity are not re-applied,
     * and the same holds for h() and wh().
     */
    public JFEditText w(int width){
        ViewGroup.LayoutParams old=JFView.getParams(this);
        params(new LinearLayout.LayoutParams(width,old.height));
        return this;
    }
    
    public JFEditText h(int height){
        ViewGroup.LayoutParams old=JFView.getParams(this);
        params(new LinearLayout.LayoutParams(old.width,height));
        return this;
    }

    public JFEditText wh(int width,int height){
        params(new LinearLayout.LayoutParams(width,height));
        return this;
    }

    /**
     * Sets the layout gravity read by a LinearLayout parent, and re-applies the stored margins
     * because the params are freshly built.
     */
    public JFEditText g(String gravity){
        ViewGroup.LayoutParams old;
        LinearLayout.LayoutParams lp;
        old=JFView.getParams(this);
        lp=new LinearLayout.LayoutParams(old.width,old.height);
        lp.gravity=JFView.getGravity(gravity);
        lp.setMargins(margin_left,margin_top,margin_right,margin_bottom);
        params(lp);
        return this;
    }

    
    /**
     * Elevation and translationZ exist only from API 21 (Lollipop). On older versions nothing
     * changes and this is still returned.
     */
    public JFEditText elevation(int miui,int mui){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            setElevation(miui);
            setTranslationZ(mui);
        }
        return this;
    }
    
    
    public JFEditText gravity(String g){
        setGravity(JFView.getGravity(g));
        return this;
    }
    
    
    public JFEditText params(ViewGroup.LayoutParams lp){
        setLayoutParams(lp);
        return this;
    }
    
    public JFEditText la(ViewGroup lv){
        lv.addView(this);
        return this;
    }
    
    
    /**
     * Passing false sets VISIBLE, which also reverses gone().
     */
    public JFEditText hide(boolean h){
        setVisibility(h?View.INVISIBLE:View.VISIBLE);
        return this;
    }
    
    public JFEditText gone(){
        setVisibility(View.GONE);
        return this;
    }

    
    /**
     * The checks are independent, so an object implementing several interfaces is registered for
     * each. Text watchers are added rather than replaced, so repeated calls keep every watcher,
     * and an object that is both a TextWatcher and an OnTextListener is notified twice per edit.
     */
    public <T> JFEditText on(T o){
        if(o instanceof View.OnClickListener)
            setOnClickListener((View.OnClickListener)o);
        if(o instanceof View.OnTouchListener)
            setOnTouchListener((View.OnTouchListener)o);
        if(o instanceof View.OnLongClickListener)
            setOnLongClickListener((View.OnLongClickListener)o);
        if(o instanceof TextWatcher)
            addTextChangedListener((TextWatcher)o);
        if(o instanceof OnTextListener)
            addTextChangedListener(new TextListenerAdapter(o));
        return this;
    }

    /**
     * Keeps a single listener; a new call replaces it and null disables it.
     */
    public void setOnDetachedListener(OnDetachedListener listener) {
        onDetachedListener = listener;
    }

    /**
     * Stores the text at posting time, and run() resolves to the CharSequence overload of text().
     */
    class PostTextTask implements Runnable {
        @Override
        public void run() {
            text(txt);
        }

        private final CharSequence txt;

        PostTextTask(CharSequence txt) {
            this.txt=txt;
        }
    }

    /**
     * Behaves the same as PostTextTask and is used only by the delayed postText.
     */
    class PostDelayedTextTask implements Runnable {
        @Override
        public void run() {
            text(txt);
        }

        private final CharSequence txt;

        PostDelayedTextTask(CharSequence txt) {
            this.txt=txt;
        }
    }

    class PostSizeTask implements Runnable {
        @Override
        public void run() {
            size(size);
        }

        private final int size;

        PostSizeTask(int size) {
            this.size=size;
        }
    }

    class PostBackgroundTask implements Runnable {
        @Override
        public void run() {
            bg(o);
        }

        private final Object o;

        PostBackgroundTask(Object o) {
            this.o=o;
        }
    }

    class PostColorTask implements Runnable {
        @Override
        public void run() {
            color(i);
        }

        private final int i;

        PostColorTask(int i) {
            this.i=i;
        }
    }

    /**
     * Notifies the listener before the superclass detaches, while the view still has its state.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (onDetachedListener != null) {
            onDetachedListener.onDetached();
        }
        super.onDetachedFromWindow();
    }

    public interface OnDetachedListener {
        void onDetached();
    }

    /**
     * Only afterTextChanged forwards, passing the whole current text as a String, e.g. typing "ab"
     * reports "a" and then "ab". The other two callbacks are left empty.
     */
    class TextListenerAdapter implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
        }

        @Override
        public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        }

        /**
         * The cast holds because on() creates this adapter only after an instanceof OnTextListener
         * check.
         */
        @Override
        public void afterTextChanged(Editable p1) {
            ((OnTextListener)listener).onText(p1.toString());
        }

        /**
         * Stored as Object; its type is checked by the caller that builds the adapter.
         */
        private final Object listener;

        TextListenerAdapter(Object listener){
            this.listener = listener;
        }
    }

    /**
     * Receives the field's full text after each change.
     */
    public interface OnTextListener{
        void onText(String text);
    }

}
