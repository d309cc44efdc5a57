/*
 * Shows a popup that lets the user pick a local MP4 video larger than 2 MB and passes its path to
 * a listener. select builds the popup with a toolbar and a progress bar, then starts a background
 * thread. That thread queries the files and pairs them into rows, then posts back to replace the
 * spinner with a list. Each cell starts its own thread to pull a frame with MediaMetadataRetriever
 * and posts the result back through a Handler, or shows an error bitmap if that fails. When
 * scrolling stops, the last visible row is saved in position, and a rebuilt list selects the row
 * two before it.
 */
package feis.kuyi6430.en.gui.win;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.file.JvFile;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFFrameLayout;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFListView;
import feis.kuyi6430.en.gui.fast.JFProgressBar;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.grap.JvDraw;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.gui.view.JsView;
import feis.kuyi6430.en.gui.view.adapter.JvAdapter;
import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoReturnListener;

/**
 * 本地视频相册
 */
public class JvVideoAlbums{
	/**
	 * Saved only when scrolling goes idle and kept across select calls on the same object; for
	 * example, if the last visible row is 7, the next list selects row 5.
	 */
	private int position=0;
	JvAdapter<JvFile[]> adapter;
	/**
	 * Each element is a two-slot row built by two(); it is written on the loader thread before
	 * CreateViewRunnable reads it on the UI thread.
	 */
	private JvArray<JvFile[]> data;
	private int width,height;
	JoReturnListener<String> returnListener;
	/**
	 * loading is shown in each cell until its frame arrives; loaded is the red error image used
	 * when frame extraction fails.
	 */
	private Bitmap loading,loaded;
	private Bitmap playIcon;
	JePopup popup;
	GUI gui;
	Context ctx;
	/*
	 * 初始化尺寸和图标
	 */
	public JvVideoAlbums(GUI gui){
		this.gui=gui;
		this.ctx=gui.getContext();
		// width and height are the bases for scaleWidth and scaleHeight, so every size fraction
		// below is taken from these two values.
		this.width=gui.wdp(800);
		this.height=gui.hdp(800);
		this.loading=loading();
		this.loaded=loaded();
		this.playIcon=mp4();
	}
	/**
	 * Runs on the LoadDataRunnable thread; the minimum size passed to bySize is 1024*1024*2 =
	 * 2,097,152 bytes.
	 */
	void loadingData(){
		JsFile.QueryFiles qr=new JsFile.QueryFiles(ctx);
		qr.byFormat("mp4");
		qr.bySize(1024*1024*2,-1);
		this.data=two(qr.query());
	}
	/**
	 * Pairs consecutive files into rows; 5 files give [f0,f1], [f2,f3], [f4,null], and the null
	 * second slot tells buildRow to draw a single left-aligned cell.
	 */
	private JvArray<JvFile[]> two(JvArray<JvFile> old){
		JvArray<JvFile[]> data=new JvArray<JvFile[]>();
		for(int i=0;i<old.length;i+=2){
			JvFile arr[]=new JvFile[2];
			if(i<old.length)
			arr[0]=old.get(i);
			if(i+1<old.length)
			arr[1]=old.get(i+1);
			data.push(new JvFile[][]{arr});
		}
		return data;
	}
	//弹出视频列表
	public void select(View tag,JoReturnListener<String> rl){
		this.returnListener=rl;
		Point p=JsView.getCenterPosition(tag);
		this.popup=new JePopup(gui.wdp(800),gui.hdp(800));
		try{
		JFLinearLayout main=new JFLinearLayout(ctx).o(1).bg(new Integer(0xff6a6a6a)).w(gui.wdp(-2)).h(gui.hdp(-2));
		//初始化并添加toolbar
		{
			JFLinearLayout toolbar=new JFLinearLayout(main).o(0).w(gui.wdp(-2)).h(scaleWidth(0.12f)).bg(JsDraw.jb(new int[]{0xfff0f0f0,0xffe0e0e0,0xffd0d0d0},180,0));
			// The toolbar is the handle for dragging the popup.
			popup.setMovePopupView(toolbar);
			// The blank cell on the left balances the close cell, so the title stays centered: 0.2
			// + 0.6 + 0.2 = 1.0 of width.
			new JFTextView(toolbar).set(" ",16,Color.BLACK,"居中").w(scaleWidth(0.2f)).h(gui.hdp(-2)).gravity("居中").on(new EmptyClickListener());
			new JFTextView(toolbar).set("选择视频",20,Color.BLACK,"居中").w(scaleWidth(0.6f)).h(gui.hdp(-2)).gravity("居中");
			new JFTextView(toolbar).set("╳",16,Color.BLACK,"居中").w(scaleWidth(0.2f)).h(gui.hdp(-2)).gravity("居中").on(new CloseClickListener(main,p));
		}
		//初始化视图显示
		JFLinearLayout viewBox=new JFLinearLayout(main).w(this.width).h(scaleHeight(0.92f)).gravity("居中").o(1);
		//初始化显示进度条
		progView(viewBox);
		//读取视频数据
		new Thread(new LoadDataRunnable(main,viewBox)).start();
		{
			Animation a=gui.setAlphaAnimation(null,200,1000,400);
			// The pivot is tag's center, so the popup grows out of the view that opened it.
			Animation s=gui.setScaleAnimation(null,200,1000,200,1000,gui.wadp(p.x),gui.hadp(p.y),400,0);
			Animation an=gui.setAnimationSet(main,a,s);
			an.setDuration(300);
			// The dark popup background is applied only when the opening animation ends.
			GUI.setOnAnimationListener(an,0,new PopupBackgroundListener());
		}
		popup.setContentView(main);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(gui,"居中",0,0);
		}catch(Exception e){gui.bc("",e);popup.exit();}
	}
	//短暂提示
	public void ts(View tag,String str){
		// Posting runs ToastRunnable on tag's UI thread, whichever thread calls ts.
		tag.post(new ToastRunnable(str));
	}
	//打开后退出...
	public void onExit(){}
	/*内部代码*/
	//返回屏幕大小对应值
	private int scaleWidth(float per){
		// The product is cast, which truncates it; a width of 720 at 0.49 gives 352.8, which
		// becomes 352.
		return (int)(this.width*per);
	}
	private int scaleHeight(float per){
		return (int)(this.height*per);
	}
	//显示进度条
	private void progView(JFLinearLayout jll){
		// The box is emptied first, so the spinner is its only child.
		jll.removeAllViews();
		new JFProgressBar(jll).style(0).w(this.width).h(scaleHeight(0.92f));
	}
	//显示视频列表
	private void createView(JFLinearLayout jll){
		adapter=new VideoAdapter(data);
		JFListView listView=new JFListView(jll).adapter(adapter).w(gui.wdp(-2)).h(gui.hdp(-2)).dividerHeight(5).bg(JsDraw.jb(new int[]{0xffe0e0e0,0xffe0e0e0},180,0,0));
		listView.setOnScrollListener(new ScrollListener());
		position(listView);
	}
	//滚动到固定位置
	private void position(JFListView listView){
		// The 20 ms delay gives the new list time to be laid out before setSelection runs.
		listView.postDelayed(new ScrollToPositionRunnable(listView),20);
	}
	//创建一行（最多两个视频）
	private void buildRow(JFLinearLayout base,JvFile files[]){
		// A row whose first slot is null draws nothing. A single-file row is left-aligned with a
		// 1% margin; a full row holds two 49% cells with a 1% gap between them.
		try{
		if(files[0]!=null){
		JFLinearLayout jll=new JFLinearLayout(base).gravity(files[1]==null?"左":"居中").o(0);
		//创建第一个视频
		JFLinearLayout fl=new JFLinearLayout(jll).o(1).w(scaleWidth(0.49f)).h(gui.hdp(-1)).bg(JsDraw.jb(new int[]{0xff909090,0xff909090},180,0)).left(files[1]==null?scaleWidth(0.01f):0).gravity("左");
		JFTextView size=new JFTextView(fl).size(12).gravity("居中").color(Color.WHITE).w(gui.wdp(-2)).h(gui.hdp(-2));
		// The frame is square, 0.49 of width on each side, and stacks the play icon over the
		// thumbnail.
		JFFrameLayout frameLayout=new JFFrameLayout(fl).w(scaleWidth(0.49f)).h(scaleWidth(0.49f));
		JFImageView one=new JFImageView(frameLayout).image(loading).w(gui.wdp(-2)).h(gui.hdp(-2));
		// Each onView call starts a new thumbnail thread for this cell.
		handler(one,size,files[0].path);
		one.on(new FirstVideoClickListener(files));
		//播放键图标
		new JFImageView(frameLayout).image(playIcon).w(gui.wdp(-2)).h(gui.hdp(-2));
		new JFTextView(fl).set(files[0].getName(),10,Color.WHITE,"居中").bg(new Integer(0x60aaaaaa)).color(Color.WHITE).w(scaleWidth(0.49f)).h(scaleHeight(0.038f));
		//创建第二个视频
		if(files[1]!=null){
		JFLinearLayout sl=new JFLinearLayout(jll).o(1).w(scaleWidth(0.49f)).h(gui.hdp(-1)).left(scaleWidth(0.01f)).bg(JsDraw.jb(new int[]{0xff909090,0xff909090},180,0)).gravity("右");
		JFTextView tssize=new JFTextView(sl).size(12).gravity("居中").color(Color.WHITE).w(gui.wdp(-2)).h(gui.hdp(-2));
		JFFrameLayout tsframeLayout=new JFFrameLayout(sl).w(scaleWidth(0.49f)).h(scaleWidth(0.49f));
		JFImageView tsone=new JFImageView(tsframeLayout).image(loading).w(gui.wdp(-2)).h(gui.hdp(-2));
		handler(tsone,tssize,files[1].path);
		tsone.on(new SecondVideoClickListener(files));
		//播放键图标
		new JFImageView(tsframeLayout).image(playIcon).w(gui.wdp(-2)).h(gui.hdp(-2));
		new JFTextView(sl).set(files[1].getName(),10,Color.WHITE,"居中").bg(new Integer(0x60aaaaaa)).color(Color.WHITE).w(scaleWidth(0.49f)).h(scaleHeight(0.038f));
		}
		}
		}catch(Exception e){gui.bc(e);}
	}
	private void handler(final JFImageView img,final JFTextView size,final String path){
		// A Handler built with no arguments binds to the calling thread's Looper. buildRow runs on
		// the UI thread, so the loader's results are posted back there.
		final Handler hand=new Handler();
		new ThumbnailLoader(path,hand,img,size).start();
	}
	//获取缩略图
	private static Bitmap getVideoThumb(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap;
        try{
        media.setDataSource(url);
        bitmap = media.getFrameAtTime(8000000,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }finally{
        // An IOException from release is ignored, so it cannot replace the bitmap result or the
        // original exception.
        try{ media.release(); }catch(java.io.IOException e){}
        }
		return bitmap;
	}
	/*下面是图标等数据*/
	/*加载中的图标*/ 
	private Bitmap loading(){
		return load(0xff595959,"努力加载中...","请稍候");
	}
	/*视频出错的图标*/ 
	private Bitmap loaded(){
		return load(0xffff0000,"视频出错","该视频存在问题！");
	}
	/*通用*/
	private Bitmap load(int c,String s,String ss){
		JvDraw d=new JvDraw();
		d.loadBitmap(500,500);
		d.setColor(Color.WHITE);
		d.setTextSize(60);
		d.drawColor(c);
		d.drawTextCenter(s,250,100);
		d.setTextSize(40);
		d.drawTextCenter(ss,250,400);
		return d.getBitmap();
	}
	//播放键
	public Bitmap mp4(){
		JvDraw jd=new JvDraw();
		jd.loadBitmap(1000,1000);
		jd.setAntiAlias(true);
		jd.setStrokeStyle(false);
		jd.setColor(Color.WHITE);
		jd.setStrokeWidth(2);
		Path path=new Path();
		path.moveTo(333,333);
		path.lineTo(333,666);
		path.lineTo(666,500);
		path.close();
		jd.drawPath(path);
		return jd.toBitmap();
	}
	//在图片上叠加播放图标
	public Bitmap mp4(Bitmap bitmap){
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		JvDraw jd=new JvDraw();
		jd.loadBitmap(1000,1000);
		jd.setAntiAlias(true);
		jd.setStrokeStyle(false);
		jd.setColor(Color.WHITE);
		jd.setStrokeWidth(2);
		jd.drawColor(Color.BLACK);
		jd.drawBitmap(bitmap,500-width/2,500-height/2);
		Path path=new Path();
		path.moveTo(333,333);
		path.lineTo(333,666);
		path.lineTo(666,500);
		path.close();
		jd.drawPath(path);
		return jd.toBitmap();
	}
	/*几个监听器*/
	//空点击事件
	class EmptyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View tag){}
	}
	//关闭事件
	class CloseClickListener implements View.OnClickListener{
		private JFLinearLayout jll;
		private Point p;
		CloseClickListener(JFLinearLayout jll, Point p) {
			this.jll=jll;
			this.p=p;
		}
		@Override
		public void onClick(View tag){
			//设置popup背景为透明色
			popup.bg(new Integer(0));
			//开始动画
			//透明度动画
			Animation a=gui.setAlphaAnimation(null,1000,200,500);
			Animation s=gui.setScaleAnimation(null,1000,200,1000,200,gui.wadp(p.x),gui.hadp(p.y),500,0);
			Animation an=gui.setAnimationSet(jll,a,s);
			an.setDuration(300);
			GUI.setOnAnimationListener(an,0,new CloseAnimationListener());
		}
		//关闭动画完成事件
		class CloseAnimationListener implements GUI.OnAnimationListener{
			@Override
			public void onEnd(Animation p1, int p2){
				popup.exit();
				onExit();
			}
		}
	}
	//弹出动画完成后设置背景
	class PopupBackgroundListener implements GUI.OnAnimationListener{
		@Override
		public void onEnd(Animation p1, int p2){
			popup.bg(JsDraw.jb(new int[]{0xff202020,0xff202020},180,0));
		}
	}
	//加载数据线程
	class LoadDataRunnable implements Runnable{
		private JFLinearLayout jll;
		private JFLinearLayout jv;
		LoadDataRunnable(JFLinearLayout jll,JFLinearLayout jv) {
			this.jll=jll;
			this.jv=jv;
		}
		@Override
		public void run(){
			try{
				loadingData();
				jll.post(new CreateViewRunnable(jv));
			}catch(Exception e){gui.bc(e);}
		}
		class CreateViewRunnable implements Runnable{
			JFLinearLayout jll;
			CreateViewRunnable(JFLinearLayout jll){
				this.jll=jll;
			}
			@Override
			public void run(){
				// Removes the spinner before the list is added.
				jll.clear();
				createView(jll);
			}
		}
	}
	//加载视频缩略图
	class ThumbnailLoader extends Thread{
		private String path;
		private Handler hand;
		private JFImageView img;
		private JFTextView size;
		ThumbnailLoader(String path,Handler hand,JFImageView img,JFTextView size) {
			this.path=path;
			this.hand=hand;
			this.img=img;
			this.size=size;
		}
		@Override
		public void run(){
			try{
			Bitmap bit=getVideoThumb(path);
			// getFrameAtTime gives null when it finds no frame: shown as a faulty video.
			hand.post(bit==null?new ErrorThumbnailSetter(img,size):new ThumbnailSetter(img,bit,size));
			}catch(Exception e){hand.post(new ErrorThumbnailSetter(img,size));}
		}
		class ThumbnailSetter implements Runnable{
			private JFImageView img;
			private Bitmap bitmap;
			private JFTextView size;
			ThumbnailSetter(JFImageView img,Bitmap bitmap,JFTextView size) {
				this.img=img;
				this.bitmap=bitmap;
				this.size=size;
			}
			@Override
			public void run(){
				img.image(bitmap);
				// The label shows the frame's pixel size, such as "1280x720", not the file size.
				size.text(bitmap.getWidth()+"x"+bitmap.getHeight());
			}
		}
		class ErrorThumbnailSetter implements Runnable{
			private JFImageView img;
			private JFTextView size;
			ErrorThumbnailSetter(JFImageView img,JFTextView size) {
				this.img=img;
				this.size=size;
			}
			@Override
			public void run(){
				img.image(loaded);
				// Sets a click listener that shows a short message for this faulty cell.
				img.on(new ErrorClickListener(img));
				size.text("视频格式出错");
			}
			class ErrorClickListener implements View.OnClickListener{
				private JFImageView img;
				ErrorClickListener(JFImageView img) {
					this.img=img;
				}
				@Override
				public void onClick(View tag){
					ts(img,"有问题的视频！");
				}
			}
		}
	}
	//滚动到固定位置
	class ScrollToPositionRunnable implements Runnable{
		private JFListView lv;
		ScrollToPositionRunnable(JFListView lv) {
			this.lv=lv;
		}
		@Override
		public void run(){
			// Selects the row two before the saved last-visible row, so that row shows near the
			// bottom again.
			lv.setSelection(position-2);
		}
	}
	/*Adapter*/
	class VideoAdapter extends JvAdapter<JvFile[]>{
		VideoAdapter(JvArray<JvFile[]> vet){super(vet);}
		@Override
		public View onView(JFLinearLayout main, int index, JvFile[] data){
			buildRow(main,data);
			return main;
		}
	}
	/*点击事件*/
	//选择第一个视频时
	class FirstVideoClickListener implements View.OnClickListener{
		private JvFile[] files;
		FirstVideoClickListener(JvFile[] files) {
			this.files=files;
		}
		@Override
		public void onClick(View p1){
			try{
			// The path is wrapped in a one-element String array for onReturn, and then the popup
			// is dismissed.
			returnListener.onReturn(new String[]{files[0].path});
			popup.dismiss();
			}catch(Exception e){gui.bc(e);}
		}
		
	}
	//选择第二视频时
	class SecondVideoClickListener implements View.OnClickListener{
		private JvFile[] files;
		SecondVideoClickListener(JvFile[] files) {
			this.files=files;
		}
		@Override
		public void onClick(View p1){
			// Returns the second slot's path; this listener is attached only when that slot is
			// non-null.
			returnListener.onReturn(new String[]{files[1].path});
			popup.dismiss();
		}
	}
	//滚动监听事件
	class ScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view,int scrollState){
			switch(scrollState){
				case SCROLL_STATE_IDLE:
					// Only the idle state updates position, so the saved value reflects where
					// scrolling came to rest.
					position=view.getLastVisiblePosition();
					break;
				default: break;
			}
		}
		@Override
		public void onScroll(AbsListView view,int a,int b,int c){}
	}
	class ToastRunnable implements Runnable{
		private String str;
		ToastRunnable(String str) {
			this.str=str;
		}
		@Override
		public void run(){
			// The popup is neither focusable nor touchable, so it does not take input from the
			// list. It is placed hdp(250) from center.
			final JePopup jp=new JePopup();
			jp.setFocusable(false);
			jp.setTouchable(false);
			JFTextView jt=new JFTextView(ctx).text(str).size(12).color(Color.WHITE).wh(gui.wdp(-1),gui.hdp(-1)).padding(gui.hdp(10),gui.hdp(10),gui.hdp(10),gui.hdp(10)).bg(JsDraw.jb(new int[]{0xaa000000},0,gui.hdp(1000)));
			Animation alap=gui.setAlphaAnimation(jt,1000,1000,5000);
			// The animation's end listener exits the popup, so the animation's run time sets how
			// long the message stays on screen.
			GUI.setOnAnimationListener(alap,0,new ToastAnimationListener(jp));
			jp.setContentView(jt);
			jp.showAtLocation(gui,"居中",0,gui.hdp(250));
		}
		class ToastAnimationListener implements GUI.OnAnimationListener{
			private JePopup jp;
			ToastAnimationListener(JePopup jp) {
				this.jp=jp;
			}

			@Override
			public void onEnd(Animation p1, int p2){
				jp.exit();
			}
			
		}
	}
}
