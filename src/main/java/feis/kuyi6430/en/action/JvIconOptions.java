/*
 * Builds launcher shortcuts on API 26 and later. Each add overload turns its arguments into an
 * Icon and an Intent, records them in an Entity, builds a ShortcutInfo and appends it to list.
 * show passes the collected list to the ShortcutManager as the app's dynamic shortcuts, and
 * dismiss removes all of them. Below API 26 the constructor leaves ctx and manager unset, so show
 * and dismiss do nothing.
 */
package feis.kuyi6430.en.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import feis.kuyi6430.en.math.array.JvArray;

public class JvIconOptions
{
	protected JvArray<ShortcutInfo> list = new JvArray<ShortcutInfo>();
	protected ShortcutManager manager;
	protected JvArray<Entity> ents = new JvArray<Entity>();
	protected Context ctx;
	protected String id;
	
	// 应用图标
	public JvIconOptions(Context ctx) {
		if (Build.VERSION.SDK_INT < 26) return;
		this.ctx = ctx;
		Class cls = null;
		try {
			cls = Class.forName("android.content.pm.ShortcutManager");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		manager = (ShortcutManager)ctx.getSystemService(cls);
		id = ctx.getPackageName();
		// Keeps only the last segment of the package name as the shortcut id prefix, so a package
		// a.b.demo gives demo.
		id = id.substring(id.lastIndexOf('.') + 1);
	}


	public void add(String t, String l, Bitmap b, Class<?> cls, String k, String v) {
		add(t, l, b, new Intent(ctx, cls).setAction(Intent.ACTION_VIEW).putExtra(k, v));
	}
	public void add(String t, String l, int id, Class<?> cls, String k, String v) {
		add(t, l, id, new Intent(ctx, cls).setAction(Intent.ACTION_VIEW).putExtra(k, v));
	}
	public void add(String t, String l, int id, Intent i) {
		add(t, l, Icon.createWithResource(ctx, id), i);
	}
	public void add(String t, String l, Bitmap b, Intent i) {
		add(t, l, Icon.createWithBitmap(b), i);
	}
	public void add(String t, String l, Icon i, Intent it) {
		Entity e = new Entity();
		// The id is taken before the entry is appended, so it is the prefix followed by the length
		// of list at this moment.
		ShortcutInfo.Builder b = new ShortcutInfo.Builder(ctx, (e.id = nextId()));
		e.title = t;
		b.setShortLabel(t);
		e.info = l;
		b.setLongLabel(l);
		e.icon = i;
		b.setIcon(i);
		e.intent = it;
		b.setIntent(it);

		ShortcutInfo info = b.build();
		ents.push(e);
		add(info);
	}
	private String nextId() {
		return new StringBuffer().append(id).append(list.length).toString();
	}
	public void add(ShortcutInfo info) {
		list.add(info);
	}
	/**
	 * Looks up an entry by its position in ents, not by its shortcut id string.
	 */
	public Entity getId(int id) {
		return ents.get(id);
	}
	public void show()
	{
		if (manager != null)
			manager.setDynamicShortcuts(list);
	}
	
	public void dismiss()
	{
		if (manager != null)manager.removeAllDynamicShortcuts();
	}

	public static class Entity {
		public String id;
		public String title;
		public String info;
		public Icon icon;
		public Intent intent;
		public ShortcutInfo shortcut;
	}
}
