/*
 * Draws a divider as a rounded rectangle filled with a gradient of the chosen colors, and adds
 * itself to the parent passed to its constructor. Setters store size, corner radii, colors and
 * gradient rotation, invalidate, and return the view for chaining. onDraw rebuilds the shader from
 * those fields on each pass, so no setter has to build it.
 */
package feis.kuyi6430.en.gui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.gui.grap.JsCanvas;

public class JvDividerView extends View
{
	private int[] colors = new int[]{0xff595959};
	private float width = 0, height = 0;
	private float dividerWidth = 0, dividerHeight = 0;
	private int colorRotate = -1;
	private Paint paint;
	private float roundX = 0, roundY = 0;


	public JvDividerView setColors(int... colors)
	{
		this.colors = colors;
		invalidate();
		return this;
	}

	public JvDividerView setRotateColors(int colorRotate, int... colors)
	{
		this.colorRotate = colorRotate;
		this.colors = colors;
		invalidate();
		return this;
	}

	public JvDividerView setColorsRotate(int colorRotate)
	{
		this.colorRotate = colorRotate;
		invalidate();
		return this;
	}

	/**
	 * Sets the same field as setColorsRotate.
	 */
	public JvDividerView setDividerRotate(int colorRotate)
	{
		this.colorRotate = colorRotate;
		invalidate();
		return this;
	}

	public JvDividerView setDividerWidth(int dividerWidth)
	{
		this.dividerWidth = dividerWidth;
		invalidate();
		return this;
	}
	public JvDividerView setDividerHeight(int dividerHeight)
	{
		this.dividerHeight = dividerHeight;
		invalidate();
		return this;
	}

	public JvDividerView setDividerSize(int dividerWidth, int dividerHeight)
	{
		this.dividerWidth = dividerWidth;
		this.dividerHeight = dividerHeight;
		invalidate();
		return this;
	}

	public JvDividerView setRounds(float x, float y)
	{
		this.roundX = x;
		this.roundY = y;
		invalidate();
		return this;
	}

	public JvDividerView(ViewGroup base)
	{
		super(base.getContext());
		base.addView(this);
		paint = new Paint();
	}

	public Paint getPaint()
	{
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		paint.setShader(JsCanvas.getLinearGradient(0, 0, dividerWidth, dividerHeight, colors, null, 1, colorRotate));
		// The rectangle starts at the top-left corner, so a divider smaller than the view sits
		// there.
		canvas.drawRoundRect(0, 0, dividerWidth, dividerHeight, roundX, roundY, paint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		width = w;
		height = h;
		// A size of 0 or less means fill the view; once filled the value is positive, so later
		// resizes keep the first size.
		if (dividerWidth <= 0)dividerWidth = width;
		if (dividerHeight <= 0)dividerHeight = height;
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
