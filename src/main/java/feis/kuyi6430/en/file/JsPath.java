/*
 * Splits '/'-separated path strings into the last segment, ignoring one trailing slash, and that
 * segment's extension.
 */
package feis.kuyi6430.en.file;

public class JsPath{

	/**
	 * 路径的最后一段（末尾的“/”不算）。
	 */
	public static String getFilename(String path){
		if(path.endsWith("/")) path=path.substring(0,path.length()-1);
		return path.substring(path.lastIndexOf('/')+1);
	}

	/**
	 * 扩展名（不含“.”），没有时返回""。
	 */
	public static String getType(String path){
		String name=getFilename(path);
		int i=name.lastIndexOf('.');
		// Because of i<=0, a name whose only dot is the first character has no extension, so
		// ".nomedia" gives "".
		return i<=0?"":name.substring(i+1);
	}
}
