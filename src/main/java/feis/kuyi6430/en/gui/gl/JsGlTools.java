/*
 * Shader and program setup for GLES 2.0, plus uniform setters. The vertex and fragment loaders
 * compile through loadShader, and the ids they return feed loadProgram. A failed compile or link
 * deletes the object and returns 0. Each addUniform* call makes the program current through
 * glUseProgram, and it stays current afterward.
 */
package feis.kuyi6430.en.gui.gl;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * GLES20小工具，须在持有GL上下文的线程调用。
 * addUniform*先启用program再按名字设置uniform，名字不存在时返回false。
 */
public class JsGlTools{
	public static int loadVertexShader(String source){
		return loadShader(GLES20.GL_VERTEX_SHADER,source);
	}
	public static int loadFragmentShader(String source){
		return loadShader(GLES20.GL_FRAGMENT_SHADER,source);
	}
	/** 编译失败时删除并返回0 */
	public static int loadShader(int type,String source){
		int id=GLES20.glCreateShader(type);
		GLES20.glShaderSource(id,source);
		GLES20.glCompileShader(id);
		int[] ok=new int[1];
		// Only the status flag is read, not the info log, so the reason for a failure is not kept.
		GLES20.glGetShaderiv(id,GLES20.GL_COMPILE_STATUS,ok,0);
		if(ok[0]==0){
			GLES20.glDeleteShader(id);
			return 0;
		}
		return id;
	}
	/** 链接失败时返回0 */
	public static int loadProgram(int vertex,int fragment){
		int id=GLES20.glCreateProgram();
		// The shaders are left attached and are not deleted here; the caller still owns the vertex
		// and fragment ids, even when linking fails.
		GLES20.glAttachShader(id,vertex);
		GLES20.glAttachShader(id,fragment);
		GLES20.glLinkProgram(id);
		int[] ok=new int[1];
		GLES20.glGetProgramiv(id,GLES20.GL_LINK_STATUS,ok,0);
		if(ok[0]==0){
			GLES20.glDeleteProgram(id);
			return 0;
		}
		return id;
	}
	/** 生成一个纹理并绑定到GL_TEXTURE_2D */
	public static int createTextureId(){
		int[] t=new int[1];
		GLES20.glGenTextures(1,t,0);
		// The new texture stays bound, so following glTexParameter or glTexImage2D calls apply to
		// it; no parameters are set here.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,t[0]);
		return t[0];
	}
	private static int uniform(int program,String name){
		GLES20.glUseProgram(program);
		// glGetUniformLocation returns -1 for an unknown name or for a uniform the compiler
		// removed as unused.
		return GLES20.glGetUniformLocation(program,name);
	}
	public static boolean addUniformInt(int program,String name,int v){
		int l=uniform(program,name);
		if(l!=-1)GLES20.glUniform1i(l,v);
		return l!=-1;
	}
	public static boolean addUniformFloat(int program,String name,float v){
		int l=uniform(program,name);
		if(l!=-1)GLES20.glUniform1f(l,v);
		return l!=-1;
	}
	public static boolean addUniformFloatVec2(int program,String name,float[] v){
		int l=uniform(program,name);
		if(l!=-1)GLES20.glUniform2fv(l,1,v,0);
		return l!=-1;
	}
	public static boolean addUniformFloatVec3(int program,String name,float[] v){
		int l=uniform(program,name);
		if(l!=-1)GLES20.glUniform3fv(l,1,v,0);
		return l!=-1;
	}
	public static boolean addUniformFloatVec4(int program,String name,float[] v){
		int l=uniform(program,name);
		if(l!=-1)GLES20.glUniform4fv(l,1,v,0);
		return l!=-1;
	}
	public static boolean addUniformFloatArray(int program,String name,float[] v){
		int l=uniform(program,name);
		// Uploads all v.length floats into a float array uniform, starting at its first element.
		if(l!=-1)GLES20.glUniform1fv(l,v.length,v,0);
		return l!=-1;
	}
	public static boolean addUniformMatrix3(int program,String name,float[] v){
		int l=uniform(program,name);
		// GLES 2.0 requires transpose to be false, so v must already be column-major: 9 floats for
		// mat3 and 16 for mat4.
		if(l!=-1)GLES20.glUniformMatrix3fv(l,1,false,v,0);
		return l!=-1;
	}
	public static boolean addUniformMatrix4(int program,String name,float[] v){
		int l=uniform(program,name);
		if(l!=-1)GLES20.glUniformMatrix4fv(l,1,false,v,0);
		return l!=-1;
	}
	public static boolean addUniformPoint(int program,String name,PointF p){
		// Builds a new two-element {x,y} array on each call.
		return addUniformFloatVec2(program,name,new float[]{p.x,p.y});
	}
}
