/*
 * Builds the source text of a GLSL ES fragment shader that colours each pixel by sampling a
 * texture at a noise value. The constructor writes the precision and uniform header once into a
 * shared StringBuilder. toString then appends the sampler uniform and the parameter globals,
 * followed by either a 2D chain or the self-contained 3D chain from noise3D. The 2D chain is base
 * noise chosen by mode, fbm chosen by type, then orientation and main. Afterwards the builder is
 * cut back to the header. Setters only change fields, so they take effect on the next toString
 * call.
 */
package feis.kuyi6430.perlin;

import feis.kuyi6430.en.math.noise.JvPerlinNoise;

public class OutShader {
	
	
	MainActivity act;
	/**
	 * Emitted as an int global; every hash multiplies or divides by float(seed), so a seed of 0
	 * gives every lattice corner the same hash.
	 */
	int seed=500;
	int octaves=6;
	float persistence=0.4f;
	float amplitude=0.10f;
	int scale=500;
	int angle=290;
	float speed=0.05f;
	/**
	 * Values 0 to 3 select fractal, Perlin, value or simplex base noise in mode(); any other value
	 * emits no base_noise.
	 */
	int mode=0;
	/**
	 * 1 selects the octave sum with persistence powers wrapped to [0,1); any other value selects
	 * the sum whose weight halves each octave.
	 */
	int type=1;
	/**
	 * Names the sampler2D uniform declared by variable() and sampled in both main functions, so it
	 * must be a valid GLSL identifier.
	 */
	String variableName="noise";
	/**
	 * Zero selects the 2D chain in toString; any other value selects noise3D, which ignores mode
	 * and type.
	 */
	int mode3D=0;
	boolean isConfuse=false;
	
	public void setAmplitude(float number){
		// Maps the input linearly: number 5 gives 0.05+0.05=0.10 (the default), number 0 gives
		// 0.05; the getter returns the mapped value, not the input.
		amplitude=0.05f+0.01f*number;
	}
	public float getAmplitude(){
		return amplitude;
	}
	
	public void setIsConfuse(boolean b){
		isConfuse=b;
	}
	public boolean isConfuse(){
		return isConfuse;
	}
	
	public void setMode3D(int mode){
		this.mode3D=mode;
	}
	public int getMode3D(){
		return mode3D;
	}
	
	public void setVariableName(String variableName){
		this.variableName=variableName;
	}
	public String getVariableName(){
		return variableName;
	}
	
	public void setType(int type){
		this.type=type;
	}
	public int getType(){
		return type;
	}
	
	public void setMode(int mode){
		this.mode=mode;
	}
	public int getMode(){
		return mode;
	}
	
	public void setSpeed(float speed){
		this.speed=speed;
	}
	public float getSpeed(){
		return speed;
	}
	
	public void setAngle(int angle){
		this.angle=angle;
	}
	public int getAngle(){
		return angle;
	}
	
	public void setScale(int scale){
		this.scale=scale;
	}
	public int getScale(){
		return scale;
	}
	
	public void setPersistence(float persistence){
		this.persistence=persistence;
	}
	public float getPersistence(){
		return persistence;
	}
	
	public void setOctaves(int octaves){
		this.octaves=octaves;
	}
	public int getOctaves(){
		return octaves;
	}
	
	public void setSeed(int seed){
		this.seed=seed;
	}
	public int getSeed(){
		return seed;
	}
	
	public void setFromJvPerlinNoise(JvPerlinNoise noise){
		// Copies only these five values; angle, speed, mode and type keep their current values,
		// and amplitude is taken as is, without the setAmplitude mapping.
		seed=noise.getSeed();
		octaves=noise.getOctaves();
		persistence=noise.getPersistence();
		amplitude=noise.getAmplitude();
		scale=noise.getScale();
	}
	
	/**
	 * Holds the header written by the constructor; toString appends after it and cuts back to its
	 * length, so the header is built once and reused.
	 */
	StringBuilder sb=new StringBuilder();
	
	public OutShader(){
		// The emitted main functions read resolution and time to normalise the pixel position and
		// to move it over time.
		sb.append("precision highp float;");lineFeed();
		sb.append("precision highp int;");lineFeed();
		lineFeed();
		sb.append("uniform vec2 resolution;");lineFeed();
		sb.append("uniform float time;");lineFeed();
	}
	
	private void lineFeed(){
		sb.append("\n");
	}
	
	private void variable(){
		sb.append("uniform sampler2D "+variableName+";");lineFeed();
	}
	
	private void parameter(){
		lineFeed();
		sb.append("int seed="+seed+";");lineFeed();
		// const: GLSL ES 1.00 (Appendix A) needs a constant loop bound in fbm.
		sb.append("const int octaves="+octaves+";");lineFeed();
		sb.append("float persistence="+persistence+";");lineFeed();
		sb.append("float amplitudes="+amplitude+";");lineFeed();
		sb.append("int scale="+scale+";");lineFeed();
		// Casting to float makes the literal print as 290.0 rather than 290, since GLSL ES 1.00
		// has no implicit int-to-float conversion for the float global.
		sb.append("float angle="+((float)angle)+";");lineFeed();
		sb.append("float speed="+speed+";");lineFeed();
	}
	
	private void fractal_noise(){
		lineFeed();
		sb.append("float hashValue(float x,float y){");lineFeed();
		// Hashes integer cell coordinates to a value in [0,1); the seed scales the cosine term, so
		// different seeds give different patterns.
		sb.append("return fract(cos(x*(12.9898)+y*(4.1414))*(float(seed)/43758.5453));");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		// Input coordinates are divided by 0.6, so each cell spans 0.6 units; its four corner
		// hashes are blended with smoothstep weights.
		sb.append("#define r 0.6");lineFeed();
		sb.append("float base_noise(vec2 p){");lineFeed();
		sb.append("int x=int(floor(p.x/r));");lineFeed();
		sb.append("int y=int(floor(p.y/r)); ");lineFeed();
		sb.append("p=fract(p/r);");lineFeed();
		sb.append("float f_x=smoothstep(0.0, 1.0, p.x);");lineFeed();
		sb.append("float f_y=smoothstep(0.0, 1.0, p.y);");lineFeed();
		sb.append("return");lineFeed();
		sb.append("mix(");lineFeed();
		sb.append("mix(hashValue(float(x),float(y)),hashValue(float(x+1),float(y)),f_x),");lineFeed();
		sb.append("mix(hashValue(float(x),float(y+1)),hashValue(float(x+1),float(y+1)),f_x),f_y);");lineFeed();
		sb.append("}");lineFeed();
	}
	
	private void perlin_noise(){
		lineFeed();
		sb.append("vec2 hashValue(vec2 p){");lineFeed();
		sb.append("p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));");lineFeed();
		// Returns a pseudo-random gradient with components in [-1,1): fract gives [0,1), which
		// -1+2x maps onto that range.
		sb.append("return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		sb.append("float base_noise(vec2 p){");lineFeed();
		sb.append("vec2 pi=floor(p);");lineFeed();
		sb.append("vec2 pf=p-pi;");lineFeed();
		// Cubic fade 3f²-2f³ (f=0.5 gives 0.5) has zero slope at cell edges; the corner gradients
		// dotted with their offsets are blended by it.
		sb.append("vec2 w=pf*pf*(3.0-2.0*pf);");lineFeed();
		sb.append("return mix(mix(dot(hashValue(pi+vec2(0.0,0.0)),pf-vec2(0.0,0.0)),");lineFeed();
		sb.append(" dot(hashValue(pi+vec2(1.0,0.0)),pf-vec2(1.0,0.0)),w.x),");lineFeed();
		sb.append(" mix(dot(hashValue(pi+vec2(0.0,1.0)),pf-vec2(0.0,1.0)),");lineFeed();
		sb.append(" dot(hashValue(pi+vec2(1.0,1.0)),pf-vec2(1.0,1.0)),w.x),w.y);");lineFeed();
		sb.append("}");lineFeed();
	}
	
	private void value_noise() {
		lineFeed();
		sb.append("float hashValue(vec2 p){");lineFeed();
		sb.append("vec3 p3= fract(vec3(p.xyx)*vec3(0.1031,0.1030,0.0973));");lineFeed();
		sb.append("p3+=dot(p3,p3.yzx+19.19);");lineFeed();
		// Returns a scalar corner value in [0,1); the max keeps the divisor at least 0.0001, so a
		// zero product cannot divide by zero.
		sb.append("return fract(float(seed)/max((p3.x+p3.y)*p3.z,0.0001));");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		sb.append("float base_noise(vec2 p){");lineFeed();
		sb.append("vec2 i=floor( p );");lineFeed();
		sb.append("vec2 f =fract( p );");lineFeed();
		sb.append("vec2 u=f*f*(3.0-2.0*f);");lineFeed();
		sb.append("return mix(mix(hashValue(i+vec2(0.0,0.0)),hashValue(i+vec2(1.0,0.0)),u.x),");lineFeed();
		sb.append(" mix(hashValue(i+vec2(0.0,1.0)),hashValue(i+vec2(1.0,1.0)),u.x),");lineFeed();
		sb.append(" u.y);");lineFeed();
		sb.append("}");lineFeed();
	}
	
	private void simplex_noise(){
		lineFeed();
		sb.append("vec2 hashValue(vec2 p){");lineFeed();
		sb.append("p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));");lineFeed();
		sb.append("return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		sb.append("float base_noise(vec2 p){");lineFeed();
		sb.append("const float K1=0.366025404;");lineFeed();
		sb.append("const float K2=0.211324865;");lineFeed();
		// Skews p onto a triangular grid to find the cell; a, b and c are offsets to its three
		// corners, and o picks the middle corner by which of a.x and a.y is larger.
		sb.append("vec2 i=floor(p+(p.x+p.y)*K1);");lineFeed();
		sb.append("vec2 a=p-(i-(i.x+i.y)*K2);");lineFeed();
		sb.append("vec2 o=(a.x<a.y)?vec2(0.0,1.0):vec2(1.0,0.0);");lineFeed();
		sb.append("vec2 b=a-o+K2;");lineFeed();
		sb.append("vec2 c=a-1.0+2.0*K2;");lineFeed();
		// Each corner contributes only within squared distance 0.5, with a falloff of h to the
		// fourth power, and the sum is scaled by 70.
		sb.append("vec3 h=max(0.5-vec3(dot(a,a),dot(b,b),dot(c,c)),0.0);");lineFeed();
		sb.append("vec3 n=h*h*h*h*vec3(dot(a,hashValue(i)),dot(b,hashValue(i+o)),dot(c,hashValue(i+1.0)));");lineFeed();
		sb.append("return dot(vec3(70.0,70.0,70.0),n);");lineFeed();
		sb.append("}");lineFeed();
	}
	
	private void mode(){
		// At most one branch runs; each emits the hashValue and base_noise pair that the fbm
		// written by type() calls.
		if(mode==0)fractal_noise();
		if(mode==1)perlin_noise();
		if(mode==2)value_noise();
		if(mode==3)simplex_noise();
	}
	
	private void type(){
		if(type==1){
			lineFeed();
			sb.append("float fbm(vec2 v){");lineFeed();
			// Scale 500 doubles the coordinates (1000/500); a scale of 0 divides by zero.
			sb.append("v*=1000.0/float(scale);");lineFeed();
			sb.append("float total=0.0;");lineFeed();
			sb.append("for(int i=0;i<octaves;i++){");lineFeed();
			sb.append("float frequency=pow(2.0,float(i));");lineFeed();
			// Octave i samples at frequency 2^i with weight persistence^i; with persistence 0.4
			// the weights run 1, 0.4, 0.16, 0.064.
			sb.append("float amplitude=pow(persistence,float(i));");lineFeed();
			sb.append("total=total+base_noise(v*frequency)*amplitude;");lineFeed();
			sb.append("}");lineFeed();
			// mod by 1.0 equals total minus floor(total), so the result always lies in [0,1).
			sb.append("return mod(total,1.0);");lineFeed();
			sb.append("}");lineFeed();
		}else{
			lineFeed();
			sb.append("float fbm(vec2 p){");lineFeed();
			sb.append("p*=1000.0/float(scale);");lineFeed();
			sb.append("float total=0.0,amplitude=persistence;");lineFeed();
			sb.append("for(int i=0;i<octaves;i++){");lineFeed();
			// Doubles p each octave while the weight starts at persistence and halves (0.4, 0.2,
			// 0.1); the total is not wrapped here, but main wraps it after multiplying by
			// amplitudes.
			sb.append("total+=base_noise(p)*amplitude; p+=p;");lineFeed();
			sb.append("amplitude*=0.5;");lineFeed();
			sb.append("}");lineFeed();
			sb.append("return total;");lineFeed();
			sb.append("}");lineFeed();
		}
	}
	
	private void noise3D(){
		lineFeed();
		sb.append("vec3 hashValue(vec3 p3){");lineFeed();
		sb.append("p3=fract(p3*vec3(0.1031,0.1030,0.0973));");lineFeed();
		sb.append("p3+=dot(p3,p3.yxz+19.19);");lineFeed();
		// Returns a vector per lattice corner with each component in [0,1), used as the gradient
		// in base_noise below.
		sb.append("return fract((p3.xxy+p3.yxx)*p3.zyx*(float(seed)/43758.5453123));");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		sb.append("float base_noise(vec3 p){");lineFeed();
		sb.append("vec3 i = floor( p );");lineFeed();
		sb.append("vec3 f = fract( p );");lineFeed();
		sb.append(" vec3 u = f*f*(3.0-2.0*f);");lineFeed();
	    sb.append("return mix( mix( mix( dot(hashValue(i + vec3(0.0,0.0,0.0) ), f - vec3(0.0,0.0,0.0) ), ");lineFeed();
		sb.append("dot(hashValue(i + vec3(1.0,0.0,0.0) ), f - vec3(1.0,0.0,0.0) ), u.x),");lineFeed();
		sb.append(" mix( dot(hashValue(i + vec3(0.0,1.0,0.0) ), f - vec3(0.0,1.0,0.0) ), ");lineFeed();
		sb.append("dot(hashValue(i + vec3(1.0,1.0,0.0) ), f - vec3(1.0,1.0,0.0) ), u.x), u.y),");lineFeed();
		sb.append("mix( mix( dot(hashValue(i + vec3(0.0,0.0,1.0) ), f - vec3(0.0,0.0,1.0) ), ");lineFeed();
		sb.append("dot(hashValue(i + vec3(1.0,0.0,1.0) ), f - vec3(1.0,0.0,1.0) ), u.x),");lineFeed();
		sb.append(" mix( dot(hashValue(i + vec3(0.0,1.0,1.0) ), f - vec3(0.0,1.0,1.0) ), ");lineFeed();
		sb.append("dot(hashValue(i + vec3(1.0,1.0,1.0) ), f - vec3(1.0,1.0,1.0) ), u.x), u.y), u.z );");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		sb.append("float fbm(vec3 p){");lineFeed();
		sb.append("p*=1000.0/float(scale);");lineFeed();
		sb.append("float total=0.0,amplitude=persistence;");lineFeed();
		sb.append("for(int i=0;i<octaves;i++){");lineFeed();
		// Same octave sum as the 2D branch for types other than 1: position doubled, weight
		// halved.
		sb.append("total+=base_noise(p)*amplitude; p+=p; amplitude*=0.5;}");lineFeed();
		sb.append("return total;");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		sb.append("vec3 orientation(vec3 p){");lineFeed();
		sb.append("vec3 f=vec3(-sin(angle/180.0*3.1415926),-tan(45.0/90.0*3.1415926),cos(angle/180.0*3.1415926));");lineFeed();
		// Only x and z drift with time; the y of the position is left unchanged.
		sb.append("p.xz+=f.xz*(time*speed);");lineFeed();
		sb.append("return p;");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		sb.append("void main(){");lineFeed();
		// Overrides the angle global from time on every run: the direction turns 360 degrees per
		// 200 time units (time 100 gives 180), so setAngle has no effect in 3D mode.
		sb.append("angle=(time*0.005)*360.0;");lineFeed();
		// z reuses the normalised x coordinate, so the pixels sample a plane through the noise
		// volume.
		sb.append("vec3 pos=vec3(gl_FragCoord.xy/resolution.xy,gl_FragCoord.x/resolution.x);");lineFeed();
		sb.append("pos=orientation(pos);");lineFeed();
		sb.append("float n=mod(fbm(pos)*amplitudes,1.0);");lineFeed();
		sb.append("vec2 p=vec2(1.0)*n;");lineFeed();
		sb.append("gl_FragColor=texture2D("+variableName+",p);");lineFeed();
		sb.append("}");lineFeed();
	}
	
	private void end(){
		lineFeed();
		sb.append("vec2 orientation(vec2 p){");lineFeed();
		// Unit direction from the angle in degrees; the default 290 gives about (0.94, 0.34), and
		// the position moves along it by time*speed.
		sb.append("vec2 f=vec2(-sin(angle/180.0*3.1415926),cos(angle/180.0*3.1415926));");lineFeed();
		sb.append("p+=(f*time*speed);");lineFeed();
		sb.append("return p;");lineFeed();
		sb.append("}");lineFeed();lineFeed();
		sb.append("void main(){");lineFeed();
		sb.append("vec2 pos=(gl_FragCoord.xy/resolution.xy);");lineFeed();
		sb.append("pos=orientation(pos);");lineFeed();
		// Noise times amplitudes is wrapped to [0,1) and used for both texture coordinates, so
		// colours come from the texture's diagonal from (0,0) to (1,1).
		sb.append("float n=mod(fbm(pos)*amplitudes,1.0);");lineFeed();
		sb.append("vec2 p=vec2(1.0)*n;");lineFeed();
		sb.append("gl_FragColor=texture2D("+variableName+",p);");lineFeed();
		sb.append("}");lineFeed();
	}
	
	@Override
	public String toString() {
		// Header length, restored after building so that repeated calls do not stack shader
		// bodies.
		int len=sb.length();
		variable();
		parameter();
		if(mode3D==0){
			mode();
			type();
			end();
		}else{
			noise3D();
		}
		String tmp=sb.toString();
		sb.setLength(len);
		// replace the shader's identifiers with opaque names
		if(isConfuse){
			// The patterns hold no regex metacharacters, so each replaceAll swaps every literal
			// occurrence, including occurrences inside longer words.
			tmp=tmp.replaceAll("hashValue","ff007718aec");
			tmp=tmp.replaceAll("base_noise","ff007728aec");
			tmp=tmp.replaceAll("fbm","ff007738abc");
			tmp=tmp.replaceAll("orientation","ff007748ebc");
			tmp=tmp.replaceAll("seed","ff007778afc");
			tmp=tmp.replaceAll("octaves","ff0177f8aec");
			tmp=tmp.replaceAll("persistence","ff107738afc");
			tmp=tmp.replaceAll("scale","ff006748cbc");
			tmp=tmp.replaceAll("angle","ffa07828aec");
			tmp=tmp.replaceAll("speed","ff007338aec");
			tmp=tmp.replaceAll("amplitudes","fe007338abc");
		}
		return tmp;
	}

}
