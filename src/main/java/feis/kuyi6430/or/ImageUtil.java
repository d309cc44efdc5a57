package feis.kuyi6430.or;

import android.media.Image;

import java.nio.ByteBuffer;

public class ImageUtil
{
	/**
	 * Copies a YUV_420_888 image into one NV21 buffer of w*h*3/2 bytes: all Y rows, then V and U
	 * interleaved at half size. Row and pixel strides of each plane are honoured.
	 */
	public static byte[] fromNV21Data(Image image)
	{
		int w=image.getWidth();
		int h=image.getHeight();
		Image.Plane[] planes=image.getPlanes();
		byte[] nv21=new byte[w*h*3/2];
		int pos=0;
		ByteBuffer y=planes[0].getBuffer();
		int yRow=planes[0].getRowStride();
		int yPixel=planes[0].getPixelStride();
		for(int row=0;row<h;row++)
			for(int col=0;col<w;col++)
				nv21[pos++]=y.get(row*yRow+col*yPixel);
		ByteBuffer u=planes[1].getBuffer();
		ByteBuffer v=planes[2].getBuffer();
		int uvRow=planes[1].getRowStride();
		int uvPixel=planes[1].getPixelStride();
		for(int row=0;row<h/2;row++)
			for(int col=0;col<w/2;col++){
				int i=row*uvRow+col*uvPixel;
				nv21[pos++]=v.get(i);
				nv21[pos++]=u.get(i);
			}
		return nv21;
	}
}
