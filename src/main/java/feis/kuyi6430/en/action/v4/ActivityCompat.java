/*
 * Requests runtime permissions only on API 23 and up, where Activity.requestPermissions exists; on
 * older releases the call does nothing.
 */
package feis.kuyi6430.en.action.v4;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {
	//API 23以下安装时已授予，无需请求
	public static void requestPermissions(Activity act,String[] permissions,int requestCode){
		if(Build.VERSION.SDK_INT>=23)act.requestPermissions(permissions,requestCode);
	}
}
