/*
 * Splash activity. It fills the screen with a black layout, animates a logo image loaded from
 * assets, then replaces it with a text title screen, fades that, and finally starts MainActivity
 * and finishes itself. Progress is driven entirely by animation listeners that each start the next
 * animation in onEnd. The root layout passed along the chain is the container both stages build
 * into.
 */
package feis.kuyi6430.perlin;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.grap.JsBitmap;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFTextView;

public class Logo extends Activity{
	Context ctx;
	GUI gui;
	int color=0xffffffff,bg=0xff000000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		gui=new GUI(this);
		// ctx must be assigned before icon(), which loads the image through it.
		ctx=this;
		super.onCreate(savedInstanceState);
		JFLinearLayout l=new JFLinearLayout(ctx).wM().hM().bg(new Integer(bg));
		icon(l);
		setContentView(l);
	}

	public void icon(JFLinearLayout f) {
		JFLinearLayout l=new JFLinearLayout(f).wM().hM().gravity("居中");
		JFImageView v=new JFImageView(l).image(JsBitmap.fromAssets(ctx,"logo/miaoyin.png"));
		// Starts the first stage. IconAnimListener and IconFadeListener then run two more alpha
		// animations on the image before MainLaunchListener swaps in the title screen.
		gui.setOnAnimationListener(gui.setAlphaAnimation(v,0,1000,800),0,new IconAnimListener(v,f));
	}
	/**
	 * Builds the title screen inside the same root f, then fades f as a whole. MainFadeListener
	 * and LaunchActivityListener carry the chain on to the next activity.
	 */
	public void main(JFLinearLayout f){
		JFLinearLayout l=new JFLinearLayout(f).wM().h(gui.hdp(920)).gravity("居中");
		JFLinearLayout s=new JFLinearLayout(l).o(1).h(gui.hdp(-1)).gravity("居中");
		JFLinearLayout f1=new JFLinearLayout(s).o(0).h(gui.hdp(-1)).gravity("下中");
		JFTextView tv1=new JFTextView(f1).text("青石").size(80).color(color).gravity("下中");
		JFLinearLayout f2=new JFLinearLayout(f1).o(0).w(gui.wdp(-1)).h(gui.hdp(-2));
		JFTextView tv3=new JFTextView(f2).text("文化").size(40).color(color).w(gui.wdp(-1)).h(gui.hdp(-2)).gravity("下中");
		JFTextView tv2=new JFTextView(f2).text("TM").size(14).color(color).w(gui.wdp(-1)).h(gui.hdp(-2)).gravity("左上");
		JFTextView tv4=new JFTextView(s).text("qīng shí wén huà  ").size(28).color(color).gravity("居中");
		JFTextView tv5=new JFTextView(f).text("青之石文化传播群落").size(18).color(color).gravity("居中");
		JFTextView tv6=new JFTextView(f).text("版权所有 © 林间月").size(12).color(color).gravity("居中");
		gui.setOnAnimationListener(gui.setAlphaAnimation(f,1000,1000,1500),0,new MainFadeListener(f));
	}

	class IconAnimListener implements GUI.OnAnimationListener{
		private final JFImageView i;
		private final JFLinearLayout f;

		@Override
		public void onEnd(Animation animation,int req){
			gui.setOnAnimationListener(gui.setAlphaAnimation(i,1000,1000,500),0,new IconFadeListener(i,f));
		}

		IconAnimListener(JFImageView p1,JFLinearLayout p2){
			i=p1;
			f=p2;
		}

		class IconFadeListener implements GUI.OnAnimationListener{
			private final JFImageView i;
			private final JFLinearLayout f;

			@Override
			public void onEnd(Animation animation,int req){
				gui.setOnAnimationListener(gui.setAlphaAnimation(i,1000,200,500),0,new MainLaunchListener(f));
			}

			IconFadeListener(JFImageView p1,JFLinearLayout p2){
				i=p1;
				f=p2;
			}

			class MainLaunchListener implements GUI.OnAnimationListener{
				private final JFLinearLayout f;

				@Override
				public void onEnd(Animation animation,int req){
					// Clears the icon layout first, so the title screen replaces it rather than
					// being added after it in f.
					f.removeAllViews();
					main(f);
				}

				MainLaunchListener(JFLinearLayout p){
					f=p;
				}
			}
		}
	}

	class MainFadeListener implements GUI.OnAnimationListener{
		private final JFLinearLayout f;

		@Override
		public void onEnd(Animation animation,int req){
			gui.setOnAnimationListener(gui.setAlphaAnimation(f,1000,1000,600),0,new LaunchActivityListener(f));
		}

		MainFadeListener(JFLinearLayout p){
			f=p;
		}

		class LaunchActivityListener implements GUI.OnAnimationListener{
			private final JFLinearLayout f;

			@Override
			public void onEnd(Animation animation,int req){
				f.removeAllViews();
				startActivity(new Intent(ctx,feis.kuyi6430.perlin.MainActivity.class));
				// Finishing after startActivity removes the splash from the back stack, so Back
				// from MainActivity does not return here.
				finish();
			}

			LaunchActivityListener(JFLinearLayout p){
				f=p;
			}
		}
	}
}
