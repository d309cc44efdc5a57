/*
 * Fetches an app's web page as text during construction and scrapes its name, version, size,
 * download count, change notes and description by cutting the text between HTML markers. It then
 * calls the overridable onUpdate hook with the remote and installed versions. Scraping runs
 * through a shared src buffer that each sub call consumes forward, so fields must be read in page
 * order. A separate static helper shows a sliding notification popup at the top of the screen.
 */
package feis.kuyi6430.en;

import android.view.View;
import android.view.animation.Animation;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.web.JsWeb;

/*
 检查有无更新
 */
public class JvUpdateApp
{
	private GUI gui;
	/**
	 * src holds the page text not yet scanned; it is reset to the full page after each scrape.
	 */
	private String URL = "", src = "";
	private String nVersion = "", cVersion = "", content = "", size = "", downCount = "", name = "", info = "";
	public JvUpdateApp(GUI g, String url)
	{
		gui = g;
		URL = url;
		cVersion = gui.getVersionName();
		// The download starts here, so onUpdate can fire from a fetch begun inside the
		// constructor; the getters return empty strings until onString has assigned the fields.
		this.init();
	}

	public void init()
	{
		JsWeb.downloadString(URL, new UpdateFetchListener());
	}
	/**
	 * Returns the text between strA and the next strB with spaces and newlines removed, and trims
	 * src so it starts at strB. Example: src "<b>1. 2\n</b>x" with markers "<b>" and "<" yields
	 * "1.2" and leaves src as "</b>x". A missing marker returns "" and leaves src untouched.
	 */
	private String sub(String strA, String strB)
	{
		int a=src.indexOf(strA);
		if (a >= 0) a += strA.length();
		int b=src.indexOf(strB, a);
		String str="";
		if (a >= 0 && b >= a)
		{
			str = src.substring(a, b);
			src = src.substring(b);
			str = str.replaceAll(" ", "");
			str = str.replaceAll("\n", "");
		}
		return str;
	}
	private String subText(String strA, String strB)
	{
		// Because sub has already stripped newlines, each closing paragraph tag becomes a line
		// break and opening tags are dropped.
		return sub(strA, strB).replaceAll("</p>", "\n").replaceAll("<p>", "");
	}
	public String getNewVersion()
	{
		return nVersion;
	}
	public String getCurrentVersion()
	{
		return cVersion;
	}
	public String getUpdateContent()
	{
		return content;
	}
	public String getInfo()
	{
		return info;
	}
	public String getDownloadContent()
	{
		return downCount;
	}
	public String getSize()
	{
		return size;
	}
	@Override
	public String toString()
	{
		return "名称:" + name + "\n版本:" + nVersion + "\n大小:" + size + "\n下载:" + downCount +  "\n更新:" + content + "\n说明:" + info;
	}
	/**
	 * Empty hook for subclasses; update is true whenever the two version strings differ at all,
	 * not only when the remote one is newer.
	 */
	public void onUpdate(String newVersion, String currentVersion, String updateContent, boolean update)
	{

	}
	/**
	 * Shows a popup at the top centre that slides in, runs an alpha animation, then slides out and
	 * closes. Tapping the message, or the optional btn, slides it out early, and btn also opens
	 * app_uri. Exceptions are passed to gui.bc.
	 */
	public static void sendNotity(final GUI gui, Object appIcon, String title, String content, String btn, String app_uri)
	{
		try
		{
			final JePopup pp=new JePopup();
			final JFLinearLayout pp_l=new JFLinearLayout(gui.ctx)
				.w(gui.wdp(950)).h(gui.hdp(200)).gravity("居中").elevation(5,  5)
				.bg(JsDraw.jb(new int[] {0xFFFDFDFD}, 0, 0, 0, gui.hdp(40), gui.hdp(40)));
			GUI.setOnAnimationListener(gui.setMoveYAnimation(pp_l,  -1000, 0, 300, 0),  0, new GUI.OnAnimationListener(){@Override public void onEnd(Animation anim, int id){
					GUI.setOnAnimationListener(gui.setAlphaAnimation(pp_l, 1000, 1000, 6000),  0, new GUI.OnAnimationListener(){@Override public void onEnd(Animation anim, int id){
							GUI.setOnAnimationListener(gui.setMoveYAnimation(pp_l,  0, -1000, 300, 0),  0, new GUI.OnAnimationListener(){@Override public void onEnd(Animation anim, int id){
									// Skips exit if the popup has already been dismissed, for
									// example by a tap.
									if (!pp.isDismiss())
										pp.exit();
								}});
						}});
				}});

			final JFLinearLayout pp_top=new JFLinearLayout(pp_l).o(0).w(gui.wdp(950)).h(gui.hdp(60)).gravity("居中")
				.bg(0xFFE0E0E0).elevation(5,  5);
			new JFImageView(pp_top).image(appIcon).w(gui.hdp(50)).h(gui.hdp(50));
			new JFTextView(pp_top).text(title)
				.gravity("左中").size(13).color(0xFF000000).w(gui.wdp(-1)).h(gui.hdp(60)).left(15);

			final JFLinearLayout pp_ll=new JFLinearLayout(pp_l).o(0).w(gui.wdp(950)).h(gui.hdp(140)).gravity("居中");
			// When a button is shown, the text is narrowed by the button's width so both fit in
			// the row.
			new JFTextView(pp_ll).text("  " + content).gravity("居中").size(11).color(0xFFFF6200)
				.w(btn != null ?gui.wdp(940) - gui.hdp(90): gui.wdp(940)).h(gui.hdp(140)).on(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						try
						{
							GUI.setOnAnimationListener(gui.setMoveYAnimation(pp_l,  0, -1000, 300, 0),  0, new GUI.OnAnimationListener(){
									@Override
									public void onEnd(Animation anim, int id)
									{
										pp.exit();
									}
								});
						}
						catch (Exception e)
						{gui.bc(e);}
					}});

			if (btn != null)
				new JFTextView(pp_ll).text(btn).gravity("居中").size(10).color(0xFF000000).w(gui.hdp(90)).h(gui.hdp(90))
					.bg(JsDraw.jb(new int[] {0xFFEFEFEF},0,gui.hdp(70))).elevation(5, 5)
					.on(new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							try
							{
								JsWeb.openWeb(gui.ctx, app_uri);

								GUI.setOnAnimationListener(gui.setMoveYAnimation(pp_l,  0, -1000, 300, 0),  0, new GUI.OnAnimationListener(){
										@Override
										public void onEnd(Animation anim, int id)
										{
											pp.exit();
										}
									});
							}
							catch (Exception e)
							{gui.bc(e);}
						}});
			pp.setContentView(pp_l);
			pp.setFocusable(false);
			pp.showAtLocation(gui, "上中", 0, 0);
		}
		catch (Exception e)
		{gui.bc(e);}
	}
	class UpdateFetchListener implements JsWeb.OnDownloadStringListener
	{

		@Override
		public void onString(String s)
		{
			src = s;
			name=sub("<p class=\"detail_app_title\">", "<");
			nVersion=sub("class=\"list_app_info\">", "<");

			// size stops at the first "/", so src starts at that slash and downCount is the text
			// up to the next one. Without size's marker src starts elsewhere and downCount is "".
			size=sub("<p class=\"apk_topba_message\">", "/");
			downCount=src.startsWith("/")?sub("/", "/"):"";

			content=sub("<p class=\"apk_left_title_info\">", "</p>");
			info=subText("<div class=\"apk_left_title_info\">", "</div>");
			// Called only after all fields are parsed, so overrides can read every getter.
			onUpdate(nVersion, cVersion, content, !cVersion.equals(nVersion));
			// Restores the full page so src no longer reflects the consumed position.
			src=s;
		}
	}
}
