/*
 * Wraps a WebView so a script can be loaded as a page and results read back through JavaScript
 * evaluation. setWebView must run before anything else, since every other instance method uses the
 * stored view. When a page finishes, PageFinishedClient asks the page to hand its markup to the
 * registered bridge and posts what 1, while the bridge posts what 0 with the markup.
 * MessageDispatcher turns these into onShowSource and onLoadEnd, which subclasses override.
 * Evaluation results reach callers either through a ValueCallback or as a Message carrying the
 * caller's what code on the caller's Handler.
 */
package feis.kuyi6430.en.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class WebViewTools{

	/**
	 * Created with the object, so it is bound to the looper of the thread that constructs this
	 * instance; it carries only the internal what 0 (source) and what 1 (load end) messages.
	 */
	protected Handler handler = new MessageDispatcher();
	
	protected WebSettings settings;
	
	protected WebView mWebView;
	
	public WebViewTools(){
		
	}
	
	public WebViewTools(WebView view){
		this();
		setWebView(view);
	}
	
	public void setWebView(WebView view){
		mWebView = view;
		settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		view.setWebChromeClient(new AlertChromeClient());
		// The bridge name must match the one used by the script in
		// PageFinishedClient.onPageFinished, or the markup never arrives.
		mWebView.addJavascriptInterface(new OnSourceListener(), "load_source_native_fun_object");
		view.setWebViewClient(new PageFinishedClient());
	}
	
	public void setScript(String script) throws Exception{
		// The script is wrapped in a page titled feisRunJScript with a null base URL, so it runs
		// in that page's head.
		mWebView.loadDataWithBaseURL(null, jsToHtml("feisRunJScript", script), "text/html", "utf-8", null);
	}
	
	public void funCall(String script, int what, Handler handler){
		funCall(script, new FunCallCallback(handler, what));
	}
	
	public void funCall(String script, ValueCallback<String> callback){
		mWebView.evaluateJavascript(new StringBuffer().append("javascript:").append(script).toString(), callback);
	}
	
	public void getTagValue(String name, int what, Handler handler){
		// The value returned by evaluateJavascript is JSON-encoded, so a string arrives with its
		// quotes.
		getTagValue(name, new TagValueCallback(handler, what));
	}
	
	public void getTagValue(String name, ValueCallback<String> callback){
		// For name user this evaluates
		// document.querySelector('input[name="user"]').getAttribute('value'), giving the value
		// attribute of the first matching input.
		mWebView.evaluateJavascript(
			new StringBuffer().append(
				new StringBuffer().append("document.querySelector('input[name=\"").append(name).toString()
			).append("\"]').getAttribute('value');").toString(),
			callback
		);
	}
	
	public void getSource(int what, Handler handler){
		mWebView.evaluateJavascript(
			"document.getElementsByTagName('html')[0].innerHTML",
			new SourceCallback(handler, what)
		);
	}
	
	public void putNativeObject(String name, Object object){
		mWebView.addJavascriptInterface(object, name);
	}
	
	public Bitmap getViewBitmap(){
		// The size is fixed at 1080x1920 whatever the view's real size.
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		drawView(new Canvas(bitmap), 1080, 1920);
		return bitmap;
	}
	
	/**
	 * set WebView's height and width and draw to canvas
	 */
	public void drawView(Canvas canvas, int width, int height){
		// Measuring with EXACTLY and then laying out forces the view to the given size before
		// drawing, even if it is not attached to a window.
		mWebView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		mWebView.layout(0, 0, width, height);
		mWebView.draw(canvas);
	}
	
	public void onLoadEnd(){}
	
	public void onShowSource(String source){}
	
	
	class MessageDispatcher extends Handler{
		
		@Override
		public  void handleMessage(Message msg){
			// Any what other than 0 or 1 is ignored.
			switch(msg.what){
				case 0:
					onShowSource((String)msg.obj);
					break;
				case 1:
					onLoadEnd();
					break;
			}
		}
	}
	
	class SourceCallback implements ValueCallback<String>{
		private final Handler hand;
		private final int what;
		
		SourceCallback(Handler handler, int what){
			hand=handler;
			this.what=what;
		}
		
		@Override
		public void onReceiveValue(String value){
			// With a null handler the result is dropped.
			if(hand!=null)
				hand.sendMessage(hand.obtainMessage(what, value));
		}
	}
	
	class PageFinishedClient extends WebViewClient{
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// The injected call runs asynchronously, so the what 1 message posted next can be
			// dispatched before the what 0 source message.
			view.loadUrl("javascript:window.load_source_native_fun_object.showSource(document.getElementsByTagName('html')[0].innerHTML);");
			handler.sendEmptyMessage(1);
			super.onPageFinished(view, url);
		}
	}
	
	class OnSourceListener{
		
		@JavascriptInterface
		public void showSource(String html)
		{
			// Bridge methods are called on a background thread; posting through handler moves
			// onShowSource to the handler's thread.
			handler.sendMessage(handler.obtainMessage(0, html));
		}
	}
	
	class AlertChromeClient extends WebChromeClient{
		
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
		{
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			// Returning true tells the WebView the alert is handled here; the dialog cannot be
			// cancelled, so pressing OK and confirming the result is the only way the page's
			// blocked alert call returns.
			AlertDialog.Builder ab = new AlertDialog.Builder(view.getContext());
			ab.setTitle("Alert");
			ab.setMessage(message);
			ab.setPositiveButton(android.R.string.ok, new AlertConfirmListener(result));
			ab.setCancelable(false);
			ab.create().show();
			return true;
		}

		class AlertConfirmListener implements  DialogInterface.OnClickListener{
			private final JsResult result;
			AlertConfirmListener(JsResult res){
				result = res;
			}
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				result.confirm();
			}
		}
	}
	
	class FunCallCallback implements ValueCallback<String>{
		private final Handler hand;
		private final int what;
		FunCallCallback(Handler handler, int what){
			hand=handler;
			this.what=what;
		}
		@Override
		public void onReceiveValue(String value){
			if(hand!=null)
				hand.sendMessage(hand.obtainMessage(what, value));
		}
	}
	
	class TagValueCallback implements ValueCallback<String>{
		private final Handler hand;
		private final int what;
		TagValueCallback(Handler handler, int what){
			hand=handler;
			this.what=what;
		}
		@Override
		public void onReceiveValue(String value){
			if(hand!=null)
				hand.sendMessage(hand.obtainMessage(what, value));
		}
	}
	
	/**
	 * For title t and script x this yields a head holding title t and a script element with x, and
	 * no body.
	 */
	public static String jsToHtml(String title, String script){
		return new StringBuilder()
		.append("<!DOCTYPE html>\n  <html> \n <head> \n <meta charset=\"utf-8\"> \n<title>").append(title).append("</title> \n ")
					.append(
				"<script> \n")
					.append(script).append("\n </script> \n  </head>\n </html>").toString();
	}
	/**
	 * Reads the whole response as UTF-8 and sends it as what 0 on the given handler; on any
	 * exception only a message is printed and nothing is sent. The 3000 ms timeout applies to
	 * connecting only.
	 */
	public static void loadUri(String uri, Handler handler){
		StringBuilder build=new StringBuilder();
		try{
			URL url=new URL(uri);
			URLConnection con=url.openConnection();
			con.setConnectTimeout(3000);
			con.setDoInput(true);
			InputStream in=con.getInputStream();
			try{
				InputStreamReader isreader=new InputStreamReader(in, "utf-8");
				BufferedReader bufreader=new BufferedReader(isreader);
				String line;
				// The first line is appended without a separator so lines are joined by single
				// newlines with none leading or trailing.
				line=bufreader.readLine();
				if(line!=null)
					build.append(line);
				while((line=bufreader.readLine())!=null)
					build.append("\n").append(line);
				bufreader.close();
				isreader.close();
			}finally{
				in.close();
			}
			handler.sendMessage(handler.obtainMessage(0, build.toString()));
		}catch(Exception e){
			System.out.println(new StringBuffer().append("出错").append(e.getMessage()).toString());
		}
	}
}
