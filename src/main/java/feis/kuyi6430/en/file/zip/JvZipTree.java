/*
 * Browses a zip archive like a directory tree by keeping a current folder path inside it. list
 * fetches and remembers the entities under a path from JvZip, select moves into one of them or to
 * a given path, and up goes to the parent.
 */
package feis.kuyi6430.en.file.zip;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.io.InputStream;

public class JvZipTree{
	public String source="";
	private String current="";
	private JvZip zip;
	private JvArray<JoZip.Entity> currentList;
	
	public JvZipTree(String path)throws Exception{
		source=path;
		zip=new JvZip(path);
	}
	
	public JvZipTree(JvZip z)throws Exception{
		source=z.getPath();
		zip=z;
	}
	
	public JvZipTree(File file)throws Exception{
		source=file.getPath();
		zip=new JvZip(file);
	}
	
	public JvZipTree(InputStream in)throws Exception{
		// Built from a stream or bytes, source stays "".
		zip=new JvZip(in);
	}
	
	public JvZipTree(byte[] data)throws Exception{
		zip=new JvZip(data);
	}
	
	public JvArray<JoZip.Entity> list(String path){
		return currentList=zip.listEntitys(path);
	}
	
	public JvArray<JoZip.Entity> list(){
		return currentList=zip.listEntitys(current);
	}
	
	public void select(int pos){
		// pos indexes the list from the most recent list call, so list must run first.
		current=currentList.get(pos).getPath();
	}
	
	public void select(String path){
		// A path that JoZip.isFile accepts is replaced by its parent, so current always names a
		// folder.
		current=JoZip.isFile(path)?JoZip.getParentPath(path):path;
	}
	
	public void up(){
		current=JoZip.getParentPath(current);
	}
	
	public String getZipPath(){
		return source;
	}
	
	public String getCurrent(){
		return current;
	}
}
