/*
 * Runs a Runnable over and over with a fixed delay on an Android Handler bound to the thread that
 * builds the object. With no arguments it reposts a TickRunnable through postDelayed; given a
 * Runnable it uses TickHandler, which sends itself a fresh empty message after each run. isrun is
 * checked after each run to decide whether to schedule the next one. stop clears isrun and removes
 * every pending callback and message.
 */
package feis.kuyi6430.en.run.thread;

import android.os.Handler;
import android.os.Message;

/*
可以实现有规律时间运行一个程序指令的类
 
 */

public class JvHandTick {
	private int mode=0;
	private long ms=1000;
	private boolean isrun=false;
	private Runnable run;
	private Handler hand;

	//使用postDelayed循环执行,需另行设置Runnable
	public JvHandTick(){
		hand=new Handler();
		mode=0;
	}
	
	//使用消息循环执行
	public JvHandTick(Runnable run){
		this.run=run;
		hand=new TickHandler();
		mode=1;
	}
	
	public void setRunnable(Runnable run){
		this.run=run;
	}
	//每秒执行次数
	public void setTickCount(int times){
		// Integer division. 3 ticks a second gives 333 ms, more than 1000 gives 0, and 0 throws
		// ArithmeticException.
		ms=1000/times;
	}
	//执行间隔毫秒数
	public void setTickMillis(long msi){
		ms=msi;
	}
	
	/**
	 * The first run comes only after one full delay, never at once. A mode-0 tick with no Runnable
	 * set fails when it fires.
	 */
	public void start(){
		if(mode==0){
			isrun=true;
			runing();
		}else{
			if(mode==1){
				isrun=true;
				hand.sendEmptyMessageDelayed(0,ms);
			}
		}
	}
	
	public void start(long msi){
		this.ms=msi;
		start();
	}
	
	public void start(Runnable run,long msi){
		this.run=run;
		start(msi);
	}
	
	private void runing(){
		hand.postDelayed(new TickRunnable(),ms);
	}
	
	public void stop(){
		isrun=false;
		hand.removeCallbacksAndMessages(null);
	}
	
	class TickHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			run.run();
			super.handleMessage(msg);
			// The task runs before this check, so stop() called from within the task still lets
			// that tick finish.
			if(isrun){
				hand.sendEmptyMessageDelayed(0,ms);
			}
			
		}
	}
	
	class TickRunnable implements Runnable{
		@Override
		public void run() {
			run.run();
			if(isrun){
				runing();
			}
		}
		
	}
	
}
