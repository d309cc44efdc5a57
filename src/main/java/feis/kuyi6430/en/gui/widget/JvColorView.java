/*
 * Draws a horizontal color strip and lets the user pick a color by dragging across it. Positions
 * run over a 0–480 scale: hsvtoColor turns a scale value into a color, and hueOf turns a color
 * back into a scale value so setColor can place the thumb. The picked color fills the top swatch
 * and the thumb, and each drag step reports it to the listener.
 */
package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class JvColorView extends View
{
	protected int color = 0;
	/**
	 * Scale position of the set color; onSizeChanged recomputes the thumb x from it, since
	 * setColor may run while width is still 0.
	 */
	protected float current = 0;
	protected float colorlength = 480;//色值范围0-480
	protected float pointX, pointY;
	protected Paint paint;
	protected Paint gridPaint;
	protected int height, width;
	protected RectF bounds;
	
	protected OnColorChoiceListener colorListener;

	public void setColor(int color)
	{
		this.color = color;
		current = hueOf(color);
		pointX = current / colorlength * width;
		postInvalidate();
	}

	public JvColorView(Context context)
	{
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setDither(true);
	}
	
	/**
	 * Greyish colors (saturation up to 0.2) go to an end of the scale, light ones to 0 and dark
	 * ones to colorlength; others sit at hue plus 50, past the first band.
	 */
	float hueOf(int t){
		float[] hsv=new float[3];
		Color.colorToHSV(t,hsv);
		return hsv[1]<=0.2?hsv[2]>=0.5?0:colorlength:hsv[0]+50;
	}

	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
	{
		width = newWidth;
		height = newHeight;
		bounds = new RectF(0, height * 0.01F, width, height * 0.12F);
		pointY = height / 2;
		// Thumb x is derived from current: 170 of 480 on a 480 px view gives x = 170.
		pointX = current / colorlength * width;
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		// Steps of 0.1 draw about 4800 vertical lines over the lower 80% of the height, each
		// colored for its scale value.
		for (float i=0;i<colorlength;i+=0.1)
		{
			int hsv = hsvtoColor(i);
			paint.setColor(hsv);
			canvas.drawLine(i / colorlength * width, 0.98F * height, i / colorlength * width, 0.18F * height, paint);
		}
		paint.setColor(color);

		canvas.drawRoundRect(bounds, height * 0.1F, height * 0.1F, paint);
		canvas.drawCircle(pointX, pointY, width * 0.03F, paint);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		canvas.drawCircle(pointX, pointY, width * 0.03F, paint);
	}

	/**
	 * Three bands: below 50 saturation rises from white to red, above 430 brightness falls to
	 * black, and between them the hue is t minus 50.
	 */
	int hsvtoColor(float t)
	{
		if (t < 50)
		{
			return Color.HSVToColor(new float[]{0,t / 50,1});
		}
		else if (t > 430)
		{
			return Color.HSVToColor(new float[]{360,1,1 - (t - 430) / 50});
		}
		else
		{
			return Color.HSVToColor(new float[]{t - 50,1,1});
		}
	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		event.getY();
		// Only ACTION_MOVE picks a color, so a tap without movement changes nothing; returning
		// true consumes every event.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				if (x >= 0 && x <= width)
				{
					// x maps onto the scale: x = 240 on a 480 px view gives t = 240, hue 190.
					color = hsvtoColor(x / width * colorlength);
					if (colorListener != null)colorListener.onColor(color);
					pointX = x;
					postInvalidate();
				}
				break;
		}
		return true;
	}
	
	
	public void setOnColorChoiceListener(OnColorChoiceListener l){
		this.colorListener = l;
	}
	
	
	public interface OnColorChoiceListener{
		public void onColor(int color);
	}
}
