/*
 * Runs a drawing loop on a SurfaceView: creating the surface starts a thread that repeatedly locks
 * the canvas, calls the onDraw hook with the surface size, posts the frame, and sleeps to hold the
 * frame period set by setFps. Subclasses draw by overriding onDraw. surfaceDestroyed stops the
 * loop and waits for the thread to end.
 */
package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class JvTickPlayer extends SurfaceView implements SurfaceHolder.Callback
{
	SurfaceHolder holder;
	volatile boolean isrun = false;
	private TickThread tickThread;
	int width, height;
	long difference = 0, lastTime = 0;
	private long offset = 0;

	public JvTickPlayer(Context context)
	{
		super(context);
		SurfaceHolder holder = this.getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		holder.addCallback(this);
	}

	/**
	 * fps must be nonzero, since 0 throws ArithmeticException; 30 gives a 33 ms period. Without a
	 * call the period stays 0 and frames run back to back.
	 */
	public void setFps(int fps)
	{
		difference = 1000 / fps;
	}

	public void onDraw(Canvas canvas, int width, int height)
	{

	}


	class TickThread extends Thread
	{
		private SurfaceHolder surfaceHolder;

		TickThread(SurfaceHolder holder)
		{
			this.surfaceHolder = holder;
		}

		@Override
		public void run()
		{
			while (isrun)
			{
				synchronized (this)
				{
					Canvas canvas = surfaceHolder.lockCanvas();
					onDraw(canvas, width, height);
					surfaceHolder.unlockCanvasAndPost(canvas);
					// t is the time since the previous loop pass ended; within the period the
					// thread sleeps the rest (10 ms of a 33 ms period sleeps 23 ms), and an
					// overrun stores the negative shortfall in offset.
					long t = System.currentTimeMillis() - lastTime;
					if (t <= difference)
						try
						{
							if (offset > 0)
							{
								long m = difference - t;
								if (m > 0)
								{
									if (offset - m > 0)
									{
										offset -= m;
									}
									else
										Thread.sleep(m-offset);
								}
							}
							else Thread.sleep(difference - t);
						}
						catch (Exception e)
						{}
					else
					{
						offset=difference - t;
					}
					lastTime = System.currentTimeMillis();
				}
			}
		}
	}

	public void thread(SurfaceHolder holder)
	{
		isrun = true;
		lastTime = System.currentTimeMillis();
		// Each surfaceCreated starts a new thread; a loop ends after stop() or surfaceDestroyed clears isrun.
		tickThread = new TickThread(holder);
		tickThread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		thread(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder p1, int p2, int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder p1)
	{
		isrun = false;
		TickThread t = tickThread;
		tickThread = null;
		boolean interrupted = false;
		// Joining before returning keeps the thread off the surface once it is gone; an interrupt
		// retries the join and is raised again afterwards.
		while (t != null)
		{
			try
			{
				t.join();
				t = null;
			}
			catch (InterruptedException e)
			{
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
	}

	public void stop()
	{
		isrun = false;
	}
}
