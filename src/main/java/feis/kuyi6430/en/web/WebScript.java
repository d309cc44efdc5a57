package feis.kuyi6430.en.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/*
 * WebScript.java 脚本解析器 用于解析并运行WebScript
 * 核心 使用WebView运行并监听结果
 *
 */

 /**
  * 负责处理与页面有关的交流的类
  */
public class WebScript extends WebView{
	
	protected WebViewTools tools;
	
	/**
	 * 仅以context构造 需要单独设置脚本
	 * @see WebScript(Context context, String script)
	 */
	public WebScript(Context context) throws Exception{
		super(context);
		// The adapter sends load and source events from tools back to this view's onLoadEnd and
		// onSource, so subclasses override those two hooks.
		tools =new ToolsEventAdapter(this);
	}
	
	/**
	 * 以context和script构造
	 * @see WebScript(Context context)
	 */
	public WebScript(Context context, String script) throws Exception{
		this(context);
		// The script loads only after this(context) has built tools and set up the WebView, so the
		// page's events reach the hooks.
		setScript(script);
	}
	
	/**
	 * 直接调用WebViewTools的功能 设置当前WebScript的脚本
	 * @see WebViewTools.setScript(String script)
	 */
	public void setScript(String script) throws Exception{
		tools.setScript(script);
	}
	
	/**
	 * 脚本运行
	 * @see WebViewTools.funCall(String script, int what, Handler handler)
	 */
	public void funCall(String script, int what, Handler handler){
		tools.funCall(script, what, handler);
	}
	
	/**
	 * 脚本运行
	 * @see WebViewTools.funCall(String script, ValueCallback<String> callback)
	 */
	public void funCall(String script, ValueCallback<String> callback){
		tools.funCall(script, callback);
	}
	
	/**
	 * 获取指定控件的值
	 * @see WebViewTools.getTagValue(String name, int what, Handler handler)
	 */
	public void getTagValue(String name, int what, Handler handler){
		tools.getTagValue(name, what, handler);
	}
	
	/**
	 * 获取指定控件的值
	 * @see WebViewTools.getTagValue(String name, ValueCallback<String> callback)
	 */
	public void getTagValue(String name, ValueCallback<String> callback){
		tools.getTagValue(name, callback);
	}
	
	/**
	 * 获取页面源码 结果以what通过handler发送
	 * @see WebViewTools.getSource(int what, Handler handler)
	 */
	public void getSource(int what, Handler handler){
		tools.getSource(what, handler);
	}
	
	public void putNativeObject(String name, Object object){
		tools.putNativeObject(name, object);
	}
	
	/**
	 * 生成WebView内容的快照Bitmap
	 * 在本地构建一张长宽为1080x1920的ARGB8888的Bitmap 用drawView填充到这张图片中
	 * @see drawView(Canvas canvas, int width, int height)
	 */
	public Bitmap getViewBitmap(){
		// This always returns a new 1080x1920 bitmap, whatever size the view has on screen.
		return tools.getViewBitmap();
	}
	
	/**
	 * 提供Canvas进行绘制
	 */
	public void drawView(Canvas canvas, int width, int height){
		tools.drawView(canvas, width, height);
	}

	/**
	 * 页面加载完成后收到页面源码
	 */
	public void onSource(String source){
	
	}
	
	/**
	 * 此WebScript加载完成
	 */
	public void onLoadEnd(){
	
	}
	
	
	
	/**
	 * This is a non-static inner class so that it can call the hooks of the WebScript that
	 * encloses it.
	 */
	class ToolsEventAdapter extends WebViewTools{
		ToolsEventAdapter(WebView view){
			super(view);
		}
		
		@Override
		public void onLoadEnd(){
			WebScript.this.onLoadEnd();
		}
		
		@Override
		public void onShowSource(String source){
			WebScript.this.onSource(source);
		}
	}
}
