/*
 * A View subclass whose measure, size-change, touch-dispatch and draw overrides only call the View
 * implementation, so it behaves like a plain View.
 */
package feis.kuyi6430.perlin;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class ImageShow extends View{
	public ImageShow(Context ctx){
		super(ctx);
	}

	@Override
	protected void onMeasure(int wds,int hds){
		super.onMeasure(wds,hds);
	}

	@Override
	protected void onSizeChanged(int w,int h,int ow,int oh){
		super.onSizeChanged(w,h,ow,oh);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent p1){
		return super.dispatchTouchEvent(p1);
	}

	@Override
	protected void onDraw(Canvas p1){
		super.onDraw(p1);
	}
}
