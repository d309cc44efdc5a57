/*
 * Subclasses override run(Handler,float); the final run times each frame with nanoTime and sleeps
 * a fixed 16 ms between frames.
 */
package feis.kuyi6430.en.run.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 每帧调用run(Handler,float)的线程，deltaTime为距上一帧的秒数，Handler投递到UI线程。
 * loop(true)时一直循环到kill()，否则只运行一次。
 */
public class JvThread extends Thread{
	private volatile boolean isLoop=false,isKill=false;
	private long frameMillis=16;
	protected Handler handler=new Handler(Looper.getMainLooper());

	public JvThread loop(boolean isLoop){
		this.isLoop=isLoop;
		return this;
	}

	public void kill(){
		isKill=true;
		// The interrupt wakes a pending sleep at once, so the loop ends without waiting out the
		// frame.
		interrupt();
	}

	public void run(Handler h,float deltaTime){
	}

	@Override
	public final void run(){
		long last=System.nanoTime();
		do{
			long now=System.nanoTime();
			// The first frame gets a delta near 0; later deltas include the sleep and the work.
			run(handler,(now-last)/1e9f);
			last=now;
			if(!isLoop||isKill) break;
			try{
				Thread.sleep(frameMillis);
			}catch(InterruptedException e){
				break;
			}
		}while(!isKill);
	}
}
