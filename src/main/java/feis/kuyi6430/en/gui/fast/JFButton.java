/*
 * Wraps an Android Button in chainable setters that each apply one text, background, layout,
 * visibility or listener change and return the same button, so calls can be strung together. The
 * post* methods store a value in a small inner Runnable and queue it on the view, so the matching
 * setter runs later on the UI thread. The layout helpers build fresh LinearLayout.LayoutParams
 * from the current width and height. Per-side margins are kept in four fields so that one side can
 * change without losing the others. A detach listener hooks into the view lifecycle, and a
 * forced-focus flag hooks into marquee scrolling.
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
import android.widget.Button;
import android.widget.LinearLayout;

public class JFButton extends Button {
	private OnDetachedListener onDetachedListener;
	/**
	 * These hold the last margins applied through layoutMargins() or the single-side setters, and
	 * they start at 0. Every layout helper builds new params, so these fields are the only record
	 * used to carry the other sides over; they are never read back from the params.
	 */
	int margin_left=0,margin_top=0,margin_right=0,margin_bottom=0;

	/**
	 * Captures the text when it is posted, and run() resolves to the CharSequence overload of
	 * text().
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

	public JFButton(Context context) {
		super(context);
	}

	/**
	 * Adds itself to vg at once, so the parent's addView behaviour decides the first layout params
	 * that w(), h() and the margin helpers later read back.
	 */
	public JFButton(ViewGroup vg){
		super(vg.getContext());
		vg.addView((View)this);
	}

	public JFButton text(CharSequence text) {
		setText(text);
		return this;
	}
	
	/**
	 * Calls toString(), so a null argument throws NullPointerException. A String argument resolves
	 * to the CharSequence overload instead of this one.
	 */
	public JFButton text(Object text) {
		setText(text.toString());
		return this;
	}

	public JFButton postText(CharSequence txt) {
		super.post(new PostTextTask(txt));
		return this;
	}

	/**
	 * The delay is in milliseconds. Each call queues its own task, so several posts apply in order
	 * of their delays and the last one to run wins.
	 */
	public JFButton postText(CharSequence txt, long delay) {
		super.postDelayed(new PostDelayedTextTask(txt), delay);
		return this;
	}


	/**
	 * The one-argument setTextSize reads the value in scaled pixels (sp).
	 */
	public JFButton size(int size) {
		setTextSize(size);
		return this;
	}
	
	public JFButton size(float size) {
		setTextSize(size);
		return this;
	}

	public JFButton postSize(int size,long delay) {
		super.postDelayed(new PostSizeTask(size), delay);
		return this;
	}
	
	
	public JFButton color(int i){
		setTextColor(i);
        return this;
	}

	public JFButton postColor(int i,long delay){
		super.postDelayed(new PostColorTask(i),delay);
        return this;
	}

	
	public JFButton font(Typeface tf){
        setTypeface(tf);
        return this;
	}
	
	public JFButton set(CharSequence text, int size){
		text(text);
		size(size);
		return this;
	}
	
	public JFButton set(CharSequence text, int size, int color){
		text(text);
		size(size);
		color(color);
		return this;
	}
	
	/**
	 * Here gravity places the text inside the button through setGravity, while g() sets where the
	 * button sits in its LinearLayout parent.
	 */
	public JFButton set(CharSequence text, int size, int color, String gravity){
		text(text);
		size(size);
		color(color);
		gravity(gravity);
		return this;
	}
	
	
	/**
	 * The three checks are independent and at most one can match; null or any other type leaves
	 * the background unchanged. An Integer is read as a packed ARGB color, e.g. 0xFFFF0000 for
	 * opaque red.
	 */
	public <T> JFButton bg(T o){
		if(o instanceof Drawable)
			setBackgroundDrawable((Drawable)o);
		if(o instanceof Integer)
			setBackgroundColor((Integer)o);
		if(o instanceof Bitmap)
			setBackgroundDrawable(new BitmapDrawable((Bitmap)o));
		return this;
	}

	/**
	 * Uses the same type dispatch as bg(), run after ms milliseconds.
	 */
	public <T> JFButton postBackground(T o,long ms){
		super.postDelayed(new PostBackgroundTask(o),ms);
		return this;
	}

	public JFButton bg_r(int resId){
		setBackgroundResource(resId);
		return this;
	}

	
	/**
	 * Replaces all four stored margins, e.g. layoutMargins(8,0,8,0) followed by top(4) yields
	 * margins 8,4,8,0. Only width and height are copied from the old params, so a layout gravity
	 * set by g() does not carry over.
	 */
	public JFButton layoutMargins(int left,int top,int right,int bottom){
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
	 * Changes one side and re-applies the other three from the fields. The same pattern repeats in
	 * top(), right() and bottom().
	 */
	public JFButton left(int left){
		ViewGroup.LayoutParams old;
		LinearLayout.LayoutParams lp;
		old=JFView.getParams(this);
		lp=new LinearLayout.LayoutParams(old.width,old.height);
		margin_left=left;
		lp.setMargins(left,margin_top,margin_right,margin_bottom);
		params(lp);
		return this;
	}
	
	public JFButton top(int top){
		ViewGroup.LayoutParams old;
		LinearLayout.LayoutParams lp;
		old=JFView.getParams(this);
		lp=new LinearLayout.LayoutParams(old.width,old.height);
		margin_top=top;
		lp.setMargins(margin_left,top,margin_right,margin_bottom);
		params(lp);
		return this;
	}
	
	public JFButton right(int right){
		ViewGroup.LayoutParams old;
		LinearLayout.LayoutParams lp;
		old=JFView.getParams(this);
		lp=new LinearLayout.LayoutParams(old.width,old.height);
		margin_right=right;
		lp.setMargins(margin_left,margin_top,right,margin_bottom);
		params(lp);
		return this;
	}

	public JFButton bottom(int bottom){
		ViewGroup.LayoutParams old;
		LinearLayout.LayoutParams lp;
		old=JFView.getParams(this);
		lp=new LinearLayout.LayoutParams(old.width,old.height);
		margin_bottom=bottom;
		lp.setMargins(margin_left,margin_top,margin_right,bottom);
		params(lp);
		return this;
	}

	
	/**
	 * The new params carry only this width and the old height, so stored margins and gravity are
	 * not re-applied here, nor in h() or wh().
	 */
	public JFButton w(int width){
		ViewGroup.LayoutParams old=JFView.getParams(this);
		params(new LinearLayout.LayoutParams(width,old.height));
		return this;
	}
	
	public JFButton h(int height){
		ViewGroup.LayoutParams old=JFView.getParams(this);
		params(new LinearLayout.LayoutParams(old.width,height));
		return this;
	}

	public JFButton wh(int width,int height){
		params(new LinearLayout.LayoutParams(width,height));
		return this;
	}
	
	/**
	 * lp.gravity is the layout gravity that a LinearLayout parent reads. Margins are re-applied
	 * from the fields because the params are new.
	 */
	public JFButton g(String gravity){
		ViewGroup.LayoutParams old;
		LinearLayout.LayoutParams lp;
		old=JFView.getParams(this);
		lp=new LinearLayout.LayoutParams(old.width,old.height);
		lp.gravity=JFView.getGravity(gravity);
		lp.setMargins(margin_left,margin_top,margin_right,margin_bottom);
		params(lp);
		return this;
	}

	
	public JFButton single(boolean single){
        setSingleLine(single);
        return this;
	}

	/**
	 * Sets isFocus so the isFocused() override reports focus, because a marquee only scrolls while
	 * the view counts as focused or selected. A repeat limit of -1 makes the marquee repeat
	 * forever.
	 */
	public JFButton autoScrollable(){
		isFocus=true;
		setFocusable(true);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		return this;
	}

	public JFButton scroll(){
		setMovementMethod(new ScrollingMovementMethod());
		return this;
	}

	public JFButton link(){
		setMovementMethod(LinkMovementMethod.getInstance());
		return this;
	}

	public JFButton margins(int left,int top,int right,int bottom){
		setLeft(left);
		setTop(top);
		setRight(right);
		setBottom(bottom);
		return this;
	}

	public JFButton padding(int left,int top,int right,int bottom){
		setPadding(left,top,right,bottom);
		return this;
	}

	public JFButton bold(boolean bold){
		getPaint().setFakeBoldText(bold);
		return this;
	}

	public JFButton shadow(float r,float dx,float dy,int c){
		setShadowLayer(r,dx,dy,c);
		return this;
	}

	/**
	 * setElevation and setTranslationZ exist only from API 21 (Lollipop). On older versions the
	 * call changes nothing and still returns this.
	 */
	public JFButton elevation(int miui,int mui){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			setElevation(miui);
			setTranslationZ(mui);
		}
		return this;
	}

	
	
	public String text(){
		return getText().toString();
	}
	
	
	
	public JFButton gravity(String g){
		setGravity(JFView.getGravity(g));
		return this;
	}
	
	
	public JFButton params(ViewGroup.LayoutParams lp){
		setLayoutParams(lp);
		return this;
	}
	
	public JFButton la(ViewGroup lv){
		lv.addView(this);
		return this;
	}
	
	
	
	/**
	 * Passing false restores VISIBLE, which also undoes gone().
	 */
	public JFButton hide(boolean h){
		setVisibility(h?View.INVISIBLE:View.VISIBLE);
		return this;
	}
	
	public JFButton gone(){
        setVisibility(View.GONE);
        return this;
	}

	
	/**
	 * The checks are independent, so an object that implements several listener interfaces is
	 * registered for each one. Each setter replaces any earlier listener of that kind.
	 */
	public <T> JFButton on(T o){
		if(o instanceof View.OnClickListener)
			setOnClickListener((View.OnClickListener)o);
		if(o instanceof View.OnTouchListener)
			setOnTouchListener((View.OnTouchListener)o);
		if(o instanceof View.OnLongClickListener)
			setOnLongClickListener((View.OnLongClickListener)o);
		return this;
	}
	
	/**
	 * The button is added to vg before any property is set. Null text or gravity skips that step,
	 * and a null bg leaves the background alone because bg() matches no type.
	 */
	public static JFButton newView(ViewGroup vg,String text,int size,String gravity,int color, Object bg, LinearLayout.LayoutParams lp){
		JFButton ret=new JFButton(vg);
		if(text != null)
		   ret.text(text);
		ret.size(size);
		if(gravity != null)
		  ret.gravity(gravity);
		ret.color(color);
		ret.bg(bg);
		ret.params(lp);
		return ret;
	}

	/**
	 * Only one listener is kept: a new one replaces the old, and null turns the callback off.
	 */
	public void setOnDetachedListener(OnDetachedListener listener) {
		onDetachedListener = listener;
	}

	/**
	 * The listener runs before the superclass detaches, while the view still holds its state.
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
	 * Set only by autoScrollable() and never cleared in this class.
	 */
	private boolean isFocus=false;
	// Reporting focus lets the marquee set up by autoScrollable() keep running
	@Override
	public boolean isFocused() {return isFocus || super.isFocused();}

	/**
	 * Behaves the same as PostTextTask, but only postText with a delay uses it.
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

}
