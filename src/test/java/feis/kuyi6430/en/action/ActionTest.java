/*
 * Runs the action package's Android helpers under Robolectric and checks each one through the
 * platform shadows it drives. The helpers covered are a service with a screen overlay, the
 * activity base's hook order, an input method writing into an editor, a quick-settings tile, the
 * proximity sensor, display rotation, memory figures and two kinds of launcher shortcuts. Nested
 * subclasses record which hooks ran so tests can assert the order. Two small helpers fetch the
 * application context and the views a window manager currently holds.
 */
package feis.kuyi6430.en.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.quicksettings.Tile;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import feis.kuyi6430.perlin.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Services, activity base and system helpers of en.action. */
@RunWith(RobolectricTestRunner.class)
public class ActionTest {
	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads, through its Robolectric shadow, the views currently added to this window manager, so
	 * a test can see whether an overlay was shown or removed.
	 */
	static List<View> windows(WindowManager wm) {
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/**
	 * Counts onMain calls and keeps the exception handed to onCatch; the second onMain throws, so
	 * the test can see a failing run being caught rather than ending the service.
	 */
	public static class Overlay extends FeisService {
		int mains;
		Exception caught;

		@Override
		public void onMain() throws Exception {
			if (++mains == 2) throw new Exception("第二次");
		}

		@Override
		public void onCatch(Exception err) {
			caught = err;
		}
	}

	@Test
	public void feisServiceShowsOverlayRunsMainAndRestartsUntilExit() {
		// create plus the first start command run onMain once and add the service's decor view as
		// a window.
		ServiceController<Overlay> c = Robolectric.buildService(Overlay.class).create().startCommand(0, 1);
		Overlay s = c.get();
		assertEquals(1, s.mains);
		assertTrue(windows(s.getWindowManager()).contains(s.getDecorView()));
		// The second start command runs onMain again; it throws, and its message reaching onCatch
		// shows the failure was passed on.
		c.startCommand(0, 2);
		assertEquals("第二次", s.caught.getMessage());
		s.ts("提示");
		// Calling ts after that failure leaves caught unchanged, so the hint reports nothing
		// through onCatch.
		assertEquals("the hint builds without error", "第二次", s.caught.getMessage());
		View full = s.getDecorView();
		// openFloatView swaps in a new decor view; the old one is kept in full so both can be
		// checked after destroy.
		s.openFloatView();
		View floating = s.getDecorView();
		assertTrue("floating toast view shown", windows(s.getWindowManager()).contains(floating));
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floating.getLayoutParams();
		assertEquals("fills the screen, centred", -1, lp.width);
		assertEquals(android.view.Gravity.CENTER, lp.gravity);
		// Destroying the service asks for the same service to be started again and takes down both
		// the floating view and the earlier full-screen view.
		c.destroy();
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Overlay.class.getName(), again.getComponent().getClassName());
		assertFalse(windows(s.getWindowManager()).contains(floating));
		assertFalse("the full-screen view goes too", windows(s.getWindowManager()).contains(full));
	}

	/**
	 * Records the JvActivity hooks in call order; newViews also puts a text view into the layout
	 * it is handed, so the test can find it under the content view.
	 */
	public static class Screen extends JvActivity {
		List<String> calls = new ArrayList<>();

		@Override
		public void newViews(Bundle bundle, LinearLayout decorView) {
			TextView t = new TextView(this);
			t.setText("内容");
			decorView.addView(t);
			calls.add("newViews");
		}

		@Override
		public void start() {
			calls.add("start");
		}

		@Override
		public void onResult(int resultCode, Intent data) {
			calls.add("result" + resultCode);
		}

		@Override
		public void leaveViews() {
			calls.add("leave");
		}
	}

	@Test
	public void jvActivityRunsItsHooksForANormalStart() {
		// setup drives create, start and resume, yet only newViews and then start are expected.
		ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
		Screen a = c.get();
		assertEquals("[newViews, start]", a.calls.toString());
		// The content view's first child is the LinearLayout given to newViews, and its first
		// child is the text view added there.
		assertEquals("内容", ((TextView) ((LinearLayout) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString());
		// onActivityResult passes only the result code, 7, on to onResult; destroy then runs
		// leaveViews last.
		a.onActivityResult(1, 7, null);
		c.destroy();
		assertEquals("[newViews, start, result7, leave]", a.calls.toString());
	}

	@Test
	public void feisImesWorksOnTheStartedEditor() {
		FeisIMES ime = Robolectric.buildService(FeisIMES.class).create().get();
		EditText edit = new EditText(ctx());
		EditorInfo info = new EditorInfo();
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(edit.onCreateInputConnection(info), info);
		ime.setCommitText("噪音", 1);
		assertEquals("噪音", edit.getText().toString());
		// With the cursor after the two committed characters, the one character before it is the
		// second; deleting one before the cursor leaves the first.
		assertEquals("音", ime.getTextBeforeCursor(1, 0).toString());
		ime.deleteSurroundingText(1, 0);
		assertEquals("噪", edit.getText().toString());
	}

	/**
	 * The first label is shown when the tile turns active and the second when it turns inactive;
	 * onClick records the state each click reports.
	 */
	public static class Toggle extends JvNotificationToggle {
		List<Boolean> was = new ArrayList<>();

		public Toggle() {
			super("打开", "关闭");
		}

		@Override
		public void onClick(Tile tile, boolean isActive) {
			was.add(isActive);
		}
	}

	@Test
	public void notificationToggleFlipsStateAndLabel() {
		Toggle t = Robolectric.buildService(Toggle.class).create().get();
		Tile tile = t.getQsTile();
		// From inactive, each click flips state and label, and the recorded false then true show
		// onClick gets the state from before the flip.
		tile.setState(Tile.STATE_INACTIVE);
		t.onClick();
		assertEquals(Tile.STATE_ACTIVE, tile.getState());
		assertEquals("打开", tile.getLabel());
		t.onClick();
		assertEquals(Tile.STATE_INACTIVE, tile.getState());
		assertEquals("关闭", tile.getLabel());
		assertEquals("[false, true]", t.was.toString());
	}

	@Test
	public void sensorReportsProximityChangesUntilRemoved() {
		SensorManager sm = (SensorManager) ctx().getSystemService(Context.SENSOR_SERVICE);
		Sensor p = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sm).addSensor(p);
		final List<Boolean> near = new ArrayList<>();
		JvSensor js = new JvSensor(ctx());
		int id = js.createProximity(new JvSensor.OnDataChangerListener() {
			@Override
			public void onProximity(SensorEvent event, boolean isNear) {
				near.add(isNear);
			}
		});
		// Four readings give two callbacks, true when the value goes from 5 to 0 and false when it
		// goes back to 5, with nothing for the repeated 0, so only changes between near and far
		// are reported.
		float[][] readings = {{5}, {0}, {0}, {5}};
		for (float[] v : readings) shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(p, v).build());
		assertEquals("[true, false]", near.toString());
		// The id from createProximity unregisters that listener from the manager.
		js.removeSensor(id);
		assertTrue(shadowOf(sm).getListeners().isEmpty());
	}

	@Test
	public void screenRotationReportsTheNewAngle() {
		final List<String> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got.add(m.arg1 + "<-" + m.arg2);
			}
		};
		JvScreenRotation r = JvScreenRotation.create(ctx(), h);
		// Turning the display to ROTATION_90 and running the main looper for 500 ms gives one
		// message, with the new angle 90 in arg1 and the old 0 in arg2.
		shadowOf(((WindowManager) ctx().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		r.close();
		assertEquals("[90<-0]", got.toString());
	}

	@Test
	public void memoryReportsClassAndHeap() {
		JvMemory m = new JvMemory(ctx());
		m.getMemory();
		// getMemory fills the figures that toString prints as four parts, split here on a newline
		// followed by a space.
		String[] lines = m.toString().split("\n ");
		assertEquals(4, lines.length);
		assertEquals(((ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass(), Integer.parseInt(lines[0]));
		// The second part is the runtime's maximum heap in megabytes, for example 268435456 /
		// 1048576 = 256.0.
		assertEquals(Runtime.getRuntime().maxMemory() / (1024.0 * 1024), Double.parseDouble(lines[1]), 0.001);
	}

	@Test
	public void setupShortcutsPublishesItsItems() {
		JvSetupShortcuts s = new JvSetupShortcuts(ctx());
		s.addItem("生成", "生成噪音", R.mipmap.ic_launcher, Screen.class);
		s.show();
		List<ShortcutInfo> list = ctx().getSystemService(ShortcutManager.class).getDynamicShortcuts();
		assertEquals(1, list.size());
		// The first published item gets the id id001, and its intent carries the extra
		// SetupShortcuts=open.
		assertEquals("id001", list.get(0).getId());
		assertEquals("open", list.get(0).getIntent().getStringExtra("SetupShortcuts"));
	}

	@Test
	public void iconOptionsPublishesAndClears() {
		JvIconOptions o = new JvIconOptions(ctx());
		// The trailing key and value become a string extra on the shortcut's intent.
		o.add("壁纸", "设为壁纸", R.mipmap.ic_launcher, Screen.class, "k", "v");
		o.show();
		ShortcutManager sm = ctx().getSystemService(ShortcutManager.class);
		// The first option is published as perlin0; dismiss then removes every dynamic shortcut.
		assertEquals("perlin0", sm.getDynamicShortcuts().get(0).getId());
		assertEquals("v", sm.getDynamicShortcuts().get(0).getIntent().getStringExtra("k"));
		o.dismiss();
		assertTrue(sm.getDynamicShortcuts().isEmpty());
	}
}
