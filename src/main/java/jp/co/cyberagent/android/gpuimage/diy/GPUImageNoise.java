/*
 * Caches noise settings in fields and pushes them as uniforms once the program exists: onInit
 * looks up the five locations, onInitialized pushes them, and each setter stores its value then
 * pushes again.
 */
package jp.co.cyberagent.android.gpuimage.diy;

import android.opengl.GLES20;

import feis.kuyi6430.en.math.noise.JvPerlinNoise;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 以JvPerlinShader为片元着色器的噪音滤镜。设置先存下，着色器初始化后(onInitialized)再写入uniform，
 * 所以在setFilter之前调用设置方法也有效。
 */
public class GPUImageNoise extends GPUImageFilter {
	private int seedLocation,octavesLocation,persistenceLocation,amplitudesLocation,scaleLocation;
	private int seed=JvPerlinNoise.seedOf("sample01");
	private int octaves=6;
	private float persistence=0.4f;
	private float amplitudes=100;
	private int scale=1500;

	public GPUImageNoise(JvPerlinShader shader){
		super(NO_FILTER_VERTEX_SHADER,shader.toString());
	}

	@Override
	public void onInit(){
		super.onInit();
		// Names must match the uniforms JvPerlinShader declares; a missing name gives location -1.
		seedLocation=GLES20.glGetUniformLocation(getProgram(),"seed");
		octavesLocation=GLES20.glGetUniformLocation(getProgram(),"octaves");
		persistenceLocation=GLES20.glGetUniformLocation(getProgram(),"persistence");
		amplitudesLocation=GLES20.glGetUniformLocation(getProgram(),"amplitudes");
		scaleLocation=GLES20.glGetUniformLocation(getProgram(),"scale");
	}

	@Override
	public void onInitialized(){
		super.onInitialized();
		update();
	}

	//只在初始化后写uniform；之前位置尚未取得
	private void update(){
		if(!isInitialized())return;
		// seedOf keeps the seed within 1..9999, small enough to be exact as a float.
		setFloat(seedLocation,seed);
		// octaves is declared int in the shader, so only it goes through setInteger.
		setInteger(octavesLocation,octaves);
		setFloat(persistenceLocation,persistence);
		setFloat(amplitudesLocation,amplitudes);
		// scale is an int here but a float uniform in the shader, so it is sent as float.
		setFloat(scaleLocation,scale);
	}

	public void setFromJvPerlinNoise(JvPerlinNoise p){
		seed=p.getSeed();
		octaves=p.getOctaves();
		persistence=p.getPersistence();
		amplitudes=p.getAmplitude();
		scale=p.getScale();
		update();
	}
	public void setSeedString(String s){
		seed=JvPerlinNoise.seedOf(s);
		update();
	}
	public void setScale(int s){
		scale=s;
		update();
	}
	public void setOctaves(int o){
		octaves=o;
		update();
	}
	public void setPersistence(float p){
		persistence=p;
		update();
	}
	public void setAmplitudes(float a){
		amplitudes=a;
		update();
	}
}
