/*
 * Hosts a full-screen, transparent overlay window inside a background service, plus static helpers
 * that check the draw-over-other-apps permission, send the user to the system screen that grants
 * it, and start or bind a service class. On creation the service builds an empty vertical
 * LinearLayout and adds it to the window manager with a window type picked by platform level.
 * Subclasses reach that layout, the display and its metrics through the getters. On destruction
 * the layout is removed if attached, and the service starts itself again.
 */
package feis.kuyi6430.en.gui.popup;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PopupService extends Service 
{
    /**
     * Application context set in onCreate; it supplies the window manager and the error toast.
     */
    protected Context ctx;
	protected WindowManager mWindowManager;
	protected LinearLayout decorView;
	private Display mDisplay;
	private DisplayMetrics mDisplayMetrics;

    /**
     * Below API 23 no runtime check is made, so the result is true.
     */
    public static boolean checkPermission(Context ctx)
	{
		boolean canDraw=true;
		if(Build.VERSION.SDK_INT>=23)
			canDraw=Settings.canDrawOverlays(ctx);
		return canDraw;
	}
	
	/**
	 * Returns the current state; when false it also opens the settings screen for this package,
	 * and the outcome comes back to the activity's onActivityResult under code.
	 */
	public static boolean requestPermission(Activity act,int code)
	{
		boolean canDraw=checkPermission(act);
		if(!canDraw)
		{
			act.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + act.getPackageName())), code);
		}
		return canDraw;
	}
	
	/**
	 * Without the permission this returns quietly and starts nothing.
	 */
	public static void open(Activity act,Class<?> s)
	{
		if(!checkPermission(act))
		{
			return;
		};
		act.startService(new Intent(act,s));
	}
	
	public static void requestPermissionOpen(Activity act,int code,Class<?> s)
	{
		if(checkPermission(act))
		{
			open(act,s);
		}
		else
		{
			act.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + act.getPackageName())), code);
		}
	}
	
	@Override
    public void onCreate()
    {
		ADRTLogCatReader.onContext(this,"com.aide.ui_x");
		try
		{
			ctx=this.getApplicationContext();
			this.mWindowManager=(WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
			this.mDisplay=mWindowManager.getDefaultDisplay();
			this.mDisplayMetrics=new DisplayMetrics();
			this.mDisplay.getMetrics(mDisplayMetrics);
			// Window covers the whole screen from the top-left corner; width and height of -1 are
			// MATCH_PARENT.
			WindowManager.LayoutParams p=new WindowManager.LayoutParams();
			p.type=getType();
			p.format=1;
			p.gravity=Gravity.LEFT|Gravity.TOP;
			p.width=-1;
			p.height=-1;
			p.x=0;
			p.y=0;
			// NOT_TOUCHABLE and NOT_FOCUSABLE let touches and key input pass through to the apps
			// underneath.
			p.flags=WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			p.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
			p.flags|=WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
			p.flags|=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			p.flags|=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			p.flags|=WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			decorView=new LinearLayout(ctx);
			decorView.setOrientation(LinearLayout.VERTICAL);
			decorView.setBackgroundColor(0);
			decorView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
			// addView can throw, for example without the overlay permission; the catch then shows
			// a toast and runs onDestroy.
			mWindowManager.addView(decorView,p);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(ctx,"window error:" + e.getMessage(),0).show();
			onDestroy();
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent,flags,startId);
		return Service.START_NOT_STICKY|Service.START_REDELIVER_INTENT;
	}
	
	@Override
	public IBinder onBind(Intent p1)
	{
		// No binder is offered, so a bound client's connection receives nothing usable.
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Not attached when onCreate could not add the window.
		if(decorView!=null&&decorView.getParent()!=null)
			mWindowManager.removeView(decorView);
		// restart so the overlay stays alive
		this.startService( new Intent( this,getClass() ) );
	}
	
	/**
	 * Ignores both callbacks; it exists only so bindService below has a connection to pass.
	 */
	static class NoOpServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName b,IBinder a)
		{}
		@Override
	    public void onServiceDisconnected(ComponentName a)
		{}
	}
	
	public static void bindService(Activity act,Class s)
	{	
		NoOpServiceConnection a=new NoOpServiceConnection();
		// BIND_AUTO_CREATE makes the system create the service if it is not already running.
		act.bindService(new Intent(act,s),a,Context.BIND_AUTO_CREATE);
	} 
    
    public View getDecorView()
    {
		return decorView;
	}
	
	public int getScreenWidth()
	{
		return this.mDisplay.getWidth();
	}
	
	public int getScreenHeight()
	{
		return this.mDisplay.getHeight();
	}
	
	public DisplayMetrics getDisplayMetrics()
	{
		return this.mDisplayMetrics;
	}
	
	@Override
	public Display getDisplay()
	{
		return this.mDisplay;
	}
	
	public static int getType()
	{
		// API 23 to 25 use TYPE_SYSTEM_ALERT, 26 and up TYPE_APPLICATION_OVERLAY, older levels
		// TYPE_TOAST; e.g. API 24 gives SYSTEM_ALERT.
		int type=(Build.VERSION.SDK_INT>22)&&(Build.VERSION.SDK_INT<=25)?
		WindowManager.LayoutParams.TYPE_SYSTEM_ALERT:
			(Build.VERSION.SDK_INT>25)?
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY:
			WindowManager.LayoutParams.TYPE_TOAST;
		return type;
	}
}
