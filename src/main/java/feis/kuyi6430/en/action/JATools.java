/*
 * Hands a bitmap to the system or to other apps. It can set the bitmap as the wallpaper, or write
 * it into the shared image store and open a share chooser on the resulting content Uri. A third
 * method sends an existing image Uri to an editor and asks for the result back through
 * onActivityResult.
 */
package feis.kuyi6430.en.action;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class JATools {
	//设为桌面壁纸，需要SET_WALLPAPER权限；API 24起得到壁纸id，0为不允许设置
	public static boolean setWallpaper(Context ctx,Bitmap b) throws IOException{
		WallpaperManager wm=WallpaperManager.getInstance(ctx);
		// On API 24 and up, the three-argument setBitmap returns an id where 0 means the wallpaper
		// was not set. Older releases give no such result, so success is assumed once no
		// IOException is thrown.
		if(Build.VERSION.SDK_INT>=24)return wm.setBitmap(b,null,true)!=0;
		wm.setBitmap(b);
		return true;
	}
	//图片写入媒体库得到content Uri，再以image/png分享
	public static void skipToImageShare(Context ctx,String title,Bitmap b) throws IOException{
		ContentValues cv=new ContentValues();
		// The millisecond clock keeps each shared file's display name distinct, giving names of
		// the form share<millis>.png.
		cv.put(MediaStore.Images.Media.DISPLAY_NAME,"share"+System.currentTimeMillis()+".png");
		cv.put(MediaStore.Images.Media.MIME_TYPE,"image/png");
		Uri uri=ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,cv);
		OutputStream os=ctx.getContentResolver().openOutputStream(uri);
		b.compress(Bitmap.CompressFormat.PNG,100,os);
		os.close();
		Intent it=new Intent(Intent.ACTION_SEND);
		it.setType("image/png");
		it.putExtra(Intent.EXTRA_STREAM,uri);
		// Lets the receiving app open the content Uri that holds the PNG.
		it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooser=Intent.createChooser(it,title);
		// Starting an activity from a non-Activity context, such as a Service or the application,
		// requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if(!(ctx instanceof Activity))chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(chooser);
	}
	//用图片编辑器打开src，编辑结果写到outPath，结果回到onActivityResult的requestCode
	public static void skipToImageEditor(Activity act,Uri src,int requestCode,String outPath){
		Intent it=new Intent(Intent.ACTION_EDIT);
		it.setDataAndType(src,"image/*");
		it.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(outPath)));
		it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		act.startActivityForResult(it,requestCode);
	}
}
