/*
 * Compiles a GLSL program that samples one 2D texture and draws it as a four-vertex triangle
 * strip, and lets callers set uniform values from any thread. Setup is lazy: initialize() runs
 * init() once, which compiles, links and looks up the attribute and uniform locations. The put
 * methods only queue Runnable tasks under a lock on list. onDraw drains that queue on the GL
 * thread and then draws, and every queued task calls initialize() before writing its uniform. The
 * Bitmap overload of onDraw makes a new texture on each call and hands its id back to the caller.
 */
package feis.kuyi6430.en.gui.gl;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import feis.kuyi6430.en.math.array.JvArray;

import java.nio.FloatBuffer;

public class JvShader{
	/**
	 * The vertex stage multiplies aTextureCoordinate by uTextureMatrix and passes on its xy, while
	 * aPosition goes to gl_Position unchanged, so vertex positions must already be in clip space.
	 */
	public static final String DEF_VERTEX="" +
			"attribute vec4 aPosition;\n" +
			"uniform mat4 uTextureMatrix;\n" +
			"attribute vec4 aTextureCoordinate;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main(){\n" +
			"vTextureCoord=(uTextureMatrix*aTextureCoordinate).xy;\n" +
			"gl_Position=aPosition;\n" +
			"}\n";
	/**
	 * Writes the sampled texel as it is, with no colour change.
	 */
	public static final String DEF_FRAGMENT="" +
			"precision mediump float;\n" +
			"uniform sampler2D uTextureSampler;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main(){\n" +
			"vec4 c=texture2D(uTextureSampler,vTextureCoord);\n" +
			"gl_FragColor=vec4(c);\n" +
			"}";
	/**
	 * Set only at the end of init(), so a failure partway through leaves the shader uninitialized
	 * and initialize() will try again.
	 */
	private boolean isInitialized=false;
	/**
	 * GL object names from JsGlTools; they stay 0 until init() runs.
	 */
	protected int vid=0;
	protected int fid=0;
	protected int pid=0;
	private int width=0;
	private int height=0;
	/**
	 * Looked up by name in init(); with custom sources that lack these names, GL gives -1 for
	 * them.
	 */
	protected int glPosition=0;
	protected int glUniformTexture=0;
	protected int glTextureCoordinate=0;
	/**
	 * Pending uniform writes; every access synchronizes on this object.
	 */
	protected JvArray<Runnable> list=new JvArray<>();
	/**
	 * Compiled only on the first initialize(), so changing vertex or fragment after that has no
	 * effect on pid.
	 */
	public String vertex="" +
			"attribute vec4 aPosition;\n" +
			"uniform mat4 uTextureMatrix;\n" +
			"attribute vec4 aTextureCoordinate;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main(){\n" +
			"vTextureCoord=(uTextureMatrix*aTextureCoordinate).xy;\n" +
			"gl_Position=aPosition;\n" +
			"}\n";
	public String fragment="" +
			"precision mediump float;\n" +
			"uniform sampler2D uTextureSampler;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main(){\n" +
			"vec4 c=texture2D(uTextureSampler,vTextureCoord);\n" +
			"gl_FragColor=vec4(c);\n" +
			"}";
	public JvShader(){

	}
	/**
	 * Only takes effect if called before the first initialize(), which may be started by a draw or
	 * a queued put task.
	 */
	public void setShader(String vertex,String fragment){
		this.vertex=vertex;
		this.fragment=fragment;
	}
	public void initialize(){
		if(!isInitialized){
			init();
		}
	}
	/**
	 * The order matters: both shaders must exist before linking, and locations can only be queried
	 * on the linked program. Because isInitialized is private, an override must call super.init(),
	 * or initialize() will rerun it on every call.
	 */
	protected void init(){
		vid=JsGlTools.loadVertexShader(vertex);
		fid=JsGlTools.loadFragmentShader(fragment);
		pid=JsGlTools.loadProgram(vid,fid);
		glPosition=GLES20.glGetAttribLocation(pid,"aPosition");
		glUniformTexture=GLES20.glGetUniformLocation(pid,"uTextureSampler");
		glTextureCoordinate=GLES20.glGetAttribLocation(pid,"aTextureCoordinate");
		// Identity, so the default vertex shader passes texture coordinates through unchanged.
		JsGlTools.addUniformMatrix4(pid,"uTextureMatrix",new float[]{1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1});
		isInitialized=true;
	}
	public void onDraw(int texture,FloatBuffer vertex,FloatBuffer fragment){
		// Runs before the guard because every queued uniform task calls initialize(). So a put call made
		// before initialize still leaves the shader initialized for this draw.
		runPendingTasks();
		if(!isInitialized){
			return;
		}
		// Rewinds so GL reads from index 0 however the buffer was used before; each buffer needs 2
		// floats for each of 4 vertices, which is 8 floats.
		vertex.position(0);
		GLES20.glVertexAttribPointer(glPosition,2,GLES20.GL_FLOAT,false,0,vertex);
		GLES20.glEnableVertexAttribArray(glPosition);
		fragment.position(0);
		GLES20.glVertexAttribPointer(glTextureCoordinate,2,GLES20.GL_FLOAT,false,0,fragment);
		GLES20.glEnableVertexAttribArray(glTextureCoordinate);
		// A texture of -1 skips binding and the sampler uniform, so the draw uses whatever unit 0
		// and the sampler held before.
		if(texture!=-1){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,texture);
			GLES20.glUniform1i(glUniformTexture,0);
		}
		// Hook for subclasses, run after the attributes and texture are set and just before the
		// draw call.
		onDrawArraysPre();
		// Four strip vertices v0..v3 make two triangles, (v0,v1,v2) and (v1,v2,v3), which together
		// form one quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
		// Undoes this draw's attribute and texture state so later GL calls do not inherit it.
		GLES20.glDisableVertexAttribArray(glPosition);
		GLES20.glDisableVertexAttribArray(glTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
	}

	/**
	 * Each call allocates a texture, sets linear filtering and clamping, and uploads the bitmap;
	 * nothing here deletes the texture, so the returned id belongs to the caller.
	 */
	public int onDraw(Bitmap bitmap,FloatBuffer vertex,FloatBuffer fragment){
		int texture=JsGlTools.createTextureId();
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,texture);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,bitmap,0);
		onDraw(texture,vertex,fragment);
		return texture;
	}
	/**
	 * Tasks run while the lock is held, so a put call from another thread waits until the whole
	 * queue has drained.
	 */
	protected void runPendingTasks(){
		synchronized (list){
			while(!list.isEmpty()){
				list.pop().run();
			}
		}
	}
	/**
	 * Only records the size; nothing in this class reads width or height.
	 */
	public void onOutputSizeChanged(int width,int height){
		this.width=width;
		this.height=height;
	}
	public int getProgram(){
		return pid;
	}
	/**
	 * Touches no GL state, so it may be called off the GL thread; the value reaches the program at
	 * the next onDraw.
	 */
	public void putInt(String name,int value){
		addRun(new SetIntUniform(name,value));
	}
	public void putFloat(String name,float value){
		addRun(new SetFloatUniform(name,value));
	}
	/**
	 * The array is kept by reference, so any change made to it before the queue drains is what
	 * gets uploaded.
	 */
	public void putFloatVec2(String name,float[] value){
		addRun(new SetFloatVec2Uniform(name,value));
	}
	public void putFloatVec3(String name,float[] value){
		addRun(new SetFloatVec3Uniform(name,value));
	}
	public void putFloatVec4(String name,float[] value){
		addRun(new SetFloatVec4Uniform(name,value));
	}
	public void putFloatArray(String name,float[] value){
		addRun(new SetFloatArrayUniform(name,value));
	}
	public void putMatrix3(String name,float[] value){
		addRun(new SetMatrix3Uniform(name,value));
	}
	public void putMatrix4(String name,float[] value){
		addRun(new SetMatrix4Uniform(name,value));
	}
	public void putPoint(String name,PointF value){
		addRun(new SetPointUniform(name,value));
	}
	// queued tasks run on the GL thread at the start of the next onDraw
	protected void addRun(Runnable runnable){
		synchronized (list){
			list.push(runnable);
		}
	}

	/**
	 * Empty hooks for subclasses to override.
	 */
	public void onDrawArraysPre(){

	}
	public void onInitialized(){

	}
	/**
	 * Bound to the enclosing shader; run() makes sure the program exists and then writes the value
	 * by name into pid.
	 */
	class SetIntUniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final int value;
		SetIntUniform(String name,int value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformInt(shader.pid,name,value);
		}
	}
	class SetFloatUniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final float value;
		SetFloatUniform(String name,float value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformFloat(shader.pid,name,value);
		}
	}
	class SetFloatVec2Uniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final float[] value;
		SetFloatVec2Uniform(String name,float[] value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformFloatVec2(shader.pid,name,value);
		}
	}
	class SetFloatVec3Uniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final float[] value;
		SetFloatVec3Uniform(String name,float[] value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformFloatVec3(shader.pid,name,value);
		}
	}
	class SetFloatVec4Uniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final float[] value;
		SetFloatVec4Uniform(String name,float[] value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformFloatVec4(shader.pid,name,value);
		}
	}
	class SetFloatArrayUniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final float[] value;
		SetFloatArrayUniform(String name,float[] value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformFloatArray(shader.pid,name,value);
		}
	}
	class SetMatrix3Uniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final float[] value;
		SetMatrix3Uniform(String name,float[] value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformMatrix3(shader.pid,name,value);
		}
	}
	class SetMatrix4Uniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final float[] value;
		SetMatrix4Uniform(String name,float[] value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformMatrix4(shader.pid,name,value);
		}
	}
	/**
	 * Follows the same pattern as the other tasks; the PointF is held by reference until run().
	 */
	class SetPointUniform implements Runnable{
		private final JvShader shader=JvShader.this;
		private final String name;
		private final PointF value;
		SetPointUniform(String name,PointF value){
			this.name=name;
			this.value=value;
		}
		@Override
		public void run(){
			shader.initialize();
			JsGlTools.addUniformPoint(shader.pid,name,value);
		}
	}
}
