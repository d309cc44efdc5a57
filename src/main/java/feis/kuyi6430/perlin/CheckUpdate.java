/*
 * Checks for a newer app version by downloading the page at URL, reading a version name and change
 * log out of its HTML, and comparing the name with gui.getAppVersion(). Constructing the object
 * starts the download, and VersionParser receives the text. If the version differs it shows the
 * update popup (doigB); if it matches and isAuto is false it shows the "already latest" popup
 * (doigA). Each popup is driven by a chain of animation listeners, each starting the next
 * animation from onEnd. Every automatic step checks isShowing, so a popup dismissed early is not
 * animated or dismissed again.
 */
package feis.kuyi6430.perlin;

import android.view.View;
import android.view.animation.Animation;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.web.JsWeb;

public class CheckUpdate{
	private String URL;
	private GUI gui;
	/**
	 * When true (the default), an up-to-date result shows nothing and the update popup leaves on
	 * its own. When false, the up-to-date notice is shown and the update popup stays until a
	 * button is pressed.
	 */
	private boolean isAuto = true;

	public CheckUpdate(GUI g,String url){
		gui=g;
		URL=url;
		init();
	}
	public CheckUpdate(GUI g,String url,boolean auto){
		gui=g;
		URL=url;
		isAuto=auto;
		init();
	}

	private String src;
	public void init(){
		JsWeb.downloadString(URL,new VersionParser());
	}
	class VersionParser implements JsWeb.OnDownloadStringListener{

		// reads the newest version name and its change log from the downloaded page
		@Override
		public void onString(String s){
			src=s;
			String x=null;
			// The version name runs from just after this marker to the next '<', with spaces
			// removed, so " 2.1 <span>" yields "2.1". If the marker is absent, or sits at index 0,
			// no popup is shown.
			int si=s.indexOf("class=\"list_app_info\">");
			if(si>0){
				x=s.substring(si+"class=\"list_app_info\">".length());
				int id=x.indexOf("<p class=\"apk_left_title_info\">");
				String newest=x.substring(0,x.indexOf("<")).replace(" ","");
				String v=gui.getAppVersion();
				// Plain string equality decides, so any different name, older or newer, is treated
				// as an update.
				if(!v.equals(newest))
				{
					// Without the info paragraph the log is empty. Otherwise it runs to the first
					// "</p>" after it; then newlines are dropped, "<br />" becomes a line break
					// and all spaces are removed, so "a b<br />c" ends as "ab\nc".
					String log=id<0?"":x.substring(id+"<p class=\"apk_left_title_info\">".length());
					String sv=id<0?"":log.substring(0,log.indexOf("</p>"));
					String sl=sv.replace("\n","");
					String sl1=sl.replace("<br />","\n");
					String sl2=sl1.replace(" ","");
					doigB(v,newest,sl2);
				}else
					if(!isAuto)
						doigA();
			}
		}
	}
	/**
	 * Shows a non-touchable notice placed with the "右上" anchor at a random height offset. After
	 * the entrance animation, FadeInAnimListener fades it, moves it out and dismisses it.
	 * Exceptions are reported through gui.tz instead of being thrown.
	 */
	public void doigA(){
		try{
		final JePopup pu=new JePopup(gui.wdp(500),gui.hdp(-1));
		final JFLinearLayout lis=new JFLinearLayout(gui.ctx).o(1).gravity("居中");
		gui.setOnAnimationListener(gui.setMoveXAnimation(lis,1000,0,800,0),0,new FadeInAnimListener(pu,lis));
		JFTextView tv1=new JFTextView(lis).text("\n当前已是最新版本\n").size(14).w(gui.wdp(500)).h(gui.hdp(60)).gravity("居中").color(0xffff0000).bg(JsDraw.round(0xffffffff,gui.hdp(5)));
		pu.setContentView(lis);
		pu.setTouchable(false);
		pu.showAtLocation(gui,"右上",0,gui.hdp(JsMath.random(50,300)));
		}catch(Exception e){
			gui.tz(GUI.getExceptionInfo(e));
		}
	}
	/**
	 * Builds the update popup: a title, the current and new version names with the log, and a row
	 * of two buttons. The popup only leaves on its own when isAuto is true, through
	 * AutoFadeInAnimListener.
	 */
	public void doigB(String o,String n,String l){
		try{
		final String old=o;
		final String news=n;
		final String log=l;
		final JePopup pu=new JePopup(gui.wdp(500),gui.hdp(-1));
		final JFLinearLayout lis=new JFLinearLayout(gui.ctx).o(1).gravity("居中").bg(new Integer(0xff66ffff));
		gui.setOnAnimationListener(gui.setMoveXAnimation(lis,1000,0,800,0),0,new AutoFadeInAnimListener(pu,lis));
		JFTextView tv1=new JFTextView(lis).text("有新版本更新:").size(12).w(gui.wdp(500)).h(gui.hdp(30)).gravity("居中").color(0xffffffff).bg(new Integer(0xff202020));
		JFTextView tv2=new JFTextView(lis).text("\n当前:"+old+" >> 新版:"+news+"\n\n"+log+"\n").size(10).w(gui.wdp(492)).h(gui.hdp(-1)).gravity("居中").top(gui.hdp(4)).bottom(gui.hdp(4)).color(0xffff0000).bg(JsDraw.round(0xffffffff,gui.hdp(2)));
		JFLinearLayout click=new JFLinearLayout(lis).o(0).w(gui.wdp(500)).h(gui.hdp(30)).bottom(gui.hdp(2)).gravity("居中");
		JFTextView tv3=new JFTextView(click).text("前往..").size(12).w(gui.wdp(245)).h(gui.hdp(30)).gravity("居中").color(0xffffffff).bg(JsDraw.round(0xff202020,gui.hdp(5))).on(new OpenLinkClickListener(lis,pu));
		JFTextView tv4=new JFTextView(click).text("取消").size(12).w(gui.wdp(245)).h(gui.hdp(30)).left(gui.wdp(4)).gravity("居中").color(0xffffffff).bg(JsDraw.round(0xff202020,gui.hdp(5))).on(new CancelClickListener(lis,pu));
		pu.setContentView(lis);
		pu.showAtLocation(gui,"右上",0,gui.hdp(JsMath.random(50,400)));
		}catch(Exception e){
			gui.tz(GUI.getExceptionInfo(e));
		}
	}
	/**
	 * Plays a vertical move on the content. When the move ends, it opens URL through JsWeb.openWeb
	 * and then dismisses the popup.
	 */
	class OpenLinkClickListener implements View.OnClickListener{
		private final JFLinearLayout lis;
		private final JePopup pu;
		OpenLinkClickListener(JFLinearLayout p1,JePopup p2){
			lis=p1;
			pu=p2;
		}

		@Override
		public void onClick(View p1){
			gui.setOnAnimationListener(gui.setMoveYAnimation(lis,0,-1000,500,0),0,new OpenWebAnimListener(pu));
		}

		class OpenWebAnimListener implements GUI.OnAnimationListener{
			private final JePopup pu;

			@Override
			public void onEnd(Animation animation,int req){
				JsWeb.openWeb(gui.ctx,URL);
				pu.dismiss();
			}

			OpenWebAnimListener(JePopup p){
				pu=p;
			}
}
	}
	/**
	 * Plays an outgoing horizontal move, then dismisses the popup when that move ends.
	 */
	class CancelClickListener implements View.OnClickListener{
		private final JFLinearLayout lis;
		private final JePopup pu;
		CancelClickListener(JFLinearLayout p1,JePopup p2){
			lis=p1;
			pu=p2;
		}

		@Override
		public void onClick(View p1){
			gui.setOnAnimationListener(gui.setMoveXAnimation(lis,0,1000,500,0),0,new DismissAnimListener(pu));
		}

		class DismissAnimListener implements GUI.OnAnimationListener{
			private final JePopup pu;

			@Override
			public void onEnd(Animation animation,int req){
				pu.dismiss();
			}

			DismissAnimListener(JePopup p){
				pu=p;
			}
		}
	}
	/**
	 * Runs after the update popup's entrance. If the popup is still showing and isAuto is true, it
	 * starts an alpha stage, then an outgoing move, then dismissal, and each later step is skipped
	 * once the popup is gone.
	 */
	class AutoFadeInAnimListener implements GUI.OnAnimationListener{
		private final JePopup pu;
		private final JFLinearLayout lis;
		AutoFadeInAnimListener(JePopup p1,JFLinearLayout p2){
			pu=p1;
			lis=p2;
		}

		@Override
		public void onEnd(Animation animation,int req){
			if(pu.isShowing()&&isAuto)
				gui.setOnAnimationListener(gui.setAlphaAnimation(lis,1000,1000,7000),0,new AutoFadeOutAnimListener(pu,lis));
		}

		class AutoFadeOutAnimListener implements GUI.OnAnimationListener{
			private final JePopup pu;
			private final JFLinearLayout lis;
			AutoFadeOutAnimListener(JePopup p1,JFLinearLayout p2){
				pu=p1;
				lis=p2;
			}

			@Override
			public void onEnd(Animation animation,int req){
				if(pu.isShowing())
					gui.setOnAnimationListener(gui.setMoveXAnimation(lis,0,1000,500,0),0,new AutoDismissPopupListener(pu));
			}

			class AutoDismissPopupListener implements GUI.OnAnimationListener{
				private final JePopup pu;

				@Override
				public void onEnd(Animation animation,int req){
					if(pu.isShowing())
						pu.dismiss();
				}

				AutoDismissPopupListener(JePopup p){
					pu=p;
				}
			}
		}
	}
	/**
	 * Runs the same three-stage chain as AutoFadeInAnimListener, with a shorter alpha duration
	 * argument and no isAuto check. It is used for the "already latest" notice.
	 */
	class FadeInAnimListener implements GUI.OnAnimationListener{
		private final JePopup pu;
		private final JFLinearLayout lis;
		FadeInAnimListener(JePopup p1,JFLinearLayout p2){
			pu=p1;
			lis=p2;
		}

		@Override
		public void onEnd(Animation animation,int req){
			if(pu.isShowing())
				gui.setOnAnimationListener(gui.setAlphaAnimation(lis,1000,1000,3000),0,new FadeOutAnimListener(pu,lis));
		}

		class FadeOutAnimListener implements GUI.OnAnimationListener{
			private final JePopup pu;
			private final JFLinearLayout lis;
			FadeOutAnimListener(JePopup p1,JFLinearLayout p2){
				pu=p1;
				lis=p2;
			}

			@Override
			public void onEnd(Animation animation,int req){
				if(pu.isShowing())
					gui.setOnAnimationListener(gui.setMoveXAnimation(lis,0,1000,500,0),0,new DismissPopupListener(pu));
			}

			class DismissPopupListener implements GUI.OnAnimationListener{
				private final JePopup pu;

				@Override
				public void onEnd(Animation animation,int req){
					if(pu.isShowing())
						pu.dismiss();
				}

				DismissPopupListener(JePopup p){
					pu=p;
				}
			}
		}
	}
}
