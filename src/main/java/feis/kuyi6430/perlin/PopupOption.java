/*
 * Both actions read state from the MainActivity passed in: one builds a shader from its noise
 * settings and copies the text, the other shows a centred about popup whose button closes it and
 * starts an update check.
 */
package feis.kuyi6430.perlin;

import android.view.View;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.popup.JePopup;

/**
 * 主界面的弹出功能：关于(含手动检查更新)和动态壁纸着色器。
 */
public class PopupOption {
	MainActivity act;
	GUI gui;

	public PopupOption(MainActivity act){
		this.act=act;
		gui=act.gui;
	}

	//按当前设置生成动态壁纸着色器(uniform resolution、time、sampler2D noise)，复制到剪贴板
	public void 动态壁纸(){
		// The shader text reflects act.jp, noise_mode and noise_type as they are at this call.
		OutShader shader=new OutShader();
		shader.setFromJvPerlinNoise(act.jp);
		shader.setMode(act.noise_mode);
		shader.setType(act.noise_type);
		gui.setClipboard(shader.toString());
		gui.ts("动态壁纸着色器已复制到剪贴板！");
	}

	public void about(){
		// Final so the click listener below can dismiss it.
		final JePopup pu=new JePopup(gui.wdp(800),gui.hdp(-1));
		JFLinearLayout lis=new JFLinearLayout(act).o(1).gravity("居中").bg(JsDraw.round(0xff202020,gui.hdp(20)));
		new JFTextView(lis).text(act.getApplicationInfo().loadLabel(act.getPackageManager()).toString()).size(20).w(gui.wdp(800)).h(gui.hdp(60)).color(0xffff8989).gravity("居中");
		new JFTextView(lis).text("版本："+gui.getAppVersion()).size(13).w(gui.wdp(800)).h(gui.hdp(30)).color(0xffffffff).gravity("居中");
		new JFTextView(lis).text("青石 文化 TM\n版权所有 © 林间月").size(11).w(gui.wdp(800)).h(gui.hdp(50)).color(0xffa0a0a0).gravity("居中");
		new JFTextView(lis).text("检查更新").size(14).w(gui.wdp(500)).h(gui.hdp(40)).top(gui.hdp(10)).bottom(gui.hdp(15)).color(0xffff8989).bg(JsDraw.round(0xff404040,gui.hdp(20))).gravity("居中").on(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				pu.dismiss();
				new CheckUpdate(gui,MainActivity.storeUrl(),false);
			}
		});
		pu.setContentView(lis);
		pu.setOutsideTouchDismiss(true);
		pu.showAtLocation(gui,"居中",0,0);
	}
}
