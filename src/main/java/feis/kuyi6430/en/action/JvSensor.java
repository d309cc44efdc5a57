/*
 * Registers sensor listeners and routes their readings to an OnDataChangerListener: proximity
 * changes, raw orientation values, and shake strength computed from accelerometer deltas. Each
 * create method stores its listener in a map under a new id and returns it for removeSensor. The
 * proximity flag and shake fields belong to JvSensor, so listeners of the same kind share them.
 */
package feis.kuyi6430.en.action;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JvSensor
{
	private SensorManager manager;
	private Map<Integer, SensorEventListener> list = new HashMap<Integer, SensorEventListener>();
	private Context ctx;
	private int id = 0;

	public JvSensor(Context ctx)
	{
		this.ctx = ctx;
		manager = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
	}
    /**
     * 距离传感器
    */
	private boolean roximity = false;
	/**
	 * 距离传感器
	 */
	public int createProximity(OnDataChangerListener listener)
	{
		SensorEventListener sensorListener = sensorEventListener(Sensor.TYPE_PROXIMITY, listener);
		// The last argument is a sampling period in microseconds, 12000 here.
		manager.registerListener(sensorListener, manager.getDefaultSensor(Sensor.TYPE_PROXIMITY), 3 * 1000 * 4);
		return id;
	}
    /**
     * 方向传感器
    */
	public int createOrientation(OnDataChangerListener listener)
	{
		SensorEventListener sensorListener = sensorEventListener(Sensor.TYPE_ORIENTATION, listener);
		manager.registerListener(sensorListener, manager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
		return id;
	}
    /**
     * 晃动传感器
    */
	private long lastTime = 0;
	private long duration = 0;
	private long curTime = 0;
	private long initTime = 0;
	private float last_x = 0;
	private float last_y = 0;
	private float last_z = 0;
	private float shake = 0;
	private float totalShake = 0;
	/**
	 * 晃动传感器
	 */
	public int createShake(OnDataChangerListener listener)
	{
		SensorEventListener sensorListener = sensorEventListener(Sensor.TYPE_ACCELEROMETER, listener);
		manager.registerListener(sensorListener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
		return id;
	}
	private SensorEventListener sensorEventListener(int type, OnDataChangerListener listener)
	{
		SensorEventListener l = new SensorEventHandler(listener);
		// Ids grow by 2 before storing, so the first listener gets 2, the next 4, and the create
		// method returns the id just assigned.
		id += 2;
		list.put(new Integer(id), l);
		return l;
	}
	private void onShakeChanged(SensorEvent event, OnDataChangerListener callback)
	{
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		curTime = System.currentTimeMillis();
		long diffTime = curTime - lastTime;

		// Readings within 100 ms of the last processed one are dropped and leave the last_ values
		// unchanged.
		if (diffTime > 100)
		{
			duration = diffTime;

			// When every axis of the previous reading was below 0.1, as for the first one since
			// they start at 0, no delta is computed and shake keeps its earlier value.
			if (last_x < 0.1 && last_y < 0.1 && last_z < 0.1)
			{
				initTime = System.currentTimeMillis();
			}
			else
			{
				shake = Math.abs(x - last_x) + Math.abs(y - last_y) + Math.abs(z - last_z);
			}
			totalShake += shake;

			// Example: previous 1, 2, 9.8 and current 15, 4, 3 give 14 + 2 + 6.8 = 22.8, which is
			// above 20 and reaches onShake.
			if (shake > 20)
			{
				callback.onShake(shake);
			}

			lastTime = curTime;
			last_x = x;
			last_y = y;
			last_z = z;
		}
	}
	
	/**
	 * 移除传感器
	 */
	public void removeSensor(int sensorId)
	{
		SensorEventListener list = this.list.get(new Integer(sensorId));
		if (list != null)
		{
			manager.unregisterListener(list);
			this.list.remove(new Integer(sensorId));
		}
	}

	public void release()
	{
		// 复制键集合，避免遍历时修改
		for (Integer key:new ArrayList<Integer>(list.keySet()))removeSensor(key);
	}

	class SensorEventHandler implements SensorEventListener
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}

		@Override
		public void onSensorChanged(SensorEvent event)
		{
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY)
			{
				// value is true when the reading truncates to 0, so 5.0 gives false; the callback
				// fires only when value differs from roximity, which starts false, so an initial
				// far reading is not reported.
				boolean value = !((int)event.values[0] != 0);
				if (value ? !roximity: roximity)
				{
					callback.onProximity(event, value);
					roximity = value;
				}
			}
			else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
			{
				callback.onOrientation(event.values[0], event.values[1], event.values[2]);
			}
			else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			{
				onShakeChanged(event, callback);
			}
		}
		
		private final OnDataChangerListener callback;
		SensorEventHandler(OnDataChangerListener listener)
		{
			callback = listener;
		}
	}

	/**
	 * Has empty methods, so callers override only the callbacks for the sensors they create.
	 */
	public static class OnDataChangerListener
	{
		public void onOrientation(float a, float b, float c)
		{
		}
		public void onShake(float s)
		{
		}
		public void onProximity(SensorEvent event, boolean isNear)
		{
		}
	}
}
