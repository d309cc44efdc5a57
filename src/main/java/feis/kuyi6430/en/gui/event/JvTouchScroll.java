/*
 * Drives vertical scrolling of one view by pairing a GestureDetector with a Scroller and reporting
 * positions through hooks that do nothing until overridden. Touch events enter through
 * setTouchEvent. A down stops any motion and reads the view's scroll offset, and drags and flings
 * start the scroller from that offset. A 5 ms handler poll reports when a fling stops. The
 * scroller only advances when setComputeScroll is called, because that is where
 * computeScrollOffset runs.
 */
package feis.kuyi6430.en.gui.event;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class JvTouchScroll extends GestureDetector.SimpleOnGestureListener {
    protected Context mContext;
    protected View mView;
    protected Scroller mScroller;
    protected GestureDetector mGesture;
    protected int mViewWidth;
    protected int mViewHeight;
    protected int mMaxHeight;
    protected int mScrollMin;
    protected int mScrollPosition;
    /**
     * Set to 0 after a down, 2 once a drag passes the slop, and 1 when a fling starts.
     */
    protected int mScrollStatus;
    
    private Handler handler = new ScrollHandler();
    
    public JvTouchScroll(View view){
        this.mView = view;
        mContext = view.getContext();
        mScroller = new Scroller(mContext);
        mGesture = new GestureDetector(mContext,this);
        mScrollMin = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }
    
    public boolean setTouchEvent(MotionEvent e){
        return mGesture.onTouchEvent(e);
    }
    
    public void setSizeChanged(int w,int h){
        mViewWidth = w;
        mViewHeight = h;
    }
    
    public void setComputeScroll(){
        if (mScroller.computeScrollOffset()){
            // Takes the fling's final Y, not the current one, which is what the handler poll
            // compares against.
            mScrollPosition = mScroller.getFinalY();
            onInertiaScorll(mScroller.getCurrY());
        }
    }
    public void setMaxScorllHeight(int h){
        mMaxHeight = h;
    }
    @Override
    public boolean onDown(MotionEvent e){
        // Stopping the scroller lets a new touch halt a running fling. Returning true makes
        // setTouchEvent report the down as handled.
        mScroller.forceFinished(true);
        mScrollPosition = mView.getScrollY();
        mScrollStatus = 0;
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1,MotionEvent e2,float dx,float dy){
        // The total vertical travel from the down point must exceed the touch slop, so a tap or
        // small jitter never scrolls.
        if(Math.abs(e1.getY()-e2.getY())>mScrollMin){
            // dy is the detector's distance since the previous scroll callback. It is applied from
            // mScrollPosition, which changes only on down, in setComputeScroll or while polling.
            mScroller.startScroll(0,mScrollPosition,0,(int)dy);
            onScorlling(mScroller.getCurrY());
            mScrollStatus = 2;
        }
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1,MotionEvent e2,float dx,float dy){
        if(Math.abs(e1.getY()-e2.getY())>mScrollMin){
            mScroller.forceFinished(true);
            // Velocity is negated so a downward finger lowers the offset. The end Y is clamped to
            // 0..mMaxHeight, so a fling cannot move until setMaxScorllHeight gives a positive
            // height.
            mScroller.fling(0,mScrollPosition,0,(int)-dy,0,0,0,mMaxHeight);
            onScrollFling(mScroller.getCurrY());
            mScrollStatus = 1;
            // Starts the poll that ends in onStopedScroll.
            handler.sendMessageDelayed(handler.obtainMessage(),5);
        }
        return false;
    }
    
    class ScrollHandler extends Handler {
        // polls the scroller until the fling position stops changing
        @Override
        public void handleMessage(Message msg){
            // The poll ends when the current Y equals mScrollPosition, either because the scroller
            // reached the final Y stored by setComputeScroll or because it did not move between
            // two polls.
            int now = mScroller.getCurrY();
            if (mScrollPosition!=now){
                mScrollPosition = now;
                handler.sendMessageDelayed(handler.obtainMessage(),5);
            } else {
                onStopedScroll(now);
            }
        }
    }
    public void onScorlling(int w){}
    public void onScrollFling(int w){}
    public void onStopedScroll(int w){}
    public void onInertiaScorll(int w){}
}
