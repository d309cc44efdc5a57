/*
 * Gives a horizontal list view the same chainable setters as the other fast widgets, each
 * returning this instance, plus adapter, selection, divider width and list-item listeners. Layout
 * setters replace the view's params with new LinearLayout.LayoutParams built from the current
 * width and height and the stored margin fields, so the view needs params before any of them runs.
 * newView chains construction, adapter, background and params in that order and returns the view
 * already inside its parent. A detach hook lets callers run cleanup when the view leaves the
 * window.
 */
package feis.kuyi6430.en.gui.fast;

import android.widget.LinearLayout;

public class JFHListView extends feis.kuyi6430.en.gui.widget.JvHorizontalListView
{
    /**
     * Last margins in pixels set through layoutMargins or a side setter. Each side setter rebuilds
     * the params from these so the other three sides survive.
     */
    int marginLeft=0;
	int marginTop=0;
	int marginRight=0;
	int marginBottom=0;
	
	public JFHListView(android.content.Context x)
	{
		super(x);
	}

	/**
	 * Adding itself to the parent right away gives the view default params, which the layout
	 * setters need to read.
	 */
	public JFHListView(android.view.ViewGroup la)
	{
		super(la.getContext());
		la.addView(this);
	}
    public JFHListView adapter(feis.kuyi6430.en.gui.view.JvAdapter adapter){
        this.setAdapter(adapter);
        return this;
    }

    public JFHListView select(int pos){
        this.setSelection(pos);
        return this;
    }

    public JFHListView selected(boolean b){
        this.setSelected(b);
        return this;
    }

    public JFHListView dividerWidth(int i){
        this.setDividerWidth(i);
        return this;
    }

    /**
     * An Integer is applied as a color, not a resource id. Unmatched types and null leave the
     * background unchanged.
     */
    public <T extends Object> JFHListView bg(T image)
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
	public JFHListView bg_r(int image)
	{

		this.setBackgroundResource(image);
		return(this);
	}
	/**
	 * Sets all four stored margins at once and rebuilds the params. Width and height come from the
	 * current params, which must exist, while any gravity is lost.
	 */
	public JFHListView layoutMargins(int left,int top,int right,int bottom)
	{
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
	
	
	/**
	 * Only the left field changes. For example, after layoutMargins(4,4,4,4), left(0) gives
	 * margins 0,4,4,4.
	 */
	public JFHListView left(int left)
	{
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);
        
		marginLeft=left;

		params.setMargins(left,marginTop,marginRight,marginBottom);
		this.params(params);
		return(this);
	}

	public JFHListView top(int top)
	{
		
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);

		marginTop=top;
		
		
		params.setMargins(marginLeft,top,marginRight,marginBottom);
		this.params(params);
		return(this);
	}

	public JFHListView right(int right)
	{

		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);

		marginRight=right;
		
		params.setMargins(marginLeft,marginTop,right,marginBottom);
		this.params(params);
		return(this);
	}

	public JFHListView bottom(int bottom)
	{
		
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);

		marginBottom=bottom;
		
		params.setMargins(marginLeft,marginTop,marginRight,bottom);
		this.params(params);
		return(this);
	}
	/**
	 * The new params hold no margins, but the fields still do, so a later side setter or g call
	 * reapplies them.
	 */
	public JFHListView w(int width)
	{
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(width,pm.height);
		this.params(params);
		return(this);
	}

	public JFHListView h(int height)
	{
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,height);
		this.params(params);
		return(this);
	}

	/**
	 * Unlike w and h, this needs no existing params, since neither dimension is read from them.
	 * Margins and gravity are still dropped.
	 */
	public JFHListView wh(int width,int height)
	{
		LinearLayout.LayoutParams params=null;
		params=new LinearLayout.LayoutParams(width,height);
		this.params(params);
		return(this);
	}
	/**
	 * Margins come from the stored fields, so a g call after w or h restores them together with
	 * the gravity from JFView.getGravity.
	 */
	public JFHListView g(String gravity)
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
	 * Unlike the frame and image variants, this applies no X or Y translation. Below API 21 it
	 * does nothing.
	 */
	public JFHListView elevation(int val,int val2)
	{
		if (android.os.Build.VERSION.SDK_INT >= 21)
		{
			setElevation(val);
			setTranslationZ(val2);
		}
		return(this);
	}
	
	public JFHListView params(android.view.ViewGroup.LayoutParams lpm)
	{
		this.setLayoutParams(lpm);
		return(this);
	}
	
	public JFHListView la(android.view.ViewGroup la)
	{
		la.addView(this);
		return(this);
	}
	
	/**
	 * true hides the view but keeps its layout space, and false makes it visible.
	 */
	public JFHListView hide(boolean visibility)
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
	public JFHListView gone()
	{
		this.setVisibility(GONE);
		return(this);
	}
	
	/**
	 * Each interface is checked independently, so one object implementing, say,
	 * OnItemClickListener and OnTouchListener is registered for both. Unmatched objects are
	 * ignored.
	 */
	public <T extends Object> JFHListView on(T x)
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
		if (x instanceof android.widget.AdapterView.OnItemSelectedListener)
		{
			this.setOnItemSelectedListener((android.widget.AdapterView.OnItemSelectedListener)x);
		}
		if (x instanceof android.widget.AdapterView.OnItemClickListener)
		{
			this.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener)x);
		}
		if (x instanceof android.widget.AdapterView.OnItemLongClickListener)
		{
			this.setOnItemLongClickListener((android.widget.AdapterView.OnItemLongClickListener)x);
		}
		if (x instanceof android.view.View.OnScrollChangeListener)
		{
			this.setOnScrollChangeListener((android.view.View.OnScrollChangeListener)x);
		}
		return(this);
	}
	/**
	 * The constructor already adds the view to la with default params, which params() then
	 * replaces. A null bg matches no type in bg and leaves the background unchanged.
	 */
	public static JFHListView newView(android.view.ViewGroup la,feis.kuyi6430.en.gui.view.JvAdapter adapter,Object bg,LinearLayout.LayoutParams params){
        JFHListView jfhListView=new JFHListView(la);
        jfhListView.adapter(adapter);
        jfhListView.bg(bg);
        jfhListView.params(params);
        return jfhListView;
    }

    @Override
	protected void onDetachedFromWindow()
	{
		// Runs the single stored listener, if any, before the superclass detach handling.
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
