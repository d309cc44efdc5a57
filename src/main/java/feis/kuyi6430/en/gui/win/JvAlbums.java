/*
 * Shows a popup image picker over the device's images. Image paths are loaded on a background
 * thread, grouped into albums and shown in a two-column list that switches between album rows
 * (mode 0) and the image rows of one album (mode 1). In single mode (selectMode 0) tapping a check
 * mark returns one path through `on`. In multi mode (selectMode 1) taps collect paths in
 * multiSelect, which go to `ob` when the left title button is pressed. Thumbnails are decoded by
 * LoadBitmapThread and handed to their views through ImageHandler, and the static perview methods
 * open an animated full-image preview whose closing responder perviewWindow runs first.
 */
package feis.kuyi6430.en.gui.win;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.file.JsPathParse;
import feis.kuyi6430.en.file.JvPath;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFEditText;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFListView;
import feis.kuyi6430.en.gui.fast.JFProgressBar;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.grap.JsBitmap;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.grap.JvDraw;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.gui.view.JsView;
import feis.kuyi6430.en.gui.view.adapter.JvAdapter;
import feis.kuyi6430.en.gui.widget.JvPerviewView;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.on.JoResponder;
import feis.kuyi6430.en.on.JoReturnListener;

public class JvAlbums
{
    /**
     * 主页路径 keeps the album rows so the album page can be restored without rescanning; 输出路径 is
     * whatever rows the adapter currently shows. Each row is a two-slot array built by two().
     */
    private JvArray<JvPath[]> 主页路径,输出路径;
	/**
	 * 次页路径 keeps the image list of the opened album so createView can rebuild image mode after a
	 * reload; 解析路径 holds the albums parsed from 路径.
	 */
	private JvArray<JvPath> 次页路径,解析路径;
    private JvArray<String> 路径;

	/**
	 * mode 0 lists albums and mode 1 lists one album's images. 相册位置 and 图片位置 keep the last visible
	 * row of each mode for scroll restore. selectMode 0 is single choice and 1 is multiple choice.
	 */
	private int mode=0,相册位置=0,图片位置=0,width=800,height=800,selectMode=0;
    public Drawable action_bg;
    public Drawable window_bg;
    public Drawable backbar_bg;
    public Drawable list_bg;
    public Drawable album_item_bg;
    public Drawable image_item_bg;
    public Drawable selected_item_bg;
    /**
     * Paths picked in multi mode, in tap order; replaced with a new empty array on each
     * multi-select call.
     */
    private Jvarr<String> multiSelect;
	/**
	 * Placeholder bitmap drawn once by load() and shown in every thumbnail until its decoded
	 * bitmap arrives.
	 */
	private Bitmap loadind;
	private Context ctx;
	private JFTextView title,titleLeft;
	private JePopup popup;
	private JFLinearLayout layout;
	private JvAdapter<JvPath[]> 适配器;
	private JFListView list;
	private GUI gui;
	private JoReturnListener<String> on;
	private JoReturnListener<Jvarr<String>> ob;
    private String gravity="居中";
    /**
     * Returned to callers as the popup's back responder. While an image preview is open, answering
     * closes only that preview, clears it and returns false. Otherwise it returns true.
     */
    private JoResponder perview,perviewWindow=new JoResponder(){
        @Override
        public boolean onAnswer(){
            if(perview!=null)
            {
                perview.onAnswer();
                perview=null;
                return false;
            }
            return true;
        }
    };
	public JvAlbums(GUI gui){
		this(gui,gui.wdp(800),gui.hdp(800));
	}
	public JvAlbums(GUI gui,int width,int height){
		super();
		// Starts empty so the first loadingData call performs a scan.
		输出路径=new JvArray<JvPath[]>();
		multiSelect=new Jvarr<String>();
        action_bg=JsDraw.jb(new int[]{-986896,-2039584,-3092272},180,0);
        window_bg=JsDraw.jb(new int[]{-14671840,-14671840},180,0);
        backbar_bg=JsDraw.jb(new int[]{-2039584,-1579033},180,0);
        list_bg=JsDraw.jb(new int[]{-2039584,-2039584},180,0,0);
        album_item_bg=JsDraw.jb(new int[]{-11513776,-9408400},180,0);
        image_item_bg=JsDraw.jb(new int[]{-7303024,-7303024},180,0);
        selected_item_bg=JsDraw.jb(new int[]{-16723713,-16723713},180,0);
		this.gui=gui;
		this.width=width;
		this.height=height;
		ctx=this.gui.getContext();
		loadind=load();
	}

    public void setGravity(String gravity)
    {
        this.gravity = gravity;
    }

	/**
	 * Scans only when nothing is loaded yet or bg is true, so reopening the picker reuses the
	 * earlier scan and the reload button forces a new one. Pipeline: image paths, then albums via
	 * filePathParse, then sort, then rows of two; 主页路径 gets a clone for returning from image mode.
	 * Runs off the UI thread, and failures are reported through tz.
	 */
	void loadingData(boolean bg){
		try{
		if(输出路径.isEmpty()||bg)
		{
			路径=JsFile.getImagePaths(ctx);
			解析路径=JsPathParse.filePathParse(路径,0);
			解析路径=sort(解析路径);
			输出路径=two(解析路径);
			主页路径=输出路径.clone();
		}
		// The adapter is created once; later data changes go through 适配器.update.
		if (适配器==null)
			适配器=new JvAdapter<JvPath[]>(输出路径);	
		}catch(Exception e){
			tz(layout,GUI.getExceptionInfo(e,1));
		}
	}
	public void setGUI(GUI gui)
	{
		this.gui = gui;
		ctx=this.gui.getContext();
	}
	/**
	 * Puts the spinner back into the content area, then rescans on a new thread; LoadDataTask
	 * passes bg=true.
	 */
	private void update()
	{
		progView(layout);
		new Thread(new LoadDataTask()).start();
	}
	/**
	 * Shows one album's images: pairs them into rows, stores those as 输出路径 and hands them to the
	 * adapter.
	 */
	void update(JvArray<JvPath> p)
	{
		适配器.update(输出路径=two(p));
	}
	/**
	 * Switches the adapter back to the saved album rows; no rescan.
	 */
	void mainUpdate()
	{
		适配器.update(主页路径);
	}	
	/**
	 * Reverses the album order, and reverses each album's image list in place, so both come out
	 * opposite to their parsed order. two() then reads the result entry by entry as single albums.
	 */
	private JvArray<JvPath> sort(JvArray<JvPath> p){
		p.reverse();
		JvArray<JvPath> p0=new JvArray<JvPath>();
		for (int i=0;i < p.length;i++)
		{
			JvPath[]temp=new JvPath[1];
			JvPath d=p.get(i);
			d.list.reverse();
			temp[0] = d;
			p0.push(temp);
		}
		return p0;
	}
	// groups the paths into rows of two entries
	private JvArray<JvPath[]> two(JvArray<JvPath> p){
		JvArray<JvPath[]> p0=new JvArray<JvPath[]>();
		for (int i=0;i < p.length;i+=2)
		{
			JvPath[]temp=new JvPath[2];
			if (i < p.length)
				temp[0] = p.get(i);
			if (i + 1 < p.length)
			{
				temp[1] = p.get(i+1);
			}
			p0.push(temp);
		}
		return p0;
	}
	/**
	 * Album cells use 80 as the decode size; image cells call the three-argument form with 256.
	 */
	private void handler(JFImageView img,String uri){
		handler(img,uri,80);
	}
	/**
	 * A new Handler is made on the calling thread, which is the UI thread while the adapter builds
	 * rows. The worker's decoded bitmap is therefore set on the view from that thread.
	 */
	private void handler(
	final JFImageView img,
	final String uri,
	final int size){
		ImageHandler h=new ImageHandler(img);
		new LoadBitmapThread(uri,size,h).start();
	}
	/**
	 * Multi-select entry point. multiSelect is reset before the views are built because 图像视图 reads
	 * it for highlighting. The count listener keeps the "确认(n)" button in step with every push and
	 * delete.
	 */
	public JoResponder selectImages(View view,JoReturnListener<Jvarr<String>> ob)
	{
		this.ob = ob;
		selectMode = 1;
		multiSelect = new Jvarr<String>();
		selectImages(view);
        multiSelect.setOnContentListener(new SelectCountListener());
		return perviewWindow;
	}
	/**
	 * selectMode must be set before the popup is built, since the title texts are chosen from it.
	 */
	public JoResponder selectImage(View view,JoReturnListener<String> on){
		this.on = on;
		selectMode = 0;
		return selectImages(view);
	}

	/**
	 * Converts a fraction of the popup width to pixels by truncation, e.g. width 800 and jw(0.49f)
	 * give 392.
	 */
	private int jw(float w){
		return (int)(width*w);
	}
	private int jh(float h){
		return (int)(height*h);
	}

	/**
	 * Builds the picker in this order: a width×height container; a top bar at 8% height holding
	 * the left button, title and close button; and a 92% content area showing a spinner until
	 * LoadDataThreadTask fills it. It opens with an alpha-and-scale animation centred on v, or on
	 * the decor view when v is null.
	 */
	private JoResponder selectImages(View v){
		popup = new JePopup(width, height);
		try
		{
			// This point is the centre for both the opening and the closing animation.
			Point j=JsView.getCenterPosition(v == null ?gui.decor: v);
			JFLinearLayout jz=new JFLinearLayout(ctx)
			.o(JFLinearLayout.VERTICAL)
			.bg(-9803158)
			.w(width)
			.h(height);

			JFLinearLayout la=new JFLinearLayout(jz)
			.o(JFLinearLayout.HORIZONTAL)
			.w(width)
			.h(jh(0.08f))
			.bg(action_bg);
			// The top bar is handed to setMovePopupView.
			popup.setMovePopupView(la);

			// In single mode this button goes back or reloads; in multi mode it confirms and shows
			// the selection count.
			titleLeft = new JFTextView(la)
			.set(selectMode == 0 ?"ﹿ": "确认(0)", 16, Color.BLACK, "居中")
			.w(jw(0.2f))
			.h(gui.hdp(-2))
			.gravity("居中")
			.on(new TitleLeftClickListener());
			if (selectMode == 1)
			{
				titleLeft.bold(true).shadow(2, 2, 2, Color.BLACK & 0x80000000);
			}
			JFTextView jtext2=new JFTextView(la)
			.set(selectMode == 1 ?"相册选图-多选": "相册选图-单选", 20, Color.BLACK, "居中")
			.w(jw(0.6f))
			.h(gui.hdp(-2))
			.gravity("居中");

			JFTextView jclose=new JFTextView(la)
			.set("╳", 16, Color.BLACK, "居中")
			.w(jw(0.2f))
			.h(gui.hdp(-2))
			.gravity("居中")
			.on(new CloseClickListener(jz, j));

			// Kept in a field so the background tasks, createView and tz can reach the content
			// area.
			layout=new JFLinearLayout(jz)
			.w(width)
			.h(jh(0.92f))
			.gravity("居中")
			.o(JFLinearLayout.VERTICAL);
			progView(layout);
			// Loading starts after the spinner is placed, so the popup appears at once. bg=false
			// reuses a previous scan.
			new Thread(new LoadDataThreadTask()).start();

			Animation a=gui.setAnimationSet(
			jz,
			gui.setAlphaAnimation(null, 200, 1000, 400),
			gui.setScaleAnimation(null, 200, 1000, 200, 1000, gui.wadp(j.x), gui.hadp(j.y), 400, Animation.ABSOLUTE));
			// Sets the animation set's duration to 300 ms.
			a.setDuration(300);
			// When the opening animation ends, the window background is set to window_bg; until
			// then the popup has the empty ColorDrawable set below.
			GUI.setOnAnimationListener(
			a,
			0,
			new RestoreWindowBgListener());
			popup.setContentView(jz);
			popup.setBackgroundDrawable(new ColorDrawable());
			popup.showAtLocation(gui, gravity, 0, 0);
		}
		catch (Exception e)
		{
			// Any build failure is reported, the popup is dismissed and perviewWindow is still
			// returned.
			tz(layout, GUI.getExceptionInfo(e, 1));
			popup.dismiss();
		}
		return perviewWindow;
	}
	/**
	 * Clears the container and adds a spinner padded by 30% on every side. With width 800 that is
	 * 240 px each side, which leaves 320 px for the spinner.
	 */
	private void progView(JFLinearLayout jz){
		jz.removeAllViews();
		new JFProgressBar(jz)
		.style(0)
		.w(width)
		.h(jh(0.92f))
		.padding((int)(width*0.3f), (int)(height*0.3f), (int)(width*0.3f), (int)(height*0.3f));
	}
	/**
	 * Runs on the UI thread after loading. It registers the row builder, then adds the title bar
	 * and the list, then feeds the data for the current mode and restores the scroll position.
	 * mode survives reloads, so an open album is shown again from 次页路径.
	 */
	private void createView(JFLinearLayout jz){
		适配器.setOnViewWatcher(new AdapterViewWatcher());
		title=new JFTextView(jz)
		.set(mode == 0 ?"选择相册↻": "返回相册列表", 14, Color.BLACK, "居中")
		.bg(-1)
		.w(gui.wdp(-2))
		.h(jh(0.08f))
		.bg(backbar_bg)
		.on(new TitleClickListener());

		list=new JFListView(jz)
		.adapter(适配器)
		.w(gui.wdp(-2))
		.h(gui.hdp(-2))
		.dividerHeight(5)
		.bg(list_bg);

		list.setOnScrollListener(new ListScrollListener());
		if (mode == 1)
			update(次页路径);
		if (mode == 0)
			mainUpdate();
		position();
	}
	/**
	 * The 20 ms delay lets the list attach and lay out its rows before setSelection is called.
	 */
	private void position(){
		list.postDelayed(new RestoreScrollPositionTask(), 20);
	}

    /**
     * 500×500 placeholder with two centred text lines.
     */
    private Bitmap load()
    {
        JvDraw jd=new JvDraw();
        jd.loadBitmap(500, 500);
        jd.setColor(-1);
        jd.setTextSize(60);
        jd.drawColor(-10921639);
        jd.drawTextCenter("努力加载中...", 250, 250);
        jd.setTextSize(40);
        jd.drawTextCenter("(请勿点击此图)", 250, 400);
        return jd.getBitmap();
    }
    /**
     * Builds one album row. Each of up to two albums gets a cell with a 2×2 grid of its first four
     * images and a "name(count)" label. A single album uses "左中" gravity. Slots beyond the album's
     * size stay empty, e.g. an album of 3 images loads i0 to i2 and leaves i3 blank.
     */
    private void 相册视图(LinearLayout l, JvPath[] jp) {
        if (jp[0] != null) {
            JFLinearLayout parent=new JFLinearLayout(l)
			.gravity(jp[1] != null ?"居中": "左中")
			.w(width)
			.h(gui.hdp(-1))
			.o(JFLinearLayout.HORIZONTAL);

			JFLinearLayout la0=new JFLinearLayout(parent)
			.o(JFLinearLayout.VERTICAL)
			.w(jw(0.49f))
			.h(gui.hdp(-1))
			.gravity("居中")
			.bg(album_item_bg)
			.on(new AlbumClickListener(jp, l));
			
			JFLinearLayout imgs0=new JFLinearLayout(la0)
			.o(JFLinearLayout.HORIZONTAL);

			JFImageView i0=new JFImageView(imgs0)
			.w(jw(0.24f))
			.h(jw(0.24f));
			JFImageView i1=new JFImageView(imgs0)
			.w(jw(0.24f))
			.h(jw(0.24f));
			if (jp[0].list.length > 0)
			{
				i0.image(loadind);
				handler(i0, jp[0].list.get(0).path);
			}
			if (jp[0].list.length > 1)
			{
				i1.image(loadind);
				handler(i1, jp[0].list.get(1).path);
			}
			JFLinearLayout imgs1=new JFLinearLayout(la0)
			.o(JFLinearLayout.HORIZONTAL);
			JFImageView i2=new JFImageView(imgs1)
			.w(jw(0.24f))
			.h(jw(0.24f));
			JFImageView i3=new JFImageView(imgs1)
			.w(jw(0.24f))
			.h(jw(0.24f));
			if (jp[0].list.length > 2)
			{
				i2.image(loadind);
				handler(i2, jp[0].list.get(2).path);
			}
			if (jp[0].list.length > 3)
			{
				i3.image(loadind);
				handler(i3, jp[0].list.get(3).path);
			}


			JFTextView jtext_info0=new JFTextView(la0)
			.set(jp[0].name + "(" + jp[0].list.length + ")", 12, 0xffff88aa, "居中")
			.bg(0x20aaaaaa)
			.single(true)
			.w(jw(0.49f))
			.h(jh(0.03f))
			.gravity("居中");

            // The right cell exists only when the row holds a second album, and it is offset by 1%
            // of the width.
            if (jp[1] != null)
			{
				JFLinearLayout la1=new JFLinearLayout(parent)
				.o(JFLinearLayout.VERTICAL)
				.w(jw(0.49f))
				.h(gui.hdp(-1))
				.gravity("居中")
				.left(jw(0.01f))
				.bg(album_item_bg)
				.on(new RightAlbumClickListener(jp));

				JFLinearLayout imgs2=new JFLinearLayout(la1)
				.o(JFLinearLayout.HORIZONTAL);

				JFImageView i4=new JFImageView(imgs2)
				.w(jw(0.24f))
				.h(jw(0.24f));
				JFImageView i5=new JFImageView(imgs2)
				.w(jw(0.24f))
				.h(jw(0.24f));
				if (jp[1].list.length > 0)
				{
					i4.image(loadind);
					handler(i4, jp[1].list.get(0).path);
				}
				if (jp[1].list.length > 1)
				{
					i5.image(loadind);
					handler(i5, jp[1].list.get(1).path);
				}
				JFLinearLayout imgs3=new JFLinearLayout(la1)
				.o(JFLinearLayout.HORIZONTAL);
				JFImageView i6=new JFImageView(imgs3)
				.w(jw(0.24f))
				.h(jw(0.24f));
				JFImageView i7=new JFImageView(imgs3)
				.w(jw(0.24f))
				.h(jw(0.24f));
				if (jp[1].list.length > 2)
				{
					i6.image(loadind);
					handler(i6, jp[1].list.get(2).path);
				}
				if (jp[1].list.length > 3)
				{
					i7.image(loadind);
					handler(i7, jp[1].list.get(3).path);
				}


				JFTextView jtext_info1=new JFTextView(la1)
				.set(jp[1].name + "(" + jp[1].list.length + ")", 12, 0xffff88aa, "居中")
				.single(true)
				.bg(0x20aaaaaa)
				.w(jw(0.49f))
				.h(jh(0.03f))
				.gravity("居中");
            }
        }}
	/**
	 * Reads the popup field, which is set only once a selectImage call has built the popup.
	 */
	public boolean isDismiss()
	{
		return popup.isDismiss();
	}

	/**
	 * Sets the decoded bitmap carried in msg.obj on the view it was created for.
	 */
	class ImageHandler extends Handler{
		private final JFImageView img;
		@Override
		public void handleMessage(Message msg){
			if (img != null)
			{
				img.image(msg.obj);
			}
		}
		ImageHandler(JFImageView j0){
			img=j0;
		}
	}

    /**
     * Runs on every change to multiSelect and rewrites the button to "确认(n)". The text is red when
     * n is 0 and another color otherwise.
     */
    class SelectCountListener implements Jvarr.OnContentTypeMonitor<String>
    {
        @Override
        public void onArray(Jvarr<String> arr,String action,int count,int index)
        {
            titleLeft.text("确认(" + arr.length + ")");
            titleLeft.color(arr.length == 0 ?Color.RED: 0xff00f000);
        } 
    }
    /**
     * Decodes one image at the requested size off the UI thread and posts it to the handler. A
     * decode failure is shown through tz on layout.
     */
    class LoadBitmapThread extends Thread{
		private final String path;
		private final Handler hand;
		private final int size;

        @Override
        public void run()
        {
			try{
				Message msg=new Message();
				msg.obj = JsBitmap.loadBitmap(path, size);
				hand.sendMessage(msg);
			}catch (Exception e){
				tz(layout, GUI.getExceptionInfo(e, 1));
			}
        }

		LoadBitmapThread(String path, int size, Handler hand){
			this.path=path;
			this.size=size;
			this.hand=hand;
		}
	}

    /**
     * Single mode: from image mode it returns to the albums and restores their scroll position;
     * from album mode it rescans every image. Multi mode: it hands multiSelect to ob and closes
     * the picker.
     */
    class TitleLeftClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            if (selectMode == 0)
            {
                if (mode == 1)
                {
                    mode = 0;
                    title.text("选择相册↻");
                    mainUpdate();
                    position();
                }
                else if (mode == 0)
                {
                    gui.ts("重新加载所有图像...");
                    update();
                }
            }
            else
            {
                if (ob != null)
                    ob.onReturn(multiSelect);
                popup.dismiss();
			}
        } 
    }

    /**
     * Reload task started by update(); it forces a full rescan.
     */
    class LoadDataTask implements Runnable{

        @Override
        public void run()
        {
			try{
				loadingData(true);
				// The view is rebuilt only when a scan has filled 主页路径.
				if (主页路径 != null)
					layout.post(new CreateViewTask());
			}catch (Exception e){
				tz(layout, GUI.getExceptionInfo(e, 1));
			}
        }

        /**
         * Posted to layout, so it runs on the UI thread; it clears the spinner and rebuilds the
         * title and list.
         */
        class CreateViewTask implements Runnable
        {

            @Override
            public void run()
            {
				try{
					layout.clear();
					createView(layout);
				}catch (Exception e){
					tz(layout, GUI.getExceptionInfo(e, 1));
				}
            }
        }
    }

    /**
     * In album mode this just re-feeds the saved album rows. In image mode it switches back to
     * albums and restores the album scroll position.
     */
    class TitleClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            if (mode == 0)
            {
            	mainUpdate();
            }
            else
            {
                mode = 0;
                title.text("选择相册↻");
                mainUpdate();
                position();
            } 
        } 
    }

    /**
     * Close button: clears the popup background, then plays the opening animation in reverse,
     * shrinking and fading toward the anchor point. The popup is dismissed when that animation
     * ends.
     */
    class CloseClickListener implements View.OnClickListener{
		private final JFLinearLayout la;
		private final Point p;
        class DismissAnimationListener implements GUI.OnAnimationListener
        {

            @Override
            public void onEnd(Animation p1, int p2)
            {
                popup.dismiss();
            } 
        }

		CloseClickListener(JFLinearLayout jz, Point j){
			la=jz;
			p=j;
		}

        @Override
        public void onClick(View view){
            popup.bg(0);
            Animation a=gui.setAnimationSet(
			la,
			gui.setAlphaAnimation(null, 1000, 200, 500),
			gui.setScaleAnimation(null, 1000, 200, 1000, 200, gui.wadp(p.x), gui.hadp(p.y), 500, Animation.ABSOLUTE));
            a.setDuration(300);
            GUI.setOnAnimationListener(
			a,
			0,
			new DismissAnimationListener());
        }
	}

	/**
	 * First-load task started by selectImages; reuses existing data when present.
	 */
	class LoadDataThreadTask implements Runnable
	{

        @Override
        public void run()
        {
			try{
				loadingData(false);
				if (主页路径 != null){
					// Through the main handler: the popup's content may be attaching meanwhile,
					// and a View.post that races the attach is lost.
					GUI.handler.post(new CreateViewAfterLoadTask());
				}
			}catch (Exception e){
				tz(layout, GUI.getExceptionInfo(e, 1));
			}
        }

        class CreateViewAfterLoadTask implements Runnable
        {

            @Override
            public void run()
            {
				try{
					layout.clear();
					createView(layout);
				}catch (Exception e){
					tz(layout, GUI.getExceptionInfo(e, 1));
				}
            }
        }
    }

    /**
     * Applied when the opening animation finishes.
     */
    class RestoreWindowBgListener implements GUI.OnAnimationListener{

        @Override
        public void onEnd(Animation animation, int flag)
        {
            popup.bg(window_bg);
        }
	}

    /**
     * Builds a new row layout for every position without reusing the recycled view. The row is
     * filled according to the current mode.
     */
    class AdapterViewWatcher implements JvAdapter.OnViewWatcher<JvPath[]>
    {

        @Override
        public View onViews(JvAdapter adp, ViewGroup grp, View view, int pos, JvPath[] arr)
        {
            JFLinearLayout l=adp.newLayout(grp);
            if (mode == 0)
                相册视图(l,arr);
            if (mode == 1)
                图像视图(l,arr);
            return l;
        } 
    }

    /**
     * Saves the last visible position into the current mode's slot only when scrolling stops.
     */
    class ListScrollListener implements  AbsListView.OnScrollListener
    {

        @Override
        public void onScrollStateChanged(AbsListView p1, int state)
        {
            switch (state)
            {
                case SCROLL_STATE_IDLE:{
                    int po=p1.getLastVisiblePosition();
                    if (mode == 0)
                        相册位置 = po;
                    if (mode == 1)
                        图片位置 = po;
                    break;
                } 
            } 
        }

        @Override
        public void onScroll(AbsListView p1, int p2, int p3, int p4)
        {
        } 
    
	}

    /**
     * Selects two rows before the saved last-visible row, so that row reappears near the bottom.
     * For example, a saved 10 selects row 8.
     */
    class RestoreScrollPositionTask implements Runnable{

        @Override
        public void run()
        {
            if (mode == 1)
                list.setSelection(图片位置 - 2);
            if (mode == 0)
                list.setSelection(相册位置 - 2);
        }
	}

    /**
     * Opens the left album of the row: sets mode 1, titles the bar with the album name, and keeps
     * a clone of its images in 次页路径 for later rebuilds. It then shows the image rows and scrolls
     * to the top.
     */
    class AlbumClickListener implements View.OnClickListener{
		private final JvPath[] p;
		private final LinearLayout l;

		@Override
		public void onClick(View p1){
			try{
				mode = 1;
				if (title != null)
					title.text(p[0].name);
				次页路径 = p[0].list.clone();
				update(p[0].list);
				list.setSelection(0);
			}catch (Exception e){
				tz(l, GUI.getExceptionInfo(e, 1));
			}
		}

		AlbumClickListener(JvPath[] jh, LinearLayout j){
			p=jh;
			l=j;
		}
	}

    /**
     * Same as AlbumClickListener, but for the row's second album.
     */
    class RightAlbumClickListener implements View.OnClickListener{
		private final JvPath[] p;

		@Override
		public void onClick(View p1){
			mode = 1;
			title.text(p[1].name);
			次页路径 = p[1].list.clone();
			update(p[1].list);
			list.setSelection(0);
		}

		RightAlbumClickListener(JvPath[] jh){
			p=jh;
		}
	}

    /**
     * Called before the preview is shown, with the preview view and the bitmap, which may already
     * be rotated.
     */
    public interface PerviewListener
    {
        public void onPerview(JvPerviewView v,Bitmap bmp);
    }
    /**
     * Closes a preview opened by perview. If the popup is already dismissed it returns true.
     * Otherwise it plays a closing animation and returns false. A positive sign, which marks a
     * landscape image that was rotated, adds a rotation back by -90 degrees.
     */
    static class PerviewResponder implements JoResponder
    {
        private final JePopup jp;
        private final JFLinearLayout la;
        private final int sign;
        private final GUI gui;
        private final Point p;
        private final JoReturnListener jo;

        /**
         * Runs when the closing animation ends: it calls jo, then exits the popup.
         */
        class PerviewEndListener implements GUI.OnAnimationListener
        {
            private final JoReturnListener jo;
            private final JePopup jp;

            @Override
            public void onEnd(Animation p1, int p2)
            {
                if (jo != null)
                    jo.onReturn();
                jp.exit();
            }

            PerviewEndListener(JoReturnListener jo, JePopup jp){
                this.jo=jo;
                this.jp=jp;
            }
        }

        PerviewResponder(JePopup jp, JFLinearLayout la, int sign, GUI gui, Point p,JoReturnListener jo){
            this.jp=jp;
            this.la=la;
            this.sign=sign;
            this.gui=gui;
            this.p=p;
            this.jo=jo;
        }

        @Override
        public boolean onAnswer(){
            try{
                if (jp.isDismiss())
                    return true;
                // Removes the blurred background before the content animates out.
                la.bg(0);
                Animation a;
                if (sign > 0)
                {
                    a=gui.setAnimationSet(
					la,
					gui.setAlphaAnimation(null, 1000, 200, 500),
					gui.setRotateAnimation(null, 0, -90, 500, new int[]{500, 500, 0}),
					gui.setScaleAnimation(null, 1000, 400, 1000, 400, gui.wpermill(p.x), gui.hpermill(p.y), 500, Animation.ABSOLUTE, 1));
					a.setDuration(350);
				}else{
                    a=gui.setAnimationSet(
					la,
					gui.setAlphaAnimation(null, 1000, 200, 500),
					gui.setScaleAnimation(null, 1000, 200, 1000, 200, gui.wpermill(p.x), gui.hpermill(p.y), 500, Animation.ABSOLUTE));
					a.setDuration(300);
                }
                GUI.setOnAnimationListener(
				a,
				0,
				new PerviewEndListener(jo, jp));
			}catch (Exception e){
				gui.bc(e);
			}
            return false;
        }
    }

    public JoResponder perview(View v,Bitmap bmp,ImageView image, boolean blur)
    {
        return perview(gui, v, bmp, image, blur);
    }

    public static JoResponder perview(GUI gui,View v,Bitmap bmp,ImageView image, boolean blur)
    {
        return perview(gui, v, bmp, image, blur, (PerviewListener)null);
    }

    /**
     * The thumbnail is blanked while the preview is open; SetBitmapReturnListener puts bmp back
     * when the preview closes.
     */
    public static JoResponder perview(GUI gui,View v,Bitmap bmp,ImageView image, boolean blur,PerviewListener listener)
    {
        if (image != null)
            image.setImageBitmap(null);
        return perview(gui, v, bmp, blur, new SetBitmapReturnListener(image, bmp), listener);
    }

    public static JoResponder perview(GUI gui,View v,Bitmap bmp,boolean blur,JoReturnListener listener)
    {
        return perview(gui, v, bmp, blur, listener, (PerviewListener)null);
    }

    /**
     * Given to PerviewResponder as jo, so it runs after the closing animation.
     */
    static class SetBitmapReturnListener implements JoReturnListener
    {
        private final ImageView img;
        private final Bitmap bmp;

        @Override
        public void onReturn(Object... more)
        {
            if (img != null)
                img.setImageBitmap(bmp);
        }

        SetBitmapReturnListener(ImageView img, Bitmap bmp){
            this.img=img;
            this.bmp=bmp;
        }
    }

    /**
     * Sets the blurred screenshot as background once the opening animation has finished.
     */
    static class BlurRestoreListener implements GUI.OnAnimationListener
    {
        private final JFLinearLayout la;
        private final Bitmap bmp2;


        @Override
        public void onEnd(Animation anim, int flag)
        {
            la.bg(bmp2);
        }

        BlurRestoreListener(JFLinearLayout la, Bitmap bmp2){
            this.la=la;
            this.bmp2=bmp2;
        }
    }

    /**
     * Any dismissal of the preview popup runs the closing responder.
     */
    static class DismissBeforeListener implements JePopup.OnDismissBeforeListener
    {
        private final JoResponder close;

        @Override
        public void onDismiss(boolean bln)
        {
            close.onAnswer();
        }

        DismissBeforeListener(JoResponder close){
            this.close=close;
        }
    }  

    /**
     * Opens a full-screen preview. When bmp is null it uses the wallpaper. With blur, it captures
     * the screen and blurs it. A landscape image is turned 90 degrees, and the returned responder
     * closes the preview. It returns null if building fails.
     */
    public static JoResponder perview(final GUI gui, final View v, Bitmap bmp, final boolean blur, final JoReturnListener jo, final PerviewListener listener)
    {

        JoResponder r=null;
        try
        {
            final JePopup jp=new JePopup(gui.wdp(1000), gui.hdp(1000));
            Point p=JsView.getCenterPosition(v);
            if (bmp == null)
                bmp = JsBitmap.fromWallpaper(gui.ctx);
            Bitmap bmp2 = null;
            if (blur)
            {
                try
                {
                    // Captures the decor view; if that throws, it captures the root view of v.
                    bmp2 = JsBitmap.fromView(gui.getDecorView());
                }
                catch (Exception e)
                {
                    bmp2 = JsBitmap.fromView(v.getRootView());
                }
                // The blur is applied with a radius argument of 120.
                bmp2 = JsBitmap.blur(gui.ctx, bmp2, 120);
            }
            JFLinearLayout la=new JFLinearLayout(gui.ctx)
            .o(JFLinearLayout.VERTICAL)
            .gravity("居中")
            .bg(0x666666);

            // landscape images are rotated to fit the portrait preview
            int n=bmp.getWidth() - bmp.getHeight();
            // n > 0 means wider than tall, e.g. 4000×3000 gives n=1000 and is rotated; a square
            // image gives 0 and is not. n is also passed on as the responder's sign.
            if (n > 0)
                bmp = JsBitmap.rotate(bmp, 90);

            r=new PerviewResponder(jp, la, n, gui, p, jo);

            JvPerviewView jw=new JvPerviewView(gui.ctx);

            jw.setImageBitmap(bmp);
            jw.setLayoutParams(gui.jz(-2, -2));
            la.addView(jw);

            if(listener!=null)
                listener.onPerview(jw,bmp);
            

            Animation a;
            // Mirrors the closing animation: a rotated image turns from -90 to 0 degrees while it
            // scales up from the anchor point.
            if (n > 0)
            {
                a = gui.setAnimationSet(
                la,
                gui.setAlphaAnimation(null, 200, 1000, 400),
                gui.setRotateAnimation(null, -90, 0, 500, new int[]{500, 400, 0}),
                gui.setScaleAnimation(null, 400, 1000, 400, 1000, gui.wpermill(p.x), gui.hpermill(p.y), 400, Animation.ABSOLUTE, 1));
                a.setDuration(350);
            }else
            {
                a = gui.setAnimationSet(
                la,
                gui.setAlphaAnimation(null, 200, 1000, 400),
                gui.setScaleAnimation(null, 200, 1000, 200, 1000, gui.wpermill(p.x), gui.hpermill(p.y), 400, Animation.ABSOLUTE));
                a.setDuration(300);
            }
            // Without blur there is no end listener, and the background stays as set above.
            if (bmp2 != null)
                GUI.setOnAnimationListener(
			a,
			0,
			new BlurRestoreListener(la, bmp2));
            jp.setEditable(true);

            jp.setContentView(la);

            // Registered before the popup is shown so that every later dismissal runs the
            // responder.
            jp.setOnDismissBeforeListener(new DismissBeforeListener(r));
            jp.setBackgroundDrawable(new ColorDrawable());
            jp.showAtLocation(gui, "居中", 0, 0);
        }
        catch (Exception e)
        {
            gui.bc(e);
        }
        return r;
    } 


    /**
     * Check mark of the left image. Single mode returns its path and closes the picker. Multi mode
     * toggles the path in multiSelect and swaps the cell background to match.
     */
    class LeftImageClickListener implements View.OnClickListener{
		private final JvPath[] p;
		private final JFLinearLayout la0;
		private final LinearLayout l;

		@Override
		public void onClick(View p1){
			try{
				if (selectMode == 0)
				{
					on.onReturn(p[0].path);
					popup.dismiss();
				}
				else
				{
					int indx=multiSelect.indexOf(p[0].path);
					if (indx == -1)
					{
						multiSelect.push(p[0].path);
						la0.bg(selected_item_bg);
					}
					else
					{
						multiSelect.delete(indx);
						la0.bg(image_item_bg);
					}
				}
			}catch (Exception e){
				tz(l, GUI.getExceptionInfo(e, 1));
			}
		}

		LeftImageClickListener(JvPath[] jp, JFLinearLayout j, LinearLayout l){
			p=jp;
			la0=j;
			this.l=l;
		}
	}

    /**
     * Tapping the cell opens a blurred-background preview of the full file. The responder is
     * stored in perview so that perviewWindow closes the preview before the picker.
     */
    class LeftImagePreviewListener implements View.OnClickListener{
		private final JFImageView i0;
		@Override
		public void onClick(View p1){
			perview = perview(i0, JsBitmap.fromSdcard(p[0].path), i0, true);
		}

		private final JvPath[] p;

		LeftImagePreviewListener(JFImageView jv, JvPath[] jp){
			i0=jv;
			p=jp;
            
		}
	}

    class RightImageClickListener implements View.OnClickListener{
		private final JvPath[] p;
		private final JFLinearLayout l1;

		@Override
		public void onClick(View p1){
			if (selectMode == 0)
			{
				on.onReturn(p[1].path);
				popup.dismiss();
			}
			else
			{
				int indx=multiSelect.indexOf(p[1].path);
				if (indx == -1)
				{
					multiSelect.push(p[1].path);
					l1.bg(selected_item_bg);
				}
				else
				{
					multiSelect.delete(indx);
					l1.bg(image_item_bg);
				}
			}
		}

		RightImageClickListener(JvPath[] jh, JFLinearLayout l2){
			p=jh;
			l1=l2;
		}
	}

    class RightImagePreviewListener implements View.OnClickListener{
		private final JFImageView i1;
		private final JvPath[] p;

		@Override
		public void onClick(View p1){
			perview = perview(i1, JsBitmap.fromSdcard(p[1].path), i1, true);
		}

		RightImagePreviewListener(JFImageView jv, JvPath[] jh){
			i1=jv;
			p=jh;
            
		}
	}
    /**
     * Builds one image row. Each cell has a header bar (a spacer, the file's bitmap size and a
     * check mark), a square thumbnail decoded at 256 and a name label. Cell backgrounds are read
     * from multiSelect, so selection highlights survive rebuilds and scrolling.
     */
    private void 图像视图(LinearLayout layout, JvPath[] jp){
        try
        {
          if (jp[0] != null)
          {
            JFLinearLayout la0=new JFLinearLayout(layout)
            .gravity(jp[1] == null ?"左": "居中")
            .o(JFLinearLayout.HORIZONTAL);
            JFLinearLayout pr0=new JFLinearLayout(la0)
            .o(JFLinearLayout.VERTICAL)
            .w(jw(0.49f))
            .h(gui.hdp(-1))
            .bg(multiSelect.indexOf(jp[0].path) == -1 ?image_item_bg: selected_item_bg)
            .left(jp[1] == null ?jw(0.01f): 0)
            .gravity("左");
            JFLinearLayout sp0=new JFLinearLayout(pr0)
            .w(jw(0.49f))
            .h(jh(0.038f))
            .bg(0x30000000)
            .o(JFLinearLayout.HORIZONTAL);
            JFTextView jtext_info0_0=new JFTextView(sp0).w(jw(0.10f)).h(gui.hdp(-2));
            JFTextView jtext_info0_2=new JFTextView(sp0)
            .text(JsBitmap.getFileBitmapSize(jp[0].path) .toString())
            .size(12)
            .gravity("居中")
            .color(Color.WHITE)
            .w(jw(0.29f))
            .h(gui.hdp(-2));
            JFTextView jtext_info0_1=new JFTextView(sp0)
            .text("✓")
            .size(15)
            .gravity("居中")
            .color(0xff00ff00)
            .w(jw(0.10f))
            .h(gui.hdp(-2))
            .bold(true)
            .on(new LeftImageClickListener(jp, pr0, layout));

			JFImageView i0=new JFImageView(pr0)
			.image(loadind)
			.w(jw(0.49f))
			.h(jw(0.49f));
			// Image cells pass 256 as the decode size, against the 80 used for album thumbnails.
			handler(i0, jp[0].path, 256);
			pr0.on(new LeftImagePreviewListener(i0, jp));

            JFTextView jtext_name0=new JFTextView(pr0)
            .set(jp[0].name, 10, Color.WHITE, "居中")
            .bg(0x60aaaaaa)
            .color(Color.WHITE)
            .w(jw(0.49f))
            .h(jh(0.038f));
            if (jp[1] != null)
            {
                JFLinearLayout pr1=new JFLinearLayout(la0)
                .o(JFLinearLayout.VERTICAL)
                .w(jw(0.49f))
                .h(gui.hdp(-1))
                .left(jw(0.01f))
                .bg(multiSelect.indexOf(jp[1].path) == -1 ?image_item_bg: selected_item_bg)
                .gravity("右");
                JFLinearLayout sp1=new JFLinearLayout(pr1)
                .w(jw(0.49f))
                .h(jh(0.038f))
                .bg(0x30000000)
                .o(JFLinearLayout.HORIZONTAL);
                JFTextView jtext_info1_0=new JFTextView(sp1).w(jw(0.10f)).h(gui.hdp(-2));
                JFTextView jtext_info1_2=new JFTextView(sp1)
                .text(JsBitmap.getFileBitmapSize(jp[1].path) .toString())
                .size(12)
                .gravity("居中")
                .color(Color.WHITE)
                .w(jw(0.29f))
                .h(gui.hdp(-2));
                JFTextView jtext_info1_1=new JFTextView(sp1)
                .text("✓")
                .size(15)
                .gravity("居中")
                .color(0xff00ff00)
                .w(jw(0.10f))
                .h(gui.hdp(-2))
                .bold(true)
                .on(new RightImageClickListener(jp, pr1));

				JFImageView i1=new JFImageView(pr1)
				.image(loadind)
				.w(jw(0.49f))
				.h(jw(0.49f));
				handler(i1, jp[1].path, 256);
				pr1.on(new RightImagePreviewListener(i1, jp));

                JFTextView jtext_name1=new JFTextView(pr1)
                .set(jp[1].name, 10, Color.WHITE, "居中")
                .bg(0x60aaaaaa)
                .color(Color.WHITE)
                .w(jw(0.49f))
                .h(jh(0.038f));

            }
          }
        }
        catch (Exception e)
        {
			tz(layout, GUI.getExceptionInfo(e, 1));
        }
    } 

	/**
	 * Posts the message to view's thread, so view must be non-null.
	 */
	public void tz(View view, String s){
		view.post(new ErrorToastTask(s));
	}
	/**
	 * Shows the message in a focusable popup holding an edit text box with yellow text, placed at
	 * the centre and offset by hdp(250).
	 */
	class ErrorToastTask implements Runnable{
		private final String str;

		@Override
		public void run(){
			JePopup j=new JePopup();
			j.setFocusable(true);
			int p=gui.dp2px(5);
			j.setContentView(new JFEditText(ctx)
			.text(str)
			.size(14)
			.color(Color.YELLOW)
			.wh(gui.wdp(-1),gui.hdp(-1))
			.padding(p, p, p, p)
			.bg(JsDraw.jb(new int[]{-262579879}, 0, gui.hdp(50))));
			j.showAtLocation(gui, "居中", 0, gui.hdp(250));
		}

		ErrorToastTask(String s){
			str=s;
		}
	}
}
