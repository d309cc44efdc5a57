/*
 * A plain name and path pair. JsPathParse fills list for albums and leaves it null for the image
 * entries inside them.
 */
package feis.kuyi6430.en.file;

import feis.kuyi6430.en.math.array.JvArray;

/**
 * 相册（文件夹名和其中的图片）或一张图片（文件名和路径）。
 */
public class JvPath{
	public String name;
	public String path;
	public JvArray<JvPath> list;

	public JvPath(String name,String path){
		this.name=name;
		this.path=path;
	}
}
