/*
 * Collects ShortcutInfo entries and publishes them as the app's dynamic shortcuts. Every method
 * does nothing below API 26, and failures inside them are printed rather than thrown. show first
 * removes all existing dynamic shortcuts and then sets the collected list, so it replaces whatever
 * was shown before.
 */
package feis.kuyi6430.en.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;

public class JvSetupShortcuts
{
	private Context ctx;
	ShortcutManager mShortcutManager;
	private int idNumber = 0;
	ArrayList<ShortcutInfo> infos = new ArrayList<ShortcutInfo> ();
	
	// 应用图标
	public JvSetupShortcuts(Context context)
	{
		ctx = context;
		if (Build.VERSION.SDK_INT >= 26)
		{
			Class<?> cls = null;
			try {
				cls = Class.forName("android.content.pm.ShortcutManager");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mShortcutManager = (ShortcutManager)ctx.getSystemService(cls);
		}
	}
	
	// 添加快捷方式
	public void addItem(String Name,String abstracts,int ico,Class<?> cls)
	{
		if (Build.VERSION.SDK_INT >= 26)
			try
			{
				Intent it=new Intent(ctx ,cls);
				it.setAction(Intent.ACTION_VIEW);
				// Shortcuts built from a class open it with ACTION_VIEW and carry the extra
				// SetupShortcuts set to open.
				it.putExtra("SetupShortcuts", "open");
				addItem(Name, abstracts, ico, it);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
	// 添加快捷方式
	public void addItem(String Name,String abstracts,int ico,Intent intent)
	{
		if (Build.VERSION.SDK_INT >= 26)
			try
			{
				// The counter is bumped before use, giving ids id001, id002 and so on; the tenth
				// is id0010.
				idNumber++;
				ShortcutInfo ss = new ShortcutInfo.Builder(ctx, new StringBuffer().append("id00").append(idNumber).toString())
					.setShortLabel(Name)
					.setLongLabel(abstracts)
					.setIcon(Icon.createWithResource(ctx, ico))
					.setIntent(intent)
					.build();
				// Entries only accumulate here; nothing is published until show.
				infos.add(ss);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
	// 添加快捷方式
	public void addItem(ShortcutInfo info)
	{
		if (Build.VERSION.SDK_INT >= 26)
			try
			{
				infos.add(info);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}	

	// 显示快捷方式
	public void show()
	{
		if (Build.VERSION.SDK_INT >= 26)
			try
			{
				mShortcutManager.removeAllDynamicShortcuts();
				mShortcutManager.setDynamicShortcuts(infos);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
}
