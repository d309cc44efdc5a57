/*
 * Wraps Notification.Builder so that a notification, optionally with custom RemoteViews layouts,
 * can be set up through chained setters and then posted, refreshed and removed under one numeric
 * id. The constructor takes that id from a shared static counter. It reuses the id's string form
 * as the channel id, as the broadcast action and as part of an extra name. Click listeners sit in
 * a map keyed by view id, or by a negative code for the whole notification, and are reached
 * through broadcast PendingIntents that the inner receiver decodes. show() registers that receiver
 * and cancel() unregisters it, while the RemoteViews setters change only layouts that contain the
 * target view and repost while shown.
 */
package feis.kuyi6430.en.gui.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import java.lang.reflect.Method;
import java.util.HashMap;

public class JvNotification {
	/**
	 * The upper-cased last segment of the package name from getName(). It is used as the channel
	 * name and as the prefix of key.
	 */
	private final String lag;
	/**
	 * Shared by all instances and never reset, so each constructor adds its index to the running
	 * total: starting at 6430, indexes 5 and then 2 give codes 6435 and 6437.
	 */
	public static int number = 6430;
	private final int code;
	private final String uid;
	protected Notification.Builder builder;
	protected Context ctx;
	private Intent intent;
	protected NotificationManager manager;

	protected RemoteViews remote;
	protected RemoteViews remoteBig;
	private int layout;
	private int layoutBig;
	/**
	 * Extra name under which a clicked id travels, e.g. "DEMO" + "6435" = "DEMO6435".
	 * ClickReceiver reads the id back under the same key.
	 */
	private final String key;

	private BroadcastReceiver receiver;
	/**
	 * Maps view ids, or the negative codes from the content-click overload, to their listeners.
	 * ClickReceiver looks listeners up here.
	 */
	private HashMap<Integer,OnClickListener> clickList;
	/**
	 * Counts down from 0, so each whole-notification listener gets a new negative request code
	 * (-1, -2, ...).
	 */
	private int clickNum = 0;

	public JvNotification(Context ctx, long index) {
		this.ctx = ctx;
		lag = getName();
		// The code is the counter after this addition, so an index of 0 gives the same code as the
		// previous instance.
		number += index;
		code = number;
		uid = String.valueOf(number);
		key = lag + uid;
		// The action is the id string, which matches the IntentFilter built in show() and the
		// action check in ClickReceiver. setPackage keeps the broadcast inside this app.
		intent = new Intent(uid);
		intent.setPackage(ctx.getPackageName());
		// From API 26 the builder is bound to a channel with the same id string, which is created
		// just below with high importance.
		builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(ctx, uid) : new Notification.Builder(ctx);
		clickList = new HashMap<Integer, OnClickListener>();
		manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		if(Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(uid, lag, NotificationManager.IMPORTANCE_HIGH));
		}
		// Created here but registered only in show(), so clicks reach listeners only between
		// show() and cancel().
		receiver = new ClickReceiver();
	}
	
	/**
	 * @description 创建通知
	 * @params ctx:上下文，index:通知序号
	 * @return JvNotification对象
	 */
	public static JvNotification create(Context ctx, int index) {
		return new JvNotification(ctx, index);
	}
	
	public JvNotification(Context ctx) {
		// Adds a random index from 0 to 999998 to the shared counter.
		this(ctx, (long)(Math.random() * 999999));
	}
	
	private String getName() {
		// A package "a.b.demo" gives "DEMO". With no dot, lastIndexOf returns -1, index becomes 0
		// and the whole upper-cased name is returned.
		String pkg = ctx.getPackageName().toUpperCase();
		int index = pkg.lastIndexOf(".") + 1;
		if(index > 0) {
			return pkg.substring(index);
		} else {
			return pkg;
		}
	}
	
	public JvNotification setTitle(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}
	
	public JvNotification setContent(CharSequence content) {
		builder.setContentText(content);
		return this;
	}
	
	public JvNotification setSmallIcon(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}
	
	public JvNotification setSmallIcon(Bitmap icon) {
		builder.setSmallIcon(Icon.createWithBitmap(icon));
		return this;
	}
	
	public JvNotification setLargeIcon(int icon) {
		builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), icon));
		return this;
	}
	
	public JvNotification setLargeIcon(Bitmap icon) {
		builder.setLargeIcon(icon);
		return this;
	}
	
	public JvNotification setBigStyle(CharSequence title, CharSequence summary, int image) {
		builder.setStyle(new Notification
						.BigPictureStyle()
						.setBigContentTitle(title)
						.setSummaryText(summary)
						.bigPicture(BitmapFactory.decodeResource(ctx.getResources(), image)));
		return this;
	}
	
	public JvNotification setStyle(Notification.Style style) {
		builder.setStyle(style);
		return this;
	}
	
	public JvNotification setSubText(CharSequence sub) {
		builder.setSubText(sub);
		return this;
	}
	
	public JvNotification setVibrate(long... pattern) {
		builder.setVibrate(pattern);
		return this;
	}
	
	public JvNotification setLights(int color, int ledOn, int ledOff) {
		builder.setLights(color, ledOn, ledOff);
		return this;
	}
	
	public JvNotification setAutoCancel(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}
	
	public JvNotification setShowWhen(boolean showWhen) {
		builder.setShowWhen(showWhen);
		return this;
	}
	
	public JvNotification setOngoing(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}
	
	public JvNotification setNumber(int n) {
		builder.setNumber(n);
		return this;
	}
	//通知优先级
	public JvNotification setPriority(int pri) {
		builder.setPriority(pri);
		return this;
	}
	
	public JvNotification setLocalOnly(boolean localOnly) {
		builder.setLocalOnly(localOnly);
		return this;
	}
	
	public JvNotification setChronometerCountDown(boolean countDown) {
		builder.setChronometerCountDown(countDown);
		return this;
	}
	
	public JvNotification setColorized(boolean colorized) {
		builder.setColorized(colorized);
		return this;
	}
	
	public JvNotification setGroupSummary(boolean isGroupSummary) {
		builder.setGroupSummary(isGroupSummary);
		return this;
	}
	
	public JvNotification setOnlyAlertOnce(boolean onlyAlertOnce) {
		builder.setOnlyAlertOnce(onlyAlertOnce);
		return this;
	}
	
	public JvNotification setUsesChronometer(boolean usesChronometer) {
		builder.setUsesChronometer(usesChronometer);
		return this;
	}
	
	public RemoteViews createBigContentView() {
		return builder.createBigContentView();
	}
	
	public RemoteViews createContentView() {
		return builder.createContentView();
	}
	
	public RemoteViews createHeadsUpContentView() {
		return builder.createHeadsUpContentView();
	}
	
	public Notification.Builder getBuilder() {
		return builder;
	}
	
	public Notification getbuilder() {
		// Builds a Notification from the current builder state through the older getNotification
		// call.
		return builder.getNotification();
	}
	private boolean isShowing = false;
	public JvNotification show() {
		// Setting this flag makes the RemoteViews setters below repost on their own.
		isShowing = true;
		builder.setWhen(System.currentTimeMillis());
		// Priority 2 equals Notification.PRIORITY_MAX and overrides any earlier setPriority.
		// Alert-once stops later reposts under the same code from alerting again.
		builder.setPriority(2);
		builder.setOnlyAlertOnce(true);
		manager.notify(code, builder.build());
		IntentFilter filter = new IntentFilter(uid);
		// From API 33 a dynamically registered receiver must state whether it is exported. Not
		// exported limits it to broadcasts from this app, such as its own PendingIntents.
		if(Build.VERSION.SDK_INT >= 33) {
			ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(receiver, filter);
		}
		return this;
	}
	
	public JvNotification cancel() {
		isShowing = false;
		manager.cancel(code);
		// Pairs with the registration made in show().
		ctx.unregisterReceiver(receiver);
		return this;
	}

	/**
	 * 更新远程view
	 */
	public JvNotification update() {
		// Clears the builder's sound, then reposts under the same code, which replaces the shown
		// notification rather than adding a second one.
		builder.setSound(null);
		builder.setWhen(System.currentTimeMillis());
		manager.notify(code, builder.build());
		return this;
	}
	
	public int getCode() {
		return code;
	}
	public JvNotification setRemoteViews(RemoteViews view) {
		remote = view;
		// The layout id is kept in a field; isHasView reads the id from the RemoteViews object
		// itself.
		layout = remote.getLayoutId();
		builder.setCustomContentView(remote);
		return this;
	}
	public JvNotification setBigRemoteViews(RemoteViews view) {
		remoteBig = view;
		layoutBig = remoteBig.getLayoutId();
		builder.setCustomBigContentView(remoteBig);
		return this;
	}
	public JvNotification setContentView(int layout) {
		return setRemoteViews(new RemoteViews(ctx.getPackageName(), layout));
	}
	public JvNotification setBigContentView(int layout) {
		return setBigRemoteViews(new RemoteViews(ctx.getPackageName(), layout));
	}
	public JvNotification setOnClickListener(int viewId, OnClickListener listener) {
		// Call this after a layout is set, because isHasView returns false for a null RemoteViews
		// and no PendingIntent is attached, though the listener is still stored. All click
		// PendingIntents share one intent. Using viewId as request code keeps them apart, since
		// PendingIntent matching ignores extras, and FLAG_UPDATE_CURRENT writes this extra into
		// the matching one.
		intent.putExtra(key, viewId);
		if(isHasView(remote, viewId)) remote.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(ctx, viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if(isHasView(remoteBig, viewId))remoteBig.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(ctx, viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		clickList.put(new Integer(viewId), listener);
		return this;
	}
	public JvNotification setOnClickListener(OnClickListener listener) {
		clickNum--;
		intent.putExtra(key, clickNum);
		// The builder's content intent covers the whole notification rather than one view. It
		// takes effect at the next show() or update().
		builder.setContentIntent(PendingIntent.getBroadcast(ctx, clickNum, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		clickList.put(new Integer(clickNum), listener);
		return this;
	}
	public JvNotification setString(int viewId, String method, String value) {
		if(isHasView(remote, viewId)) remote.setString(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setString(viewId, method, value);
		// The change is reposted only while shown; otherwise it waits for show().
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setShort(int viewId, String method, short value) {
		if(isHasView(remote, viewId)) remote.setShort(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setShort(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setInt(int viewId, String method, int value) {
		if(isHasView(remote, viewId))remote.setInt(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setInt(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setBoolean(int viewId, String method, boolean value) {
		if(isHasView(remote, viewId))remote.setBoolean(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setBoolean(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setByte(int viewId, String method, byte value) {
		if(isHasView(remote, viewId))remote.setByte(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setByte(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setDouble(int viewId, String method, double value) {
		if(isHasView(remote, viewId))remote.setDouble(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setDouble(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setFloat(int viewId, String method, float value) {
		if(isHasView(remote, viewId))remote.setFloat(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setFloat(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setChar(int viewId, String method, char value) {
		if(isHasView(remote, viewId))remote.setChar(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setChar(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setCharSequence(int viewId, String method, CharSequence value) {
		if(isHasView(remote, viewId))remote.setCharSequence(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setCharSequence(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setIntent(int viewId, String method, Intent value) {
		if(isHasView(remote, viewId))remote.setIntent(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setIntent(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setLong(int viewId, String method, long value) {
		if(isHasView(remote, viewId))remote.setLong(viewId, method, value);
		if(isHasView(remoteBig, viewId))remoteBig.setLong(viewId, method, value);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setImage(int viewId, int resId) {
		if(isHasView(remote, viewId))remote.setImageViewResource(viewId, resId);
		if(isHasView(remoteBig, viewId))remoteBig.setImageViewResource(viewId, resId);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setImage(int viewId, Bitmap bitmap) {
		if(isHasView(remote, viewId))remote.setImageViewBitmap(viewId, bitmap);
		if(isHasView(remoteBig, viewId))remoteBig.setImageViewBitmap(viewId, bitmap);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setImage(int viewId, Uri uri) {
		if(isHasView(remote, viewId))remote.setImageViewUri(viewId, uri);
		if(isHasView(remoteBig, viewId))remoteBig.setImageViewUri(viewId, uri);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setText(int viewId, String text) {
		if(isHasView(remote, viewId))remote.setTextViewText(viewId, text);
		if(isHasView(remoteBig, viewId))remoteBig.setTextViewText(viewId, text);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setTextSize(int viewId, int type, float size) {
		if(isHasView(remote, viewId))remote.setTextViewTextSize(viewId, type, size);
		if(isHasView(remoteBig, viewId))remoteBig.setTextViewTextSize(viewId, type, size);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setTextColor(int viewId, int color) {
		if(isHasView(remote, viewId))remote.setTextColor(viewId, color);
		if(isHasView(remoteBig, viewId))remoteBig.setTextColor(viewId, color);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setProgress(int viewId, int max, int progress, boolean indeterminate) {
		if(isHasView(remote, viewId))remote.setProgressBar(viewId, max, progress, indeterminate);
		if(isHasView(remoteBig, viewId))remoteBig.setProgressBar(viewId, max, progress, indeterminate);
		if(isShowing) {
			update();
		}
		return this;
	}
	public JvNotification setVisibility(int viewId, int visibility) {
		// Maps 0 to GONE and 1 to VISIBLE; any other value, e.g. 2, becomes INVISIBLE.
		if(isHasView(remote, viewId))remote.setViewVisibility(viewId, visibility == 0 ? View.GONE : (visibility == 1 ? View.VISIBLE : View.INVISIBLE));
		if(isHasView(remoteBig, viewId))remoteBig.setViewVisibility(viewId, visibility == 0 ? View.GONE : (visibility == 1 ? View.VISIBLE : View.INVISIBLE));
		if(isShowing) {
			update();
		}
		return this;
	}
	public boolean isHasView(RemoteViews remote, int viewId) {
		// Inflates the layout resource locally on every call and searches it for the id. The
		// answer depends only on the resource, not on the displayed notification.
		return remote != null ? (LayoutInflater.from(ctx).inflate(remote.getLayoutId(), null).findViewById(viewId) != null) : false;
	}
	public View getView(int viewId) {
		// Searches only the small layout, and the result is a freshly inflated view rather than
		// the displayed one.
		return (View) LayoutInflater.from(ctx).inflate(remote.getLayoutId(), null).findViewById(viewId);
	}
	public int[] getViews(int layout) {
		// Only the direct children of the given layout's root are listed.
		ViewGroup group = (ViewGroup) LayoutInflater.from(ctx).inflate(layout, null);
		int[] nums = new int[group.getChildCount()];
		for(int i = 0;i < nums.length;i++) {
			nums[i] = group.getChildAt(i).getId();
		}
		return nums;
	}
	
	public interface OnClickListener {
		void onClick(int viewId);
	}
	
	/**
	 * Ignores broadcasts whose action is not this instance's uid. Otherwise it reads the id under
	 * key, getting -1 when absent, and calls the stored listener if one exists.
	 */
	class ClickReceiver extends BroadcastReceiver {
		private final JvNotification n = JvNotification.this;
		@Override
		public void onReceive(Context context, Intent intent) {
			if(n.uid.equals(intent.getAction())) {
				int viewId = intent.getIntExtra(n.key, -1);
				OnClickListener listener = n.clickList.get(new Integer(viewId));
				if(listener != null) listener.onClick(viewId);
			}
		}
	}
	public boolean checkNotifySetting() {
		return manager.areNotificationsEnabled();
	}
	public JvNotification collapseStatusBar() {
		try {
			// Looks up the status bar service and calls its collapse method by reflection:
			// "collapse" up to API 16 and "collapsePanels" after. Any failure is printed and
			// swallowed, and the object is returned either way.
			Object sbService = ctx.getSystemService("statusbar");
			Method collapse=null;
			if (Build.VERSION.SDK_INT <=16){
				collapse=sbService.getClass().getMethod("collapse");
			} else {
				collapse = sbService.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(sbService);
		}
		catch (Exception localException) {
			localException.printStackTrace();
		}
		return this;
	}
	public static int getPriorityLevel(int level) {
		// Maps 0 to MIN, 1 to MAX, 2 to LOW and 3 to HIGH; any other level gives DEFAULT. The
		// result is meant for setPriority.
		switch(level) {
			case 0: return Notification.PRIORITY_MIN;
			case 1: return Notification.PRIORITY_MAX;
			case 2: return Notification.PRIORITY_LOW;
			case 3: return Notification.PRIORITY_HIGH;
			default: return Notification.PRIORITY_DEFAULT;
		}
	}
	/**
	 * Only forwards its constructor to RemoteViews.
	 */
	public static class Views extends RemoteViews {
		public Views(String packageName, int layoutId) {
			super(packageName, layoutId);
		}
	}
}
