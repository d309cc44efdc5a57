/*
 * Static shortcuts that build JvGradientDrawable backgrounds: solid rounded, angled gradient, and
 * solid rounded with a stroke; jbr just forwards to round with one radius.
 */
package feis.kuyi6430.en.gui.grap;

import android.graphics.drawable.Drawable;

import feis.kuyi6430.en.gui.grap.drawable.JvGradientDrawable;

/**
 * 背景画布的静态工厂。
 * 圆角：1个值为四角相同，4个值的顺序为 左上,右上,左下,右下。
 */
public class JsDraw{
	/** 纯色圆角 */
	public static Drawable round(int color,float... radii){
		return JvGradientDrawable.colorRadius(color,radii);
	}
	/** 渐变，angle为0/45/90…315度 */
	public static Drawable jb(int[] colors,int angle,float... radii){
		return JvGradientDrawable.colorAngleRadius(colors,angle,radii);
	}
	/** 纯色圆角 */
	public static Drawable jbr(int color,int radius){
		return round(color,radius);
	}
	/** 纯色圆角加虚线描边：dashWidth为0时为实线 */
	public static Drawable jbs(int color,int strokeColor,int radius,int strokeWidth,int dashWidth,int dashGap){
		// The int radius widens to float and is passed as a one-value radii array, so all four
		// corners match.
		JvGradientDrawable d=JvGradientDrawable.colorRadius(color,radius);
		d.setStroke(strokeWidth,strokeColor,dashWidth,dashGap);
		return d;
	}
}
