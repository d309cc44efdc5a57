/*
 * Extends ImageView with chainable setters for background, displayed image, size, margins,
 * gravity, elevation, visibility and listeners, each returning this instance. Layout setters
 * rebuild LinearLayout.LayoutParams from the current params and the four stored margin fields, so
 * the view must already have params. The displayed image can be set directly through image or
 * imageBg, or later on the view's message queue through postImage and postText, whose runnables
 * call image on the owning view. image() reads the current image back as a Bitmap.
 */
package feis.kuyi6430.en.gui.fast;

import android.widget.LinearLayout;

public class JFImageView extends android.widget.ImageView
{
    /**
     * Last margins in pixels from layoutMargins or a side setter. A one-side setter rebuilds the
     * params from these, so earlier sides are kept.
     */
    int marginLeft=0;
	int marginTop=0;
	int marginRight=0;
	int marginBottom=0;
	
	public JFImageView(android.content.Context x)
	{
		super(x);
	}

	/**
	 * Joins the parent immediately, so the parent's default params exist before any layout setter
	 * reads them.
	 */
	public JFImageView(android.view.ViewGroup la)
	{
		super(la.getContext());
		la.addView(this);
	}
    /**
     * An Integer is applied as a background color. Other types and null are ignored.
     */
    public <T extends Object> JFImageView bg(T image)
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
	public JFImageView bg_r(int image)
	{

		this.setBackgroundResource(image);
		return(this);
	}
    /**
     * Differs from image in how it reads an Integer: here the Integer becomes a ColorDrawable
     * filling the image, while image treats it as a resource id.
     */
    public <T extends Object> JFImageView imageBg(T image)
	{
		if (image instanceof android.graphics.drawable.Drawable)
		{
			this.setImageDrawable(((android.graphics.drawable.Drawable)image));
		}
		if (image instanceof Integer)
		{
			this.setImageDrawable(new android.graphics.drawable.ColorDrawable(((Integer)image)));
		}
		if (image instanceof android.graphics.Bitmap)
		{
			this.setImageBitmap(((android.graphics.Bitmap)image));
		}
		return(this);
	}
	public <T extends Object>  JFImageView imageBg_r(int image)
	{

		this.setImageResource(image);
		return(this);
	}
	/**
	 * Throws NullPointerException when the view has no params yet. Any gravity set earlier is not
	 * copied into the new params.
	 */
	public JFImageView layoutMargins(int left,int top,int right,int bottom)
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
	 * For example, after layoutMargins(1,2,3,4), left(8) gives margins 8,2,3,4, because the other
	 * sides come from the fields.
	 */
	public JFImageView left(int left)
	{
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);
        
		marginLeft=left;

		params.setMargins(left,marginTop,marginRight,marginBottom);
		this.params(params);
		return(this);
	}

	public JFImageView top(int top)
	{
		
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);

		marginTop=top;
		
		
		params.setMargins(marginLeft,top,marginRight,marginBottom);
		this.params(params);
		return(this);
	}

	public JFImageView right(int right)
	{

		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,pm.height);

		marginRight=right;
		
		params.setMargins(marginLeft,marginTop,right,marginBottom);
		this.params(params);
		return(this);
	}

	public JFImageView bottom(int bottom)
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
	 * Margins and gravity are not copied, but the fields keep them. After layoutMargins(1,2,3,4)
	 * and w(100), bottom(9) yields 1,2,3,9.
	 */
	public JFImageView w(int width)
	{
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(width,pm.height);
		this.params(params);
		return(this);
	}

	public JFImageView h(int height)
	{
		LinearLayout.LayoutParams params=null;
		android.view.ViewGroup.LayoutParams pm=this.getLayoutParams();
		params=new LinearLayout.LayoutParams(pm.width,height);
		this.params(params);
		return(this);
	}

	/**
	 * Needs no existing params because it reads none, but the result has zero margins and no
	 * gravity until another setter reapplies the fields.
	 */
	public JFImageView wh(int width,int height)
	{
		LinearLayout.LayoutParams params=null;
		params=new LinearLayout.LayoutParams(width,height);
		this.params(params);
		return(this);
	}
	/**
	 * A later margin setter drops this gravity.
	 */
	public JFImageView g(String gravity)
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
	 * On API 21 and above this also shifts the view 2 pixels right and down. Below that, nothing
	 * changes.
	 */
	public JFImageView elevation(int val,int val2)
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
	
	public JFImageView params(android.view.ViewGroup.LayoutParams lpm)
	{
		this.setLayoutParams(lpm);
		return(this);
	}
	
	/**
	 * Throws IllegalStateException from addView when the view already has a parent, as after the
	 * ViewGroup constructor.
	 */
	public JFImageView la(android.view.ViewGroup la)
	{
		la.addView(this);
		return(this);
	}
	
	/**
	 * true keeps the layout space while hiding the view, and false shows it.
	 */
	public JFImageView hide(boolean visibility)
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
	public JFImageView gone()
	{
		this.setVisibility(GONE);
		return(this);
	}
	
	/**
	 * Only click, touch and long-click listeners are matched, each checked separately. Other
	 * objects are ignored.
	 */
	public <T extends Object> JFImageView on(T x)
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
    /**
     * An Integer is used as a drawable resource id, and a Drawable or Bitmap is shown directly.
     * Any other type or null leaves the image unchanged.
     */
    public <T extends Object> JFImageView image(T img){
        if (img instanceof android.graphics.drawable.Drawable)
		{
			this.setImageDrawable((android.graphics.drawable.Drawable)img);

		}
		if (img instanceof Integer)
		{
			this.setImageResource((Integer)img);
		}
        if (img instanceof android.graphics.Bitmap)
		{
			this.setImageBitmap((android.graphics.Bitmap)img);
		}
		return this;
    }
	
	
	/**
	 * Holds the image and the outer view, so that when the queue runs it, the image goes through
	 * image's type dispatch.
	 */
	class PostImageRunnable implements Runnable
	{
		private final JFImageView owner=JFImageView.this;
		private  final Object image;
		@Override
		public void run()
		{
			owner.image(image);
		}

		PostImageRunnable(Object image)
		{
			this.image = image;
		}
	}
	
	/**
	 * The image is set after delayMillis, when the view's queue runs the runnable, not during this
	 * call.
	 */
	public <T extends Object> JFImageView postImage(T image, long delayMillis)
	{
		super.postDelayed(new PostImageRunnable(image), delayMillis);
		return this;
	}
    /**
     * Works only when the current drawable is a BitmapDrawable. Another drawable type, such as the
     * ColorDrawable from imageBg with an Integer, makes the cast throw ClassCastException, and
     * with no drawable getBitmap throws NullPointerException.
     */
    public android.graphics.Bitmap image(){
        return ((android.graphics.drawable.BitmapDrawable)this.getDrawable()).getBitmap();
    }
	/**
	 * Behaves like PostImageRunnable but is queued without a delay.
	 */
	class PostTextRunnable implements Runnable
	{
		private final JFImageView owner=JFImageView.this;
		private final Object img;
		@Override
		public void run()
		{
			owner.image(img);
		}

		PostTextRunnable(Object text)
		{
			this.img = text;}
	}
	
	// Posts an image update to the view's message queue (sets the image, not text)
	public <T extends Object> JFImageView postText(T image)
	{
		super.post(new PostTextRunnable(image));
		return this;
	}

    /**
     * image is applied before bg, both through their type dispatch. params then replaces the
     * defaults given when the constructor added the view to la.
     */
    public static JFImageView newView(android.view.ViewGroup la,Object image,Object bg,LinearLayout.LayoutParams params){
        JFImageView jfImageView=new JFImageView(la);
        jfImageView.image(image);
        jfImageView.bg(bg);
        jfImageView.params(params);
        return jfImageView;
    }

	@Override
	protected void onDetachedFromWindow()
	{
		// Calls the single stored listener, if one is set, before the superclass detach work.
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
