/*
 * Holds a GL texture name that is either generated here, marked isNew, or adopted from an id
 * passed in. bindBitmap uploads the bitmap only for a generated texture, binding it on unit 0 and
 * pointing the sampler uniform at unit 0 if one is set. updateTexImage re-uploads the stored
 * bitmap only for an adopted texture.
 */
package feis.kuyi6430.en.gui.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class JvTexture{
	protected int id=-1;
	protected int uniform=-1;
	protected Bitmap bitmap;
	protected boolean isNew=false;
	/**
	 * glGenTextures needs a current GL context, so construct this on the GL thread.
	 */
	public JvTexture(){
		int[] textureId=new int[1];
		GLES20.glGenTextures(1,textureId,0);
		this.id=textureId[0];
		this.isNew=true;
	}
	public JvTexture(int textureId){
		this.id=textureId;
		this.isNew=false;
	}
	public void setUniformId(int id){
		this.uniform=id;
	}
	/**
	 * The program must already be linked; the later glUniform1i applies to whichever program is in
	 * use at that time.
	 */
	public void setUniformName(int programId,String name){
		this.uniform=GLES20.glGetUniformLocation(programId,name);
	}
	public void bindBitmap(Bitmap bitmap){
		this.bitmap=bitmap;
		if(this.id!=-1&&this.isNew){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,this.id);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,bitmap,0);
			if(this.uniform!=-1){
				GLES20.glUniform1i(this.uniform,0);
			}
		}
	}
	/**
	 * Binds nothing itself, so the upload goes to whatever texture is bound on the active unit,
	 * and bindBitmap must have stored a bitmap first.
	 */
	public void updateTexImage(){
		if(!isNew){
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,bitmap,0);
		}
	}
	public int getTextureId(){
		return this.id;
	}
}
