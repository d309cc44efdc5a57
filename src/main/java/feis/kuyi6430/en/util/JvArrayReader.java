/*
 * Walks an array with a cursor that moves by a step (level, 1 by default). Every read goes through
 * get, which returns null for any index outside the array instead of throwing.
 */
package feis.kuyi6430.en.util;

import feis.kuyi6430.en.math.array.JvArray;

public class JvArrayReader<E>{
	int pos=0,level=1;
	JvArray<E> data;
	public JvArrayReader(E[] s){
		data=new JvArray<>();
		data.update(s);
	}

	public E getCurrent(){
		return get(pos);
	}
	public E next(){
		nextIndex();
		return get(pos);
	}
	public E last(){
		lastIndex();
		return get(pos);
	}

	public void lastIndex(){
		if(pos<0)
			pos=0;
		pos-=level;
	}
	/**
	 * Clamps before stepping, so the cursor ends at most one step past the end: with length 3,
	 * level 1 and pos 5, pos becomes 2 and then 3.
	 */
	public void nextIndex(){
		if(pos>=data.length)
			pos=data.length-1;
		pos+=level;
	}

	public E getNext(){
		return get(pos+level);
	}
	public E getLast(){
		return get(pos-level);
	}

	private E get(int x){
		return x>=0&&x<data.length?data.get(x):null;
	}


	public boolean isEnd(){
		return pos>=data.length;
	}
	public int available(){
		return data.length-pos;
	}

	public void reset(){
		pos=0;
	}

	public int getPos(){
		return pos;
	}
	public void setLevel(int l){
		level=l;
	}

}
