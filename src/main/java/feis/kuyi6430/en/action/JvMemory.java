/*
 * Reports the app's memory class from ActivityManager and the Java heap figures from Runtime, all
 * in megabytes, joined by newlines in toString.
 */
package feis.kuyi6430.en.action;

import android.app.ActivityManager;
import android.content.Context;

public class JvMemory
{
	ActivityManager activityManager;
	Runtime runtime;
	int memory;
	double maxMemory;
	double totalMemory;
	double freeMemory;
	public JvMemory(Context ctx)
	{
		activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		runtime = Runtime.getRuntime();
		memory = activityManager.getMemoryClass();    //目前你的程序配了多少内存
	}
	/**
	 * Must be called before toString, otherwise the three heap figures are still 0; each byte
	 * count is divided by 1048576 to give megabytes.
	 */
	public void getMemory()
	{
		maxMemory = runtime.maxMemory() / (double) (1024 * 1024);//最大可用内存
		totalMemory = runtime.totalMemory() / (double) (1024 * 1024);//已分配的内存
		freeMemory = runtime.freeMemory() / (double) (1024 * 1024);//闲置内存
	}
	@Override 
	public String toString()
	{
		return new StringBuffer().append(memory).append("\n ")
			.append(maxMemory).append("\n ")
			.append(totalMemory).append("\n ")
			.append(freeMemory).append(" ").toString();
	}
}
