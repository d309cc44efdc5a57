/*
 * Base class for a Quick Settings tile that flips between active and inactive on each tap, shows
 * openName or closeName as its label, and then hands the tap to the subclass's onClick(Tile,
 * boolean). collapseStatusBar closes the notification panel through reflection on the status bar
 * service.
 */
package feis.kuyi6430.en.action;

import android.content.Context;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import java.lang.reflect.Method;

public abstract class JvNotificationToggle extends TileService
{
	protected String openName = "";
	protected String closeName = "";
	public JvNotificationToggle()
	{
	}
	public JvNotificationToggle(String title)
	{
		setTitle(title);
	}
	public JvNotificationToggle(String open, String close)
	{
		openName = open;
		closeName = close;
	}
	public void setTitle(String title)
	{
		setOpenTitle(title);
		setCloseTitle(title);
	}
	public void setOpenTitle(String title)
	{
		openName = title;
	}
	public void setCloseTitle(String title)
	{
		closeName = title;
	}
	@Override
	public void onClick()
	{
		Tile tile = getQsTile();
		int before = tile.getState();
		// The label follows the state before the tap: an inactive tile shows openName as it turns
		// active, and any other state shows closeName.
		String label = (before != Tile.STATE_INACTIVE) ? closeName:openName;
		tile.setLabel(label);
		int after = (before != Tile.STATE_ACTIVE) ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE; 
		tile.setState(after);
		tile.updateTile();
		// isActive reports the state before the tap, so a tile that just went from inactive to
		// active passes false.
		onClick(tile, before == Tile.STATE_ACTIVE);
		super.onClick();
	}

	public abstract void onClick(Tile tile, boolean isActive);
	
	public void collapseStatusBar()
	{
		collapseStatusBar(getBaseContext());
	}
	
    @Override
    public void onTileAdded()
    {
        super.onTileAdded();
    }

    @Override
    public void onTileRemoved()
    {
        super.onTileRemoved();
    }
	
    @Override
    public void onStartListening()
    {
        super.onStartListening();
    }

    @Override
    public void onStopListening()
    {
        super.onStopListening();
    }
	
	public static void collapseStatusBar(Context ctx)
	{
		try
		{
			Object statusBarService = ctx.getSystemService("statusbar");
			Class<?> statusBarManager = statusBarService.getClass();
			// Picks the panel method by name, collapse up to API 16 and collapsePanels after that;
			// any failure is printed and ignored.
			Method method = Build.VERSION.SDK_INT <= 16 ? statusBarManager.getMethod("collapse"): statusBarManager.getMethod("collapsePanels");
			method.invoke(statusBarService);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
