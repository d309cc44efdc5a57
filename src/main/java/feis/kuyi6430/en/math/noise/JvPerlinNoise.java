/*
 * Settings live in fields read by perlin2Dnoise, which sums interpolated lattice noise per octave;
 * mode picks the interpolation and wrap keeps the result in [0,1).
 */
package feis.kuyi6430.en.math.noise;

/**
 * 带种子的二维柏林噪音(值噪音的倍频叠加)，格点值来自JsNoiseUtils的整数散列。
 * perlin2Dnoise返回[0,1)，可直接作为调色板或图像坐标的比例。
 */
public class JvPerlinNoise {
	private int seed;
	private String seedString;
	private int octaves=6;
	private float persistence=0.4f;
	private int scale=1500;
	private float amplitude=100;
	//0余弦 1线性 2立方 3混合 4曲线
	private int mode=0;

	public JvPerlinNoise(){
		setSeedString("sample01");
	}

	//同一字符串总得到同一种子；保持在1~9999，GPU着色器中的浮点种子不失精度，且不为0
	public static int seedOf(String s){
		// Masking the sign bit keeps the remainder non-negative even for Integer.MIN_VALUE, so the
		// seed lies in 1..9999.
		return (s.hashCode()&0x7fffffff)%9999+1;
	}

	public void setSeedString(String s){
		seed=seedOf(s);
		seedString=s;
	}
	public String getSeedString(){
		return seedString;
	}
	public int getSeed(){
		return seed;
	}
	public void setOctaves(int o){
		octaves=o;
	}
	public int getOctaves(){
		return octaves;
	}
	public void setPersistence(float p){
		persistence=p;
	}
	public float getPersistence(){
		return persistence;
	}
	public void setScale(int s){
		scale=s;
	}
	public int getScale(){
		return scale;
	}
	public void setAmplitude(float a){
		amplitude=a;
	}
	public float getAmplitude(){
		return amplitude;
	}
	public void setInterpolatedMode(int m){
		mode=m;
	}

	//带种子的格点值，(-1,1]
	private double value(int x,int y){
		return JsNoiseUtils.noise(JsNoiseUtils.noiseInt(x,y,seed));
	}
	private double inter(double a,double b,double t){
		switch(mode){
			case 1:return JsNoiseUtils.linear_Interpolate(a,b,t);
			// Mode 4 passes t through the fade curve 6t^5-15t^4+10t^3 before linear interpolation;
			// mode 0 and any unlisted value use cosine.
			case 4:return JsNoiseUtils.linear_Interpolate(a,b,t*t*t*(t*(t*6-15)+10));
			default:return JsNoiseUtils.cosine_Interpolate(a,b,t);
		}
	}
	private double cubic(int ix,int iy,double fx,double fy){
		double[] r=new double[4];
		for(int j=0;j<4;j++){
			int y=iy+j-1;
			// Each of the four rows iy-1..iy+2 is interpolated across columns ix-1..ix+2, then the
			// four results are interpolated in y.
			r[j]=JsNoiseUtils.cubic_Interpolate(value(ix-1,y),value(ix,y),value(ix+1,y),value(ix+2,y),fx);
		}
		return JsNoiseUtils.cubic_Interpolate(r[0],r[1],r[2],r[3],fy);
	}
	private double interpolated(double x,double y){
		// floor rather than a cast keeps negatives right: x=-0.5 gives ix=-1 and fx=0.5.
		int ix=(int)Math.floor(x),iy=(int)Math.floor(y);
		double fx=x-ix,fy=y-iy;
		if(mode==2)return cubic(ix,iy,fx,fy);
		double v=inter(inter(value(ix,iy),value(ix+1,iy),fx),inter(value(ix,iy+1),value(ix+1,iy+1),fx),fy);
		//混合：余弦与立方插值各取一半
		return mode==3?(v+cubic(ix,iy,fx,fy))/2:v;
	}

	/**
	 * 坐标按缩放除后逐倍频叠加(频率2^i，权重持续度^i)，和归一到约[0,1]再乘振幅取小数部分。
	 */
	public double perlin2Dnoise(int x,int y){
		double total=0,weights=0;
		for(int i=0;i<octaves;i++){
			// With scale 1500, octave 0 samples at x/1500 and octave 5 at 32x/1500 with weight
			// 0.4^5.
			double f=Math.pow(2,i)/scale,a=Math.pow(persistence,i);
			total+=interpolated(x*f,y*f)*a;
			weights+=a;
		}
		return wrap((total/weights+1)/2*amplitude);
	}

	//取小数部分并保证落在[0,1)
	static double wrap(double v){
		double d=v-Math.floor(v);
		// d!=d is true only for NaN, as from 0/0 with 0 octaves; that, and a d rounded to 1.0 from
		// a tiny negative v, both give 0.
		return d>=1||d<0||d!=d?0:d;
	}
}
