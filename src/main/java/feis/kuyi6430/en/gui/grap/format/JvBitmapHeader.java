/*
 * Reads a TGA header field by field from a JvFileByteBuffer at construction, then OpenTGAFile
 * decodes the pixel data that follows into an ARGB Bitmap. OpenTGAFile reads from the same buffer
 * and relies on the header fields the constructor stored.
 */
package feis.kuyi6430.en.gui.grap.format;

import android.graphics.Bitmap;
import android.graphics.Color;

import feis.kuyi6430.en.file.JvFileByteBuffer;
import feis.kuyi6430.en.gui.grap.JsBitmap;

public class JvBitmapHeader{
	public byte 信息长度,色表类型,图像类型,
				 色表位数,
				 像素位数,
				 图像描述;
	public int 色表长度,色表索引,
				x,y,
				width,heigth;
	int 颜色模式 = 0;
	JvFileByteBuffer raf;
	public JvBitmapHeader(String str) throws Exception{
		raf = new JvFileByteBuffer(str);
		信息长度 = raf.nextByte();	//1
		色表类型 = raf.nextByte();	//2
		图像类型 = raf.nextByte();	//3
		色表索引 = raf.nextShort();	//4
		色表长度 = raf.nextShort();	//5
		色表位数 = raf.nextByte();	//6
		x = raf.nextShort();			//7
		y = raf.nextShort();			//8
		// Width and height are little-endian 16-bit values built from two unsigned bytes; bytes
		// 0x20, 0x03 give 32 + 3*256 = 800.
		width = raf.nextUnsignedByte() + raf.nextUnsignedByte() * 256;	//9
		heigth = raf.nextUnsignedByte() + raf.nextUnsignedByte() * 256;	//10
		像素位数 = raf.nextByte();	//11
		图像描述 = raf.nextByte();	//12
		颜色模式 = 像素位数 / 8;
		//跳过图像信息
		raf.seek(信息长度&0xff);
			
	}
	@Override
	public String toString(){
		return 信息长度 +"\n"+ 色表类型 +"\n"+ 图像类型 +"\n"+ 色表索引 +"\n"+ 色表长度 +"\n"
			+ 色表位数 +"\n"+ x +"\n"+ y +"\n"+ width +"\n"+ heigth +"\n"+ 像素位数 +"\n"
			+ 图像描述 +"\n";
	}
	
	public Bitmap OpenTGAFile() throws Exception{
		Bitmap bm = null;
		if(像素位数 != 24 & 像素位数 != 32)return null;
		// Rejects empty or oversized images, so the pixel array length is a positive int.
		if(width <= 0 || heigth <= 0 || (long)width * heigth > Integer.MAX_VALUE)return null;
		int[] color = new int[4];
		int[] pixels = new int[width * heigth];
		if(图像类型 == 2){
			for(int i=0;i<pixels.length;i++){
				// Pixels are stored blue, green, red, then alpha for 32-bit data; 24-bit pixels
				// get full opacity.
				color[0] = raf.nextUnsignedByte();
				color[1] = raf.nextUnsignedByte();
				color[2] = raf.nextUnsignedByte();
				if(像素位数 == 24)color[3] = 255;
				else color[3] = raf.nextUnsignedByte();
				pixels[i] = Color.argb(
					color[3],
					color[2],
					color[1],
					color[0]
				);
			}
			bm = Bitmap.createBitmap(width,heigth,Bitmap.Config.ARGB_8888);
			JsBitmap.setPixels(bm,pixels);
			// In TGA, descriptor bit 0x20 clear means rows run bottom to top, which is why the
			// bitmap is passed to JsBitmap.mirror in that case.
			if((图像描述 & 0x20) == 0)bm = JsBitmap.mirror(bm,1,-1);
			return bm;
		}
		else if(图像类型 == 10){
			//用于压缩的RLE图像
			int pos = 0,t = width * heigth;
			while(pos < t){
				// A packet header of 128 or more starts a run whose one color is read once and
				// repeated; below 128 it starts a raw packet whose colors are each read. Either
				// way r+1 pixels follow: header 131 gives four copies of one color, header 2 three
				// read colors.
				int cute = raf.nextUnsignedByte();
				int r = cute >= 128 ? cute - 128 : cute;
				for(int i=0;i<=r;i++){
					if(i == 0 | cute < 128){
						color[0] = raf.nextUnsignedByte();
						color[1] = raf.nextUnsignedByte();
						color[2] = raf.nextUnsignedByte();
						if(像素位数 == 24)color[3] = 255;
						else color[3] = raf.nextUnsignedByte();
					}
					pixels[pos] = Color.argb(
						color[3],
						color[2],
						color[1],
						color[0]
					);
					pos++;
					// Ends a packet that runs past the last pixel, so writes stay inside the
					// array.
					if(pos == t) break;
				}
			}
			bm = Bitmap.createBitmap(width,heigth,Bitmap.Config.ARGB_8888);
			JsBitmap.setPixels(bm,pixels);
			return (图像描述 & 0x20) == 0 ? JsBitmap.mirror(bm,1,-1) : bm;
		}
		return null;
	}
}
