/*
 * Turns touch input into a dragged position. A down event stores the raw touch origin and
 * snapshots the current position. Each later move sets the position to that snapshot plus the
 * finger's offset from the origin, then reports it to onPosition.
 */
package feis.kuyi6430.en.gui.event;

import android.view.MotionEvent;

public abstract class JvTouchPoint {
	private float currentX = 0;
	private float currentY = 0;
	private float downX = 0;
	private float downY = 0;
	private float prevX = 0;
	private float prevY = 0;
	public void onTouchDown(float x,float y){
	   downX = x;
	   downY = y;
	   prevX = currentX;
	   prevY = currentY;
	}
	public void onTouchMove(float x,float y){
	   // With prev 100, a down at 50 and a move to 80, the new position is 100 + 80 - 50 = 130.
	   currentX = prevX + x - downX;
	   currentY = prevY + y - downY;
	   onPosition(currentX,currentY);
	}
	public void set(float x,float y){
	   currentX = x;
	   currentY = y;
	}
	public void onTouch(MotionEvent e){
		switch(e.getAction()){
			case MotionEvent.ACTION_DOWN:
			  downX = e.getRawX();
			  downY = e.getRawY();
			  prevX = currentX;
			  prevY = currentY;
			  break;
			case MotionEvent.ACTION_MOVE:
			  currentX = prevX + e.getRawX() - downX;
			  currentY = prevY + e.getRawY() - downY;
			  onPosition(currentX,currentY);
			  break;
		}
	}
	public abstract void onPosition(float x,float y);
}
