/*
 * Opens the context of another installed package with its code included and security checks
 * ignored, then loads classes through that package's class loader and reads its asset files. The
 * constructor throws NameNotFoundException when no package has the given name.
 */
package feis.kuyi6430.en.run;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class JvAppLoader {
	private Context ctx;
	public JvAppLoader(Activity ctx,String packagename) throws PackageManager.NameNotFoundException{
		this.ctx=ctx.createPackageContext(packagename,Context.CONTEXT_INCLUDE_CODE|Context.CONTEXT_IGNORE_SECURITY);
	}
	public Class loadClass(String name) throws ClassNotFoundException{
		return ctx.getClassLoader().loadClass(name);
	}
	public AssetManager getAssets(){
		return ctx.getResources().getAssets();
	}
	/**
	 * The path is relative to the other package's assets folder, and the caller must close the
	 * returned stream.
	 */
	public InputStream getAssetsStream(String path) throws IOException{
		return getAssets().open(path);
	}
	public String[] getAssetsList(String path) throws IOException{
		return getAssets().list(path);
	}
	public Context getContext(){
		return ctx;
	}
}
