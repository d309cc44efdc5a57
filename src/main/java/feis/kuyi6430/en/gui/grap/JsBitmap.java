/*
 * Static bitmap helpers for loading, subsampling, cropping, rotating, mirroring, saving as PNG
 * with a media scan, and blurring. Images come from assets, files or the wallpaper. loadThumbnail
 * builds on loadBitmap, which first reads only the bounds through getFileBitmapSize to pick a
 * sample size. blur copies the pixels into an int array and runs boxBlur horizontally and then
 * vertically, three times, before writing a new bitmap.
 */
package feis.kuyi6430.en.gui.grap;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import feis.kuyi6430.en.math.tools.JvSize;

/**
 * 位图工具，全部为静态方法。
 */
public class JsBitmap{
	/** 新建可绘制的ARGB_8888位图 */
	public static Bitmap newBitmap(int w,int h){
		return Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
	}
	/** 读取assets中的图片，失败返回null */
	public static Bitmap fromAssets(Context ctx,String path){
		try{
			InputStream in=ctx.getAssets().open(path);
			try{
				return BitmapFactory.decodeStream(in);
			}finally{
				in.close();
			}
		}catch(Exception e){
			return null;
		}
	}
	/** 读取文件(绝对路径)中的图片 */
	public static Bitmap fromSdcard(String path){
		return BitmapFactory.decodeFile(path);
	}
	/** 只读取图片文件的宽高 */
	public static JvSize getFileBitmapSize(String path){
		BitmapFactory.Options o=new BitmapFactory.Options();
		o.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path,o);
		// With inJustDecodeBounds, no pixels are decoded and only outWidth and outHeight are
		// filled; for an unreadable file they stay -1.
		return new JvSize(o.outWidth,o.outHeight);
	}
	/** 按2的幂缩小读取，使较短边不小于size */
	public static Bitmap loadBitmap(String path,int size){
		JvSize s=getFileBitmapSize(path);
		BitmapFactory.Options o=new BitmapFactory.Options();
		// Doubles the sample size while the shorter side would still be at least size after the
		// next halving. For a 4000×3000 image with size 700, 3000/2=1500 and 3000/4=750 pass but
		// 3000/8=375 fails, so inSampleSize is 4 and the image decodes at 1000×750.
		o.inSampleSize=1;
		while(Math.min(s.width,s.height)/(o.inSampleSize*2)>=size)o.inSampleSize*=2;
		return BitmapFactory.decodeFile(path,o);
	}
	/** 居中裁剪为w×h的缩略图 */
	public static Bitmap loadThumbnail(String path,int w,int h){
		// Decodes at about max(w,h) first, so extractThumbnail crops from a smaller image.
		return loadThumbnail(loadBitmap(path,Math.max(w,h)),w,h);
	}
	public static Bitmap loadThumbnail(Bitmap bm,int w,int h){
		return ThumbnailUtils.extractThumbnail(bm,w,h);
	}
	/** 视图截图 */
	public static Bitmap fromView(View v){
		// createBitmap rejects a width or height of 0, so the view must already be laid out.
		Bitmap bm=newBitmap(v.getWidth(),v.getHeight());
		v.draw(new Canvas(bm));
		return bm;
	}
	/** 当前壁纸 */
	public static Bitmap fromWallpaper(Context ctx){
		Drawable d=WallpaperManager.getInstance(ctx).getDrawable();
		Bitmap bm=newBitmap(d.getIntrinsicWidth(),d.getIntrinsicHeight());
		d.setBounds(0,0,bm.getWidth(),bm.getHeight());
		d.draw(new Canvas(bm));
		return bm;
	}
	/** 旋转degrees度 */
	public static Bitmap rotate(Bitmap bm,int degrees){
		Matrix m=new Matrix();
		m.setRotate(degrees);
		// With filter true, pixels are smoothed for angles that are not multiples of 90. The
		// result is sized to the rotated bounds, so a 100×50 bitmap turned 90 degrees becomes
		// 50×100.
		return Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),m,true);
	}
	/** 镜像：sx=-1左右翻转，sy=-1上下翻转 */
	public static Bitmap mirror(Bitmap bm,int sx,int sy){
		Matrix m=new Matrix();
		m.setScale(sx,sy);
		return Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),m,true);
	}
	/** 以argb数组填满整张位图 */
	public static void setPixels(Bitmap bm,int[] argb){
		// argb must hold at least width×height values, read row by row with a stride equal to the
		// width.
		bm.setPixels(argb,0,bm.getWidth(),0,0,bm.getWidth(),bm.getHeight());
	}
	/** 保存为PNG并通知媒体库，成功返回true */
	public static boolean save(Context ctx,Bitmap bm,String path){
		try{
			File f=new File(path);
			// A path without a folder makes getParentFile null, and the method then returns false.
			f.getParentFile().mkdirs();
			FileOutputStream out=new FileOutputStream(f);
			try{
				bm.compress(Bitmap.CompressFormat.PNG,100,out);
			}finally{
				out.close();
			}
			// The scan runs asynchronously, so true means the file was written, not that the media
			// library has indexed it yet.
			MediaScannerConnection.scanFile(ctx,new String[]{path},null,null);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	/**
	 * 模糊，返回新位图，原图不变。strength 0~200，半径为strength/8(最大25)，
	 * 以三次横纵方框模糊近似高斯模糊。
	 */
	public static Bitmap blur(Context ctx,Bitmap bm,int strength){
		int w=bm.getWidth(),h=bm.getHeight();
		// For example, strength 100 gives r=12. Strength below 8 gives r=0, which skips the loop,
		// so the result is a plain copy.
		int r=Math.min(25,strength/8);
		int[] p=new int[w*h];
		bm.getPixels(p,0,w,0,0,w,h);
		int[] t=new int[w*h];
		// Each iteration blurs rows from p into t and then columns from t back into p, so p holds
		// the result after any number of iterations.
		for(int i=0;r>0&&i<3;i++){
			boxBlur(p,t,w,h,r,1,w);//横向
			// In the vertical pass h is the line length and w the line count: step w walks down a
			// column, and lineStep 1 moves to the next column.
			boxBlur(t,p,h,w,r,w,1);//纵向
		}
		Bitmap out=newBitmap(w,h);
		setPixels(out,p);
		return out;
	}
	/**
	 * 一维方框模糊：共lines行，每行len个像素，行内步长step，行间步长lineStep，
	 * 边缘像素向外延伸。
	 */
	private static void boxBlur(int[] src,int[] dst,int len,int lines,int r,int step,int lineStep){
		// n is the window width, so with r=2 each output pixel averages 5 input pixels.
		int n=r*2+1;
		for(int l=0;l<lines;l++){
			int base=l*lineStep;
			int a=0,rr=0,g=0,b=0;
			for(int i=-r;i<=r;i++){
				// Fills the running sums with the window around x=0; indices below 0 are clamped
				// to the first pixel, which repeats the edge pixel.
				int c=src[base+Math.min(len-1,Math.max(0,i))*step];
				// Alpha uses >>> so the sign bit does not spread, while the other channels are
				// masked with 255.
				a+=c>>>24;rr+=(c>>16)&255;g+=(c>>8)&255;b+=c&255;
			}
			for(int x=0;x<len;x++){
				// Integer division rounds each channel down. The window then slides one pixel: the
				// pixel at x+r+1 enters and the one at x-r leaves, both clamped to the line, so
				// each step costs the same whatever r is.
				dst[base+x*step]=(a/n)<<24|(rr/n)<<16|(g/n)<<8|(b/n);
				int in=src[base+Math.min(len-1,x+r+1)*step];
				int out=src[base+Math.max(0,x-r)*step];
				a+=(in>>>24)-(out>>>24);
				rr+=((in>>16)&255)-((out>>16)&255);
				g+=((in>>8)&255)-((out>>8)&255);
				b+=(in&255)-(out&255);
			}
		}
	}
}
