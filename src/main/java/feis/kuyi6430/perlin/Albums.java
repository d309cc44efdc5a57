/*
 * Album and image picker for Android. It reads the device's image paths, groups them into albums
 * with JsPathParse, then pairs the entries so each ListView row shows two cells. In mode 0 the
 * rows are album covers. A tap on a cover switches to mode 1 and fills the list with that album's
 * images. A tap on the title goes back to the album rows saved in tag. 图像选择器 shows a popup with a
 * progress bar, builds the Albums object on a worker thread, and posts its view back through the
 * layout. Each thumbnail loads on its own thread and reaches its view through an ImageHandler.
 */
package feis.kuyi6430.perlin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.file.JsPathParse;
import feis.kuyi6430.en.file.JvPath;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.grap.JsBitmap;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.gui.view.JvAdapter;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoReturnListener;

public class Albums{
	
	GUI gui;
	
	Context ctx;
	
	JFTextView title;

	Drawable draw;
	
	/**
	 * Album entries from JsPathParse. Each has a name and a list of image entries whose path
	 * fields are used.
	 */
	JvArray<JvPath> parse;
	
	/**
	 * Rows shown right now, each holding one or two entries. The adapter reads it and updata
	 * replaces it.
	 */
	JvArray<JvArray<JvPath>> 
	
	data=new JvArray<JvArray<JvPath>>();
	
	JvAdapter<JvArray<JvPath>> ad;
	
	JvArray<String> ja;
	
	JoReturnListener<String> jr;
	
	/**
	 * Copy of the album rows taken in the constructor. BackClickListener restores it after
	 * browsing an album.
	 */
	JvArray<JvArray<JvPath>> tag;
	
	int w=0;
	
	/**
	 * One fifth of the list width, set in getView. With width 600, sp is 120, w is 240 and each
	 * cell's left margin sp/3 is 40.
	 */
	int sp=0;
	
	/**
	 * 0 means album rows and 1 means image rows. ViewWatcher reads it on every row build.
	 */
	int mode=0;
	
	/**
	 * Scans the device for image paths, so 图像选择器 calls it off the UI thread. The adapter is built
	 * on data, and tag is a separate copy.
	 */
	public Albums(GUI psg){
		this.gui=psg;
		ctx=gui.getContext();
		ja=JsFile.getImagePaths(ctx);
		parse=JsPathParse.filePathParse(ja,0);
		data=get(parse);
		tag=data.clone_2();
		ad=new JvAdapter<JvArray<JvPath>>(data);
	}
	
	public void setOnReturnListener(JoReturnListener<String> pr){
		jr=pr;
	}
	
	static class LoadRunnable implements Runnable{
		private final GUI gui;
		private final JoReturnListener listener;
		private final JePopup popup;
		private final JFLinearLayout layout;
		private final JFLinearLayout layout1;

		@Override
		public void run() {
			// Built on the worker thread. Only the view change is posted to the layout, so views
			// are touched on the thread that owns them.
			Albums alb=new Albums(gui);
			alb.setOnReturnListener(new PopupReturnListener(listener,popup));
			layout.post(new AddViewRunnable(layout1,alb,gui));
		}
		
		class AddViewRunnable implements Runnable{
			private final JFLinearLayout layout;
			private final Albums albums;
			private final GUI gui;

			@Override
			public void run() {
				// Clears the progress bar before the album view goes in.
				layout.removeAllViews();
				layout.addView(albums.getView(gui.jz(gui.wdp(600),gui.hdp(450))));
			}

			AddViewRunnable(JFLinearLayout j,Albums al,GUI g){
				this.layout=j;
				this.albums=al;
				this.gui=g;
			}
			
		}
		
		class PopupReturnListener implements JoReturnListener<String>{
			
			private final JoReturnListener listener;
			private final JePopup popup;

			@Override
			public void onReturn(String[] data) {
				// Passes the chosen path on first, then closes the popup, so one pick ends the
				// dialog.
				listener.onReturn(data);
				popup.dismiss();
			}

			PopupReturnListener(JoReturnListener lister,JePopup pop){
				this.listener=lister;
				this.popup=pop;
			}
			
		}

		LoadRunnable(GUI gui,JoReturnListener listener,JePopup popup,JFLinearLayout layout,JFLinearLayout layout1){
			this.gui=gui;
			this.listener=listener;
			this.popup=popup;
			this.layout=layout;
			this.layout1=layout1;
		}

		
	}
	
	
	static class DismissClickListener implements View.OnClickListener{
		private final JePopup popup;

		@Override
		public void onClick(View v) {
			popup.dismiss();
		}
		
		DismissClickListener(JePopup pp){
			this.popup=pp;
		}
		
	}
	
	
	/**
	 * Shows a centred popup with a title bar given to setMovePopupView, a content area holding a
	 * progress bar, and a cancel button. The loader thread starts before the popup is shown and
	 * later swaps the progress bar for the album list. The listener gets a one-element array with
	 * the chosen image path.
	 */
	public static void 图像选择器(GUI g,JoReturnListener<String> j){
		JePopup popup=new JePopup();
		popup.setWidth(g.wdp(600));
		popup.setHeight(g.hdp(650));
		
		try {
			JFLinearLayout layout=new JFLinearLayout(g.getContext()).o(1).
				bg(new Integer(0xFFD50033)).
				params(g.jz(-1,-1,"居中"));
			popup.setMovePopupView(new JFTextView(layout).set("相册",16,0xFF000000,"居中")
								   .bg(JsDraw.jb(new int[]{0xBBFFFF00,0xBB00FFFF,0xBBFF00FF},90,0,0))
								   .params(g.jz(g.wdp(600),g.hdp(60),"居中")));
			JFLinearLayout layout1=new JFLinearLayout(layout).o(1);
			ProgressBar bar=new ProgressBar(g.getContext());
			bar.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			bar.setLayoutParams(g.jz(g.wdp(600),g.wdp(600)));
			layout1.addView(bar);

			try {
				(new Thread(new LoadRunnable(g,j,popup,layout,layout1))).start();
			} catch (Exception e) {
				g.bc(e);
			}
			
			new JFTextView(layout).set("取消",14,0xFFD50033,"居中").shadow(2,2,2,0x88000000)
				.bg(JsDraw.round(-1,g.hdp(20)))
				.params(g.jz(0,5,0,5,g.wdp(595),g.hdp(55),"居中")).on(new DismissClickListener(popup));
			popup.setContentView(layout);
			// 17 is the value of Gravity.CENTER.
			popup.showAtLocation(GUI.decor,17,0,0);
			
		} catch (Exception e) {
			// On any failure while building, the error goes to g.bc and the popup is dismissed.
			g.bc("",e);
			popup.dismiss();
		}
		
	}
	
	/**
	 * Sets sp and w from the width passed in, and the row builders size every cell from them, so
	 * rows render only after this call. The ListView is given the same params as the outer layout.
	 */
	public View getView(LinearLayout.LayoutParams p){
		sp=p.width/5;
		w=sp*2;
		ad.setOnViewWatcher(new ViewWatcher());
		JFLinearLayout layout=new JFLinearLayout(ctx).params(p).o(1);
		title=new JFTextView(layout).text("选择相册").size(14).gravity("居中").color(0xFF000000).
			bg(new Integer(0xFFFFFFFF)).params(gui.jz(-2,gui.hdp(42),"居中")).
			on(new BackClickListener());
		ListView listView=new ListView(ctx);
		listView.setAdapter(ad);
		listView.setLayoutParams(p);
		listView.setBackgroundColor(0xFF505050);
		layout.addView(listView);
		return layout;
	}
	
	class ViewWatcher implements JvAdapter.OnViewWatcher<JvArray<JvPath>>{
		private final Albums albums;

		@Override
		public void onViews(JvAdapter adapter, ViewGroup v, int pos, JvArray<JvPath> data) {
			// Mode is read per row, so after a mode change the adapter update rebuilds every
			// visible row with the other builder.
			if(albums.mode==0){
				albums.相册视图(v,data);
			}
			if(albums.mode==1){
				albums.图像视图(v,data);
			}
		}
		
		ViewWatcher(){
			this.albums=Albums.this;
		}
		
	}
	
	class BackClickListener implements View.OnClickListener{
		private final Albums albums;

		@Override
		public void onClick(View v) {
			// Acts only in image mode, so a tap on the title in album mode does nothing.
			if(albums.mode!=0){
				albums.mode=0;
				albums.title.text("选择相册");
				if(albums.tag!=null){
					albums.ad.update(albums.tag);
				}
			}
		}

		BackClickListener(){
			this.albums=Albums.this;
		}
		
	}

	class FirstAlbumClickListener implements View.OnClickListener{
		private final Albums albums;
		private final JvArray array;

		@Override
		public void onClick(View v) {
			// Switches to image mode and turns the album's image list into rows of two.
			// SecondAlbumClickListener does the same for the row's second entry.
			albums.mode=1;
			albums.title.text(new StringBuffer().append(((JvPath)array.get(0)).name).append("(点击返回相册)").toString());
			albums.updata(((JvPath)array.get(0)).list);
		}
		
		FirstAlbumClickListener(JvArray a){
			this.albums=Albums.this;
			this.array=a;
		}
		
	}
	
	class SecondAlbumClickListener implements View.OnClickListener{
		private final Albums albums;
		private final JvArray array;

		@Override
		public void onClick(View v) {
			albums.mode=1;
			albums.title.text(new StringBuffer().append(((JvPath)array.get(1)).name).append("(点击返回相册)").toString());
			albums.updata(((JvPath)array.get(1)).list);
		}
		
		SecondAlbumClickListener(JvArray a){
			this.albums=Albums.this;
			this.array=a;
		}
		
	}
	
	class FirstImageClickListener implements View.OnClickListener{
		private final Albums albums;
		private final JvArray array;

		@Override
		public void onClick(View v) {
			// With no listener set, taps on images are ignored.
			if(albums.jr!=null)
				albums.jr.onReturn(new String[]{((JvPath)array.get(0)).path});
		}
		
		FirstImageClickListener(JvArray a){
			this.albums=Albums.this;
			this.array=a;
		}
		
	}
	
	class SecondImageClickListener implements View.OnClickListener{
		private final Albums albums;
		private final JvArray array;

		@Override
		public void onClick(View v) {
			if(albums.jr!=null)
				albums.jr.onReturn(new String[]{((JvPath)array.get(1)).path});
		}
		
		SecondImageClickListener(JvArray a){
			this.albums=Albums.this;
			this.array=a;
		}
		
	}
	
	/**
	 * Builds one album row. An empty row adds nothing, and a one-entry row (the last row when the
	 * count is odd) stops after the first cell. Each cover shows the placeholder until the album's
	 * first image has loaded.
	 */
	private void 相册视图(ViewGroup v,JvArray<JvPath> a){
		if(a.length==0){
			return;
		}
		// One placeholder Drawable is made lazily and shared by all cells.
		if(draw==null)
			draw=load();
	
		JFLinearLayout layout=new JFLinearLayout(v).o(0);
		//相册框1
		JFLinearLayout albums1=new JFLinearLayout(layout).o(1).params(gui.jz(sp/3,0,w,-1,"居中"));
		JFImageView 封面1=new JFImageView(albums1).imageBg(draw).params(gui.jz(w,w,"居中"));
		封面1.on(new FirstAlbumClickListener(a));
		handler(封面1,a.get(0).list.get(0).path);
		new JFTextView(albums1).text(a.get(0).name).size(10).gravity("居中").color(-1)
			.bg(new Integer(0xFFAAAAAA)).single(true).params(gui.jz(w,gui.hdp(22),"居中"));
			if(a.length==1)
				return;
		JFLinearLayout albums2=new JFLinearLayout(layout).o(1).params(gui.jz(sp/3,0,w,-1,"居中"));
		JFImageView 封面2=new JFImageView(albums2).params(gui.jz(w,w,"居中")).imageBg(draw);
		封面2.on(new SecondAlbumClickListener(a));
		handler(封面2,a.get(1).list.get(0).path);
		new JFTextView(albums2).text(a.get(1).name).size(10).gravity("居中").color(-1)
			.bg(new Integer(0xFFAAAAAA)).single(true).params(gui.jz(w,gui.hdp(22),"居中"));
		
	}
	
	
	/**
	 * Builds one image row in the same two-cell layout. Each cell shows the bitmap size text from
	 * JsBitmap above the image and the file name below it.
	 */
	private void 图像视图(ViewGroup v,JvArray<JvPath> a){
		if(a.length==0){
			return;
		}
		if(draw==null)
			draw=load();
		JFLinearLayout layout=new JFLinearLayout(v).o(0);
		JFLinearLayout albums1=new JFLinearLayout(layout).o(1).params(gui.jz(sp/3,0,w,-1,"居中"));
		new JFTextView(albums1).text(JsBitmap.getFileBitmapSize(a.get(0).path).toString()).size(12).gravity("居中").color(-1)
			.params(gui.jz(w,gui.hdp(20),"居中"));
		JFImageView img1=new JFImageView(albums1).imageBg(draw).params(gui.jz(w,w,"居中"));
		img1.on(new FirstImageClickListener(a));
		handler(img1,a.get(0).path);
		new JFTextView(albums1).text(a.get(0).name).size(10).gravity("居中").color(-1)
			.bg(new Integer(0xFFAAAAAA)).params(gui.jz(w,gui.hdp(30),"居中"));
			if(a.length==1)
				return;
		JFLinearLayout albums2=new JFLinearLayout(layout).o(1).params(gui.jz(sp/3,0,w,-1,"居中"));
		new JFTextView(albums2).text(JsBitmap.getFileBitmapSize(a.get(1).path).toString()).size(12).gravity("居中").color(-1)
			.params(gui.jz(w,gui.hdp(20),"居中"));
		JFImageView img2=new JFImageView(albums2).params(gui.jz(w,w,"居中")).imageBg(draw);
		img2.on(new SecondImageClickListener(a));
		handler(img2,a.get(1).path);
		new JFTextView(albums2).text(a.get(1).name).size(10).gravity("居中").color(-1)
			.bg(new Integer(0xFFAAAAAA)).params(gui.jz(w,gui.hdp(30),"居中"));
		
		
	}
	
	//在后台线程加载图片,加载完成后交给Handler设置到视图上
	private void handler(JFImageView iv,String 路径){
		ImageHandler ih=new ImageHandler(iv);
		BitmapLoadThread blt=new BitmapLoadThread(路径,ih);
		blt.start();
	}
	
	class ImageHandler extends android.os.Handler{
		private final Albums albums;
		private final JFImageView img;
	
		ImageHandler(JFImageView imge){
			this.albums=Albums.this;
			this.img=imge;
		}
		
		@Override
		public void handleMessage(android.os.Message msg) {
			if(img!=null)
				img.image(msg.obj);
		}

	}

	class BitmapLoadThread extends Thread{
		private final Albums albums;
		private final String path;
		private final android.os.Handler hand;

		@Override
		public void run() {
			try {
				Message message=new Message();
				// If loading throws, no message is sent and the cell keeps its placeholder.
				message.obj=JsBitmap.loadBitmap(path,80);
				hand.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		BitmapLoadThread(String paths,android.os.Handler h){
			this.albums=Albums.this;
			this.path=paths;
			this.hand=h;
		}
	}


	/**
	 * Only data changes. tag still holds the album rows for the way back.
	 */
	public void updata(JvArray<JvPath> jp){
		data=get(jp);
		ad.update(data);
	}
	
	//每两项分为一组,对应列表中的一行
	private JvArray<JvArray<JvPath>> get(JvArray<JvPath> jp){
		JvArray<JvArray<JvPath>> ret=new JvArray<JvArray<JvPath>>();
		int i2=0;
		for(i2=0;i2<jp.length;i2+=2){
			JvArray<JvPath> adt=new JvArray<JvPath>();
			if(i2<jp.length)
				adt.push(jp.get(i2));
			if((i2+1)<jp.length)
				adt.push(jp.get(i2+1));
			ret.push(adt);
		}
		return ret;
	}
	
	private Drawable load(){
		Bitmap bmp=Bitmap.createBitmap(500,500,Bitmap.Config.ARGB_8888,true);
		Canvas canvas=new Canvas(bmp);
		Paint paint=new Paint();
		paint.setColor(-1);
		paint.setTextSize(60);
		canvas.drawColor(0xFF595959);
		// x is 250 minus half the text width, which centres it. The baseline is 250 plus the text
		// height (-ascent plus descent) minus 30.
		canvas.drawText("努力加载中...",250-(paint.measureText("努力加载中...")/2),
		250+(-paint.ascent()+paint.descent())-30,paint);
		return new BitmapDrawable(bmp);
	}

}
