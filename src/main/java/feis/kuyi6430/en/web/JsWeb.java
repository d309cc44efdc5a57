/*
 * Fetches page text on a new thread and delivers it on the main thread, or opens a URL in another
 * app.
 */
package feis.kuyi6430.en.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class JsWeb{

	/**
	 * 在后台线程读取网页文本，读到后在UI线程调用onString；读不到时不调用。
	 */
	public static void downloadString(final String url,final OnDownloadStringListener listener){
		final Handler handler=new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg){
				// Only what==0 reaches the listener; other messages from WebViewTools are dropped.
				if(msg.what==0) listener.onString((String)msg.obj);
			}
		};
		new Thread(new Runnable(){
				@Override
				public void run(){
					WebViewTools.loadUri(url,handler);
				}
			}).start();
	}

	public static void openWeb(Context ctx,String url){
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		// NEW_TASK lets a non-Activity context, such as the application, start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public interface OnDownloadStringListener{
		void onString(String s);
	}
}
