/*
 * Builds a GradientDrawable from fill colors, corner radii and a gradient angle, through the
 * constructors or the static factories that wrap them. Colors pass through setColors, radii
 * through setCornerRadius, and the angle through getOrientation before reaching the inherited
 * setOrientation.
 */
package feis.kuyi6430.en.gui.grap.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * 渐变色的画布
 * */
public class JvGradientDrawable extends GradientDrawable{
	public JvGradientDrawable(){}
	/**colors 渐变组件*/
	public JvGradientDrawable(int ...colors){
		this();
		setColors(colors);
	}
	/**colors 颜色
	 * radRound 圆角*/
	public JvGradientDrawable(int colors,float ...radRound){
		this();
		setColor(colors);
		setRoundRadius(radRound);
	}
	/**colors 颜色组
	 * angle 角度
	 * radRound 圆角
	 * */
	public JvGradientDrawable(int[] colors,int angle,float ... radRound){
		this();
		setColors(colors);
		setRoundRadius(radRound);
		// The angle is turned into an Orientation first, so the inherited
		// setOrientation(Orientation) is the one called here.
		setOrientation(getOrientation(angle));
	}
	/***
	 * 设置渐变组件。
	 * 只有1个颜色时直接转为单色模式
	 * */
	@Override public void setColors(int ...colors){
		// A one-element array is applied as a solid fill with setColor, while two or more colors
		// are set as a gradient.
		if(colors.length == 1) super.setColor(colors[0]);
		else super.setColors(colors);
	}
	
	
	/**
	 * 圆角
	 * */
	public void setRoundRadius(float ...radRound){
		setCornerRadius(this,radRound);
	}
	/**
	 * 设置渐变角度
	 * */
	public void setOrientation(int angle){
		super.setOrientation(getOrientation(angle));
	}
	
	
	
	
	/**
	 * 静态创建对象
	 * @see JvGradientDrawable(int[],int,float)
	 * */
	public static JvGradientDrawable colorAngleRadius(int[] colors,int angle,float ... radRound){
		return new JvGradientDrawable(colors,angle,radRound);
	}
	
	/**
	 * 静态创建对象
	 * @see JvGradientDrawable(int,float)
	 * */
	public static JvGradientDrawable colorRadius(int color,float ...radRound){
		return new JvGradientDrawable(color,radRound);
	}
	
	/**
	 * 静态创建对象
	 * @see JvGradientDrawable(int[])
	 * */
	public static JvGradientDrawable color(int ...colors){
		return new JvGradientDrawable(colors);
	}
	/**return 颜色渐变方向*/
	public static Orientation getOrientation(int angle){
		Orientation orientation;
		// Only the eight multiples of 45 from 0 to 315 match, stepping counterclockwise from
		// left-to-right; for example 90 gives BOTTOM_TOP, while 30, 360 or -45 fall back to
		// LEFT_RIGHT.
		switch(angle){
			case 0:orientation = Orientation.LEFT_RIGHT;break;
			case 45:orientation = Orientation.BL_TR;break;
			case 90:orientation = Orientation.BOTTOM_TOP;break;
			case 135:orientation = Orientation.BR_TL;break;
			case 180:orientation = Orientation.RIGHT_LEFT;break;
			case 225:orientation = Orientation.TR_BL;break;
			case 270:orientation = Orientation.TOP_BOTTOM;break;
			case 315:orientation = Orientation.TL_BR;break;
			default:orientation = Orientation.LEFT_RIGHT;break;
		}
		return orientation;
	}
	/**设置不同的圆角*/
	public static void setCornerRadius(GradientDrawable gd,float ...radRound){
		// setCornerRadii takes eight x/y values for top-left, top-right, bottom-right and
		// bottom-left: two values alternate between diagonal corners, three leave bottom-left
		// square, four are read as top-left, top-right, bottom-left, bottom-right, and eight pass
		// straight through. Any other length, zero included, changes nothing.
		if(radRound.length == 1) gd.setCornerRadius(radRound[0]);
		if(radRound.length == 2) gd.setCornerRadii(new float[]{
			radRound[0],radRound[0],
			radRound[1],radRound[1],
			radRound[0],radRound[0],
			radRound[1],radRound[1]
		});
		if(radRound.length == 3) gd.setCornerRadii(new float[]{
			radRound[0],radRound[0],
			radRound[1],radRound[1],
			radRound[2],radRound[2],
			0,0
		});
		if(radRound.length == 4) gd.setCornerRadii(new float[]{
			radRound[0],radRound[0],
			radRound[1],radRound[1],
			radRound[3],radRound[3],
			radRound[2],radRound[2]
		});
		if(radRound.length == 8) gd.setCornerRadii(radRound);
	}
}
