/*
 * Runs a render loop on its own thread that locks the holder's canvas, calls render with the
 * measured frame rate and posts the result, pacing each pass to a target frame time. Surface
 * callbacks set isCreated, which start needs before it launches the loop. pause and stop clear the
 * drawing and running flags the loop reads. renderFrame draws one frame on another thread, and
 * both paths lock on surfaceHolder so they never draw at once.
 */
package feis.kuyi6430.en.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

public abstract class JvFrameThread {
	protected Canvas canvas;
	protected int maxfps=120,frameTime=0;
	/**
	 * Nanoseconds in one millisecond.
	 */
	protected final int NANO=1000*1000;
	protected boolean running=false,drawing=false,isCreated=false;
	protected long last=0,temp=0;
	protected int fps=60,count=0;
	protected SurfaceHolder surfaceHolder;
	protected Paint paint=new Paint();
	
	public JvFrameThread(){
		// 1,000,000,000 / 120 = 8,333,333 ns per frame. The SurfaceHolder constructor runs
		// this one first.
		frameTime=1000*1000*1000/maxfps;
	}

	public JvFrameThread(SurfaceHolder surfaceHolder){
		this();
		this.surfaceHolder=surfaceHolder;
		last=System.nanoTime();
		surfaceHolder.addCallback(new SurfaceCallback());
		// Built inside surfaceCreated, as JvFrameView does, the callback above comes too late.
		isCreated=surfaceHolder.getSurface()!=null&&surfaceHolder.getSurface().isValid();
	}
	
	public void setSurfaceHolder(SurfaceHolder h){
		last=System.nanoTime();
		surfaceHolder=h;
		surfaceHolder.addCallback(new SurfaceCallback());
	}
	
	public void setFPS(int fps){
		maxfps=fps;
		this.fps=maxfps;
		// At 60 fps this is 1,000,000 * 1000 / 60 = 16,666,666 ns.
		frameTime=NANO*1000/this.maxfps;
	}
	
	public boolean isCreated(){
		return isCreated;
	}
	
	public void pause(){
		drawing=false;
	}
	
	public void stop(){
		drawing=false;
		running=false;
	}
	
	public void start(){
		// A running loop only resumes drawing; a new loop thread starts only once the surface
		// exists.
		if(running) drawing=true;
		else if(isCreated) new LoopThread().start();
	}
	
	public void renderFrame(){
		new DrawThread().start();
	}
	
	int nano(long time){
		// Keeps the part below one millisecond: 2,500,000 ns gives 500,000, so the sleep below is
		// 2 ms plus 500,000 ns.
		return (int)(time-time/NANO*NANO);
	}

	protected void loop(){
		long lag=0;
		long sleepTime=0;
		drawing=true;
		running=true;
		while(running){
			try{
				synchronized(surfaceHolder){
					canvas=null;
					long current=System.nanoTime();
					temp=current-last;
					// The pass right after an overrun frame, when sleepTime is negative, skips
					// drawing.
					if(drawing&&sleepTime>=0)
						onDraw();
					// At 8,333,333 ns per frame, a 10 ms draw gives sleepTime -1,666,667, which
					// goes into lag; later passes then subtract their spare time from lag instead
					// of sleeping.
					sleepTime=frameTime-(System.nanoTime()-current);
					// frames that ran over budget are paid back by skipping later sleeps
					if(sleepTime<0)
						lag+=Math.abs(sleepTime);
					else if(lag>0){
						lag-=sleepTime;
						sleepTime=0;
					}
					if(sleepTime>0){
						try{
							Thread.sleep(sleepTime/NANO,(int)nano(sleepTime));
						}catch(InterruptedException e){}
					}
					// count grows once per pass, drawn or not, until more than a second has passed
					// since last; that count then becomes fps.
					if(temp<=1000*1000*1000){
						count++;
					}else{
						fps=count;
						count=0;
						last=System.nanoTime();
					}
				}
			}catch(Exception ex){
				// Any exception, such as one from lockCanvas, ends the loop.
				running=false;
				break;
			}
		}
	}
	
	void onDraw(){
		canvas=surfaceHolder.lockCanvas();
		render(canvas,fps);
		surfaceHolder.unlockCanvasAndPost(canvas);
	}
	
	public void clearCanvas(Canvas c){
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawPaint(paint);
		paint.setXfermode(null);
	}
	
	class SurfaceCallback implements SurfaceHolder.Callback{
		public void surfaceChanged(SurfaceHolder holder,int format,int width,int height){
			onSize(width,height);
		}
	
		public void surfaceCreated(SurfaceHolder holder){
			isCreated=true;
			onCreated();
		}
	
		public void surfaceDestroyed(SurfaceHolder holder){}
	}
	
	public void onCreated(){}
	
	public void onSize(int w,int h){}
	
	public abstract void render(Canvas canvas,int fps);

	class LoopThread extends Thread{
		public void run(){
			loop();
		}
	}
	
	class DrawThread extends Thread{
		public void run(){
			synchronized(surfaceHolder){
				onDraw();
			}
		}
	}
}
