/*
 * Detects key-down presses of the back, volume and power keys, and implements
 * press-back-twice-to-exit using a timestamp kept in each instance.
 */
package feis.kuyi6430.en.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

public class JvKeys {
	private long exitTime=0;
	public boolean doubleTimes(){
		return doubleTimes(3000);
	}
	/**
	 * Returns true only when called within time ms of the last call that returned false, and each
	 * false result restarts the window. With 3000 ms, a press at t=0 returns false and one at
	 * t=2000 returns true. A press at t=4000 returns false and starts a new window.
	 */
	public boolean doubleTimes(long time){
		boolean b=false;
		if((System.currentTimeMillis() - exitTime) > time) {
			exitTime = System.currentTimeMillis();
		}else{
			b=true;
		}
		return b;
	}
	/**
	 * Calls must go through the same instance so that the timestamp persists. System.exit(0) ends
	 * the whole process, while the first press only shows a short toast.
	 */
	public void doubleTapBackKeyExit(Context ctx,int keyCode,KeyEvent ev){
		if(backKey(keyCode,ev)){
			if(doubleTimes()){
				System.exit(0);
			}else{
				Toast.makeText(ctx,"再次操作退出！",Toast.LENGTH_SHORT).show();
			}
		}
	}
	public boolean backKey(int keyCode,KeyEvent ev){
		return keyCode==KeyEvent.KEYCODE_BACK&&ev.getAction()==KeyEvent.ACTION_DOWN;
	}
	public boolean volumeUpKey(int keyCode,KeyEvent ev){
		return keyCode==KeyEvent.KEYCODE_VOLUME_UP&&ev.getAction()==KeyEvent.ACTION_DOWN;
	}
	public boolean volumeDownKey(int keyCode,KeyEvent ev){
		return keyCode==KeyEvent.KEYCODE_VOLUME_DOWN&&ev.getAction()==KeyEvent.ACTION_DOWN;
	}
	public boolean volumePower(int keyCode,KeyEvent ev){
		return keyCode==KeyEvent.KEYCODE_POWER&&ev.getAction()==KeyEvent.ACTION_DOWN;
	}
}
