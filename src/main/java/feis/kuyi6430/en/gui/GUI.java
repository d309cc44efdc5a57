/*
 * UI helpers built on the ctx from GuiSize: toasts that work from any thread, error reports with
 * stack traces, clipboard, vibration, app version, LinearLayout params and view animations. The
 * constructor stores an Activity's decor view in the static decor, so it is shared by every
 * instance. Each animation factory converts its arguments to floats and passes the animation
 * through start, which sets duration and fill and runs it when a view is given. setAnimationSet
 * and setOnAnimationListener combine animations or report when one ends.
 */
package feis.kuyi6430.en.gui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import feis.kuyi6430.en.gui.view.JsView;

/**
 * 界面工具：尺寸(见GuiSize)、提示、动画、布局参数。
 * 动画的量都以千分比表示，1000即1.0(100%)；view不为null时立即在其上开始动画，
 * 为null时只创建，交给setAnimationSet组合。
 */
public class GUI extends GuiSize{
	/** Activity的根视图，由Service创建时可另行赋值 */
	public static View decor;
	/** 主线程的Handler */
	public static Handler handler=new Handler(Looper.getMainLooper());

	public interface OnAnimationListener{
		void onEnd(Animation anim,int req);
	}

	public GUI(Context context){
		super(context);
		// Only an Activity has a window. With any other context decor keeps whatever was last
		// assigned, since the field is static.
		if(context instanceof Activity)
			decor=((Activity)context).getWindow().getDecorView();
	}
	public Context getContext(){
		return ctx;
	}
	public View getDecorView(){
		return decor;
	}

	/** 短提示，可在任何线程调用 */
	public void ts(String s){
		toast(s,Toast.LENGTH_SHORT);
	}
	/** 长提示(错误信息)，可在任何线程调用 */
	public void tz(String s){
		toast(s,Toast.LENGTH_LONG);
	}
	private void toast(final String s,final int len){
		Runnable r=new Runnable(){
			@Override public void run(){
				Toast.makeText(ctx,s,len).show();
			}
		};
		// On the main thread the toast is shown at once. From any other thread it is posted to the
		// main looper, because Toast needs a Looper thread.
		if(Looper.myLooper()==Looper.getMainLooper())r.run();
		else handler.post(r);
	}
	/** 报告错误 */
	public void bc(Exception e){
		bc("",e);
	}
	public void bc(String s,Exception e){
		tz(s+getExceptionInfo(e));
	}
	/** 异常及全部调用栈 */
	public static String getExceptionInfo(Throwable e){
		return getExceptionInfo(e,e.getStackTrace().length);
	}
	/** 异常及前lines行调用栈 */
	public static String getExceptionInfo(Throwable e,int lines){
		StringBuilder sb=new StringBuilder(e.toString());
		StackTraceElement[] st=e.getStackTrace();
		// A lines value larger than the trace is capped at st.length. For example, lines=2 gives
		// the exception text followed by two "\n\tat " frames.
		for(int i=0;i<lines&&i<st.length;i++)
			sb.append("\n\tat ").append(st[i]);
		return sb.toString();
	}
	public void setClipboard(String s){
		ClipboardManager cm=(ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null,s));
	}
	/**
	 * Uses the single-duration vibrate call, which needs the VIBRATE permission.
	 */
	public void setVibrator(int ms){
		((Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}
	public String getAppVersion(){
		try{
			// A missing package or any other failure gives null.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0).versionName;
		}catch(Exception e){
			return null;
		}
	}
	public String getVersionName(){
		return getAppVersion();
	}

	/** 布局参数，尺寸为像素(或-1/-2) */
	public LinearLayout.LayoutParams jz(int w,int h){
		return new LinearLayout.LayoutParams(w,h);
	}
	public LinearLayout.LayoutParams jz(int w,int h,String gravity){
		LinearLayout.LayoutParams p=jz(w,h);
		p.gravity=JsView.gravity(gravity);
		return p;
	}
	/** left,top 为左、上外边距 */
	public LinearLayout.LayoutParams jz(int left,int top,int w,int h,String gravity){
		// Right and bottom margins are 0.
		return jz(left,top,0,0,w,h,gravity);
	}
	public LinearLayout.LayoutParams jz(int left,int top,int right,int bottom,int w,int h,String gravity){
		LinearLayout.LayoutParams p=jz(w,h,gravity);
		p.setMargins(left,top,right,bottom);
		return p;
	}

	private static Animation start(View v,Animation a,int duration,int fill){
		a.setDuration(duration);
		// fill 1 keeps the end state after the animation finishes; any other value lets the view
		// return to its original state.
		a.setFillAfter(fill==1);
		if(v!=null)v.startAnimation(a);
		return a;
	}
	/** 透明度，from/to为千分比；(v,1000,1000,t)可当作t毫秒的计时 */
	public Animation setAlphaAnimation(View v,int from,int to,int duration){
		// For example, 1000 to 0 fades from opaque to invisible over duration ms. fill is passed
		// as 0 here, so the view returns to full alpha afterward.
		return start(v,new AlphaAnimation(from/1000f,to/1000f),duration,0);
	}
	/** 横向移动，from/to为自身宽度的千分比；fill为1时停在终点 */
	public Animation setMoveXAnimation(View v,int from,int to,int duration,int fill){
		// For example, 0 to -1000 slides the view left by its own width.
		return start(v,new TranslateAnimation(Animation.RELATIVE_TO_SELF,from/1000f,Animation.RELATIVE_TO_SELF,to/1000f,
			Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0),duration,fill);
	}
	/** 纵向移动，from/to为自身高度的千分比 */
	public Animation setMoveYAnimation(View v,int from,int to,int duration,int fill){
		return start(v,new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,
			Animation.RELATIVE_TO_SELF,from/1000f,Animation.RELATIVE_TO_SELF,to/1000f),duration,fill);
	}
	/** 横向缩放，pivot为自身宽度的千分比 */
	public Animation setScaleXAnimation(View v,int from,int to,int duration,int pivot,int fill){
		// Only X scales: Y stays at 1 and the pivot sits on the top edge.
		return start(v,new ScaleAnimation(from/1000f,to/1000f,1,1,Animation.RELATIVE_TO_SELF,pivot/1000f,Animation.RELATIVE_TO_SELF,0),duration,fill);
	}
	/** 旋转(角度)，pivot={中心x千分比,中心y千分比,fill} */
	public Animation setRotateAnimation(View v,int from,int to,int duration,int[] pivot){
		// pivot needs at least three elements, and pivot[2] is passed to start as fill.
		return start(v,new RotateAnimation(from,to,Animation.RELATIVE_TO_SELF,pivot[0]/1000f,Animation.RELATIVE_TO_SELF,pivot[1]/1000f),duration,pivot[2]);
	}
	/** 缩放，中心点(px,py)按pivotType解释(Animation.ABSOLUTE时为像素) */
	public Animation setScaleAnimation(View v,int fromX,int toX,int fromY,int toY,float px,float py,int duration,int pivotType){
		return setScaleAnimation(v,fromX,toX,fromY,toY,px,py,duration,pivotType,0);
	}
	public Animation setScaleAnimation(View v,int fromX,int toX,int fromY,int toY,float px,float py,int duration,int pivotType,int fill){
		// pivotType applies to both axes. Unlike the scale values, px and py are not divided by
		// 1000, so RELATIVE_TO_SELF with px=0.5f means the horizontal center.
		return start(v,new ScaleAnimation(fromX/1000f,toX/1000f,fromY/1000f,toY/1000f,pivotType,px,pivotType,py),duration,fill);
	}
	/** 组合动画并在v上开始 */
	public Animation setAnimationSet(View v,Animation... anims){
		// Animations passed here should be created with a null view. Otherwise each one also
		// started on its own view when it was created.
		AnimationSet set=new AnimationSet(true);
		for(Animation a:anims)set.addAnimation(a);
		if(v!=null)v.startAnimation(set);
		return set;
	}
	/** 动画结束时回调listener.onEnd(anim,req) */
	public static Animation setOnAnimationListener(final Animation anim,final int req,final OnAnimationListener listener){
		anim.setAnimationListener(new Animation.AnimationListener(){
				@Override public void onAnimationStart(Animation a){}
				@Override public void onAnimationRepeat(Animation a){}
				@Override public void onAnimationEnd(Animation a){
					// The listener receives the original anim and the caller's req, so one
					// listener can tell several animations apart.
					listener.onEnd(anim,req);
				}
			});
		return anim;
	}
}
