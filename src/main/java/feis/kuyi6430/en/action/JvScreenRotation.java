/*
 * Polls the default display's rotation every 200 ms on a Handler. When the rotation changes, it
 * sends the caller's handler a message with what 10, arg1 set to the new angle in degrees and arg2
 * set to the previous one. Polling repeats until close is called.
 */
package feis.kuyi6430.en.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 用于屏幕旋转的角度监听类
 * 主要用于判断横竖屏
 */
public class JvScreenRotation
{
	Handler mHandler;
	WindowManager manager;
	Display display;
	/**
	 * Starts at 0, so a device already turned to 90 degrees reports 90 over 0 on the first poll.
	 */
	int rotation = 0;
	boolean isStop = false;
	
	JvScreenRotation(Context ctx, Handler handler)
	{
		manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
		// The no-argument Handler constructor binds to the current thread's Looper, so this object
		// must be created on a thread that has one.
		mHandler = new RotationHandler(handler);
		mHandler.sendEmptyMessage(10);
	}
	
	private int getRotation()
	{
        switch (display.getRotation())
		{//比较旋转角度
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    public void close()
	{
        isStop = true;
        mHandler.removeMessages(10);
    }
    
	public static JvScreenRotation create(Context ctx, Handler handler)
	{
		return new JvScreenRotation(ctx, handler);
	}
	
	class RotationHandler extends Handler
	{
		private final Handler mTarget;

		RotationHandler(Handler h)
		{
			mTarget = h;
		}

		@Override
		public void handleMessage(Message msg)
		{
			int r = getRotation();
			if (rotation != r)
			{
				mTarget.sendMessage(mTarget.obtainMessage(10, r, rotation));
				rotation = r;
			}
			if (!isStop)mHandler.sendEmptyMessageDelayed(10, 200);
		}
	}
}
