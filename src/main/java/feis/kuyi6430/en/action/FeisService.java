/*
 * Runs a background service that covers the screen with an overlay view and hands control to a
 * subclass through onMain, which runs on every start command. onCreate builds the shared static
 * GUI, the full-screen view and the window manager that later calls rely on. Any exception from
 * these steps goes to onCatch. The service starts itself again when destroyed, unless exit ran
 * first. ts shows a short non-interactive popup message. The static helpers check the overlay
 * permission (always granted below API 23), open the system screen that grants it, start or bind a
 * service class, and show a dialog that leads to one of these.
 */
package feis.kuyi6430.en.action;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.gui.popup.JoPopup;
import feis.kuyi6430.en.gui.popup.JvPopup;
import feis.kuyi6430.en.gui.popup.JvToastFloat;
import feis.kuyi6430.en.on.JoTryCatchListener;

public abstract class FeisService extends Service implements JoTryCatchListener {



	protected View decorView;
	protected Context ctx;
	protected WindowManager wm;
	protected JvPopup jvpopup;
	/**
	 * Starts true so that onDestroy restarts the service; only exit clears it.
	 */
	protected boolean isRestart = true;

	/**
	 * Static, so it is replaced by each onCreate and is shared by every instance and by the toast
	 * listener classes below.
	 */
	public static GUI gui;

	@Override
	public void onCreate() {
		ADRTLogCatReader.onContext(this, "com.aide.ui_x");
		try {
			this.ctx = getApplicationContext();

			gui = new GUI(ctx);
			jvpopup = new JvPopup(ctx);
			// The same full-screen view is kept in both fields; openFloatView later replaces only
			// decorView, which is how exit knows there are two views to remove.
			decorView = gui.decor = jvpopup.showFullScreenHideView();
			wm = jvpopup.getWindowManager();

			// If any setup step above throws, super.onCreate is skipped and the error goes to
			// onCatch instead.
			super.onCreate();
		} catch (Exception e) {onCatch(e);}
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		try {
			onMain();
		} catch (Exception err) {onCatch(err);}
		// Errors from onMain are caught above, so the start command is still passed on and its
		// result returned.
		super.onStartCommand(intent, flag, startId);
		// Asks the system to recreate the service and deliver the last intent again if the process
		// is killed, so onMain can run again for that intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		// 未主动退出时重新启动自身
		if (isRestart) {
			// exit removes the overlay views and clears isRestart before the new instance is
			// started by this same class, so a subclass restarts as itself and the new instance
			// builds its own views.
			exit();
			startService(new Intent(this, this.getClass()));
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Extras are passed to onBundle and no binder is returned, so a bound client gets no
		// interface; the binding only creates the service and delivers the intent.
		Bundle bundle = intent.getExtras();
		onBundle(intent, bundle);
		return null;
	}

	@Override
	public void onCatch(Exception err) {
		gui.bc(err);
	}

	public void onBundle(Intent intent, Bundle bundle) {

	}

	public View getDecorView() {
		return decorView;
	}

	public Context getContext() {
		return ctx;
	}

	public WindowManager getWindowManager() {
		return wm;
	}

	public abstract void onMain() throws Exception;

	public void exit() {
		if (wm != null) {
			// Needs wm, which is only set when onCreate got past the popup setup.
			wm.removeView(decorView);
			// After openFloatView the full-screen view is still in gui.decor.
			if (gui.decor != decorView) wm.removeView(gui.decor);
		}
		// Cleared before stopService so that the following onDestroy does not start the service
		// again.
		isRestart = false;
		stopService(new Intent(ctx, this.getClass()));
	}

	/**
	 * After this call decorView refers to the new empty layout and getDecorView returns it. The
	 * full-screen view stays in gui.decor, and exit removes both.
	 */
	public void openFloatView() {
		JvToastFloat jtf = new JvToastFloat(ctx);
		decorView = new LinearLayout(ctx);
		// -1 is MATCH_PARENT for both width and height.
		decorView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		jtf.setView(decorView);
		jtf.setGravity(Gravity.CENTER, 0, 0);
		jtf.setSize(-2, -2);
	}

	public void ts(String text) {
		// The default keeps the message up for 3500 ms after its opening animation ends.
		ts(text, 3500);
	}

	public void ts(String text, long duration) {
		try {
			final JePopup popup = new JePopup();
			popup.setWindowLayoutType(JoPopup.getUsableType());

			// Not focusable and not touchable, so the message never takes input from what is under
			// it.
			popup.setFocusable(false);
			popup.setClippingEnabled(false);
			popup.setTouchable(false);

			final JFTextView label = new JFTextView(ctx);
			label.wh(gui.wdp(-1), gui.hdp(-1));
			label.padding(gui.dp2px(15), gui.dp2px(5), gui.dp2px(15), gui.dp2px(5));
			label.text(text);
			label.bg(JsDraw.jbs(-1, 0xff000000, gui.dp2px(100), gui.dp2px(1), gui.dp2px(1), gui.dp2px(1)));

			popup.setContentView(label);
			// Show, wait and hide are chained: ToastShowListener fires when the opening animation
			// ends, posts ToastHideTask after duration ms, and that task starts the reverse
			// animation, whose ToastDismissListener closes the popup.
			GUI.setOnAnimationListener(gui.setScaleXAnimation(label, 0, 1000, 200, 0, 0), 0, new ToastShowListener(label, popup, duration));

			popup.setWidth(gui.wdp(-1));
			popup.setHeight(gui.hdp(-1));
			// 0xffffff has an alpha of zero, so the popup background is fully transparent and only
			// the label's own drawable shows.
			popup.setBackgroundDrawable(new ColorDrawable(0xffffff));
			popup.showAtLocation(gui, "居中", 0, gui.hdp(300));
		} catch (Exception err) {onCatch(err);}
	}

	class ToastShowListener implements GUI.OnAnimationListener {

		final private FeisService service = FeisService.this;
		private JFTextView label;
		private JePopup popup;
		private long duration;

		ToastShowListener(JFTextView label, JePopup popup, long duration) {
			this.label = label;
			this.popup = popup;
			this.duration = duration;
		}

		@Override
		public void onEnd(Animation anim, int display) {
			// The wait is counted from the end of the opening animation, so the message stays up
			// for duration plus both animations; the delay runs through decorView.
			decorView.postDelayed(new ToastHideTask(label, popup), duration);
		}

		class ToastHideTask implements Runnable {

			final ToastShowListener listener = ToastShowListener.this;
			private JFTextView label;
			private JePopup popup;

			ToastHideTask(JFTextView label, JePopup popup) {
				this.label = label;
				this.popup = popup;
			}

			@Override
			public void run() {
				GUI.setOnAnimationListener(gui.setScaleXAnimation(label, 1000, 0, 200, 0, 0), 0, new ToastDismissListener(popup));
			}

			class ToastDismissListener implements GUI.OnAnimationListener {

				final ToastHideTask task = ToastHideTask.this;
				private JePopup popup;

				ToastDismissListener(JePopup popup) {
					this.popup = popup;
				}

				@Override
				public void onEnd(Animation anim, int display) {
					// Last step of the chain; it runs only after the closing animation ends.
					popup.exit();
				}

			}

		}

	}

	public static void startService(Activity act, Class<? extends Service> clss) {
		// Does nothing if the permission is missing or clss is null; no request is made from here.
		if (permission(act)) {
			if (clss != null) {
				act.startService(new Intent(act, clss));
			}
		}
	}

	public static void requestWindow(Activity act, Class<? extends Service> clss) {
		requestWindow(act, clss, 10);
	}

	public static boolean permission(Context ctx) {
		// Below API 23 the overlay permission is granted at install, so no check is needed.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		} else {
			return Settings.canDrawOverlays(ctx);
		}
	}

	public static void requestPermission(Activity act, int code) {
		if (!permission(act)) {
			// The package: URI opens the settings page for this app only; the user's choice comes
			// back to act's onActivityResult with code.
			act.startActivityForResult(new Intent(
					"android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri
					.parse(new StringBuffer()
					.append("package:")
					.append(act.getPackageName())
					.toString())), code);
		}
	}

	public static void requestWindow(Activity act, Class<? extends Service> clss, int code) {
		// Starts the service when allowed, otherwise opens the same settings page as
		// requestPermission; the two-argument form uses code 10.
		if (permission(act)) {
			startService(act, clss);
		} else {
			act.startActivityForResult(new Intent(
					"android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri
					.parse(new StringBuffer()
					.append("package:")
					.append(act.getPackageName())
					.toString())), code);
		}
	}

	public static void checkPermissionDialog(final Activity act, final  Class<? extends Service> clss) {
		// p is read once, so the title, message, buttons and listeners all reflect the permission
		// state when the dialog was built.
		final boolean p = permission(act);
		AlertDialog.Builder adb = new AlertDialog.Builder(act);
		adb.setTitle(p ? "温馨提示:": "没有悬浮窗权限！");
		try {
			adb.setMessage(p ? new StringBuffer()
					.append(new StringBuffer()
					.append(new StringBuffer()
					.append(new StringBuffer()
					.append(new StringBuffer()
					.append(new StringBuffer()
					.append(new StringBuffer()
					.append("如果没有出现悬浮窗，可能有以下几点原因：")
					.append("\n\n❶没有授权，检查悬浮窗权限是否授予！")
					.toString())
					.append("\n❷系统版本可能高于应用支持版本。")
					.toString())
					.append("\n❸代码可能和手机厂商系统有冲突。")
					.toString())
					.append("\n❹你还没有打开悬浮窗功能。")
					.toString())
					.append("\n❺您可能使用了渣机。")
					.toString())
					.append("\n❻有可能是我在写BUG。")
					.toString())
					.append("\n\n希望一切正常，祝您使用愉快！")
					.toString() : "请开启悬浮窗权限，否则将无法正常使用！");
			// Without permission this button ends the whole process; with permission its listener
			// does nothing and only closes the dialog.
			adb.setNeutralButton(p ? ( clss != null?"取消":""): "退出", new PermissionNeutralClickListener(p));
			// This button carries the listener that starts clss when permission was held, or
			// otherwise opens the settings page with code 10.
			adb.setNegativeButton(p ? (clss != null ? "打开":"了解"): "前往>>", new PermissionPositiveClickListener(p, act, clss));
			adb.setCancelable(false);
			adb.show();
		} catch (Exception err) {
			// If building or showing the dialog throws, it is shown again as a system-alert window
			// that can close on an outside touch.
			AlertDialog ad = adb.create();
			ad.setCanceledOnTouchOutside(true);
			ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			ad.show();
		}
	}

	public static void bindService(final Activity act, final Class cls) {
		// BIND_AUTO_CREATE creates the service if it is not running; the connection ignores both
		// callbacks, so the binding only starts the service and delivers the intent to onBind.
		act.bindService(new Intent(act, cls), new EmptyServiceConnection(), Context.BIND_AUTO_CREATE);
	}

	static class EmptyServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

	}

	static class PermissionNeutralClickListener implements DialogInterface.OnClickListener {

		/**
		 * Holds the permission state from when the dialog was built, not when the button is
		 * pressed.
		 */
		private boolean p = false;

		PermissionNeutralClickListener(boolean p) {
			this.p = p;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (!p) {
				System.exit(0);
			}
		}

	}

	static class PermissionPositiveClickListener implements DialogInterface.OnClickListener {

		private boolean p = false;
		private Activity act;
		private Class clss;

		PermissionPositiveClickListener(boolean p, Activity act, Class clss) {
			this.p = p;
			this.act = act;
			this.clss = clss;
		}

		@Override
		public void onClick(DialogInterface dialog, int i) {
			if (p) {
				startService(act, clss);
			} else {
				requestPermission(act, 10);
			}
		}

	}

}
