package feis.kuyi6430.or.app;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class JsOpTools {
	public static boolean selfPermissionGranted(Context context, String permission) {
		return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
	}

	public static int checkPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}

	/**
	 * Calls the platform method directly, which exists only from API 23; the two methods above go
	 * through androidx instead.
	 */
	public static boolean checkPermission2(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
