/*
 * Reads the default display's size into width and height, then converts per-mille values,
 * fractions and dp/sp values into pixels against that size. Most helpers read the stored fields,
 * so their results follow the last update or rescale rather than the live screen. Handlers added
 * as rotate monitors are served by one internal RotateHandler. It re-reads the size, posts 0 to
 * each monitor on a turn to landscape and 1 on a turn to portrait, and polls again every 400 ms
 * while any monitor remains.
 */
package feis.kuyi6430.en.gui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import feis.kuyi6430.en.math.array.JvArray;

public class GuiSize{
	public JvArray<Handler> handlers=new JvArray<Handler>();
	public int width=0;
	public int height=0;
	protected int widthBackup=0;
	protected int heightBackup=0;
	public boolean isHorizontalScreen=false;
	public Context ctx;
	public WindowManager manager;
	public Display display;
	public DisplayMetrics metrics;
	private Handler handler;
	public static GuiSize build(Context ctx){
		return new GuiSize(ctx);
	}
	/**
	 * Display and metrics must be set before update reads them; the handler is created afterwards,
	 * so no polling starts until a monitor is added.
	 */
	GuiSize(Context context){
		ctx=context;
		manager = (WindowManager)ctx.getSystemService ( ctx.WINDOW_SERVICE );
		display = manager.getDefaultDisplay ( );
		metrics = ctx.getResources ( ).getDisplayMetrics ( );
		update ( );
		handler=new RotateHandler();
	}
	public void addRotateMonitor(Handler handler){
		handlers.push(new Handler[]{handler});
		// Dropping any queued poll before sending keeps one polling chain however many monitors
		// are added.
		this.handler.removeMessages(0);
		this.handler.sendEmptyMessage(0);
	}
	public void removeRotateMonitor(Handler handler){
		handlers.remove(handler);
	}
	public void clearRotateMonitor(){
		handlers.clear();
	}
	public void update(){
		getScreenWidth();
		getScreenHeight();
	}
	public boolean isVerticalScreen(){
		update();
		return width<=height;
	}
	public int getScreenWidth(){
		width=display.getWidth();
		// The backup is what a negative argument to the rescale methods restores.
		widthBackup=width;
		return width;
	}

	public int getScreenHeight(){
		height=display.getHeight();
		heightBackup=height;
		return height;
	}
	public void setWidthPuls(float p){
		if(p<0){
			recovery();
			return;
		}
		// Height is scaled with the old width before width is overwritten: for 1080x2340 and p=540
		// the result is 540x1170.
		height=(int)(height*p/width);
		width=(int)p;
	}
	public void setHeightPuls(float p){
		if(p<0){
			recovery();
			return;
		}
		width=(int)((double)(width*p)/height);
		height=(int)p;
	}
	protected void recovery(){
		width=widthBackup;
		height=heightBackup;
	}
	public int dp2px(float dp){
		return  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics);
	}
	public int sp2px(float dp){
        return  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,dp,metrics);//此处第一个参数不同，换成了SP
    }
	public int px2dp(float px){
        return (int) (px / metrics.density + 0.5f);
    }
	public int px2sp(float px){
        return (int) (px / metrics.scaledDensity + 0.5);
    }
	public int hypot(float permill){
		// Per-mille of the diagonal: on 1080x1920 the diagonal is about 2202.9, so permill 100
		// gives 220.
		return (int)(Math.hypot(width,height)/1000f*permill);
	}
	public float wdpf(float n){
		return wadp(n);
	}
	public float hdpf(float n){
		return hadp(n);
	}
	public int dp(int axis,float n){
		// Only the integer part of n picks the case, so -1.5 also hits -1 and values between -1
		// and 1 fall through to scaling.
		switch((int)n){
			case -1:
				return -2;
			case -2:
				return LinearLayout.LayoutParams.MATCH_PARENT;
			case -3:
				return LinearLayout.LayoutParams.MATCH_PARENT;
			default:
				if(axis==1){
					return (int)hadp(n);
				}else{
					return (int)wadp(n);
				}
		}
		
	}
	public int wdp(float n){
		return dp(0,n);
	}
	public int wdp(int n){
		return dp(0,n);
	}
	public int hdp(float n){
		return dp(1,n);
	}
	public int hdp(int n){
		return dp(1,n);
	}
	
	/**
	 * With width 1080, wadp(100) gives 108.
	 */
	public float wadp(float n){
		return (float)width/1000f*n;
	}
	public float hadp(float n){
		return (float)height/1000f*n;
	}
	public int wf(float n){
		return (int)(width*n);
	}
	public int hf(float n){
		return (int)(height*n);
	}
	public float wpermill(float n){
		return 1000f/width*n;
	}
	public float hpermill(float n){
		return 1000f/height*n;
	}
	public int dp(int n){
		// Uses the shorter side, so on 1080x2340, dp(50) gives 54 in either orientation.
		return (int)((width>height?height:width)*n*0.001f);
	}
	//axis:0=w,1=h
	public int pix(int axis,float m){
		switch((int)m){
			case -1:
				return -2;
			case -2:
				return LinearLayout.LayoutParams.MATCH_PARENT;
			case -3:
				return LinearLayout.LayoutParams.MATCH_PARENT;
				
			default:
				if(axis==1){
					return (int)(height*m);
				}else{
					return (int)(width*m);
				}
		}
	}
	class RotateHandler extends Handler{
		private final GuiSize gui=GuiSize.this;
		@Override
		public void handleMessage(Message msg){
			gui.update();
			boolean horizontal=gui.width>gui.height;
			// True only when the orientation differs from the one last reported;
			// isHorizontalScreen starts false, so a first poll in landscape notifies.
			if(horizontal?!gui.isHorizontalScreen:gui.isHorizontalScreen){
				gui.isHorizontalScreen=horizontal;
				for(Handler h:gui.handlers){
					h.sendEmptyMessage(horizontal?0:1);
				}
			}
			// Polling stops once no monitors remain; adding one starts it again.
			if(gui.handlers.length>0)
				sendEmptyMessageDelayed(0,400);
		}
	}
}
