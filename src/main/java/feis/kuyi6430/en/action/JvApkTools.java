/*
 * Reports whether a package is installed by asking the PackageManager for its info and treating
 * any exception as absent.
 */
package feis.kuyi6430.en.action;

import android.app.Activity;

public class JvApkTools{

	/**
	 * 应用是否已安装。
	 */
	public static boolean isAvailable(Activity act,String packageName){
		try{
			act.getPackageManager().getPackageInfo(packageName,0);
			return true;
		}catch(Exception e){
			return false;
		}
	}
}
