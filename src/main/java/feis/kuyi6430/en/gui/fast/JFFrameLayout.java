/*
 * Wraps a FrameLayout with chainable setters that each return the same instance, so background,
 * size, margins, gravity, listeners and visibility can be set in one expression. The size, margin
 * and gravity setters build fresh LinearLayout.LayoutParams from the current params and install
 * them through params(), so the view must already have layout params, normally from being added to
 * a parent. The four margin fields remember the last margins so a one-side setter can rebuild the
 * other three sides. Because such setters on child views install LinearLayout params, onMeasure
 * converts those params to FrameLayout params before measuring.
 */
package feis.kuyi6430.en.gui.fast;

import android.widget.LinearLayout;

public class JFFrameLayout extends android.widget.FrameLayout
{
	
	/**
	 * Last margins in pixels given to layoutMargins or a side setter. w, h and wh do not clear
	 * them, so a later side setter brings them back.
	 */
	int marginLeft=0;
	int marginTop=0;
	int marginRight=0;
	int marginBottom=0;
	
	public JFFrameLayout(android.content.Context x)
	{
		super(x);
	}
	/**
	 * The children's fluent setters install LinearLayout params, which FrameLayout cannot measure;
	 * they are turned into FrameLayout params, margins and gravity kept, before measuring.
	 */
	@Override
	protected void onMeasure(int widthSpec,int heightSpec)
	{
		for(int i=0;i<getChildCount();i++){
			android.view.View c=getChildAt(i);
			// LayoutParams here resolves to FrameLayout.LayoutParams, so each child is converted
			// once and later passes skip it. The cast on the next line needs the child's params to
			// be margin params, or it throws ClassCastException.
			if(!(c.getLayoutParams() instanceof LayoutParams)){
				LayoutParams p=new LayoutParams((MarginLayoutParams)c.getLayoutParams());
				if(c.getLayoutParams() instanceof LinearLayout.LayoutParams)
					p.gravity=((LinearLayout.LayoutParams)c.getLayoutParams()).gravity;
				c.setLayoutParams(p);
			}
		}
		super.onMeasure(widthSpec,heightSpec);
	}

	/**
	 * Takes the parent's context and joins the parent at once, so the parent supplies default
	 * layout params and the getLayoutParams() reads in the setters return non-null.
	 */
	public JFFrameLayout(android.view.ViewGroup la)
	{
		super(la.getContext());
		la.addView(this);
	}
	
	/**
	 * Each type is checked on its own. An Integer is taken as a color value, not a resource id
	 * (bg_r handles ids), and any other type or null changes nothing.
	 */
	public <T extends Object> JFFrameLayout bg(T image)
	{
		if (image instanceof android.graphics.drawable.Drawable)
		{
			this.setBackgroundDrawable(((android.graphics.drawable.Drawable)image));
		}
		if (image instanceof Integer)
		{
			this.setBackgroundColor(((Integer)image));
		}
		if (image instanceof android.graphics.Bitmap)
		{
			this.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable((android.graphics.Bitmap)image));
		}
		return(this);
	}
	public JFFrameLayout bg_r(int image)
	{

		this.setBackgroundResource(image);
		return(this);
	}
	public JFFrameLayout layoutMargins(int left,int top,int right,int bottom)
	{
		// Reads the current width and height, so it throws NullPointerException if no layout
		// params exist yet. Gravity and any other field of the old params are not carried over.
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);
		
		marginLeft=left;
		marginTop=top;
		marginRight=right;
		marginBottom=bottom;
		
		

		params.setMargins(left,top,right,bottom);
		this.params(params);
		return(this);
	}
	
	
	public JFFrameLayout left(int left)
	{
		// The other sides come from the stored fields. For example, after layoutMargins(1,2,3,4),
		// left(8) yields margins 8,2,3,4.
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);
        
		marginLeft=left;

		params.setMargins(left,marginTop,marginRight,marginBottom);
		this.params(params);
		return(this);
	}

	public JFFrameLayout top(int top)
	{
		
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);

		marginTop=top;
		
		
		params.setMargins(marginLeft,top,marginRight,marginBottom);
		this.params(params);
		return(this);
	}

	public JFFrameLayout right(int right)
	{

		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);

		marginRight=right;
		
		params.setMargins(marginLeft,marginTop,right,marginBottom);
		this.params(params);
		return(this);
	}

	public JFFrameLayout bottom(int bottom)
	{
		
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);

		marginBottom=bottom;
		
		params.setMargins(marginLeft,marginTop,marginRight,bottom);
		this.params(params);
		return(this);
	}
	public JFFrameLayout w(int width)
	{
		// The new params carry no margins or gravity, but the margin fields keep their values. For
		// example, layoutMargins(1,2,3,4), then w(200), then top(5) gives margins 1,5,3,4.
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(width,pm.height);
		this.params(params);
		return(this);
	}

	public JFFrameLayout h(int height)
	{
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,height);
		this.params(params);
		return(this);
	}

	public JFFrameLayout wh(int width,int height)
	{
		LinearLayout.LayoutParams params=null;
		params=new LinearLayout.LayoutParams(width,height);
		this.params(params);
		return(this);
	}
	/**
	 * The new params hold width, height, gravity and the stored margins. A later margin setter
	 * drops the gravity.
	 */
	public JFFrameLayout g(String gravity)
	{
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);
		params.gravity=JFView.getGravity(gravity);
		params.setMargins(marginLeft,marginTop,marginRight,marginBottom);
		this.params(params);
		return(this);
	}
	
	/**
	 * On API 21 and above this sets elevation and Z translation and also shifts the view 2 pixels
	 * right and down. On older platforms nothing changes.
	 */
	public JFFrameLayout elevation(int val,int val2)
	{
		if (android.os.Build.VERSION.SDK_INT >= 21)
		{
			setElevation(val);
			setTranslationZ(val2);
			this.setTranslationY(2);
			this.setTranslationX(2);
		}
		return(this);
	}
	
	public JFFrameLayout params(android.view.ViewGroup.LayoutParams lpm)
	{
		this.setLayoutParams(lpm);
		return(this);
	}
	
	/**
	 * addView throws IllegalStateException if the view already has a parent, which is the case
	 * after the ViewGroup constructor.
	 */
	public JFFrameLayout la(android.view.ViewGroup la)
	{
		la.addView(this);
		return(this);
	}
	
	/**
	 * true makes the view invisible while it still takes layout space, and false shows it. gone()
	 * instead removes it from layout.
	 */
	public JFFrameLayout hide(boolean visibility)
	{
		if (visibility)
		{
			this.setVisibility(INVISIBLE);
		}
		else
		{
			this.setVisibility(VISIBLE);
		}
		return(this);
	}
	public JFFrameLayout gone()
	{
		this.setVisibility(GONE);
		return(this);
	}
	
	/**
	 * One object implementing several listener interfaces is registered for each of them. Objects
	 * of other types are ignored.
	 */
	public <T extends Object> JFFrameLayout on(T x)
	{
		if (x instanceof android.view.View.OnClickListener)
		{
			this.setOnClickListener((android.view.View.OnClickListener)x);
		}
		if (x instanceof android.view.View.OnTouchListener)
		{
			this.setOnTouchListener((android.view.View.OnTouchListener)x);
		}
		if (x instanceof android.view.View.OnLongClickListener)
		{
			this.setOnLongClickListener((android.view.View.OnLongClickListener)x);
		}
		
		
		return(this);
	}
	@Override
	protected void onDetachedFromWindow()
	{
		// The listener runs before the framework's detach work in super, and the call is skipped
		// when none is set. Only one listener is kept, so setting another replaces it.
		if (onDetachedListener != null)
		{
			onDetachedListener.onDetached();
		}
		super.onDetachedFromWindow();
	}
	
	private OnDetachedListener onDetachedListener;
	public interface OnDetachedListener
	{
		void onDetached();
	}
	public void setOnDetachedListener(OnDetachedListener onDetachedListener)
	{
		this.onDetachedListener = onDetachedListener;
	}
	
	
}
