/*
 * Builds a single-screen Android activity that renders noise images from a source picture and lets
 * the user tune, save, share and set them as wallpaper. onCreate assembles the view tree with the
 * fluent JF widget wrappers; 通用, 高级, buildCpuOptions and buildGpuOptions rebuild their panels
 * whenever settings change, and ObjectAnimator drives the set* property methods to slide panels
 * and fade the background. Noise settings live in the activity's fields and in jp, and are written
 * to and parsed from the hex "RK@" command string kept in setting.ini. CPU renders run on a worker
 * thread that draws pixel by pixel into cutt through the shared canvas and paint, posting progress
 * and the final result back through img.post. The GPU render runs on the calling thread through
 * GPUImage.
 */
package feis.kuyi6430.perlin;

import adrt.ADRTLogCatReader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import feis.kuyi6430.en.action.JATools;
import feis.kuyi6430.en.action.v4.ActivityCompat;
import feis.kuyi6430.or.app.JsOpTools;
import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.win.JvAlbums;
import feis.kuyi6430.en.gui.grap.JsBitmap;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.grap.color.JsColor;
import feis.kuyi6430.en.gui.fast.JFEditText;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFProgressBar;
import feis.kuyi6430.en.gui.fast.JFSeekBar;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.math.JsString;
import feis.kuyi6430.en.math.noise.JsPerlinNoise;
import feis.kuyi6430.en.math.noise.JvFastPerlin;
import feis.kuyi6430.en.math.noise.JvPerlinNoise;
import feis.kuyi6430.en.on.JoResponder;
import feis.kuyi6430.en.on.JoReturnListener;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.diy.GPUImageNoise;
import jp.co.cyberagent.android.gpuimage.diy.JvPerlinShader;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class MainActivity extends Activity {
	//变量声明区
	MainActivity act;
	/**
	 * Both act and ctx point at this activity; onCreate sets them before anything else uses them.
	 */
	Context ctx;
	/**
	 * jp holds every noise parameter that the sliders edit and that the command string records; jf
	 * is loaded from jp at the start of each CPU render and is read when mode is 1.
	 */
	JvPerlinNoise jp;
	JvFastPerlin jf;
	JFImageView img;
	JFProgressBar prog;
	JFTextView info,fg,set,gc;
	JFLinearLayout 配置,选项,通用布局,选项布局,插值布局;
	JFEditText edit;
	JFLinearLayout la;
	/**
	 * bmp is the current source picture and cutt the bitmap a render draws into. out is the
	 * blurred or plain copy that is shown, saved, shared and set as wallpaper. animLeft, animRight
	 * and cache back the background cross-fade.
	 */
	Bitmap bmp,out,cutt,animLeft,animRight,cache;
	PopupOption option;
	PNG png;
	GUI gui;
	String dataPath;
	
	//应用变量
	int mode=1,blur=0;
	/**
	 * before() sets it on the render thread and the posted end task clears it. User actions that
	 * would replace bitmaps check it first, and the pixel loop stops after its current line once
	 * it is false.
	 */
	boolean isRuning=false;
	/**
	 * costTime throttles album saves, startTime feeds the remaining-time estimate and recordInfo,
	 * and exitTime times the double back press.
	 */
	long costTime=0,startTime=0,exitTime=0;
	/**
	 * The scale slider keeps this between 100 and 4000, so three hex digits hold it in the command
	 * (4000 is fa0).
	 */
	int size=1500;//缩放比例
	int incMode=0;//插值模式
	/**
	 * Index into png.bitmap; 15 marks a picture loaded from storage instead of a built-in one.
	 */
	int imageIndex=5;//背景
	int amplitude=100;//振幅
	
	/**
	 * Overwrites setting.ini with the current command string, which onCreate reads back on the
	 * next start.
	 */
	private void saveData(){
		JsFile.saveString(dataPath,RKCreate());
	}
	//左侧补0到指定长度
	private String deliman2(String a,int len){
		// len may be at most 6 and a must not be longer than len, otherwise substring throws. For
		// example ("5dc",3) gives "5dc" and ("0",2) gives "00".
		return "000000".substring(0,len-a.length())+a;
	}
	/**
	 * Each field sits at a fixed offset that 解析指令 reads back: 0-2 "RK@", 3-4 version, 5-6 zeros, 7
	 * octaves, 8-9 persistence×100, 10-12 size, 13-14 amplitude. Then comes one digit each for
	 * mode, incMode, imageIndex, noise_mode, noise_type and gpuMode at 15-20, blur at 21-22, and
	 * the Base64 seed from 23. The single-digit fields stay one character only because their
	 * values stay under 16; octaves, for instance, is at most 12, which is c.
	 */
	private String RKCreate(){
		//配置指令系统
		//RK@+版本号+两位0+倍频+持续度+缩放+振幅+模式+插值模式+图像序号+噪声模式+噪声类型+GPU模式+模糊+Base64种子
		return "RK@"+deliman2(Integer.toHexString(20),2)+deliman2(Integer.toHexString(0),2)+Integer.toHexString(jp.getOctaves())+deliman2(Integer.toHexString(Math.round(jp.getPersistence()*100)),2)+deliman2(Integer.toHexString(size),3)+deliman2(Integer.toHexString(amplitude),2)+Integer.toHexString(mode)+Integer.toHexString(incMode)+Integer.toHexString(imageIndex)+Integer.toHexString(noise_mode)+Integer.toHexString(noise_type)+Integer.toHexString(gpuMode)+deliman2(Integer.toHexString(blur),2)+JsString.toBase64String(jp.getSeedString());
	}
	//解析配置指令，返回其中的种子；不是指令时返回null
	public String 解析指令(String code){
		// Returns null when the text is not taken as a command: too short, no RK prefix, a parse
		// exception, or a version value not below the text's length. Returns an empty string when
		// a command was handled without a seed, and otherwise the decoded seed; SeedTextListener
		// treats null as a plain seed.
		String seed;
		// The text must be longer than 14 characters and start with RK; the third character then
		// picks the layout, and text without '@' goes to 解析指令2.
		if(code.length()>14&&code.substring(0,2).equals("RK")){
			if(!code.substring(2,3).equals("@")){
				return 解析指令2(code);
			}
			// The text already starts with RK@ here, so only the length decides. With 23
			// characters or fewer the blur field is incomplete, and the current settings are
			// written back over the saved file instead of being replaced.
			if(code.length()<=23||!code.substring(0,3).equals("RK@")){
				gui.ts("旧版指令！无法兼容！");
				saveData();
				updateCollocate();
				return "";
			}
			try{
				// The version is the two hex digits after RK@; RKCreate always writes 14, which is
				// 20.
				int version=Integer.parseInt(code.substring(3,5),16);
				// Below 20 the stored file is overwritten with the current settings and nothing
				// from the text is applied.
				if(version<20){
					gui.ts("旧版数据");
					saveData();
					return "";
				}
				// A version value at least as large as the text's length yields null, so the
				// caller uses the text as a seed.
				if(version>=code.length()){
					return null;
				}
				// Fields are parsed in the order RKCreate wrote them and pushed into jp or the
				// matching field at once. A non-hex character throws NumberFormatException into
				// the catch; fields before it have already been applied by then.
				int octaves=Integer.parseInt(code.substring(7,8),16);
				jp.setOctaves(octaves);
				int persistence=Integer.parseInt(code.substring(8,10),16);
				jp.setPersistence(persistence*0.01f);
				size=Integer.parseInt(code.substring(10,13),16);
				jp.setScale(size);
				amplitude=Integer.parseInt(code.substring(13,15),16);
				jp.setAmplitude(amplitude);
				mode=Integer.parseInt(code.substring(15,16),16);
				// The style button's corners follow mode, and the CzShow or CzHide animation
				// resizes it over 500 ms through setCzShow and setCzHide.
				if(mode==0){
					fg.bg(JsDraw.round(0xff303030,gui.hdp(30),0,gui.hdp(30),0));
				}
				if(mode==1){
					fg.bg(JsDraw.round(0xff303030,gui.hdp(30)));
				}
				ObjectAnimator.ofInt(act,mode==0?"CzShow":"CzHide",new int[]{0,200}).setDuration(500).start();
				incMode=Integer.parseInt(code.substring(16,17),16);
				jp.setInterpolatedMode(incMode);
				imageIndex=Integer.parseInt(code.substring(17,18),16);
				noise_mode=Integer.parseInt(code.substring(18,19),16);
				noise_type=Integer.parseInt(code.substring(19,20),16);
				gpuMode=Integer.parseInt(code.substring(20,21),16);
				// Rebuilds both option panels so the style button, the interpolation label and the
				// noise mode highlights show the parsed values. 选项 and fg must already exist, so
				// commands can be applied only after onCreate has built the layout.
				buildCpuOptions();
				// A custom picture cannot be restored from a command, so index 15 falls back to
				// built-in picture 5.
				if(imageIndex==15){
					gui.ts("配置中的图片为非内置图像！");
					info.text("配置中的图片为非内置图像！");
					imageIndex=5;
				}
				// blur is parsed before updateImage so the picture appears with the new blur
				// already applied.
				blur=Integer.parseInt(code.substring(21,23),16);
				updateImage(png.bitmap[imageIndex]);
				// Everything past offset 23 is the Base64 seed; a text of exactly 23 characters is
				// a command with no seed.
				if(code.length()>23){
					seed=JsString.fromBase64String(code.substring(23));
					jp.setSeedString(seed);
					updateCollocate();
					return seed;
				}
				updateCollocate();
				return "";
			}catch(Exception e){
				gui.ts("配置指令代码错误！");
				info.text(GUI.getExceptionInfo(e));
				updateCollocate();
			}
		}
		seed=null;
		return seed;
	}
	//解析不带@的旧版配置指令
	public String 解析指令2(String code){
		// Layout without '@': octaves at 2, persistence×100 at 3-4, size at 5-7, amplitude at 8
		// (one digit, so at most 15), mode at 9, incMode at 10, imageIndex at 11, blur at 12-13
		// and the Base64 seed from 14. Unlike 解析指令 it also seeds jf, and any exception returns
		// null.
		String seed;
		try{
			gui.ts("旧版指令，可能存在bug！");
			int octaves=Integer.parseInt(code.substring(2,3),16);
			jp.setOctaves(octaves);
			int persistence=Integer.parseInt(code.substring(3,5),16);
			jp.setPersistence(persistence*0.01f);
			size=Integer.parseInt(code.substring(5,8),16);
			jp.setScale(size);
			amplitude=Integer.parseInt(code.substring(8,9),16);
			jp.setAmplitude(amplitude);
			mode=Integer.parseInt(code.substring(9,10),16);
			if(mode==0){
				fg.bg(JsDraw.round(0xff303030,gui.hdp(30),0,gui.hdp(30),0));
			}
			if(mode==1){
				fg.bg(JsDraw.round(0xff303030,gui.hdp(30)));
			}
			ObjectAnimator.ofInt(act,mode==0?"CzShow":"CzHide",new int[]{0,200}).setDuration(500).start();
			incMode=Integer.parseInt(code.substring(10,11),16);
			jp.setInterpolatedMode(incMode);
			buildCpuOptions();
			imageIndex=Integer.parseInt(code.substring(11,12),16);
			if(imageIndex==15){
				gui.ts("配置中的图片为非内置图像！");
				info.text("配置中的图片为非内置图像！");
				imageIndex=5;
			}
			blur=Integer.parseInt(code.substring(12,14),16);
			updateImage(png.bitmap[imageIndex]);
			if(code.length()>14){
				seed=JsString.fromBase64String(code.substring(14));
				jp.setSeedString(seed);
				jf.setSeedString(seed);
				updateCollocate();
			}else{
				updateCollocate();
				seed="";
			}
		}catch(Exception e){
			gui.ts("配置指令代码错误！");
			info.text(GUI.getExceptionInfo(e));
			seed=null;
		}
		return seed;
	}
	/**
	 * Labels for incMode 0 to 4. InterpModeListener cycles through them, and the command stores
	 * the index as one hex digit.
	 */
	String[] incName={"插值:余弦 ","插值:线性 ","插值:立方 ","插值:混合 ","插值:曲线 "};
	/**
	 * 0 shows the CPU option panel and 1 the GPU panel. It decides which set of render buttons is
	 * visible and is recorded in the command.
	 */
	int gpuMode=0;
	/**
	 * Lets onStart start the update check only on the first start of this activity instance.
	 */
	boolean isOnty=false;
	//应用商店页，可用系统属性perlin.store改指他处
	static String storeUrl(){
		return System.getProperty("perlin.store","https://www.coolapk.com/apk/com.example.perlin");
	}
	@Override
	protected void onStart(){
		super.onStart();
		if(!isOnty){
			new CheckUpdate(gui,storeUrl());
			isOnty=true;
		}
	}
	/**
	 * Responder of the last preview or album window that was opened. Once it is set, the back key
	 * asks its onAnswer before counting toward exit.
	 */
	private JoResponder perviewWindow=null;
	@Override
	protected void onActivityResult(int a,int b,Intent data){
		// The editor writes its result to cache.png in the external cache directory, and the
		// second request reads it back from the same path.
		String outPath=ctx.getExternalCacheDir().getAbsolutePath().concat("/cache.png");
		// A cancelled result carries no data and no edited picture.
		if(b==RESULT_OK)switch(a){
			// 6430600 is the picker result, whose Uri goes to the image editor under request
			// 6430601. 6430601 loads the edited file and marks the picture as custom with index
			// 15.
			case 6430600:
				JATools.skipToImageEditor(act,data.getData(),6430601,outPath);
				break;
			case 6430601:
				updateImage(JsBitmap.fromSdcard(outPath));
				imageIndex=15;
				break;
		}
		super.onActivityResult(a,b,null);
	}
	@Override
	public boolean onKeyDown(int a,KeyEvent ev){
		// Two back presses within 3000 ms exit. The first shows a hint, records exitTime and
		// saves; a second press inside that window saves again, finishes and ends the process. The
		// key counts as consumed in these cases.
		if(a==KeyEvent.KEYCODE_BACK&&ev.getAction()==KeyEvent.ACTION_DOWN){
			long l=System.currentTimeMillis()-exitTime;
			if(perviewWindow==null){
				
				if(l>3000){
					gui.ts("再按一次退出程序");
					exitTime=System.currentTimeMillis();
					saveData();
				}else{
					saveData();
					finish();
					System.exit(0);
				}
				return true;
			}else if(perviewWindow.onAnswer()){
				
				if(l>3000){
					gui.ts("再按一次退出程序");
					exitTime=System.currentTimeMillis();
					saveData();
				}else{
					saveData();
					finish();
					System.exit(0);
				}
				
			}
			return true;
		}
		return super.onKeyDown(a,ev);
	}
	/**
	 * Property setter for the OutAnim animation. Each frame copies animLeft and paints white over
	 * it with alpha i, so as i goes from 0 to 255 the old background fades to white.
	 */
	public void setOutAnim(int i){
		cache=animLeft.copy(animLeft.getConfig(),true);
		new Canvas(cache).drawColor(Color.argb(i,255,255,255));
		la.bg(cache);
	}
	/**
	 * Setter for InAnim. The white alpha is 255-i, so the new background animRight emerges from
	 * white as i rises.
	 */
	public void setInAnim(int i){
		cache=animRight.copy(animRight.getConfig(),true);
		new Canvas(cache).drawColor(Color.argb(255-i,255,255,255));
		la.bg(cache);
	}
	/**
	 * The TongYong animation moves a from 0 to 1000, sliding the general panel's left margin from
	 * wdp(-1000) to 0. The advanced panel is added to 配置 after it, so shifting this margin moves
	 * both panels.
	 */
	public void setTongYong(int a){
		通用布局.left(gui.wdp(a-1000));
	}
	/**
	 * GaoJi runs the other way, margin 0 to wdp(-1000), pushing the general panel out so the
	 * advanced one shows.
	 */
	public void setGaoJi(int a){
		通用布局.left(gui.wdp(-a));
	}
	/**
	 * 0 shows the general settings and 1 the advanced ones; updateCollocate reapplies it after
	 * each panel rebuild.
	 */
	int collocateMode=0;
	/**
	 * Rebuilds both settings panels from the current values, then jumps straight to the end state
	 * of the matching slide by passing 1000 instead of animating.
	 */
	public void updateCollocate(){
		通用();
		set.text(collocateMode==0?" 通用设置":" 高级设置").bg(JsDraw.round(collocateMode==0?0xff404040:0xffff8989,gui.hdp(15),0,gui.hdp(15),0));
		if(collocateMode==0){
			setTongYong(1000);
		}else{
			setGaoJi(1000);
		}
	}
	//操作指令
	public void updateImage(Bitmap b){
		// Replaces the source picture. The previous cutt and out are recycled first; cutt becomes
		// a fresh editable copy, and out becomes the blurred or plain copy shown in img. bmp
		// itself is not recycled here because it can be a png.bitmap entry that the presets reuse.
		try{
			if(cutt!=null)cutt.recycle();
			if(out!=null)out.recycle();
			bmp=b;
			cutt=bmp.copy(bmp.getConfig(),true);
			if(blur>0){
				out=blur(cutt,blur);
			}else{
				out=bmp.copy(bmp.getConfig(),true);
			}
			img.image(out);
		}catch(Exception e){
			info.text(e.getMessage());
		}
	}
	/**
	 * A blur of 0 returns b itself, not a copy. Above API 20 JsBitmap.blur does the blurring;
	 * older devices use a GPUImage Gaussian filter with blur size blur/100, so slider value 150
	 * becomes 1.5.
	 */
	public Bitmap blur(Bitmap b,int blur){
		if(blur!=0){
			if(Build.VERSION.SDK_INT>20){
				return JsBitmap.blur(ctx, b, blur);
			}else{
				GPUImage a=new GPUImage(ctx);
				a.setImage(b);
				GPUImageGaussianBlurFilter g=new GPUImageGaussianBlurFilter();
				g.setBlurSize(blur/100f);
				a.setFilter(g);
				return a.getBitmapWithFilterApplied();
			}
		}else{
			return b;
		}
	}
	@Override
	protected void onCreate(Bundle b){
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		gui=new GUI(this);
		act=this;
		ctx=this;
		super.onCreate(b);
		
		// Storage and install-package permissions are requested when the write check returns -1;
		// the layout is built regardless of the answer.
		if(JsOpTools.checkPermission(ctx,"android.permission.WRITE_EXTERNAL_STORAGE")==-1){
			ActivityCompat.requestPermissions(this,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.REQUEST_INSTALL_PACKAGES"},123);
		}
		// The construction order matters: jp must exist before 通用 and RKCreate read it, 配置 before
		// 通用 fills it, gc before buildCpuOptions reaches buildGpuOptions, and 选项 before
		// buildCpuOptions. Any exception stops the rest of the setup and is only shown through
		// gui.tz.
		try{
			
		//初始化对象
		dataPath=JsFile.getAppFilesPath(ctx).concat("/setting.ini");
		jp=new JvPerlinNoise();
		
		jf=new JvFastPerlin();
		option=new PopupOption(act);
		//构建声明区
			//根视图
			la=new JFLinearLayout(ctx).wM().hM()
			.bg(animLeft=JsBitmap.fromAssets(ctx,"w.png"))
			.gravity("上中");
				//初始化PNG
				try{
					// png.bitmap supplies the built-in pictures. The listener passed to 动态变化
					// receives the bitmaps that become the faded-in root background.
					png=new PNG(gui);
					png.动态变化(new AnimBitmapListener());
				}catch(Exception e){
					gui.tz(e.getMessage());
				}
				//状态条和操作信息
				prog=new JFProgressBar(la,android.R.attr.progressBarStyleHorizontal)
				.color(0xffff898b)
				.params(gui.jz(gui.wdp(1000),gui.hdp(5)));
				// Status line for messages, errors, the remaining-time estimate and the render
				// summary.
				info=new JFTextView(la)
				.text("柏林噪音")
				.size(15)
				.w(gui.wdp(1000))
				.h(gui.hdp(50))
				.color(0xffff898b)
				.scroll()
				.bold(true)
				.shadow(1,1,1,0xa0ffffff)
				.gravity("居中");
				//图像预览
				img=new JFImageView(la)
				.w(gui.hdp(300))
				.h(gui.hdp(300))
				.on(new PreviewClickListener());
				//通用设置
				JFLinearLayout 切换=new JFLinearLayout(la)
				.w(gui.wdp(-1))
				.h(gui.hdp(-1))
				.bg(JsDraw.round(0x60ffffff,gui.hdp(32)))
				.top(gui.hdp(4))
				.o(0)
				.gravity("居中");
					// Switches between the general and the advanced settings panels.
					set=new JFTextView(切换)
					.text(collocateMode==0?" 通用设置":" 高级设置")
					.size(12)
					.w(gui.wdp(170))
					.h(gui.hdp(30))
					.left(10)
					.top(10)
					.bottom(10)
					.bg(JsDraw.round(collocateMode==0?0xff404040:0xffff8989,gui.hdp(15),0,gui.hdp(15),0))
					.color(0xffffffff)
					.gravity("居中")
					.on(new CollocateClickListener());
					new JFTextView(切换)
					.text("动态壁纸")
					.size(12)
					.w(gui.wdp(160))
					.h(gui.hdp(30))
					.left(6)
					.right(6)
					.top(10)
					.bottom(10)
					.bg(JsDraw.round(0xff404040,gui.hdp(2)))
					.color(0xffffffff)
					.gravity("居中")
					.on(new WallpaperMenuClickListener());
					// Switches gpuMode and with it the visible option panel.
					gc=new JFTextView(切换)
					.text(gpuMode==1?"GPU生成 ":"CPU生成 ")
					.size(12)
					.w(gui.wdp(170))
					.h(gui.hdp(30))
					.left(gui.wdp(1))
					.right(10)
					.top(10)
					.bottom(10)
					.bg(JsDraw.round(gpuMode==1?0xffff8989:0xff404040,0,gui.hdp(15),0,gui.hdp(15)))
					.color(0xffffffff)
					.gravity("居中")
					.on(new GpuToggleListener());
				//选项设置和通用选项
				配置=new JFLinearLayout(la)
				.w(gui.wdp(1000))
				.h(gui.hdp(-1))
				.o(0)
				.bg(JsDraw.round(0x40808080,0))
				.gravity("左中");
					//通用params
					通用();
					//文本参数
					JFLinearLayout 文本=new JFLinearLayout(la)
					.w(gui.wdp(-1))
					.h(gui.hdp(-1))
					.bg(JsDraw.round(0xff202020,gui.hdp(40)))
					.top(gui.hdp(5))
					.o(0)
					.gravity("居中");
					// Text entered here goes to SeedTextListener and may be either a seed or a
					// configuration command.
					edit=new JFEditText(文本)
					.hint("输入种子或指令")
					.size(12)
					.hintColor(0xffff8989)
					.color(0xff000000)
					.w(gui.wdp(500))
					.h(gui.hdp(50))
					.left(10)
					.top(10)
					.right(10)
					.bottom(10)
					.bg(JsDraw.round(0xf0ffffff,gui.hdp(30)))
					.single(true)
					.gravity("居中")
					.on(new SeedTextListener());
					// A single picker is created here, and its click listener keeps it for every
					// later selection.
					JvAlbums albums=new JvAlbums(gui,900,900);
					JFLinearLayout 相册=new JFLinearLayout(la)
					.w(gui.wdp(-1))
					.h(gui.hdp(-1))
					.bg(JsDraw.round(0xf0ffffff,gui.hdp(30)))
					.top(gui.hdp(5))
					.o(1)
					.gravity("居中")
					.on(new AlbumClickListener(albums));
						JFLinearLayout 相册行=new JFLinearLayout(相册)
						.w(gui.wdp(500))
						.h(gui.hdp(-1))
						.top(10)
						.left(10)
						.right(10)
						.bottom(10)
						.o(0)
						.bg(JsDraw.round(0xff303030,gui.hdp(30)))
						.gravity("居中");
							new JFTextView(相册行)
							.w(gui.hdp(45))
							.h(gui.hdp(45))
							.bg(JsBitmap.fromAssets(ctx,"ac.png"));
							new JFTextView(相册行)
							.text("选择图像")
							.size(14)
							.w(gui.wdp(-1))
							.h(gui.hdp(45))
							.color(0xffff8989)
							.bg(JsDraw.round(0xff303030,gui.hdp(30)))
							.gravity("居中");
							new JFTextView(相册行)
							.w(gui.hdp(45))
							.h(gui.hdp(45));
					// 选项 is 120 high and holds the CPU panel with the GPU panel below it. setXxUp
					// and setXxDown slide the first panel by that height to show one or the other.
					选项=new JFLinearLayout(la)
					.w(gui.wdp(1000))
					.h(gui.hdp(120))
					.o(1)
					.top(10)
					.bottom(10)
					.bg(JsDraw.round(0x40808080,0))
					.gravity("上中");
						buildCpuOptions();
					JFLinearLayout 操作=new JFLinearLayout(la)
					.w(gui.wdp(-1))
					.h(gui.hdp(-1))
					.bg(JsDraw.round(0xf0ffffff,gui.hdp(30)))
					.top(gui.hdp(5))
					.o(0)
					.gravity("居中");
						new JFTextView(操作)
						.text("设为壁纸")
						.size(15)
						.w(gui.wdp(200))
						.h(gui.hdp(50))
						.left(10)
						.top(10)
						.bottom(10)
						.bg(JsDraw.round(0xff303030,gui.hdp(25),0,gui.hdp(25),0))
						.color(0xffff8989)
						.gravity("居中")
						.on(new SetWallpaperListener());
						new JFTextView(操作)
						.text("存到相册")
						.size(15)
						.w(gui.wdp(200))
						.h(gui.hdp(50))
						.left(5)
						.top(10)
						.bottom(10)
						.bg(JsDraw.round(0xff303030,gui.hdp(5)))
						.color(0xffff8989)
						.gravity("居中")
						.on(new SaveClickListener());
						new JFTextView(操作)
						.text("分享转发")
						.size(15)
						.w(gui.wdp(200))
						.h(gui.hdp(50))
						.left(5)
						.top(10)
						.right(10)
						.bottom(10)
						.bg(JsDraw.round(0xff303030,0,gui.hdp(28),0,gui.hdp(28)))
						.color(0xffff8989)
						.gravity("居中")
						.on(new ShareClickListener());
					JFLinearLayout 笨狗关于=new JFLinearLayout(la)
					.wM()
					.hM()
					.gravity("下中");
						JFLinearLayout 关于=new JFLinearLayout(笨狗关于)
						.w(gui.wdp(-1))
						.h(gui.hdp(-1))
						.bg(JsDraw.round(0xff202020,gui.hdp(17),gui.hdp(17),0,0))
						.o(1);
						new JFTextView(关于)
						.text("关于")
						.size(16)
						.w(gui.wdp(970))
						.h(gui.hdp(32))
						.left(10)
						.top(10)
						.right(10)
						.bg(JsDraw.round(0xffffffff,gui.hdp(15),gui.hdp(15),0,0))
						.color(0xffff8989)
						.gravity("居中")
						.on(new AboutClickListener());
				//添加显示
				setContentView(la);
				// Shows default picture 5 before the saved settings are read.
				updateImage(png.bitmap[imageIndex]);
		// A missing setting.ini is created from the current defaults; otherwise the stored command
		// is put into the seed field.
		String wc=JsFile.readSdcardString(dataPath);
		if(wc==null){
			JsFile.saveString(dataPath,RKCreate());
		}else{
			edit.text(wc);
		}
		}catch(Exception e){
			gui.tz(GUI.getExceptionInfo(e));
		}
	}
	/**
	 * Empties 配置 and rebuilds the general panel (blur slider, six presets and the copy-command
	 * button); 高级 then appends the advanced panel after it. The labels read the current fields, so
	 * a rebuild reflects newly parsed values.
	 */
	public void 通用(){
		配置.removeAllViews();
		通用布局=new JFLinearLayout(配置)
		.w(gui.wdp(1000))
		.h(gui.hdp(-1))
		.top(2)
		.bottom(2)
		.o(1)
		.gravity("居中");
			JFLinearLayout modeLayout=new JFLinearLayout(通用布局)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xff202020,gui.hdp(40)))
			.o(0)
			.gravity("居中");
				JFTextView blurL=new JFTextView(modeLayout)
				.text("模糊："+blur)
				.size(13)
				.w(gui.wdp(200))
				.h(gui.hdp(40))
				.color(0xffff898b)
				.gravity("居中");
				// Runs 0 to 200 and starts at the current blur.
				new JFSeekBar(modeLayout)
				.max(200)
				.prog(blur)
				.w(gui.wdp(600))
				.h(gui.hdp(40))
				.color(0xffff898b)
				.on(new BlurProgressListener(blurL));
			
			//预设按钮
			JFLinearLayout preset=new JFLinearLayout(通用布局)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xff202020,gui.hdp(40)))
			.top(gui.hdp(5))
			.o(0)
			.gravity("居中");
				// In display order the presets load png.bitmap indices 0, 5, 1, 2, 3 and 4 and
				// record that index in imageIndex; only the first and last get rounded outer
				// corners.
				new JFTextView(preset)
				.text(" 北极")
				.size(12)
				.w(gui.wdp(128))
				.h(gui.hdp(40))
				.left(10)
				.top(10)
				.bottom(10)
				.bg(JsDraw.round(0xff404040,gui.hdp(20),0,gui.hdp(20),0))
				.color(0xffffffff)
				.gravity("居中")
				.on(new PresetArcticListener());
				new JFTextView(preset)
				.text("天依")
				.size(12)
				.w(gui.wdp(128))
				.h(gui.hdp(40))
				.left(10)
				.top(10)
				.bottom(10)
				.bg(JsDraw.round(0xff404040,0))
				.color(0xffffffff)
				.gravity("居中")
				.on(new PresetHeavenListener());
				new JFTextView(preset)
				.text("山水")
				.size(12)
				.w(gui.wdp(128))
				.h(gui.hdp(40))
				.left(10)
				.top(10)
				.bottom(10)
				.bg(JsDraw.round(0xff404040,0))
				.color(0xffffffff)
				.gravity("居中")
				.on(new PresetMountainListener());
				new JFTextView(preset)
				.text("橙裙")
				.size(12)
				.w(gui.wdp(128))
				.h(gui.hdp(40))
				.left(10)
				.top(10)
				.bottom(10)
				.bg(JsDraw.round(0xff404040,0))
				.color(0xffffffff)
				.gravity("居中")
				.on(new PresetOrangeListener());
				new JFTextView(preset)
				.text("海浪")
				.size(12)
				.w(gui.wdp(128))
				.h(gui.hdp(40))
				.left(10)
				.top(10)
				.bottom(10)
				.bg(JsDraw.round(0xff404040,0))
				.color(0xffffffff)
				.gravity("居中")
				.on(new PresetWaveListener());
				new JFTextView(preset)
				.text("轻扬 ")
				.size(12)
				.w(gui.wdp(128))
				.h(gui.hdp(40))
				.left(10)
				.right(10)
				.top(10)
				.bottom(10)
				.bg(JsDraw.round(0xff404040,0,gui.hdp(20),0,gui.hdp(20)))
				.color(0xffffffff)
				.gravity("居中")
				.on(new PresetLightListener());
			JFLinearLayout zhu=new JFLinearLayout(通用布局)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xff202020,gui.hdp(40)))
			.top(gui.hdp(5))
			.o(0)
			.gravity("居中");
				// A long press copies the current command to the clipboard.
				new JFTextView(zhu)
				.text("长按复制配置指令")
				.size(12)
				.w(gui.wdp(500))
				.h(gui.hdp(40))
				.left(10)
				.right(10)
				.top(10)
				.bottom(10)
				.bg(JsDraw.round(0xff404040,gui.hdp(20)))
				.color(0xffffffff)
				.gravity("居中")
				.on(new CopyConfigLongClickListener());
		高级();
	}
	
	class AboutClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			option.about();
		}
	}
	/**
	 * Flips gpuMode and slides the option panel by 120 to reveal the GPU or the CPU controls.
	 */
	class GpuToggleListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			gpuMode=gpuMode==0?1:0;
			gc.text(gpuMode==1?"GPU生成 ":"CPU生成 ").bg(JsDraw.round(gpuMode==1?0xffff8989:0xff404040,0,gui.hdp(15),0,gui.hdp(15)));
			ObjectAnimator.ofInt(act,gpuMode==1?"XxUp":"XxDown",new int[]{0,120}).setDuration(500).start();
		}
	}
	//输入种子或配置指令
	class SeedTextListener implements JFEditText.OnTextListener{
		@Override
		public void onText(String text){
			// Empty input becomes the seed sample01.
			if(text.isEmpty()){
				text="sample01";
			}
			// Commands are tried first. A non-null result replaces the field text with the decoded
			// seed, which is empty when the command carried none.
			String seed=解析指令(text);
			if(seed!=null){
				gui.ts("配置已更新！");
				edit.text(seed);
			}else if(text.length()>20){
				gui.ts("字数太多(<=20)！");
				info.text("字数太多(<=20)！");
				edit.text(text.substring(0,20));
			}else{
				// If jp rejects the text, a single space becomes the seed.
				try{
					jp.setSeedString(text);
				}catch(Exception e){
					jp.setSeedString(" ");
				}
			}
		}
	}
	
	/**
	 * Opens the album picker unless a render is running. Its window becomes perviewWindow so the
	 * back key consults it.
	 */
	class AlbumClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				try{
					perviewWindow=album.selectImage(p1,new AlbumResultListener());
				}catch(Exception e){
					info.text(e.getMessage());
				}
			}
		}
		/**
		 * A chosen file path becomes the source picture and is marked custom with index 15.
		 */
		class AlbumResultListener implements JoReturnListener<String>{
			public void onReturn(String ... info){
				updateImage(JsBitmap.fromSdcard(info[0]));
				imageIndex=15;
			}
		}
		private JvAlbums album;
		AlbumClickListener(JvAlbums albums){
			album=albums;
		}
	}
	class PreviewClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				perviewWindow=JvAlbums.perview(gui,img,img.image(),img,true);
			}
		}
	}
	/**
	 * Flips between the general and advanced settings and animates the slide over 500 ms.
	 */
	class CollocateClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			collocateMode=collocateMode==0?1:0;
			set.text(collocateMode==0?" 通用设置":" 高级设置").bg(JsDraw.round(collocateMode==0?0xff404040:0xffff8989,gui.hdp(15),0,gui.hdp(15),0));
			if(collocateMode==0){
				ObjectAnimator.ofInt(act,"TongYong",new int[]{0,1000}).setDuration(500).start();
			}else{
				ObjectAnimator.ofInt(act,"GaoJi",new int[]{0,1000}).setDuration(500).start();
			}
		}
	}
	//噪音风格切换
	class ModeToggleListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				// Flips mode and resizes the style button. CzShow narrows it from 500 to 300 so
				// the interpolation label fits beside it, and CzHide widens it back.
				mode=mode==0?1:0;
				fg.text(mode==0?"分形噪音风格":"经典噪音风格");
				ObjectAnimator.ofInt(act,mode==0?"CzShow":"CzHide",new int[]{0,200}).setDuration(500).start();
				if(mode==0){
					fg.bg(JsDraw.round(0xff303030,gui.hdp(30),gui.hdp(2),gui.hdp(30),gui.hdp(2)));
				}
				if(mode==1){
					fg.bg(JsDraw.round(0xff303030,gui.hdp(30)));
				}
			}
		}
	}
	
	/**
	 * Animated from 0 to 200: the width goes from 500 to 300 for CzShow and from 300 to 500 for
	 * CzHide.
	 */
	public void setCzShow(int a){
		fg.w(gui.wdp(500-a));
	}
	public void setCzHide(int a){
		fg.w(gui.wdp(300+a));
	}
	/**
	 * Animated from 0 to 120. XxUp moves the top margin from 0 to -120, hiding the CPU panel and
	 * revealing the GPU panel below; XxDown moves it from -120 back to 0.
	 */
	public void setXxUp(int a){
		选项布局.top(gui.hdp(-a));
	}
	public void setXxDown(int a){
		选项布局.top(gui.hdp(a-120));
	}
	/**
	 * Empties 选项 and rebuilds the CPU panel (style button, interpolation label and three render
	 * buttons), then appends the GPU panel through buildGpuOptions. fg is replaced on every call,
	 * so it refers to the newest button.
	 */
	private void buildCpuOptions(){
		选项.removeAllViews();
		选项布局=new JFLinearLayout(选项)
		.w(gui.wdp(1000))
		.h(gui.hdp(120))
		.o(1)
		.gravity("上中");
			JFLinearLayout 模式=new JFLinearLayout(选项布局)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.top(gui.hdp(5))
			.bg(JsDraw.round(0xf0ffffff,gui.hdp(40)))
			.o(0)
			.gravity("居中");
				JFLinearLayout neck=new JFLinearLayout(模式)
				.o(0)
				.w(gui.wdp(500))
				.h(gui.hdp(-1))
				.top(10)
				.left(10)
				.right(10)
				.bottom(10)
				.gravity("左中");
				// Starts at the width the current mode needs: 300 in mode 0, with the
				// interpolation label visible, and 500 in mode 1.
				fg=new JFTextView(neck)
				.text(mode==0?"分形噪音风格":"经典噪音风格")
				.size(14)
				.w(mode==0?gui.wdp(300):gui.wdp(500))
				.h(gui.hdp(45))
				.color(0xffffff00)
				.gravity("居中")
				.on(new ModeToggleListener());
				if(mode==0){
					fg.bg(JsDraw.round(0xff303030,gui.hdp(30),gui.hdp(2),gui.hdp(30),gui.hdp(2)));
				}
				if(mode==1){
					fg.bg(JsDraw.round(0xff303030,gui.hdp(30)));
				}
				new JFTextView(neck)
				.text(incName[incMode])
				.size(13)
				.w(gui.wdp(199))
				.h(gui.hdp(45))
				.left(gui.wdp(1))
				.color(0xffffff00)
				.bg(JsDraw.round(0xff303030,gui.hdp(2),gui.hdp(30),gui.hdp(2),gui.hdp(30)))
				.gravity("居中")
				.on(new InterpModeListener());
			JFLinearLayout tx=new JFLinearLayout(选项布局)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xf0ffffff,gui.hdp(40)))
			.top(gui.hdp(5))
			.o(0)
			.gravity("居中");
				new JFTextView(tx)
				.text("生成色噪")
				.size(14)
				.w(gui.wdp(200))
				.h(gui.hdp(45))
				.top(10)
				.left(10)
				.bottom(10)
				.bg(JsDraw.round(0xff202020,gui.hdp(25),0,gui.hdp(25),0))
				.color(0xffffffff)
				.gravity("居中")
				.on(new ColorNoiseClickListener());
				new JFTextView(tx)
				.text("生成图噪")
				.size(14)
				.w(gui.wdp(200))
				.h(gui.hdp(45))
				.top(10)
				.left(5)
				.bottom(10)
				.color(0xffffffff)
				.bg(JsDraw.round(0xff202020,gui.hdp(5)))
				.gravity("居中")
				.on(new ImageNoiseClickListener());
				new JFTextView(tx)
				.text("生成焰噪")
				.size(14)
				.w(gui.wdp(200))
				.h(gui.hdp(45))
				.top(10)
				.left(5)
				.bottom(10)
				.right(10)
				.bg(JsDraw.round(0xff202020,0,gui.hdp(25),0,gui.hdp(25)))
				.color(0xffffffff)
				.gravity("居中")
				.on(new FireNoiseClickListener());
			//GPU界面
		buildGpuOptions();
	}
	/**
	 * GPU noise algorithm passed to JvPerlinShader: 0 fractal, 1 perlin, 2 value, 3 simplex, in
	 * the same order as modeName.
	 */
	int noise_mode=0;
	String[] modeName={"fractal噪声","perlin噪声","value噪声","simplex噪声"};
	/**
	 * Either 0 or 1, choosing between the two fbm variants named in typeName.
	 */
	int noise_type=0;
	String[] typeName={"fbm模式A","fbm模式B"};
	/**
	 * The four noise mode listeners differ only in the value they store. Each repaints all four
	 * buttons, so only the chosen one carries the highlight colour, and the first keeps its
	 * rounded left corners.
	 */
	class FractalNoiseModeListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				noise_mode=0;
				Fbutton.bg(JsDraw.round(noise_mode==0?0xffff8989:0xff202020,gui.hdp(25),0,gui.hdp(25),0));
				Pbutton.bg(JsDraw.round(noise_mode==1?0xffff8989:0xff202020,gui.hdp(5)));
				Vbutton.bg(JsDraw.round(noise_mode==2?0xffff8989:0xff202020,gui.hdp(5)));
				Sbutton.bg(JsDraw.round(noise_mode==3?0xffff8989:0xff202020,gui.hdp(5)));
			}catch(Exception e){
				info.text(e.getMessage());
			}
		}
		private JFTextView Fbutton,Pbutton,Vbutton,Sbutton;
		FractalNoiseModeListener(JFTextView f,JFTextView p,JFTextView v,JFTextView s){
			Fbutton=f;
			Pbutton=p;
			Vbutton=v;
			Sbutton=s;
		}
	}
	
	class PerlinNoiseModeListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				noise_mode=1;
				Fbutton.bg(JsDraw.round(noise_mode==0?0xffff8989:0xff202020,gui.hdp(25),0,gui.hdp(25),0));
				Pbutton.bg(JsDraw.round(noise_mode==1?0xffff8989:0xff202020,gui.hdp(5)));
				Vbutton.bg(JsDraw.round(noise_mode==2?0xffff8989:0xff202020,gui.hdp(5)));
				Sbutton.bg(JsDraw.round(noise_mode==3?0xffff8989:0xff202020,gui.hdp(5)));
			}catch(Exception e){
				info.text(e.getMessage());
			}
		}
		private JFTextView Fbutton,Pbutton,Vbutton,Sbutton;
		PerlinNoiseModeListener(JFTextView f,JFTextView p,JFTextView v,JFTextView s){
			Fbutton=f;
			Pbutton=p;
			Vbutton=v;
			Sbutton=s;
		}
	}
	
	class ValueNoiseModeListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				noise_mode=2;
				Fbutton.bg(JsDraw.round(noise_mode==0?0xffff8989:0xff202020,gui.hdp(25),0,gui.hdp(25),0));
				Pbutton.bg(JsDraw.round(noise_mode==1?0xffff8989:0xff202020,gui.hdp(5)));
				Vbutton.bg(JsDraw.round(noise_mode==2?0xffff8989:0xff202020,gui.hdp(5)));
				Sbutton.bg(JsDraw.round(noise_mode==3?0xffff8989:0xff202020,gui.hdp(5)));
			}catch(Exception e){
				info.text(e.getMessage());
			}
		}
		private JFTextView Fbutton,Pbutton,Vbutton,Sbutton;
		ValueNoiseModeListener(JFTextView f,JFTextView p,JFTextView v,JFTextView s){
			Fbutton=f;
			Pbutton=p;
			Vbutton=v;
			Sbutton=s;
		}
	}
	
	class SimplexNoiseModeListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				noise_mode=3;
				Fbutton.bg(JsDraw.round(noise_mode==0?0xffff8989:0xff202020,gui.hdp(25),0,gui.hdp(25),0));
				Pbutton.bg(JsDraw.round(noise_mode==1?0xffff8989:0xff202020,gui.hdp(5)));
				Vbutton.bg(JsDraw.round(noise_mode==2?0xffff8989:0xff202020,gui.hdp(5)));
				Sbutton.bg(JsDraw.round(noise_mode==3?0xffff8989:0xff202020,gui.hdp(5)));
			}catch(Exception e){
				info.text(e.getMessage());
			}
		}
		private JFTextView Fbutton,Pbutton,Vbutton,Sbutton;
		SimplexNoiseModeListener(JFTextView f,JFTextView p,JFTextView v,JFTextView s){
			Fbutton=f;
			Pbutton=p;
			Vbutton=v;
			Sbutton=s;
		}
	}
	
	/**
	 * Flips noise_type between 0 and 1 and updates the button's label and colour.
	 */
	class NoiseTypeToggleListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				noise_type=noise_type==0?1:0;
				Atype.text(typeName[noise_type]);
				Atype.bg(JsDraw.round(noise_type==0?0xff202020:0xffff8989,0,gui.hdp(25),0,gui.hdp(25)));
			}catch(Exception e){
				info.text(e.getMessage());
			}
		}
		private JFTextView Atype;
		NoiseTypeToggleListener(JFTextView t){
			Atype=t;
		}
	}
	
	/**
	 * Runs the GPU render synchronously on the UI thread.
	 */
	class TestDrawClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning)gui.ts("图像生成中，请稍候操作！");else{
				gui.ts("图像创建中...");
				info.text("正在创建图像...");
				测试绘图();
			}
		}
	}
	
	/**
	 * The render buttons also stop a render. While one runs, endShow posts the task that clears
	 * isRuning; the pixel loop stops after its current line, and the worker's own endShow then
	 * shows the image as far as it got.
	 */
	class ImageNoiseClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				if(isRuning){
					endShow();
					gui.ts("已停止生成！");
				}else{
					gui.ts("图像创建中...");
					info.text("正在创建图像...");
					图像噪声();
				}
			}catch(Exception e){
				info.text(e.getMessage());
			}
		}
	}
	
	class ColorNoiseClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				if(isRuning){
					endShow();
					gui.ts("已停止生成！");
				}else{
					gui.ts("图像创建中...");
					info.text("正在创建图像...");
					自定噪声();
				}
			}catch(Exception e){
				info.text(e.getMessage());
			}
		}
	}
	
	class FireNoiseClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				if(isRuning){
					endShow();
					gui.ts("已停止生成！");
				}else{
					gui.ts("图像创建中...");
					info.text("正在创建图像...");
					火焰噪声();
				}
			}catch(Exception e){
				info.text(e.getMessage());
			}
		}
	}
	
	/**
	 * Adds the GPU panel as the second 120-high child of 选项 and wires the four mode buttons to
	 * listeners that each hold all four buttons. It ends by syncing gc and replaying the XxUp or
	 * XxDown slide, so the visible panel matches gpuMode after any rebuild.
	 */
	private void buildGpuOptions(){
		JFLinearLayout noiseModeSwitchLayout=new JFLinearLayout(选项)
		.w(gui.wdp(1000))
		.h(gui.hdp(120))
		.top(gui.hdp(5))
		.o(1)
		.gravity("上中");
			JFLinearLayout neck=new JFLinearLayout(noiseModeSwitchLayout)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xf0ffffff,gui.hdp(40)))
			.o(0)
			.gravity("居中");
				JFTextView Fbutton=new JFTextView(neck)
				.text("fractal噪声")
				.size(12)
				.w(gui.wdp(170))
				.h(gui.hdp(45))
				.top(10)
				.left(10)
				.bottom(10)
				.bg(JsDraw.round(noise_mode==0?0xffff8989:0xff202020,gui.hdp(25),0,gui.hdp(25),0))
				.color(0xffffffff)
				.gravity("居中");
				JFTextView Pbutton=new JFTextView(neck)
				.text("perlin噪声")
				.size(12)
				.w(gui.wdp(170))
				.h(gui.hdp(45))
				.top(10)
				.left(5)
				.bottom(10)
				.color(0xffffffff)
				.bg(JsDraw.round(noise_mode==1?0xffff8989:0xff202020,gui.hdp(5)))
				.gravity("居中");
				JFTextView Vbutton=new JFTextView(neck)
				.text("value噪声")
				.size(12)
				.w(gui.wdp(170))
				.h(gui.hdp(45))
				.top(10)
				.left(5)
				.bottom(10)
				.color(0xffffffff)
				.bg(JsDraw.round(noise_mode==2?0xffff8989:0xff202020,gui.hdp(5)))
				.gravity("居中");
				JFTextView Sbutton=new JFTextView(neck)
				.text("simplex噪声")
				.size(12)
				.w(gui.wdp(170))
				.h(gui.hdp(45))
				.top(10)
				.left(5)
				.bottom(10)
				.color(0xffffffff)
				.bg(JsDraw.round(noise_mode==3?0xffff8989:0xff202020,gui.hdp(5)))
				.gravity("居中");
				Fbutton.on(new FractalNoiseModeListener(Fbutton,Pbutton,Vbutton,Sbutton));
				Pbutton.on(new PerlinNoiseModeListener(Fbutton,Pbutton,Vbutton,Sbutton));
				Vbutton.on(new ValueNoiseModeListener(Fbutton,Pbutton,Vbutton,Sbutton));
				Sbutton.on(new SimplexNoiseModeListener(Fbutton,Pbutton,Vbutton,Sbutton));
				JFTextView Atype=new JFTextView(neck)
				.text(typeName[noise_type])
				.size(12)
				.w(gui.wdp(180))
				.h(gui.hdp(45))
				.top(10)
				.left(5)
				.bottom(10)
				.right(10)
				.bg(JsDraw.round(noise_type==0?0xff202020:0xffff8989,0,gui.hdp(25),0,gui.hdp(25)))
				.color(0xffffffff)
				.gravity("居中");
				Atype.on(new NoiseTypeToggleListener(Atype));
			JFLinearLayout op=new JFLinearLayout(noiseModeSwitchLayout)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.top(gui.hdp(5))
			.bg(JsDraw.round(0xf0ffffff,gui.hdp(40)))
			.o(0)
			.gravity("居中");
				new JFTextView(op)
				.text("生成噪音")
				.size(14)
				.w(gui.wdp(500))
				.h(gui.hdp(45))
				.top(10)
				.left(10)
				.bottom(10)
				.right(10)
				.color(0xffffff00)
				.bg(JsDraw.round(0xff303030,gui.hdp(25)))
				.gravity("居中")
				.on(new TestDrawClickListener());
		gc.text(gpuMode==1?"GPU生成 ":"CPU生成 ").bg(JsDraw.round(gpuMode==1?0xffff8989:0xff404040,0,gui.hdp(15),0,gui.hdp(15)));
			ObjectAnimator.ofInt(act,gpuMode==1?"XxUp":"XxDown",new int[]{0,120}).setDuration(500).start();
	}
	
	/**
	 * Cycles incMode through 0 to 4 and wraps: from 4 the increment gives 5, and 5 % 5 is 0.
	 */
	class InterpModeListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			incMode++;
			incMode=incMode%incName.length;
			jp.setInterpolatedMode(incMode);
			((JFTextView)p1).text(incName[incMode]);
		}
	}
	//高级设置
	public void 高级(){
		// Appends the advanced panel to 配置 after the general one. Each slider maps its position
		// onto a jp parameter through the listener classes below.
		JvPerlinNoise pn=jp;
		JFLinearLayout advanced=new JFLinearLayout(配置)
		.w(gui.wdp(1000))
		.h(gui.hdp(-1))
		.o(1)
		.gravity("居中");
			JFLinearLayout a1=new JFLinearLayout(advanced)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xaaffffff,gui.hdp(40)))
			.top(gui.hdp(5))
			.o(0)
			.gravity("居中");
				JFTextView beipin=new JFTextView(a1)
				.text("倍频："+pn.getOctaves())
				.size(11)
				.w(gui.wdp(200))
				.color(0xff000000)
				.h(gui.hdp(40))
				.gravity("居中");
				// Slider positions 0 to 11 map to octaves 1 to 12, which is why one hex digit
				// holds octaves in the command.
				new JFSeekBar(a1)
				.max(11)
				.prog(pn.getOctaves()-1)
				.w(gui.wdp(600))
				.h(gui.hdp(40))
				.on(new OctaveProgressListener(beipin));
			JFLinearLayout a2=new JFLinearLayout(advanced)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xaaffffff,gui.hdp(40)))
			.top(gui.hdp(5))
			.o(0)
			.gravity("居中");
				JFTextView chiXuDu=new JFTextView(a2)
				.text("持续度："+JsMath.toFixedString(pn.getPersistence(),2))
				.size(10)
				.w(gui.wdp(200))
				.color(0xff000000)
				.h(gui.hdp(40))
				.gravity("居中");
				// Positions 0 to 200 map to persistence 0.00 to 2.00 in steps of 0.01.
				new JFSeekBar(a2)
				.max(200)
				.prog(Math.round(pn.getPersistence()*100))
				.w(gui.wdp(600))
				.h(gui.hdp(40))
				.on(new PersistenceProgressListener(chiXuDu));
			JFLinearLayout a3=new JFLinearLayout(advanced)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xaaffffff,gui.hdp(40)))
			.top(gui.hdp(5))
			.o(0)
			.gravity("居中");
				JFTextView suofang=new JFTextView(a3)
				.text("缩放："+size/10)
				.size(11)
				.w(gui.wdp(200))
				.h(gui.hdp(40))
				.color(0xff000000)
				.gravity("居中");
				// Positions 0 to 390 map to size 100 to 4000 in steps of 10. For size 1500 the
				// slider sits at 140 and the label shows 150.
				new JFSeekBar(a3)
				.max(390)
				.prog((size-100)/10)
				.w(gui.wdp(600))
				.h(gui.hdp(40))
				.on(new ScaleProgressListener(suofang));
			JFLinearLayout a4=new JFLinearLayout(advanced)
			.w(gui.wdp(-1))
			.h(gui.hdp(-1))
			.bg(JsDraw.round(0xaaffffff,gui.hdp(40)))
			.top(gui.hdp(5))
			.o(0)
			.gravity("居中");
				JFTextView zhenfu=new JFTextView(a4)
				.text("振幅："+amplitude)
				.size(11)
				.w(gui.wdp(200))
				.h(gui.hdp(40))
				.color(0xff000000)
				.gravity("居中");
				// Positions 0 to 99 map to amplitude 1 to 100.
				new JFSeekBar(a4)
				.max(99)
				.prog(amplitude-1)
				.w(gui.wdp(600))
				.h(gui.hdp(40))
				.on(new AmplitudeProgressListener(zhenfu));
	}
	
	class AmplitudeProgressListener implements JFSeekBar.OnProgressListener{
		@Override
		public void onProgress(int progress,boolean userTouch){
			// Negative progress values are ignored here and in the other slider listeners; only 0
			// and above change a parameter.
			if(progress>=0){
				amplitude=progress+1;
				jp.setAmplitude(amplitude);
				amplitudeLabel.text("振幅："+amplitude);
			}
		}
		private JFTextView amplitudeLabel;
		AmplitudeProgressListener(JFTextView l){
			amplitudeLabel=l;
		}
	}
	
	class ScaleProgressListener implements JFSeekBar.OnProgressListener{
		@Override
		public void onProgress(int progress,boolean userTouch){
			if(progress>=0){
				// Inverse of the slider's start position: progress 140 gives size 1500.
				size=progress*10+100;
				scaleLabel.text("缩放："+size/10);
				jp.setScale(size);
			}
		}
		private JFTextView scaleLabel;
		ScaleProgressListener(JFTextView l){
			scaleLabel=l;
		}
	}
	
	class PersistenceProgressListener implements JFSeekBar.OnProgressListener{
		@Override
		public void onProgress(int progress,boolean userTouch){
			if(progress>=0){
				// For example, progress 75 gives persistence 0.75, which RKCreate stores as 4b.
				float p=progress*0.01f;
				jp.setPersistence(p);
				persistenceLabel.text("持续度："+JsMath.toFixedString(p,2));
			}
		}
		private JFTextView persistenceLabel;
		PersistenceProgressListener(JFTextView l){
			persistenceLabel=l;
		}
	}
	
	class OctaveProgressListener implements JFSeekBar.OnProgressListener{
		@Override
		public void onProgress(int progress,boolean userTouch){
			if(progress>=0){
				int p=progress+1;
				jp.setOctaves(p);
				octaveLabel.text("倍频："+p);
			}
		}
		private JFTextView octaveLabel;
		OctaveProgressListener(JFTextView l){
			octaveLabel=l;
		}
	}
	
	class CopyConfigLongClickListener implements View.OnLongClickListener{
		@Override
		public boolean onLongClick(View p1){
			String str=RKCreate();
			gui.setClipboard(str);
			gui.ts("已复制配置指令：\n"+str);
			info.text("已复制配置指令：\n"+str);
			gui.setVibrator(50);
			// Returns false, so the long press is not reported as consumed.
			return false;
		}
	}
	//模糊效果
	class BlurProgressListener implements JFSeekBar.OnProgressListener{
		@Override
		public void onProgress(int progress,boolean userTouch){
			// The whole listener does nothing but warn while a render runs. Values of 0 and above
			// only update blur and its label; the blur is applied and shown only when the bar
			// reports -2.
			if(isRuning)gui.ts("正在生成中，请稍候操作！");else{
				if(progress>=0){
					blur=progress;
					blurLabel.text("模糊："+progress);
				}
				if(progress==-2){
					if(blur>0){
						// The blur works from cutt, which holds the last render or the freshly
						// loaded picture.
						out=blur(cutt,blur);
					}else{
						out=cutt.copy(cutt.getConfig(),true);
					}
					img.image(out);
				}
			}
		}
		private JFTextView blurLabel;
		BlurProgressListener(JFTextView r){
			blurLabel=r;
		}
	}
	//预设
	class PresetArcticListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				updateImage(png.bitmap[0]);
				imageIndex=0;
			}
		}
	}
	class PresetHeavenListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				updateImage(png.bitmap[5]);
				imageIndex=5;
			}
		}
	}
	class PresetMountainListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				updateImage(png.bitmap[1]);
				imageIndex=1;
			}
		}
	}
	class PresetOrangeListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				updateImage(png.bitmap[2]);
				imageIndex=2;
			}
		}
	}
	class PresetWaveListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				updateImage(png.bitmap[3]);
				imageIndex=3;
			}
		}
	}
	class PresetLightListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			if(isRuning){
				gui.ts("正在生成中，请稍候操作！");
			}else{
				updateImage(png.bitmap[4]);
				imageIndex=4;
			}
		}
	}
	//文件保存类触发器
	class WallpaperMenuClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			option.动态壁纸();
		}
	}
	class SetWallpaperListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				// Sets out, the displayed result, as wallpaper; a short vibration signals success
				// and a 2000 ms one signals failure.
				if(JATools.setWallpaper(ctx,out)){
					gui.setVibrator(50);
					gui.ts("设置成功！");
				}else{
					gui.setVibrator(2000);
					gui.ts("设置失败！");
				}
			}catch(Exception e){
				gui.ts(GUI.getExceptionInfo(e));
			}
		}
	}
	class SaveClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				// Saves are throttled to one per 6000 ms, counted from the last accepted save.
				if(System.currentTimeMillis()-costTime>6000){
					if(isRuning){
						gui.ts("正在生成中，请稍候操作！");
					}else{
						info.postText("保存中...");
						new Thread(new SaveToAlbumTask()).start();
						costTime=System.currentTimeMillis();
					}
				}else{
					gui.ts("操作频繁，稍候再试！");
				}
			}catch(Exception e){
				gui.tz(GUI.getExceptionInfo(e));
			}
		}
		//SaveToAlbum
		class SaveToAlbumTask implements Runnable{
			// Taken on the UI thread when the task is created, so later changes to out do not
			// touch the bitmap being written.
			private final Bitmap saveBitmap=out.copy(out.getConfig(),true);
			@Override
			public void run(){
				// The file is named from the current time with the pattern yy-MM-dd-HHmmss and
				// placed under DCIM/Camera on external storage.
				String savePath=JsFile.sdcard("/DCIM/Camera/"+JsString.getDateFormat(System.currentTimeMillis(),"yy-MM-dd-HHmmss")+".png");
				JsBitmap.save(ctx,saveBitmap,savePath);
				// Success is judged only by the file existing afterwards.
				if(new File(savePath).exists()){
					info.postText("已保存到相册\n路径："+savePath);
					gui.ts("已保存到相册\n路径："+savePath);
					gui.setVibrator(50);
				}else{
					gui.ts("保存失败！");
					gui.setVibrator(2000);
				}
			}
		}
	}
	
	class ShareClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			try{
				if(isRuning){
					gui.ts("正在生成中，请稍候操作！");
				}else{
					gui.ts("正在处理..请稍候！");
					JATools.skipToImageShare(ctx,"发送到",out);
				}
			}catch(Exception e){
				gui.tz(GUI.getExceptionInfo(e));
			}
		}
	}
	
	/**
	 * Must run after cutt is set. It marks the render as running and sizes the progress bar to the
	 * longer side that iterateCoordinates walks; a 1080 by 1920 picture gives 1920. It also binds
	 * the shared canvas to cutt so every drawPoint lands there.
	 */
	public void before(){
		isRuning=true;
		startTime=System.currentTimeMillis();
		width=cutt.getWidth();
		height=cutt.getHeight();
		progressMax(width-height>0?width:height);
		// reset() turns anti-aliasing on here, which smears each point over its neighbours.
		paint.reset();
		paint.setAntiAlias(false);
		canvas.setBitmap(cutt);
	}
	/**
	 * Called after each line of the walk; the UI work is posted to img so it runs on the UI
	 * thread.
	 */
	public synchronized void progress(int p){
		class ProgressUpdateTask implements Runnable{
			private int progressValue;
			ProgressUpdateTask(int v){
				progressValue=v;
			}
			@Override
			public void run(){
				try{
					prog.setProgress(progressValue);
					// Showing cutt after each line lets the picture build up on screen during the
					// render.
					img.image(cutt);
					long progressedTime=System.currentTimeMillis()-startTime;
					// During the first 150 ms no estimate is shown.
					if(progressedTime<150){
						return;
					}
					double remaining=(double)progressedTime/progressValue*(prog.getMax()-progressValue);
					info.text("正在创建中(剩余:"+JsMath.toFixedString(remaining/1000d,remaining<1000?1:0)+"秒)...");
				}catch(Exception e){
					gui.ts(e.toString());
				}
			}
		}
		img.post(new ProgressUpdateTask(p));
	}
	/**
	 * Posts the finishing step to the UI thread: it clears isRuning, builds out from cutt with the
	 * current blur, shows it, writes the summary and resets the bar. The workers call it on
	 * completion, and the stop buttons call it too.
	 */
	private void endShow(){
		class RenderEndTask implements Runnable{
			@Override
			public void run(){
				isRuning=false;
				if(blur>0){
					out=blur(cutt,blur);
				}else{
					out=cutt.copy(cutt.getConfig(),true);
				}
				img.image(out);
				info.text(recordInfo());
				prog.prog(0);
			}
		}
		img.post(new RenderEndTask());
	}
	/**
	 * Posted so the maximum is set on the UI thread even when before() runs on a worker.
	 */
	private void progressMax(int max){
		class ProgressMaxTask implements Runnable{
			private int max;
			ProgressMaxTask(int v){max=v;}
			@Override
			public void run(){
				prog.setMax(max);
			}
		}
		img.post(new ProgressMaxTask(max));
	}
	/**
	 * Reports the clock time, the size of out and the milliseconds since before() set startTime.
	 */
	private String recordInfo(){
		return "time:"+JsString.getDateFormat(System.currentTimeMillis(),"HH:mm.ss")+" / size:"+out.getWidth()+"x"+out.getHeight()+" / cost:"+(System.currentTimeMillis()-startTime)+"ms";
	}
	/**
	 * Shared by every render. before() rebinds canvas to the new cutt and resets paint, and the
	 * draw callbacks set one colour and draw one point per pixel.
	 */
	Canvas canvas=new Canvas();
	Paint paint=new Paint();
	int width=0,height=0;
	//沿较长的一边逐行遍历所有像素，每行结束后更新进度
	private void iterateCoordinates(JoReturnListener<Integer> callback){
		// The outer loop runs along the longer side, so the progress update and the stop check
		// come once per line of that side; equal sides take the y-first branch. Each pixel is
		// passed as boxed x and y.
		if(width-height>0){
			for(int x=0;x<width;x++){
				for(int y=0;y<height;y++){
					callback.onReturn(new Integer(x),new Integer(y));
				}
				progress(x);
				if(isRuning==false)break;
			}
		}else{
			
			for(int y=0;y<height;y++){
				for(int x=0;x<width;x++){
					callback.onReturn(new Integer(x),new Integer(y));
				}
				progress(y);
				if(isRuning==false)break;
			}
		}
	}
	/**
	 * Samples the source picture: each noise value d picks the pixel at (width·d, height·d), a
	 * point on the diagonal, and paints it at the current position.
	 */
	public void 图像噪声(){
		new Thread(new ImageNoiseTask()).start();
	}
	
	class ImageNoiseTask implements Runnable{
		@Override
		public void run(){
			try{
				// cutt starts as a copy of the source, and the drawn points overwrite it.
				cutt=bmp.copy(bmp.getConfig(),true);
				before();
				// jf is loaded from jp before drawing; the mode 1 branch reads from jf.
				jf.setFromJvPerlinNoise(jp);
				iterateCoordinates(new ImageNoiseDrawCallback());
				endShow();
			}catch(Exception e){
				info.postText(e.getMessage());
			}
		}
		class ImageNoiseDrawCallback implements JoReturnListener<Integer>{
			public void onReturn(Integer ... o){
				// Mode 0 uses jp's 2D noise, and any other mode uses jf with a third argument of
				// 1.
				double d=mode==0?jp.perlin2Dnoise(o[0],o[1]):jf.createPerlin(o[0],o[1],1);
				// getPixel throws for coordinates outside the picture; such an exception leaves
				// the loop, and its message is posted to info.
				paint.setColor(bmp.getPixel((int)(width*d),(int)(height*d)));
				canvas.drawPoint(o[0],o[1],paint);
			}
		}
	}
	/**
	 * Builds a palette of 128 random colours for this run and paints each pixel with the entry its
	 * noise value selects.
	 */
	public void 自定噪声(){
		new Thread(new ColorNoiseTask()).start();
	}
	
	class ColorNoiseTask implements Runnable{
		@Override
		public void run(){
			try{
				cutt=JsBitmap.newBitmap(bmp.getWidth(),bmp.getHeight());
				before();
				jf.setFromJvPerlinNoise(jp);
				int[] array=new int[128];
				for(int i=0;i<array.length;i++){
					array[i]=JsColor.random();
				}
				iterateCoordinates(new ColorNoiseDrawCallback(array));
				endShow();
			}catch(Exception e){
				info.postText(e.getMessage());
			}
		}
		class ColorNoiseDrawCallback implements JoReturnListener<Integer>{
			private int[] array;
			public void onReturn(Integer ... o){
				double d=mode==0?jp.perlin2Dnoise(o[0],o[1]):jf.createPerlin(o[0],o[1],1);
				// d scales to an index: 0.5 × 127 truncates to 63.
				paint.setColor(array[(int)(d*(array.length-1))]);
				canvas.drawPoint(o[0],o[1],paint);
			}
			ColorNoiseDrawCallback(int[] a){
				array=a;
			}
		}
	}
	/**
	 * Works like the colour noise, but with the fixed fireColor palette of JsPerlinNoise.
	 */
	public void 火焰噪声(){
		new Thread(new FireNoiseTask()).start();
	}
	
	class FireNoiseTask implements Runnable{
		@Override
		public void run(){
			try{
				cutt=JsBitmap.newBitmap(bmp.getWidth(),bmp.getHeight());
				before();
				jf.setFromJvPerlinNoise(jp);
				iterateCoordinates(new FireNoiseDrawCallback());
				endShow();
			}catch(Exception e){
				info.postText(e.getMessage());
			}
		}
		class FireNoiseDrawCallback implements JoReturnListener<Integer>{
			public void onReturn(Integer ... o){
				double d=mode==0?jp.perlin2Dnoise(o[0],o[1]):jf.createPerlin(o[0],o[1],1);
				paint.setColor(JsPerlinNoise.fireColor[(int)(d*(JsPerlinNoise.fireColor.length-1))]);
				canvas.drawPoint(o[0],o[1],paint);
			}
		}
	}
	/**
	 * Draws the Mandelbrot set. Points inside the set take a source colour chosen by noise, and
	 * points outside take the colour found 0.3 of the way along the diagonal.
	 */
	public void 分形绘图(){
		new Thread(new MandelbrotTask()).start();
	}
	
	class MandelbrotTask implements Runnable{
		@Override
		public void run(){
			try{
				cutt=JsBitmap.newBitmap(bmp.getWidth(),bmp.getHeight());
				before();
				paint.setColor(Color.RED);
				iterateCoordinates(new MandelbrotDrawCallback());
				endShow();
			}catch(Exception e){
				info.postText(e.getMessage());
			}
		}
		class MandelbrotDrawCallback implements JoReturnListener<Integer>{
			public void onReturn(Integer ... o){
				double d=mandelbrot(o[0],o[1]);
				paint.setColor(bmp.getPixel((int)(width*d),(int)(height*d)));
				canvas.drawPoint(o[0],o[1],paint);
			}
		}
	}
	/**
	 * GPU render on the calling thread. cutt is filtered by GPUImageNoise, using the shader chosen
	 * by noise_mode and noise_type and parameters from jp, and is replaced by the filtered bitmap
	 * before endShow posts the result. endShow is skipped on an exception, so the catch clears
	 * isRuning itself.
	 */
	public void 测试绘图(){
		try{
			cutt=bmp.copy(bmp.getConfig(),true);
			before();
			GPUImage gpu=new GPUImage(ctx);
			gpu.setImage(cutt);
			GPUImageNoise gpuNoise=new GPUImageNoise(new JvPerlinShader(noise_mode,noise_type));
			gpuNoise.setFromJvPerlinNoise(jp);
			gpu.setFilter(gpuNoise);
			cutt=gpu.getBitmapWithFilterApplied();
			endShow();
		}catch(Exception e){
			isRuning=false;
			gui.tz(GUI.getExceptionInfo(e));
		}
	}
	/**
	 * Draws count circles of radius size spaced 360/count degrees apart on a ring of radius r
	 * around (x, y). The first sits at (x, y+r), and with count 4 the next is at (x-r, y).
	 */
	public static void drawPoint(Canvas c,Paint p,int x,int y,int  count,int r,int size){
		for(int i=0;i<count;i++){
			float jiao=360f/count;
			c.drawCircle((float)(x+r*-Math.sin(i*(jiao/180*Math.PI))),(float)(y+r*Math.cos(i*(jiao/180*Math.PI))),size,p);
		}
	}
	/**
	 * Maps the pixel onto the complex plane at 200 pixels per unit, so pixel (400, 200) is c =
	 * 0+0i. It iterates z = z² + c, holding the real part in z and the imaginary part in i. Points
	 * still bounded after 500 iterations return the noise value, and escaping points return 0.3.
	 */
	public double mandelbrot(int x,int y){
		int maxIterations=500;
		double zoom=200;
		double cX=x/zoom-2;
		double cY=y/zoom-1;
		double z=0,i=0;
		int iteration=0;
		while(z*z+i*i<4&&iteration<maxIterations){
			// (z+i)(z-i) equals z² - i², the real part of the square. The imaginary part 2zi is
			// computed from the old z before z is replaced.
			double tX=(z+i)*(z-i)+cX;
			i=i*(z*2.0)+cY;
			iteration++;
			z=tX;
		}
		return iteration==maxIterations?mode==0?jp.perlin2Dnoise(x,y):jf.createPerlin(x,y,1):0.3;
	}
	
	/**
	 * Cross-fades the root background to each bitmap it receives. OutAnim fades the current
	 * animLeft to white over 1000 ms, then InAnim fades in the new animRight; at the end animLeft
	 * becomes a copy of it and the original is recycled.
	 */
	class AnimBitmapListener implements JoReturnListener<Bitmap>{
		public void onReturn(Bitmap ... b){
			try{
				animRight=b[0];
				Animator anim=ObjectAnimator.ofInt(act,"OutAnim",new int[]{0,255}).setDuration(1000);
				anim.start();
				anim.addListener(new OutAnimEndListener());
			}catch(Exception e){
				gui.tz(e.getMessage());
			}
		}
		class OutAnimEndListener implements Animator.AnimatorListener{
			@Override
			public void onAnimationCancel(Animator p1){}
			@Override
			public void onAnimationEnd(Animator p1){
				Animator anim=ObjectAnimator.ofInt(act,"InAnim",new int[]{0,255}).setDuration(1000);
				anim.start();
				anim.addListener(new AnimLeftCopyListener());
			}
			public void onAnimationPause(){}
			@Override
			public void onAnimationRepeat(Animator p1){}
			@Override
			public void onAnimationStart(Animator p1){}
			class AnimLeftCopyListener implements Animator.AnimatorListener{
				@Override
				public void onAnimationCancel(Animator p1){}
				@Override
				public void onAnimationEnd(Animator p1){
					// The copy is taken before recycle, so animLeft stays usable as the base of
					// the next fade.
					animLeft=animRight.copy(animRight.getConfig(),true);
					animRight.recycle();
				}
				public void onAnimationPause(){}
				@Override
				public void onAnimationRepeat(Animator p1){}
				@Override
				public void onAnimationStart(Animator p1){}
			}
		}
	}
}
