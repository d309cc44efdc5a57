/*
 * File helpers for app-private and external storage: UTF-8 text save and load, asset opening,
 * human-readable sizes, and MediaStore queries. The queries either list image paths or filter
 * files by extension and size. The save, read, asset and query methods catch exceptions and report
 * failure through false, null or an empty array instead of throwing. readAll is the buffer loop
 * shared with JvFileByteBuffer. QueryFiles keeps its filter in fields that byFormat and bySize set
 * before query builds the selection from them.
 */
package feis.kuyi6430.en.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class JsFile{

	/**
	 * 应用私有文件目录（末尾不带“/”）。
	 */
	public static String getAppFilesPath(Context ctx){
		return ctx.getFilesDir().getPath();
	}

	/**
	 * 保存文本(UTF-8)，覆盖旧文件。失败返回false。
	 */
	public static boolean saveString(String path,String text){
		try{
			File file=new File(path);
			// A bare file name has no parent, so folders are created only when there is one. If
			// mkdirs cannot create them, the FileOutputStream constructor throws and the method
			// returns false.
			if(file.getParentFile()!=null) file.getParentFile().mkdirs();
			FileOutputStream out=new FileOutputStream(file);
			try{
				out.write(text.getBytes("utf-8"));
			}finally{
				out.close();
			}
			return true;
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * 读取整个文件的文本，文件不存在或不可读时返回null。
	 */
	public static String readSdcardString(String path){
		try{
			FileInputStream in=new FileInputStream(path);
			String s;
			try{
				s=new String(readAll(in),"utf-8");
			}finally{
				in.close();
			}
			return s;
		}catch(Exception e){
			return null;
		}
	}

	static byte[] readAll(InputStream in)throws Exception{
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// read returns -1 only at end of stream, and each pass copies just the i bytes actually
		// filled, at most 4096.
		byte[] b=new byte[4096];
		int i;
		while((i=in.read(b))!=-1) out.write(b,0,i);
		return out.toByteArray();
	}

	/**
	 * 外部存储根目录加上相对路径（rel以“/”开头）。
	 */
	public static String sdcard(String rel){
		// Plain concatenation: rel must start with '/' or the separator is lost, so "/Pictures"
		// gives <root>/Pictures.
		return Environment.getExternalStorageDirectory().getPath()+rel;
	}

	/**
	 * 媒体库中所有图片的路径，按加入时间从旧到新。
	 */
	public static JvArray<String> getImagePaths(Context ctx){
		JvArray<String> paths=new JvArray<String>();
		try{
			// Only the DATA column, the file path, is read, sorted oldest first by DATE_ADDED. A
			// failed query leaves the array empty instead of throwing.
			Cursor c=ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Images.Media.DATA},null,null,MediaStore.Images.Media.DATE_ADDED+" ASC");
			if(c!=null){
				while(c.moveToNext()) paths.push(c.getString(0));
				c.close();
			}
		}catch(Exception e){}
		return paths;
	}

	/**
	 * 打开assets中的文件，失败返回null。
	 */
	public static InputStream fromAssetsToStream(Context ctx,String path){
		try{
			return ctx.getAssets().open(path);
		}catch(Exception e){
			return null;
		}
	}

	public static String getSizeToFormat(File file){
		return getSizeFormat(file.length());
	}

	/**
	 * 字节数转为带单位的大小，如 "1.50KB"。
	 */
	public static String getSizeFormat(long size){
		String[] units={"B","KB","MB","GB","TB"};
		double s=size;
		int i=0;
		// Divides by 1024 until the value is under 1024 or the unit reaches TB, with Locale.US
		// keeping '.' as the decimal point. For example, 1536 becomes 1.5 and "1.50KB", while 0
		// stays "0.00B".
		while(s>=1024&&i<units.length-1){
			s/=1024;
			i++;
		}
		return String.format(Locale.US,"%.2f",s)+units[i];
	}

	/**
	 * 按格式和大小查询媒体库中的文件。
	 */
	public static class QueryFiles{
		private Context ctx;
		private String format;
		/**
		 * min 0 accepts every size. max -1 removes the upper bound, because query adds the SIZE<=?
		 * clause only when max>=0.
		 */
		private long min=0,max=-1;

		public QueryFiles(Context ctx){
			this.ctx=ctx;
		}

		/**
		 * The extension is given without the dot and matched at the end of the path; null turns
		 * the filter off.
		 */
		public void byFormat(String format){
			this.format=format;
		}

		/**
		 * max为-1时不限上限。
		 */
		public void bySize(long min,long max){
			this.min=min;
			this.max=max;
		}

		public JvArray<JvFile> query(){
			JvArray<JvFile> files=new JvArray<JvFile>();
			// Each clause appended below uses a '?' placeholder, and its value is added to args in
			// the same order so the two stay aligned.
			String where=MediaStore.Files.FileColumns.SIZE+">=?";
			ArrayList<String> args=new ArrayList<String>();
			args.add(String.valueOf(min));
			if(max>=0){
				where+=" AND "+MediaStore.Files.FileColumns.SIZE+"<=?";
				args.add(String.valueOf(max));
			}
			if(format!=null){
				where+=" AND "+MediaStore.Files.FileColumns.DATA+" LIKE ?";
				// For format "png" the pattern is "%.png", which matches paths ending in ".png".
				args.add("%."+format);
			}
			try{
				// The "external" MediaStore.Files volume covers all indexed files, not only
				// images.
				Uri uri=MediaStore.Files.getContentUri("external");
				Cursor c=ctx.getContentResolver().query(uri,new String[]{MediaStore.Files.FileColumns.DATA},where,args.toArray(new String[0]),MediaStore.Files.FileColumns.DATE_ADDED+" ASC");
				if(c!=null){
					while(c.moveToNext()) files.push(new JvFile(c.getString(0)));
					c.close();
				}
			}catch(Exception e){}
			return files;
		}
	}
}
