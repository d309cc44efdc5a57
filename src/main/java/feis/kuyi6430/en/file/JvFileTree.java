/*
 * Holds one current directory, starting at the external storage root, which update, select and up
 * move. list returns that directory's children, filtered by the flags given at construction and
 * optionally sorted with folders first.
 */
package feis.kuyi6430.en.file;

import android.os.Environment;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 逐层浏览文件夹，从外部存储根目录开始。
 */
public class JvFileTree{
	private File current=Environment.getExternalStorageDirectory();
	private boolean showHidden,showFile,sort;

	/**
	 * showHidden显示隐藏文件，showFile显示文件（否则只列文件夹），sort文件夹在前并按名称排序。
	 */
	public JvFileTree(boolean showHidden,boolean showFile,boolean sort){
		this.showHidden=showHidden;
		this.showFile=showFile;
		this.sort=sort;
	}

	public void update(String path){
		current=new File(path);
	}

	public JvArray<File> list(){
		JvArray<File> out=new JvArray<File>();
		File[] files=current.listFiles();
		// listFiles returns null when current is not a readable directory, which gives an empty
		// listing.
		if(files==null) return out;
		// Sorting comes before filtering, and the filters keep the sorted order.
		if(sort) Arrays.sort(files,new DirFirst());
		for(File f:files){
			if(!showHidden&&f.isHidden()) continue;
			if(!showFile&&f.isFile()) continue;
			out.push(f);
		}
		return out;
	}

	public boolean isShowFile(){
		return showFile;
	}

	public File getCurrent(){
		return current;
	}

	public void up(){
		// At the filesystem root getParentFile is null, so the current directory stays where it
		// is.
		if(current.getParentFile()!=null) current=current.getParentFile();
	}

	public void select(String dir){
		current=new File(dir);
	}

	static class DirFirst implements Comparator<File>{
		@Override
		public int compare(File a,File b){
			// Directories come before files, and within each group names compare
			// case-insensitively, so "a.txt" sorts before "B.txt".
			if(a.isDirectory()!=b.isDirectory()) return a.isDirectory()?-1:1;
			return a.getName().compareToIgnoreCase(b.getName());
		}
	}
}
