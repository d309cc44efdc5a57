/*
 * Runs JvNoiseImproved's fractal with its own defaults or settings copied from a JvPerlinNoise,
 * divides by the octave weights and wraps to [0,1).
 */
package feis.kuyi6430.en.math.noise;

import feis.kuyi6430.en.math.noise.noises.JvNoiseImproved;

/**
 * 经典噪音风格：JvNoiseImproved的倍频叠加，设置与JvPerlinNoise相同，createPerlin返回[0,1)。
 */
public class JvFastPerlin extends JvNoiseImproved {
	private int octaves=6;
	private float persistence=0.4f;
	private int scale=1500;
	private float amplitude=100;

	public JvFastPerlin(){
		super(JvPerlinNoise.seedOf("sample01"));
	}

	public void setSeedString(String s){
		seed=JvPerlinNoise.seedOf(s);
	}

	public void setFromJvPerlinNoise(JvPerlinNoise p){
		seed=p.getSeed();
		octaves=p.getOctaves();
		persistence=p.getPersistence();
		scale=p.getScale();
		amplitude=p.getAmplitude();
	}

	//像素(x,y)取噪音的x-z平面，z作为高度
	public double createPerlin(int x,int y,int z){
		double weights=0;
		// With 6 octaves and persistence 0.4 the weights sum to about 1.66.
		for(int i=0;i<octaves;i++)weights+=Math.pow(persistence,i);
		// z is passed as the second coordinate and y as the third.
		return JvPerlinNoise.wrap(toPerlinFractal(scale,octaves,persistence,x,z,y)/weights*amplitude);
	}
}
