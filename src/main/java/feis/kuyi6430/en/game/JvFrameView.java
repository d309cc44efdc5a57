/*
 * Provides an abstract SurfaceView that draws through a JvFrameThread and forwards size, touch and
 * handler messages to subclass hooks. Creating the surface calls resume, which replaces any frame
 * thread with a new one at this view's fps; destroying the surface stops it. Subclasses implement
 * onDraw, onSize, onTouch and onHandler and can read the stored size and centre.
 */
package feis.kuyi6430.en.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public abstract class JvFrameView extends SurfaceView implements SurfaceHolder.Callback{
	protected int fps=30;
	protected float cx,cy,w,h;
	protected SurfaceHolder mSurfaceHolder;
	protected JvFrameThread frame;
	protected Paint paint=new Paint();
	protected TextPaint textPaint;
	protected Handler handler;
	
	public JvFrameView(Context c){
		super(c);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeWidth(2);
		textPaint=new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setFakeBoldText(true);
		mSurfaceHolder=getHolder();
		// A transparent format lets content behind the surface show through cleared pixels.
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		mSurfaceHolder.addCallback(this);
		// Handler's no-argument constructor binds to the looper of the thread building the view,
		// so onHandler runs on that thread.
		handler=new MessageHandler();
	}
	
	public JvFrameView(ViewGroup parent){
		this(parent.getContext());
		parent.addView(this);
	}
	
	public void start(){
		if(frame!=null) frame.start();
	}
	
	public void stop(){
		if(frame!=null){
			frame.stop();
			// With frame dropped, start does nothing until resume builds a new thread.
			frame=null;
		}
	}
	
	protected abstract void onDraw(Canvas c,int fps);
	
	protected abstract void onSize(float w,float h);
	
	protected abstract void onHandler(int what,int arg1,int arg2,Object obj);
	
	protected abstract void onTouch(MotionEvent event,int type,float x,float y,float rawX,float rawY);
	
	public void resume(){
		if(frame!=null)
			frame.stop();
		// The new thread takes the same holder, whose surface already exists here, so its start
		// can launch the loop.
		frame=new ViewFrameThread(mSurfaceHolder);
		// The thread starts at 120 fps; this applies the view's own rate.
		frame.setFPS(fps);
		frame.start();
	}
	
	public void setFPS(int f){
		fps=f;
		if(frame!=null)
			frame.setFPS(fps);
	}
	
	public void surfaceChanged(SurfaceHolder holder,int f,int i,int i2){}
	
	public void surfaceCreated(SurfaceHolder holder){
		resume();
	}
	
	public void surfaceDestroyed(SurfaceHolder holder){
		if(frame!=null)
			frame.stop();
	}
	
	protected final void onSizeChanged(int w,int h,int ow,int oh){
		this.w=w;
		this.h=h;
		cx=w*0.5f;
		// A 1080 by 1920 view gives cx 540 and cy 960.
		cy=h*0.5f;
		onSize(w,h);
		super.onSizeChanged(w,h,ow,oh);
	}
	
	public final boolean dispatchTouchEvent(MotionEvent event){
		// type is the raw getAction() value, which also carries pointer index bits for multi-touch
		// events.
		onTouch(event,event.getAction(),event.getX(),event.getY(),event.getRawX(),event.getRawY());
		// Without a call to super, touch listeners and onTouchEvent are never invoked, and
		// returning true consumes every event.
		return true;
	}
	
	class ViewFrameThread extends JvFrameThread{
		public void render(Canvas canvas,int fps){
			JvFrameView.this.onDraw(canvas,fps);
		}
	
		ViewFrameThread(SurfaceHolder s){
			super(s);
		}
	}
	
	class MessageHandler extends Handler{
		public void handleMessage(Message msg){
			onHandler(msg.what,msg.arg1,msg.arg2,msg.obj);
		}
	}
}
