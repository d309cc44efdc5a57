/*
 * Produces an endless run of noise-filtered, randomly blurred images. Each call to 动态变化 picks one
 * of six asset bitmaps at random and starts a NoiseBlurTask. The task applies a GPUImage noise
 * filter and then a blur on a background thread and passes the result to the listener. It then
 * schedules the next call after a random delay, so the cycle repeats until stop() is called. index
 * and currentBitmap are shared between each call and the task it starts.
 */
package feis.kuyi6430.perlin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.grap.JsBitmap;
import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.on.JoReturnListener;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.diy.GPUImageNoise;
import jp.co.cyberagent.android.gpuimage.diy.JvPerlinShader;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class PNG {
	
	/**
	 * Filled from six assets in the constructor; index 0 holds b.jpg, the only image left
	 * unblurred.
	 */
	public Bitmap[] bitmap=new Bitmap[6];
	private Bitmap currentBitmap;
	private AsyncTask<String,Void,Bitmap> ats;
	private int index=0;
	private boolean isStop=false;
	
	private GUI gui;
	
	class NoiseBlurTask extends AsyncTask<String,Void,Bitmap> {
		
		private final JoReturnListener listener;
		
		NoiseBlurTask(JoReturnListener listener){
			this.listener=listener;
		}

		@Override
		protected Bitmap doInBackground(String[] p1) {
			
			Bitmap bitmap = null;
			try{
				GPUImage mGPUImage = new GPUImage(gui.ctx);
				mGPUImage.setImage(currentBitmap);
				GPUImageNoise filter=new GPUImageNoise(new JvPerlinShader(2,1));
				filter.setScale(1000);
				filter.setSeedString("种子"+JsMath.random(0,9999999));
				filter.setOctaves(5);
				filter.setPersistence(0.41f);
				filter.setAmplitudes(100);
				mGPUImage.setFilter(filter);
				// Index 0 passes 0, which blur returns unchanged; other images get a random
				// strength from JsMath.random(20,160).
				bitmap=PNG.blur(gui.ctx,mGPUImage.getBitmapWithFilterApplied(),index==0?0:JsMath.random(20,160));
			}catch(Exception e){
				// On any exception the message goes to gui.tz, and null is returned.
				gui.tz(e.getMessage());
			}
			
			return bitmap;
	    }
		
		@Override
		public void onPostExecute(Bitmap rt){
			// A null result skips the listener but still schedules the next round, so the loop
			// continues after a failed render.
			if(rt!=null)listener.onReturn(new Bitmap[]{rt});
			GUI.handler.postDelayed(new RefreshTask(listener),JsMath.random(8000,50000));
		}
		
		class RefreshTask implements Runnable {
				
			JoReturnListener listener;
			RefreshTask(JoReturnListener listener){
				this.listener=listener;
			}
			@Override
			public void run() {
				动态变化(listener);
			}
		}
		
	}
	
	public PNG(GUI gui){
		this.gui=gui;
		bitmap[0]=JsBitmap.fromAssets(gui.ctx,"b.jpg");
 	    bitmap[1]=JsBitmap.fromAssets(gui.ctx,"c.jpg");
        bitmap[2]=JsBitmap.fromAssets(gui.ctx,"d.jpg");
        bitmap[3]=JsBitmap.fromAssets(gui.ctx,"e.jpg");
        bitmap[4]=JsBitmap.fromAssets(gui.ctx,"f.jpg");
		bitmap[5]=JsBitmap.fromAssets(gui.ctx,"a.jpg");
	}
	
	public AsyncTask 动态变化(JoReturnListener listener){
		// Math.random() is below 1, so the index falls in 0 to 5.
		index=(int)(Math.random()*bitmap.length);
		currentBitmap=bitmap[index];
		ats=new NoiseBlurTask(listener);
		// After stop() a task is still created and returned but never executed, which ends the
		// rescheduling.
		if(!isStop)ats.execute();
		return ats;
	}
	
	public void stop(){
		isStop=true;
	}
	
	public static Bitmap blur(Context context,Bitmap bitmap,int progress){
        // Progress 0 returns the input bitmap itself; on the GPU fallback for SDK 20 and below,
        // progress 80 gives a blur size of 0.8.
        if(progress!=0){
            if (Build.VERSION.SDK_INT > 20) {
                return JsBitmap.blur(context, bitmap, progress);
            }else{
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(bitmap);
                GPUImageGaussianBlurFilter filter2=new GPUImageGaussianBlurFilter();
                filter2.setBlurSize((float)progress/100f);
                mGPUImage.setFilter(filter2);
                return mGPUImage.getBitmapWithFilterApplied();
            }
        }else{
            return bitmap;
        }
    }
    


}
