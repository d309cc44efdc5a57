/*
 * Assembles GLSL text line by line into sb in the constructor, so toString returns a fixed
 * program; mode selects the hashValue and base_noise bodies and type the fbm weighting. main wraps
 * fbm times amplitudes into [0,1) and uses it as a texture coordinate.
 */
package jp.co.cyberagent.android.gpuimage.diy;

/**
 * GPUImageNoise的片元着色器(GLSL ES 1.00)，与perlin.OutShader同样拼出噪音模式和fbm类型，
 * 但参数是uniform，坐标取textureCoordinate，颜色取inputImageTexture对角线上的像素。
 * mode：0 fractal，1 perlin，2 value，3 simplex；type：0 fbm模式A，1 fbm模式B。
 */
public class JvPerlinShader {
	int mode;
	int type;
	StringBuilder sb=new StringBuilder();

	public JvPerlinShader(int mode,int type){
		this.mode=mode;
		this.type=type;
		// GLSL ES 1.00 fragment shaders have no default float precision, so it is declared first.
		line("precision highp float;");
		line("varying vec2 textureCoordinate;");
		line("uniform sampler2D inputImageTexture;");
		line("uniform float seed;");
		line("uniform int octaves;");
		line("uniform float persistence;");
		line("uniform float amplitudes;");
		line("uniform float scale;");
		// mode() precedes type() because fbm calls base_noise, which GLSL needs declared earlier.
		mode();
		type();
		line("void main(){");
		line("float n=mod(fbm(textureCoordinate)*amplitudes,1.0);");
		// With n=0.25 the pixel is read at (0.25,0.25), so only the input image's diagonal affects
		// the colour.
		line("gl_FragColor=vec4(texture2D(inputImageTexture,vec2(n)).rgb,1.0);");
		line("}");
	}

	private void line(String s){
		sb.append(s).append("\n");
	}

	private void mode(){
		if(mode==0){
			line("float hashValue(float x,float y){");
			line("return fract(cos(x*(12.9898)+y*(4.1414))*(seed/43758.5453));");
			line("}");
			//格子边长；用常量而不用#define r，免得替换掉后面的.r
			line("const float cell=0.6;");
			line("float base_noise(vec2 p){");
			line("float x=floor(p.x/cell);");
			line("float y=floor(p.y/cell);");
			line("p=fract(p/cell);");
			line("float f_x=smoothstep(0.0,1.0,p.x);");
			line("float f_y=smoothstep(0.0,1.0,p.y);");
			line("return mix(mix(hashValue(x,y),hashValue(x+1.0,y),f_x),mix(hashValue(x,y+1.0),hashValue(x+1.0,y+1.0),f_x),f_y);");
			line("}");
		}else if(mode==2){
			line("float hashValue(vec2 p){");
			line("vec3 p3=fract(vec3(p.xyx)*vec3(0.1031,0.1030,0.0973));");
			line("p3+=dot(p3,p3.yzx+19.19);");
			// max keeps the divisor at least 0.0001 so a zero product cannot divide by zero.
			line("return fract(seed/max((p3.x+p3.y)*p3.z,0.0001));");
			line("}");
			line("float base_noise(vec2 p){");
			line("vec2 i=floor(p);");
			line("vec2 f=fract(p);");
			line("vec2 u=f*f*(3.0-2.0*f);");
			line("return mix(mix(hashValue(i),hashValue(i+vec2(1.0,0.0)),u.x),mix(hashValue(i+vec2(0.0,1.0)),hashValue(i+vec2(1.0,1.0)),u.x),u.y);");
			line("}");
		}else{
			//perlin和simplex共用梯度散列
			line("vec2 hashValue(vec2 p){");
			line("p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));");
			line("return -1.0+2.0*fract(sin(p)*(seed/43758.5453123));");
			line("}");
			line("float base_noise(vec2 p){");
			// Mode 1 blends dot products of corner gradients with offsets using a smoothstep
			// weight; any mode other than 0, 1 or 2 gets the simplex body below.
			if(mode==1){
				line("vec2 pi=floor(p);");
				line("vec2 pf=p-pi;");
				line("vec2 w=pf*pf*(3.0-2.0*pf);");
				line("return mix(mix(dot(hashValue(pi),pf),dot(hashValue(pi+vec2(1.0,0.0)),pf-vec2(1.0,0.0)),w.x),");
				line(" mix(dot(hashValue(pi+vec2(0.0,1.0)),pf-vec2(0.0,1.0)),dot(hashValue(pi+vec2(1.0,1.0)),pf-vec2(1.0,1.0)),w.x),w.y);");
			}else{
				line("const float K1=0.366025404;");
				line("const float K2=0.211324865;");
				line("vec2 i=floor(p+(p.x+p.y)*K1);");
				line("vec2 a=p-(i-(i.x+i.y)*K2);");
				// o picks the middle corner of the triangle holding a, and each corner contributes
				// with falloff max(0.5-r²,0) to the fourth power.
				line("vec2 o=(a.x<a.y)?vec2(0.0,1.0):vec2(1.0,0.0);");
				line("vec2 b=a-o+K2;");
				line("vec2 c=a-1.0+2.0*K2;");
				line("vec3 h=max(0.5-vec3(dot(a,a),dot(b,b),dot(c,c)),0.0);");
				line("vec3 n=h*h*h*h*vec3(dot(a,hashValue(i)),dot(b,hashValue(i+o)),dot(c,hashValue(i+1.0)));");
				line("return dot(vec3(70.0,70.0,70.0),n);");
			}
			line("}");
		}
	}

	//GLSL ES 1.00的循环上限须为常量，倍频数(至多15)用break截断
	private void type(){
		line("float fbm(vec2 v){");
		// With scale 1500, a coordinate of 1.0 becomes about 0.667 before the first octave.
		line("v*=1000.0/scale;");
		line("float total=0.0;");
		// Type 1 weights octaves 1, p, p², ... and wraps the sum with mod; type 0 weights p, p/2,
		// p/4, ... and returns the raw sum.
		line("float amplitude="+(type==1?"1.0;":"persistence;"));
		line("for(int i=0;i<16;i++){");
		line("if(i>=octaves)break;");
		line("total+=base_noise(v)*amplitude;");
		// Doubling v doubles the frequency each octave.
		line("v+=v;");
		line("amplitude*="+(type==1?"persistence;":"0.5;"));
		line("}");
		line("return "+(type==1?"mod(total,1.0);":"total;"));
		line("}");
	}

	@Override
	public String toString(){
		return sb.toString();
	}
}
