/*
 * Path helpers for zip entry names, where a trailing '/' marks a folder. Entity pairs a ZipEntry
 * with its open ZipFile, so callers can read its size and extension or open it as a stream or
 * bitmap.
 */
package feis.kuyi6430.en.file.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JoZip{

	/**
	 * 不以“/”结尾的条目路径是文件。
	 */
	public static boolean isFile(String path){
		return !path.endsWith("/");
	}

	/**
	 * 上一级目录路径（带“/”），根目录为""。
	 */
	public static String getParentPath(String path){
		if(path.endsWith("/")) path=path.substring(0,path.length()-1);
		// For example, "a/b/c.png" gives "a/b/" and "a/b/" gives "a/". "c.png" gives "", because
		// lastIndexOf returns -1 and +1 makes the end index 0.
		return path.substring(0,path.lastIndexOf('/')+1);
	}

	/**
	 * zip中的一个条目。
	 */
	public static class Entity{
		private ZipEntry entry;
		/**
		 * The ZipFile must stay open while streams or bitmaps are read from this entry.
		 */
		private ZipFile zip;

		public Entity(ZipEntry entry,ZipFile zip){
			this.entry=entry;
			this.zip=zip;
		}

		public String getPath(){
			return entry.getName();
		}

		public String getName(){
			return JvZipReader.getName(entry);
		}

		public boolean isFile(){
			return !entry.isDirectory();
		}

		/**
		 * 文件夹为0。
		 */
		public long getSize(){
			return entry.isDirectory()?0:entry.getSize();
		}

		/**
		 * 名称的扩展名（不含“.”），没有时为""。
		 */
		public String getNameExtension(){
			String s=getName();
			int i=s.lastIndexOf('.');
			// Same rule as JsPath.getType: a name whose only dot is its first character has no
			// extension.
			return i<=0?"":s.substring(i+1);
		}

		public InputStream getInputStream()throws Exception{
			return zip.getInputStream(entry);
		}

		public Bitmap getBitmap()throws Exception{
			InputStream in=getInputStream();
			// decodeStream returns null when the entry's bytes are not a decodable image.
			Bitmap bmp=BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		}
	}
}
