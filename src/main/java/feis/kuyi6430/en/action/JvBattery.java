/*
 * Reads battery status in two ways: static reads of fixed sysfs files through JsFile, and the
 * sticky ACTION_BATTERY_CHANGED broadcast. The constructor registers a receiver whose every
 * broadcast reaches the listener as a level percentage, a temperature and a plug state. update
 * sends the same three values once, on demand, from the last sticky broadcast. destroy unregisters
 * the receiver.
 */
package feis.kuyi6430.en.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import feis.kuyi6430.en.file.JsFile;

public class JvBattery {
	final public static String PATH = "/sys/class/power_supply/Battery/";
	final public static String 电池信息 = PATH.concat("uevent");
	final public static String 当前电流 = PATH.concat("current_now");
	final public static String 当前电量 = PATH.concat("capacity");
	final public static String 满载电压 = PATH.concat("voltage_max");
	final public static String 当前电压 = PATH.concat("voltage_now");
	final public static String 满载容量 = PATH.concat("charge_full");
	final public static String 当前容量 = PATH.concat("charge_now");

	private Context context;
	private BroadcastReceiver batteryReceiver;
	private OnBatteryListener job;


	private void initBatteryReceiver() {
		batteryReceiver = new BatteryReceiver();
	}

	public static String[] getInfo() {
		// The uevent file is split into one array entry per line.
		return JsFile.readSdcardString(电池信息).split("\n");
	}

	public static String getCurrent() {
		return JsFile.readSdcardString(当前电流);
	}

	public static String getCapacity() {
		return JsFile.readSdcardString(当前电量);
	}

	public static String getVoltage() {
		return JsFile.readSdcardString(当前电压);
	}

	public JvBattery(Context context) {
		initBatteryReceiver();
		this.context = context;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Registered in the constructor, so each instance stays registered against its context
		// until destroy is called.
		this.context.registerReceiver(batteryReceiver, intentFilter);
	}

	public void destroy() {
		context.unregisterReceiver(batteryReceiver);
	}


	public void update() {
		//你注册她
		//然后你查一下
		//她就给你东西
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (job != null) {
			job.onBattery(getValue(intent), getTemperature(intent), getPlugged(intent));
		}
	}

	public void setOnBatteryListener(OnBatteryListener job) {
		this.job = job;
	}

	public static int getLevel(Context context) {
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Integer arithmetic: level 45 on scale 50 gives 4500 / 50 = 90.
		return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	}

	public static int getPlugged(Context context) {
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	}

	public static int getTemperature(Context context) {
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The extra is in tenths of a degree Celsius; integer division truncates, so 315 becomes
		// 31.
		return batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
	}

	public static int getLevel(Intent intent) {
		return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	}

	public static int getScale(Intent intent) {
		return intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	}


	public static int getValue(Intent intent) {
		// Multiplying by 100f and then casting truncates: level 2 on scale 3 gives 66.67, reported
		// as 66.
		return (int)((intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100f) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
	}

	public static int getPlugged(Intent intent) {
		return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	}

	public static int getHealth(Intent intent) {
		return intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
	}

	public static int getTemperature(Intent intent) {
		return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
	}

	class BatteryReceiver extends BroadcastReceiver {

		final JvBattery battery = JvBattery.this;

		public void onReceive(Context context, Intent intent) {
			// The listener is read on each broadcast, so one set after construction still gets
			// later updates; with no listener the broadcast is ignored.
			if (battery.job != null) {
				battery.job.onBattery(getValue(intent), getTemperature(intent), getPlugged(intent));
			}


		}
	}

	public interface OnBatteryListener {
		public void onBattery(int level, int temperature, int plugged);
	}
}
