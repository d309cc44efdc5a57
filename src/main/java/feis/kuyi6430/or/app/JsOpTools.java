package feis.kuyi6430.or.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class JsOpTools {
	public static boolean selfPermissionGranted(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static int checkPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	/**
	 * Calls the platform method directly, which exists only from API 23, as the two methods above do.
	 */
	public static boolean checkPermission2(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
