/*
 * Stand-in for the app store page that CheckUpdate and JvUpdateApp read (the real store can't be
 * reached here). It serves, on 127.0.0.1 and a free port, one small HTML page built from the
 * version and change log it is given, with the markers those classes look for. A null version
 * gives a page without the markers. hold() keeps answers back until release().
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

public class StorePageServer {
	private final HttpServer server;
	private final byte[] page;
	private volatile CountDownLatch gate=new CountDownLatch(0);

	public StorePageServer(String version,String log) throws IOException{
		String html=version==null?"<html><body><p>no app here</p></body></html>":
			"<html><body>\n<p class=\"detail_app_title\">柏林噪音</p>\n"
			+"<p class=\"list_app_info\">"+version+"</p>\n"
			+"<p class=\"apk_topba_message\">2.5M / 1024下载 / 4.8分</p>\n"
			+"<p class=\"apk_left_title_info\">"+log.replace("\n","<br />\n")+"</p>\n"
			+"<div class=\"apk_left_title_info\">柏林噪音图片与动态壁纸</div>\n</body></html>";
		page=html.getBytes("UTF-8");
		server=HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
		server.createContext("/",new HttpHandler(){
			@Override
			public void handle(HttpExchange ex) throws IOException{
				try{
					gate.await();
				}catch(InterruptedException e){
					Thread.currentThread().interrupt();
				}
				ex.getResponseHeaders().set("Content-Type","text/html; charset=utf-8");
				ex.sendResponseHeaders(200,page.length);
				OutputStream os=ex.getResponseBody();
				os.write(page);
				os.close();
			}
		});
		server.start();
	}

	//商店页地址，与真实地址同形
	public String url(){
		return "http://127.0.0.1:"+server.getAddress().getPort()+"/apk/com.example.perlin";
	}

	public void hold(){
		gate=new CountDownLatch(1);
	}

	public void release(){
		gate.countDown();
	}

	public void stop(){
		server.stop(0);
	}
}
