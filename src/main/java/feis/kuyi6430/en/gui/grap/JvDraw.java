/*
 * Wraps one Paint and one Canvas over an ARGB_8888 bitmap: the setters change the shared paint,
 * and every draw call uses that paint on the current canvas, so settings persist across draws
 * until changed.
 */
package feis.kuyi6430.en.gui.grap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

/**
 * 位图画板：画笔在构造时创建，loadBitmap后才可绘制。坐标均为像素。
 */
public class JvDraw{
	private Paint paint=new Paint();
	private Canvas canvas;
	private Bitmap bitmap;

	/**
	 * Must run before any draw call, since canvas is null until here; calling it again swaps in a
	 * new blank bitmap and canvas but keeps the paint.
	 */
	public void loadBitmap(int w,int h){
		bitmap=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
		canvas=new Canvas(bitmap);
	}
	public Bitmap getBitmap(){
		return bitmap;
	}
	/**
	 * Returns the same bitmap object as getBitmap.
	 */
	public Bitmap toBitmap(){
		return bitmap;
	}
	public void setColor(int color){
		paint.setColor(color);
	}
	public void setTextSize(int size){
		paint.setTextSize(size);
	}
	public void setStrokeWidth(int width){
		paint.setStrokeWidth(width);
	}
	public void setAntiAlias(boolean b){
		paint.setAntiAlias(b);
	}
	/** true为描边，false为填充 */
	public void setStrokeStyle(boolean stroke){
		paint.setStyle(stroke?Paint.Style.STROKE:Paint.Style.FILL);
	}
	public void setTypeface(Typeface tf){
		paint.setTypeface(tf);
	}
	public void setXfermode(PorterDuffXfermode mode){
		paint.setXfermode(mode);
	}
	public void drawColor(int color){
		canvas.drawColor(color);
	}
	public void drawPath(Path path){
		canvas.drawPath(path,paint);
	}
	/**
	 * The paint is passed too, so its xfermode and alpha apply to the drawn bitmap.
	 */
	public void drawBitmap(Bitmap bm,int left,int top){
		canvas.drawBitmap(bm,left,top,paint);
	}
	public void drawCircle(float cx,float cy,float r){
		canvas.drawCircle(cx,cy,r,paint);
	}
	public void drawLine(int x0,int y0,int x1,int y1){
		canvas.drawLine(x0,y0,x1,y1,paint);
	}
	public void drawOval(int left,int top,int right,int bottom){
		canvas.drawOval(left,top,right,bottom,paint);
	}
	public void drawRoundRect(float left,float top,float right,float bottom,float rx,float ry){
		canvas.drawRoundRect(left,top,right,bottom,rx,ry,paint);
	}
	/** 以(x,y)为中心绘制文字 */
	public void drawTextCenter(String s,int x,int y){
		Paint.Align a=paint.getTextAlign();
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm=paint.getFontMetrics();
		// Ascent is negative, so this moves the baseline down by half the text height: with ascent
		// -20 and descent 5, y becomes y+7.5.
		canvas.drawText(s,x,y-(fm.ascent+fm.descent)/2,paint);
		// Restores the previous alignment so later text draws are unaffected.
		paint.setTextAlign(a);
	}
}
