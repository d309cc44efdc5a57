/*
 * Drives vertical scrolling of a TextView from touch gestures through an Android Scroller and
 * reports scroll states to registered listeners. Touches go through onTouchEvent to the gesture
 * detector, which calls back onDown, onScroll, onFling and onBraked; these start or stop the
 * Scroller, and the host view must call onComputeScroll from its computeScroll for the TextView to
 * move. After a fling, ScrollHandler polls every 5 ms, sending FLING updates and then STOP.
 * mScrollPosition is shared by these paths as the target that the next gesture starts from.
 */
package feis.kuyi6430.en.gui.widget.text;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.TextView;

import feis.kuyi6430.en.gui.event.JvGestureDetector;

import java.util.ArrayList;
import java.util.List;

public class JvTextScroller extends JvGestureDetector.SimpleOnGestureListener
{
	private TextView mTextView;
	private Scroller mScroller;
	private JvGestureDetector mGesture;
	public static final int SCROLL_BREAK = 1;
	public static final int SCROLL_FLING = 3;
	public static final int SCROLL_STOP = 0;
	public static final int SCROLL_TOUCH = 2;
	private Handler handler;
	private Context ctx;
	private int mScrollPosition = 0;
	private int mScrollSize = 0;
	private int mScrollStatus = 0;
	private List<OnScorllStateListener>listeners=new ArrayList<OnScorllStateListener>();
	public int mViewWidth = 0;
	public int mViewHeight = 0;
	public float scrollExtraHeight = 0f;
	
	public JvTextScroller(TextView tv)
	{
		mTextView = tv;
		ctx = tv.getContext();
		mScroller = new Scroller(ctx);
		mGesture = new JvGestureDetector(ctx, this);
		// Touch slop in pixels; drags and flings that move less than this vertically are ignored.
		mScrollSize = ViewConfiguration.get(ctx).getScaledTouchSlop();
		handler = new ScrollHandler();
	}
	public void onSizeChanged(int w, int h)
	{
		mViewWidth = w;
		mViewHeight = h;
	}
	public void onComputeScroll()
	{
		if (mScroller.computeScrollOffset())
		{
			// Stores the final target, not the current frame, so the next onScroll adds its
			// distance to where the running animation will end.
			mScrollPosition = mScroller.getFinalY();
			this.mTextView.scrollTo(0, mScroller.getCurrY());
			this.mTextView.postInvalidate();
		}
	}
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mTextView == null) {
			return false;
		}
		return mGesture.onTouchEvent(ev);
	}
	public void setBottomScrollHeight(float scaled)
	{
		scrollExtraHeight = scaled;
	}
	// polls the scroller after a fling until the position stops changing
	class ScrollHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			int currentY = mScroller.getCurrY();
			boolean over = true;
			if (mScrollPosition != currentY || !mScroller.isFinished() && mScroller.timePassed() < mScroller.getDuration()) {
				mScrollPosition = currentY;
				// Polls again every 5 ms while the position moves or the fling still runs, sending
				// FLING each step and STOP once it settles.
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
				over=false;
				for (OnScorllStateListener l:listeners)l.onScorllState(mTextView, SCROLL_FLING, currentY);
			}
			if (over)
			{
				// The subclass hook runs before listeners are told STOP.
				onScrollStoped(currentY);
				for (OnScorllStateListener l:listeners)l.onScorllState(mTextView, SCROLL_STOP, currentY);
			}
		}
	}
	public void onScrollStoped(int ypos)
	{

	}
	public void onScrollBreak(int ypos)
	{
	}
	public int getMaxScrollHeight()
	{
		int layoutHeight = mTextView.getLayout().getHeight();
		int msp = layoutHeight - mViewHeight + mTextView.getLineHeight() + (int)(scrollExtraHeight * mViewHeight);
		return msp;
	}
	public int getScrollHeightFromTouchY(int y)
	{
		int maxHeight = getMaxScrollHeight();
		int layoutHeight = mTextView.getLayout().getHeight() + mViewHeight;
		// Scales y from the view height to the layout height plus one view height, so layout 2000
		// and view 500 map y 100 to 500. onSizeChanged must have set a nonzero height first, or
		// the division throws.
		int scrollHeight = layoutHeight * y / mViewHeight;
		if (scrollHeight < 0) {
			return 0;
		}
		else if ( scrollHeight > maxHeight) {
			return maxHeight;
		}
		return scrollHeight;
	}
	@Override
	public boolean onDown(MotionEvent e)
	{
		// Stops any running fling so the finger holds the content, and resyncs the target with the
		// view's actual scroll.
		mScroller.forceFinished(true);
		int scrollY = mTextView.getScrollY();
		mScrollPosition = scrollY;
		mScrollStatus = SCROLL_STOP;
		return true;
	}
	@Override
	public boolean onFling(MotionEvent e1,MotionEvent e2, float velocityX, float velocityY)
	{
		if (Math.abs(e1.getY() - e2.getY()) > mScrollSize) {
			mScroller.forceFinished(true);
			// Velocity is negated so that an upward finger fling, which has negative velocity,
			// raises scrollY; the result is kept within [0, getMaxScrollHeight()].
			mScroller.fling(0, mScrollPosition, 0, (int) -velocityY, 0, 0, 0, getMaxScrollHeight());
			mTextView.invalidate();
			mScrollStatus = SCROLL_BREAK;
			// Starts the handler polling that reports FLING and later STOP.
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
		}
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (Math.abs(e1.getY() - e2.getY()) > mScrollSize) {
			// distanceY is the change since the previous callback, so each call starts a short
			// default-duration scroll from the stored target.
			mScroller.startScroll(0, mScrollPosition, 0, (int) distanceY);
			mTextView.invalidate();
			mScrollStatus = SCROLL_TOUCH;
			for (OnScorllStateListener l:listeners)l.onScorllState(mTextView, SCROLL_TOUCH, mScroller.getCurrY());
			return false;
		}
		return false;
	}
	@Override
	public boolean onBraked(MotionEvent evDown, MotionEvent evMove)
	{
		int scrollY = mScroller.getCurrY();
		onScrollBreak(scrollY);
		// Listeners get BREAK with the scroller's current y after the onScrollBreak hook has run.
		for (OnScorllStateListener l:listeners)l.onScorllState(mTextView, SCROLL_BREAK, scrollY);

		return super.onBraked(evDown, evMove);

	}
	public void addOnScorllStateListener(OnScorllStateListener l)
	{
		// Null is ignored; adding the same listener twice makes it notified twice, and each remove
		// drops one occurrence.
		if (l != null)
			listeners.add(l);
	}
	public void removeOnScorllStateListener(OnScorllStateListener l)
	{
		if (l != null)
			listeners.remove(l);
	}
	public void removeAllOnScorllStateListener()
	{
		listeners.clear();
	}
	public interface OnScorllStateListener
	{
		void onScorllState(View v,int state,int ypos);
	}
}
