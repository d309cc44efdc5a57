/*
 * A File that also keeps, in a public field, the path string it was built from; QueryFiles creates
 * one per media query row.
 */
package feis.kuyi6430.en.file;

import java.io.File;

/**
 * 媒体库查询得到的文件，path为绝对路径。
 */
public class JvFile extends File{
	public String path;

	public JvFile(String path){
		super(path);
		this.path=path;
	}
}
