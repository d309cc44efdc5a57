/*
 * Unpacks a zip held in the app's assets, or adds streams and files to an APK on storage, by
 * handing asset streams from JsFile.fromAssetsToStream to JsZip. The join helpers report failure
 * by returning an Exception instead of throwing one.
 */
package feis.kuyi6430.en.file.apk;

import android.content.Context;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.file.zip.JsZip;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class JsApk{

	/**
	 * Any exception while reading the asset or extracting is caught and reported as false.
	 */
	public static boolean fromAssetsUnzipApk(Context context,String path,String apkpath){
		boolean isok;
		try{
			InputStream in = JsFile.fromAssetsToStream(context,path);
			File file = new File(apkpath);
			file.mkdirs();
			
			// After mkdirs the path is normally a folder. If apkpath already exists as a file,
			// mkdirs leaves it alone and extraction goes to its parent folder instead.
			JsZip.fromStreamUnZip(in,file.isFile()?file.getParent():apkpath,true);
			isok = true;
		}catch(Exception e){
			isok = false;
		}
		return isok;
	}
	
	public static Exception fromAssetZipJoinFileToApk(Context context,String path,String apk,InputStream in,String password){
		/*
		 将流加入apk
		 */
		InputStream oldin = JsFile.fromAssetsToStream(context,path);
		return JsZip.joinFile(oldin,apk,in,password,true); 
	}
	
	public static Exception fromSdcradZipJoinFileToApk(String apk,String fname,InputStream in,String password){
		/*
		 将流加入apk
		 */
		return JsZip.joinFile(apk,fname,in,password,true); 
	}
	
	public static Exception fromSdcradZipJoinFileToApk(String apk,String fname,String intxt,String password){
		/*
		 将文件加入apk
		 */
		Exception ex;
		try{
			// If the FileInputStream can't be opened, that exception is returned as the result,
			// the same way errors from joinFile are.
			ex = JsZip.joinFile(apk,fname,new FileInputStream(intxt),password,true); 
		}catch(Exception e){
			ex = e;
		}
		return ex;
	}
	public static Exception fromAssetZipJoinFileToApk(Context context,String path,String apk,String txt,String password){
		/*
		 将文件加入apk
		 */
		Exception ex;
		try{
			ex = JsZip.joinFile(JsFile.fromAssetsToStream(context,path),apk,new FileInputStream(txt),password,true);
		}catch(Exception e){
			ex = e;
		}
		return ex;
	}
	
	/**
	 * The entry names and streams are each wrapped in a JvArray and passed to joinFiles together
	 * with the asset stream.
	 */
	public static Exception fromAssetZipJoinFilesToApk(Context context,String path,String apk,String name[],InputStream ...ins){
		/*
		 将多个流加入apk
		 */
		JvArray inarr = new JvArray(ins);
		JvArray names = new JvArray(name);
		InputStream in = JsFile.fromAssetsToStream(context,path);
		return JsZip.joinFiles(in,apk,inarr,names,true); 
	}

}
