/*
 * Builds the source text of a GLSL ES fragment shader that colours each pixel by sampling a
 * texture at a coordinate taken from animated noise. The constructor writes a fixed header with
 * precision lines and the resolution and time uniforms. toString appends, in order, the sampler
 * uniform, the parameter globals, then either the chosen 2D noise, an fbm variant and a main, or a
 * full 3D variant. It then cuts the builder back to the header. The setters only change fields, so
 * they take effect on the next toString call.
 */
package feis.kuyi6430.or.img;

import feis.kuyi6430.en.math.noise.JvPerlinNoise;

public class OutShader
{
	//noiseSetter
	long seed=500;
	int octaves=6;
	float persistence=0.4f;
	float amplitude=0.1f;
	int scale=500;
	int angle=290;
	float speed=0.05f;
	/**
	 * mode picks the 2D base_noise in mode(): 0 fractal, 1 perlin, 2 value, 3 simplex. type 1
	 * picks the first fbm form in type(), and any other value picks the second. A nonzero mode3D
	 * replaces all of these with noise3D().
	 */
	int mode=0;
	int type=1;
	String variableName="noise";
	int mode3D=0;
	boolean isConfuse=false;
	/**
	 * Between calls, sb holds only the header written by the constructor.
	 */
	StringBuilder sb;
	public OutShader()
	{
		sb=new StringBuilder();
		sb.append("precision highp float;");
		lineFeed();
		sb.append("precision highp int;");
		lineFeed();
		lineFeed();
		sb.append("uniform vec2 resolution;");
		lineFeed();
		sb.append("uniform float time;");
		lineFeed();
	}

	/**
	 * Maps a user value into the shader multiplier: a=5 gives 5*0.01+0.05 = 0.1, the default, and
	 * a=0 gives 0.05.
	 */
	public void setAmplitude(float a){
		this.amplitude=a*0.01f+0.05f;
	}
	public float getAmplitude(){
		return this.amplitude;
	}
	public void setIsConfuse(boolean b){
		this.isConfuse=b;
	}
	public boolean isConfuse(){
		return this.isConfuse;
	}
	public void setMode3D(int m){
		this.mode3D=m;
	}
	public int getMode3D(){
		return this.mode3D;
	}
	public void setVariableName(String s){
		this.variableName=s;
	}
	public String getVariableName(){
		return this.variableName;
	}
	public void setType(int t){
		this.type=t;
	}
	public int getType(){
		return this.type;
	}
	public void setMode(int m){
		this.mode=m;
	}
	public int getMode(){
		return this.mode;
	}
	public void setSpeed(float s){
		this.speed=s;
	}
	public float getSpeed(){
		return this.speed;
	}
	public void setAngle(int a){
		this.angle=a;
	}
	public int getAngle(){
		return this.angle;
	}
	public void setScale(int s){
		this.scale=s;
	}
	public int getScale(){
		return this.scale;
	}
	public void setPersistence(float p){
		this.persistence=p;
	}
	public float getPersistence(){
		return this.persistence;
	}
	public void setOctaves(int o){
		this.octaves=o;
	}
	public int getOctaves(){
		return this.octaves;
	}
	public void setSeed(int s){
		this.seed=s;
	}
	public long getSeed(){
		return this.seed;
	}
	/**
	 * Copies amplitude as returned by pn, without the mapping that setAmplitude applies.
	 */
	public void setFromJvPerlinNoise(JvPerlinNoise pn){
		this.seed=pn.getSeed();
		this.octaves=pn.getOctaves();
		this.persistence=pn.getPersistence();
		this.amplitude=pn.getAmplitude();
		this.scale=pn.getScale();
	}

	private void lineFeed()
	{
		sb.append("\n");
	}
	private void variable()
	{
		sb.append((new StringBuffer().append((new StringBuffer().append("uniform sampler2D ").append(variableName)).toString()).append(";")).toString());
		lineFeed();
	}
	private void parameter()
	{
		lineFeed();
		// octaves is emitted as a const int because the fbm loops use it as their bound, and GLSL
		// ES requires a constant loop bound. The other values are plain globals, so the 3D main
		// can assign angle.
		sb.append((new StringBuffer().append((new StringBuffer().append("int seed=").append(this.seed).toString())).append(";")).toString());
		lineFeed();
		sb.append((new StringBuffer().append((new StringBuffer().append("const int octaves=").append(this.octaves).toString())).append(";")).toString());
		lineFeed();
		sb.append((new StringBuffer().append((new StringBuffer().append("float persistence=").append(this.persistence).toString())).append(";")).toString());
		lineFeed();
		sb.append((new StringBuffer().append((new StringBuffer().append("float amplitudes=").append(this.amplitude).toString())).append(";")).toString());
		lineFeed();
		sb.append((new StringBuffer().append((new StringBuffer().append("int scale=").append(this.scale).toString())).append(";")).toString());
		lineFeed();
		// The cast makes Java print a float literal: 290 becomes "290.0", which the shader needs
		// for float arithmetic.
		sb.append((new StringBuffer().append((new StringBuffer().append("float angle=").append((float)this.angle).toString())).append(";")).toString());
		lineFeed();
		sb.append((new StringBuffer().append((new StringBuffer().append("float speed=").append(this.speed).toString())).append(";")).toString());
		lineFeed();
	}

    private void fractal_noise()
	{
		lineFeed();
		sb.append("float hashValue(float x,float y){");
		lineFeed();
		// The seed scales the hashed value before fract. base_noise then splits space into cells
		// of size r, hashes the four cell corners and blends them bilinearly with smoothstep
		// weights.
		sb.append("return fract(cos(x*(12.9898)+y*(4.1414))*(float(seed)/43758.5453));");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("#define r 0.6");
		lineFeed();
		sb.append("float base_noise(vec2 p){");
		lineFeed();
		sb.append("int x=int(floor(p.x/r));");
		lineFeed();
		sb.append("int y=int(floor(p.y/r)); ");
		lineFeed();
		sb.append("p=fract(p/r);");
		lineFeed();
		sb.append("float f_x=smoothstep(0.0, 1.0, p.x);");
		lineFeed();
		sb.append("float f_y=smoothstep(0.0, 1.0, p.y);");
		lineFeed();
		sb.append("return");
		lineFeed();
		sb.append("mix(");
		lineFeed();
		sb.append("mix(hashValue(float(x),float(y)),hashValue(float(x+1),float(y)),f_x),");
		lineFeed();
		sb.append("mix(hashValue(float(x),float(y+1)),hashValue(float(x+1),float(y+1)),f_x),f_y);");
		lineFeed();
		sb.append("}");
		lineFeed();
	}
	private void perlin_noise()
	{
		lineFeed();
		sb.append("vec2 hashValue(vec2 p){");
		lineFeed();
		// Returns a pseudo-random gradient in [-1,1] per lattice point. base_noise dots each
		// corner gradient with the offset to that corner and blends the four results with the
		// 3f²-2f³ curve.
		sb.append("p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));");
		lineFeed();
		sb.append("return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("float base_noise(vec2 p){");
		lineFeed();
		sb.append("vec2 pi=floor(p);");
		lineFeed();
		sb.append("vec2 pf=p-pi;");
		lineFeed();
		sb.append("vec2 w=pf*pf*(3.0-2.0*pf);");
		lineFeed();
		sb.append("return mix(mix(dot(hashValue(pi+vec2(0.0,0.0)),pf-vec2(0.0,0.0)),");
		lineFeed();
		sb.append(" dot(hashValue(pi+vec2(1.0,0.0)),pf-vec2(1.0,0.0)),w.x),");
		lineFeed();
		sb.append(" mix(dot(hashValue(pi+vec2(0.0,1.0)),pf-vec2(0.0,1.0)),");
		lineFeed();
		sb.append(" dot(hashValue(pi+vec2(1.0,1.0)),pf-vec2(1.0,1.0)),w.x),w.y);");
		lineFeed();
		sb.append("}");
		lineFeed();
	}
	private void value_noise()
	{
		lineFeed();
		sb.append("float hashValue(vec2 p){");
		lineFeed();
		sb.append("vec3 p3= fract(vec3(p.xyx)*vec3(0.1031,0.1030,0.0973));");
		lineFeed();
		sb.append("p3+=dot(p3,p3.yzx+19.19);");
		lineFeed();
		// max keeps the divisor at least 0.0001, so a zero product does not divide by zero.
		sb.append("return fract(float(seed)/max((p3.x+p3.y)*p3.z,0.0001));");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("float base_noise(vec2 p){");
		lineFeed();
		sb.append("vec2 i=floor( p );");
		lineFeed();
		sb.append("vec2 f =fract( p );");
		lineFeed();
		sb.append("vec2 u=f*f*(3.0-2.0*f);");
		lineFeed();
		sb.append("return mix(mix(hashValue(i+vec2(0.0,0.0)),hashValue(i+vec2(1.0,0.0)),u.x),");
		lineFeed();
		sb.append(" mix(hashValue(i+vec2(0.0,1.0)),hashValue(i+vec2(1.0,1.0)),u.x),");
		lineFeed();
		sb.append(" u.y);");
		lineFeed();
		sb.append("}");
		lineFeed();
	}
	private void simplex_noise()
	{
		lineFeed();
		sb.append("vec2 hashValue(vec2 p){");
		lineFeed();
		sb.append("p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));");
		lineFeed();
		sb.append("return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("float base_noise(vec2 p){");
		lineFeed();
		// These are the standard simplex skew factors, (sqrt(3)-1)/2 and (3-sqrt(3))/6, used to
		// map p onto a triangular grid and back. Each of the three corners adds a falloff to the
		// fourth power times its gradient dot product, and the sum is scaled by 70.
		sb.append("const float K1=0.366025404;");
		lineFeed();
		sb.append("const float K2=0.211324865;");
		lineFeed();
		sb.append("vec2 i=floor(p+(p.x+p.y)*K1);");
		lineFeed();
		sb.append("vec2 a=p-(i-(i.x+i.y)*K2);");
		lineFeed();
		sb.append("vec2 o=(a.x<a.y)?vec2(0.0,1.0):vec2(1.0,0.0);");
		lineFeed();
		sb.append("vec2 b=a-o+K2;");
		lineFeed();
		sb.append("vec2 c=a-1.0+2.0*K2;");
		lineFeed();
		sb.append("vec3 h=max(0.5-vec3(dot(a,a),dot(b,b),dot(c,c)),0.0);");
		lineFeed();
		sb.append("vec3 n=h*h*h*h*vec3(dot(a,hashValue(i)),dot(b,hashValue(i+o)),dot(c,hashValue(i+1.0)));");
		lineFeed();
		sb.append("return dot(vec3(70.0,70.0,70.0),n);");
		lineFeed();
		sb.append("}");
		lineFeed();
	}

	private void mode()
	{
		// Any value other than 0 to 3 appends no base_noise.
		if (mode==0)
		{
			fractal_noise();
		}
		if (mode==1)
		{
			perlin_noise();
		}
		if (mode==2)
		{
			value_noise();
		}
		if (mode==3)
		{
			simplex_noise();
		}
	}
	private void type()
	{
		// Octave i samples at frequency 2^i with weight persistence^i. With 6 octaves and
		// persistence 0.4, the weights are 1, 0.4, 0.16, 0.064 and so on. mod then wraps the total
		// into [0,1).
		if(this.type==1){
			lineFeed();
			sb.append("float fbm(vec2 v){");
			lineFeed();
			// The scale works as an inverse: scale 500 doubles the coordinates and scale 1000
			// leaves them as they are.
			sb.append("v*=1000.0/float(scale);");
			lineFeed();
			sb.append("float total=0.0;");
			lineFeed();
			sb.append("for(int i=0;i<octaves;i++){");
			lineFeed();
			sb.append("float frequency=pow(2.0,float(i));");
			lineFeed();
			sb.append("float amplitude=pow(persistence,float(i));");
			lineFeed();
			sb.append("total=total+base_noise(v*frequency)*amplitude;");
			lineFeed();
			sb.append("}");
			lineFeed();
			sb.append("return mod(total,1.0);");
			lineFeed();
			sb.append("}");
			lineFeed();
		}else{
			// This form starts the weight at persistence and halves it each octave while doubling
			// p. The total is returned unwrapped, and main wraps it after multiplying by
			// amplitudes.
			lineFeed();
			sb.append("float fbm(vec2 p){");
			lineFeed();
			sb.append("p*=1000.0/float(scale);");
			lineFeed();
			sb.append("float total=0.0,amplitude=persistence;");
			lineFeed();
			sb.append("for(int i=0;i<octaves;i++){");
			lineFeed();
			sb.append("total+=base_noise(p)*amplitude; p+=p;");
			lineFeed();
			sb.append("amplitude*=0.5;");
			lineFeed();
			sb.append("}");
			lineFeed();
			sb.append("return total;");
			lineFeed();
			sb.append("}");
			lineFeed();
		}
	}
	private void noise3D()
	{
		lineFeed();
		sb.append("vec3 hashValue(vec3 p3){");
		lineFeed();
		sb.append("p3=fract(p3*vec3(0.1031,0.1030,0.0973));");
		lineFeed();
		sb.append("p3+=dot(p3,p3.yxz+19.19);");
		lineFeed();
		sb.append("return fract((p3.xxy+p3.yxx)*p3.zyx*(float(seed)/43758.5453123));");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("float base_noise(vec3 p){");
		lineFeed();
		sb.append("vec3 i = floor( p );");
		lineFeed();
		sb.append("vec3 f = fract( p );");
		lineFeed();
		sb.append(" vec3 u = f*f*(3.0-2.0*f);");
		lineFeed();
		sb.append("return mix( mix( mix( dot(hashValue(i + vec3(0.0,0.0,0.0) ), f - vec3(0.0,0.0,0.0) ), ");
		lineFeed();
		sb.append("dot(hashValue(i + vec3(1.0,0.0,0.0) ), f - vec3(1.0,0.0,0.0) ), u.x),");
		lineFeed();
		sb.append(" mix( dot(hashValue(i + vec3(0.0,1.0,0.0) ), f - vec3(0.0,1.0,0.0) ), ");
		lineFeed();
		sb.append("dot(hashValue(i + vec3(1.0,1.0,0.0) ), f - vec3(1.0,1.0,0.0) ), u.x), u.y),");
		lineFeed();
		sb.append("mix( mix( dot(hashValue(i + vec3(0.0,0.0,1.0) ), f - vec3(0.0,0.0,1.0) ), ");
		lineFeed();
		sb.append("dot(hashValue(i + vec3(1.0,0.0,1.0) ), f - vec3(1.0,0.0,1.0) ), u.x),");
		lineFeed();
		sb.append(" mix( dot(hashValue(i + vec3(0.0,1.0,1.0) ), f - vec3(0.0,1.0,1.0) ), ");
		lineFeed();
		sb.append("dot(hashValue(i + vec3(1.0,1.0,1.0) ), f - vec3(1.0,1.0,1.0) ), u.x), u.y), u.z );");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("float fbm(vec3 p){");
		lineFeed();
		sb.append("p*=1000.0/float(scale);");
		lineFeed();
		sb.append("float total=0.0,amplitude=persistence;");
		lineFeed();
		sb.append("for(int i=0;i<octaves;i++){");
		lineFeed();
		sb.append("total+=base_noise(p)*amplitude; p+=p; amplitude*=0.5;}");
		lineFeed();
		sb.append("return total;");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("vec3 orientation(vec3 p){");
		lineFeed();
		// The motion direction is taken from angle, and only x and z move, by time*speed along
		// that direction.
		sb.append("vec3 f=vec3(-sin(angle/180.0*3.1415926),-tan(45.0/90.0*3.1415926),cos(angle/180.0*3.1415926));");
		lineFeed();
		sb.append("p.xz+=f.xz*(time*speed);");
		lineFeed();
		sb.append("return p;");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("void main(){");
		lineFeed();
		// main reassigns the global angle from time on every fragment, so the value set through
		// setAngle is overwritten here. At time 100 it becomes 180 degrees.
		sb.append("angle=(time*0.005)*360.0;");
		lineFeed();
		// z repeats the normalized x, so the 3D noise is read on a slanted plane.
		sb.append("vec3 pos=vec3(gl_FragCoord.xy/resolution.xy,gl_FragCoord.x/resolution.x);");
		lineFeed();
		sb.append("pos=orientation(pos);");
		lineFeed();
		// n lies in [0,1), and (n,n) samples the texture along its diagonal.
		sb.append("float n=mod(fbm(pos)*amplitudes,1.0);");
		lineFeed();
		sb.append("vec2 p=vec2(1.0)*n;");
		lineFeed();
		sb.append((new StringBuffer().append((new StringBuffer().append("gl_FragColor=texture2D(").append(this.variableName).toString())).append(",p);").toString()));
		lineFeed();
		sb.append("}");
		lineFeed();
	}
	private void end()
	{
		lineFeed();
		sb.append("vec2 orientation(vec2 p){");
		lineFeed();
		// At the default angle of 290 degrees, f is about (0.94, 0.34), so pos drifts that way at
		// time*speed per unit of time.
		sb.append("vec2 f=vec2(-sin(angle/180.0*3.1415926),cos(angle/180.0*3.1415926));");
		lineFeed();
		sb.append("p+=(f*time*speed);");
		lineFeed();
		sb.append("return p;");
		lineFeed();
		sb.append("}");
		lineFeed();
		lineFeed();
		sb.append("void main(){");
		lineFeed();
		sb.append("vec2 pos=(gl_FragCoord.xy/resolution.xy);");
		lineFeed();
		sb.append("pos=orientation(pos);");
		lineFeed();
		sb.append("float n=mod(fbm(pos)*amplitudes,1.0);");
		lineFeed();
		sb.append("vec2 p=vec2(1.0)*n;");
		lineFeed();
		sb.append((new StringBuffer().append((new StringBuffer().append("gl_FragColor=texture2D(").append(this.variableName).toString())).append(",p);").toString()));
		lineFeed();
		sb.append("}");
		lineFeed();
	}

	@Override
	public String toString()
	{
		// Records where the header ends, so the body built below can be removed after the string
		// is taken.
		int headerLength=sb.length();
		variable();
		parameter();
		if (mode3D==0)
		{
			mode();
			type();
			end();
		} else {
			noise3D();
		}
		String s=sb.toString();
		// Without this truncation, a second call would append a second copy of every declaration
		// and function.
		sb.setLength(headerLength);
		// Each replaceAll treats its first argument as a regex over the whole text, so it also
		// rewrites that name wherever it appears inside longer identifiers.
		if(this.isConfuse==true){
			s=s.replaceAll("hashValue", "ff007718aec");
			s=s.replaceAll("base_noise", "ff007728aec");
			s=s.replaceAll("fbm", "ff007738abc");
			s=s.replaceAll("orientation", "ff007748ebc");
			s=s.replaceAll("seed", "ff007778afc");
			s=s.replaceAll("octaves", "ff0177f8aec");
			s=s.replaceAll("persistence", "ff107738afc");
			s=s.replaceAll("scale", "ff006748cbc");
			s=s.replaceAll("angle", "ffa07828aec");
			s=s.replaceAll("speed", "ff007338aec");
			s=s.replaceAll("amplitudes", "fe007338abc");
	}
		return s;

	}

}
