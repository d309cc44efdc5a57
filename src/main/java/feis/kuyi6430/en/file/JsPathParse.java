/*
 * Groups a flat list of file paths into albums keyed by their parent folder. Each album is a
 * JvPath whose list holds one JvPath per file, named by the part after the last '/'.
 */
package feis.kuyi6430.en.file;

import feis.kuyi6430.en.math.array.JvArray;

import java.util.LinkedHashMap;

public class JsPathParse{

	/**
	 * 按所在文件夹把路径分成相册：name为文件夹名，list为其中的图片。
	 * 相册按首次出现的顺序排列。mode只有0（按上一级文件夹分组）。
	 */
	public static JvArray<JvPath> filePathParse(JvArray<String> paths,int mode){
		LinkedHashMap<String,JvPath> albums=new LinkedHashMap<String,JvPath>();
		for(int i=0;i<paths.length;i++){
			String p=paths.get(i);
			if(p==null) continue;
			int end=p.lastIndexOf('/');
			// A path without '/' goes into an album keyed by "", and its name is also "" because
			// getFilename("") returns "".
			String dir=end<0?"":p.substring(0,end);
			JvPath album=albums.get(dir);
			if(album==null){
				album=new JvPath(JsPath.getFilename(dir),dir);
				album.list=new JvArray<JvPath>();
				albums.put(dir,album);
			}
			album.list.push(new JvPath(p.substring(end+1),p));
		}
		JvArray<JvPath> out=new JvArray<JvPath>();
		for(JvPath album:albums.values()) out.push(album);
		return out;
	}
}
