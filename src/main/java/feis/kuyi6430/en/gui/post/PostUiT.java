/*
 * Holds one reusable Runnable bound to the main looper, so each put reschedules that same frame
 * instead of queueing a new one.
 */
package feis.kuyi6430.en.gui.post;

import android.os.Handler;
import android.os.Looper;

/**
 * 在UI线程上逐帧投递：post设置监听，put把下一帧排入主线程队列(已排队的那一帧被替换)，
 * 监听在onPost里再次put即可连续执行。stop/restore只切换isPosting，已排队的帧照常执行。
 */
public class PostUiT<T>{
	private final Handler handler=new Handler(Looper.getMainLooper());
	private OnPostUpListener<T> listener;
	private boolean posting=true;
	private final Runnable frame=new Runnable(){
		@Override public void run(){
			// The listener is called with no extra arguments.
			if(listener!=null)listener.onPost(PostUiT.this);
		}
	};

	public interface OnPostUpListener<T>{
		void onPost(PostUiT ui,T... args);
	}

	public PostUiT<T> post(OnPostUpListener<T> listener){
		this.listener=listener;
		return this;
	}
	public void put(){
		put(0);
	}
	public void put(int delay){
		// Removing first keeps at most one pending frame: put(16) twice in a row leaves only the
		// later one queued.
		handler.removeCallbacks(frame);
		handler.postDelayed(frame,delay);
	}
	public void stop(){
		posting=false;
	}
	public void restore(){
		posting=true;
	}
	public boolean isPosting(){
		return posting;
	}
}
