/*
 * Converts an NV21 camera frame of w by h pixels into an ARGB_8888 Bitmap, in one of two ways: a
 * RenderScript YUV-to-RGB intrinsic, or a round trip through JPEG using YuvImage. Neither method
 * keeps state between calls.
 */
package feis.kuyi6430.or.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DataUtil
{
	public static Bitmap nv21ToBitmap(Context con,byte[] nv21,int w,int h)
	{
		RenderScript rs;
		rs = RenderScript.create(con);
        ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
		
		// The input is a flat byte allocation sized to the whole array, so copyFrom gets a
		// matching length; for 640x480 NV21 that is 640*480*3/2 = 460800 bytes.
		Type.Builder yuvType=new Type.Builder(rs,Element.U8(rs)).setX(nv21.length);	
	    Allocation in=Allocation.createTyped(rs,yuvType.create(),Allocation.USAGE_SCRIPT);
		
		Type.Builder rgbaType=new Type.Builder(rs,Element.RGBA_8888(rs)).setX(w).setY(h);
	    Allocation out=Allocation.createTyped(rs,rgbaType.create(),Allocation.USAGE_SCRIPT);
		
		in.copyFrom(nv21);
		
		yuvToRgbIntrinsic.setInput(in);
		yuvToRgbIntrinsic.forEach(out);
		
		Bitmap b=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
		out.copyTo(b);
		
		in.destroy();
		out.destroy();
		yuvToRgbIntrinsic.destroy();
		rs.destroy();
		
		return b;
	}

	public static Bitmap nv21ToBitmap(byte[] nv21,int w,int h){
	  Bitmap bit=null;
	  try{
		  YuvImage image = new YuvImage(nv21, ImageFormat.NV21, w, h, null);
		  
		  ByteArrayOutputStream stream =new ByteArrayOutputStream();
		  // Quality 80 makes this path lossy; on IOException the method prints the trace and
		  // returns null.
		  image.compressToJpeg(new Rect(0, 0, w, h), 80, stream);
		  bit=BitmapFactory.decodeByteArray(stream.toByteArray(),0,stream.size());
		  stream.close();
	  }catch(IOException e){
		 e.printStackTrace();
	  }
	
	  return bit;
	}
	
}
