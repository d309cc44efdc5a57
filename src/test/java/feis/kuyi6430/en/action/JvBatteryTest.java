/*
 * Checks that JvBattery turns a sticky battery broadcast into a percentage, whole degrees and the
 * plug type, both through its listener and through its static level query.
 */
package feis.kuyi6430.en.action;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JvBatteryTest {
	@Test
	public void readsLevelTemperatureAndPlugFromBroadcast() {
		Context ctx = RuntimeEnvironment.getApplication();
		final int[] got = new int[3];
		JvBattery battery = new JvBattery(ctx);
		battery.setOnBatteryListener(new JvBattery.OnBatteryListener() {
			public void onBattery(int level, int temperature, int plugged) {
				got[0] = level; got[1] = temperature; got[2] = plugged;
			}
		});
		// Level 9 of scale 20 gives 9 * 100 / 20 = 45 percent, and 287 tenths of a degree becomes
		// 28.
		ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 9)
			.putExtra(BatteryManager.EXTRA_SCALE, 20).putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
			.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
		// Running the main looper delivers the broadcast to the registered receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] {45, 28, BatteryManager.BATTERY_PLUGGED_USB}, got);
		assertEquals(45, JvBattery.getLevel(ctx));
		battery.destroy();
	}
}
