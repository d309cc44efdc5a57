/*
 * Keeps elements in a backing Object[] that most mutators replace with a freshly allocated array
 * of the exact new size, so the public length field and array.length normally agree; getSize
 * recomputes length from the array. push, pop, shift, unshift, splice, setSize and move change
 * this instance, while slice, concat, reverse, sort and copy return new Jvarr instances built
 * through the Object constructor. Most instance operations finish by calling the private monitor,
 * which advances a shared operation counter and then notifies the overridable monitor hook and two
 * optional listeners, so a call that delegates to get or splice fires more than one event. Static
 * helpers work on any Java array, primitive ones included, through java.lang.reflect.Array.
 */
package feis.kuyi6430.en.math.array;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.RandomAccess;

public class Jvarr<E> implements Cloneable,Serializable,RandomAccess{
	/**
	 * Transient; writeObject writes it after the default fields.
	 */
	transient Object[] array;
    /**
     * Logical element count; get and toStringArray use array.length instead, so direct writes to
     * this field can make them disagree.
     */
    public int length = 0;
	/**
	 * Operation counter shared by all events of this instance; clones start from the same value
	 * because super.clone copies it.
	 */
	private int count=0;
	private OnContentMonitor contentMonitor;
	private OnContentTypeMonitor<E> contentTypeMonitor;
    public interface OnContentMonitor{
		public void onArray(Jvarr<?> jvarr,String action, int count,int index);
	}
	public interface OnContentTypeMonitor<E>{
		public void onArray(Jvarr<E> jvarr,String action, int count,int index);
	}
	public Jvarr(){
		array=new Object[0];
	}
	/**
	 * The argument must be an array of references; a primitive array makes System.arraycopy in
	 * update throw ArrayStoreException.
	 */
	public Jvarr(Object array){
		update(array);
	}
	public Jvarr(Jvarr<E> array){
		update(array);
	}
	public Jvarr( int length){
		update(length);
	}
	public void update(Object array){
		this.length = length(array);
		// Copies into a new Object[], so later changes to the caller's array do not reach this
		// instance.
		this.array = new Object[length];
		System.arraycopy(array,0,this.array,0,length);
		monitor(this, "update", -1);
	}
	public void update(Jvarr<E> Jvarr){
		this.length=Jvarr.length;
		this.array = new Object[length];
		System.arraycopy(Jvarr.array,0,array,0,length);
		monitor(this, "update", -1);
	}
	/**
	 * Every slot starts as null; unlike the other updates the event carries the new length as its
	 * index.
	 */
	public void update(int length){
		this.length = length;
		this.array = new Object[length];
		monitor(this, "update", length);
	}
	public void reset(){
		array = new Object[0];
		length = 0;
		monitor(this, "reset", -1);
	}
	/**
	 * Counts a null slot, an element equal to "" and any index at or past length as empty.
	 */
	public boolean isEmpty(int index){
		return index >= length || array[index] == null || array[index].equals("");
	}
	/**
	 * Truncates or pads with nulls; e.g. length 3 and size 5 copy the 3 elements and leave slots 3
	 * and 4 null. A negative size throws before any field changes.
	 */
	public int setSize(int size){
		if(size < 0)
			PE("长度不能小于0");
		Object array[] = this.array;
		this.length = size;
		Object temp[] = new Object[this.length];
		if(this.length != 0)System.arraycopy(array, 0, temp, 0,this.array.length < size? this.array.length: size);
		this.array = temp;
		monitor(this, "setSize", -1);
		return this.length;
	}
	/**
	 * Writes in place without reallocating; an index outside the backing array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public E set(int index, E value){
		Object array[] = this.array;
		Object old = (Object)array[index];
		array[index] = value;
		monitor(this, "set", index);
		return (E)old;
	}
	/**
	 * Out-of-range indices return null and fire no event.
	 */
	public E get(int index){
		Object value;
		if(index < 0 || index >= array.length){
			value = (Object)null;
		}else{
			monitor(this, "get", index);
			value = (Object)array[index];
		}
		return (E)value;
	}
	/**
	 * Removes the element at start and reinserts it at end: the rest is first packed into mar,
	 * then split around end. E.g. [a,b,c,d] with move(0,2) gives mar=[b,c,d] and tar=[b,c,a,d].
	 * The event index is end minus start.
	 */
	public boolean move(int start, int end){
		boolean rs = false;
		if(start < length && start >= 0 && end < length && end >= 0){
			Object[] s = this.array;
			Object[] tar = new Object[length];
			Object[] mar = new Object[length - 1];
			tar[end] = s[start];
			System.arraycopy(s, 0, mar, 0, start);
			System.arraycopy(s, start + 1, mar, start, length - start - 1);
			if(end > 0)System.arraycopy(mar, 0, tar, 0, end);
			if(end < mar.length)System.arraycopy(mar, end, tar, end + 1, mar.length - end);
			this.array = tar;
			rs = true;
			monitor(this, "move", end - start);
		}
		return rs;
	}
	/**
	 * Appends the given elements in order; the event index is the new last position.
	 */
	public int push(E[] value){
		Object[] array=this.array;
		int values=value.length;
		Object[] temp=new Object[length+values];
		System.arraycopy(array,0,temp,0,length);
		System.arraycopy(value,0,temp,length,values);
		this.array=temp;
		length=length+values;
		monitor(this,"push",length-1);
		return length;
	}
	public int push(E value){
		Object array[] = this.array;
		int len = this.length;
		length++;
		Object temp[] = new Object[length];
		if(len != 0)System.arraycopy(array, 0, temp, 0, len);
		temp[len] = value;
		this.array = temp;
		monitor(this, "push", length - 1);
		return length;
	}
	/**
	 * Prepends the values in their own order, e.g. [c] with [a,b] becomes [a,b,c].
	 */
	public int unshift(E[] value){
		Object[] array=this.array;
		int values=value.length;
		Object[] temp1=new Object[length+values];
		System.arraycopy(value,0,temp1,0,values);
		System.arraycopy(array,0,temp1,values,length);
		this.array=temp1;
		length=length+values;
		monitor(this,"unshift",0);
		return length;
	}
	public int unshift(E value){
		Object array[] = this.array;
		int len = this.length;
		length++;
		Object temp[] = new Object[length];
		temp[0] = value;
		System.arraycopy(array, 0, temp, 1, len);
		this.array = temp;
		monitor(this, "unshift", 0);
		return length;
	}
	public E pop(){
		if(length < 1)
			PE("pop():当前数据长度为0");
		Object[] array = this.array;
		// length shrinks first, yet get(length) still reads the old last element because get
		// checks array.length and the backing array is not replaced until afterwards.
		length--;
		Object ret = (Object)get(length);
		Object[] temp = new Object[length];
		System.arraycopy(array, 0, temp, 0, length);
		this.array = temp;
		monitor(this, "pop", length - 1);
		return (E)ret;
	}
	/**
	 * Fires a "last" event and then a "get" event from the delegated call.
	 */
	public E last(){
		Object value;
		if(length == 0){
			value = (Object)null;
		}else{
			monitor(this, "last", length - 1);
			value = (Object)get(length - 1);
		}
		return (E)value;
	}
	public E first(){
		Object value;
		if(length == 0){
			value = (Object)null;
		}else{
			monitor(this, "first", 0);
			value = (Object)get(0);
		}
		return (E)value;
	}
	public E shift(){
		if(length < 1)
			PE("shift():当前数据长度为0");
		Object[] array = this.array;
		// As in pop, get(0) runs before the backing array is swapped, so it returns the old first
		// element.
		length--;
		Object ret = (Object)get(0);
		Object[] temp = new Object[length];
		System.arraycopy(array, 1, temp, 0, length);
		this.array = temp;
		monitor(this, "shift", 0);
		return (E)ret;
	}
	/**
	 * end is exclusive: slice(1,3) on five elements copies indices 1 and 2. A start equal to
	 * length is rejected, so slice(length) throws instead of returning an empty Jvarr.
	 */
	public Jvarr<E> slice(int start, int end){
		Object[] array = this.array;
		if(start >= length || start < 0 || end > length || end < start)
			PE("slice(int,int):参数超出范围");
		Object[] temp = new Object[end - start];
		System.arraycopy(array, start, temp, 0, end - start);
		monitor(this, "slice", start);
		return new Jvarr(temp);
	}
	public Jvarr<E> slice(int start){
		return slice(start,length);
	}
	/**
	 * Replaces delete elements from start with value and returns the removed ones as a new Jvarr.
	 * E.g. [a0..a4] with splice(1,2,[x]) leaves [a0,x,a3,a4] and returns [a1,a2].
	 */
	public Jvarr<E> splice(int start, int delete, E[] value){
		if(start >= length || start < 0 || delete + start > length || delete < 0)
			PE("splice(int,int,E[]):参数超出范围");
		Object array[] = this.array;
		Object temp[] = new Object[(length + value.length) - delete];
		Object del[] = new Object[delete];
		if(delete != 0)System.arraycopy(array, start, del, 0, delete);
		System.arraycopy(array, 0, temp, 0, start);
		System.arraycopy(value, 0, temp, start, value.length);
		System.arraycopy(array, start + delete, temp, value.length + start, length - delete - start);
		length = (length - delete) + value.length;
		this.array = temp;
		monitor(this, "splice", start);
		return new Jvarr(del);
	}
	public Jvarr<E> splice(int start, int delete, E value){
		if(start >= length || start < 0 || delete + start > length || delete < 0)
			PE("splice(int,int,E):参数超出范围");
		Object array[] = this.array;
		int len = this.length;
		// The new length is computed before copying, so len keeps the old count for the tail copy.
		length = (length - delete) + 1;
		Object temp[] = new Object[length];
		Object del[] = new Object[delete];
		if(delete != 0)System.arraycopy(array, start, del, 0, delete);
		System.arraycopy(array, 0, temp, 0, start);
		System.arraycopy(array, start + delete, temp, start + 1, len - delete - start);
		temp[start] = value;
		this.array = temp;
		monitor(this, "splice", start);
		return new Jvarr(del);
	}
	public Jvarr<E> splice(int start, int delete){
		if(start >= length || start < 0 || delete + start > length || delete < 0)
			PE("splice(int,int):参数超出范围");
		Object array[] = this.array;
		int len = this.length;
		length = length - delete;
		Object temp[] = new Object[length];
		Object del[] = new Object[delete];
		if(delete != 0)System.arraycopy(array, start, del, 0, delete);
		System.arraycopy(array, 0, temp, 0, start);
		System.arraycopy(array, start + delete, temp, start, len - delete - start);
		this.array = temp;
		monitor(this, "splice", start);
		return new Jvarr(del);
	}
	/**
	 * Deletes everything from start to the end.
	 */
	public Jvarr<E> splice(int start){
		return splice(start,length - start);
	}
	/**
	 * Reads the element before splice shifts it out; a "splice" event fires before the "delete"
	 * event.
	 */
	public E delete(int index){
		Object old = (Object)array[index];
		splice(index,1);
		monitor(this, "delete", index);
		return (E)old;
	}
	/**
	 * Reads array[0] without checking length, so the caller must ensure at least one element;
	 * toString guards this. Nested arrays are bracketed and always joined with a comma whatever
	 * symbol is given.
	 */
	public String join(String symbol){
		StringBuilder sb= new StringBuilder();
		if(isArray(array[0]))sb.append("[" +join(array[0],",") + "]");
		else sb.append(array[0]);
		for(int i=1;i<length;i++){
			if(isArray(array[i]))sb.append(symbol+"[" +join(array[i],",")   + "]");
			else sb.append(symbol+array[i]);
		}
		monitor(this, "join", length);
		return sb.toString();
	}
	/**
	 * Leaves this instance unchanged and returns a new Jvarr holding this content followed by
	 * value.
	 */
	public Jvarr<E> concat(Object[] value){
		Object[] array=this.array;
		Object[] array1=new Object[this.length+value.length];
		System.arraycopy(array,0,array1,0,this.length);
		System.arraycopy(value,0,array1,this.length,value.length);
		monitor(this, "concat", length - value.length-1);
		return new Jvarr(array1);
	}
	public Jvarr<E> concat(Jvarr<E> value){
		Object[] array=this.array;
		Object[] array1=new Object[this.length+value.length];
		System.arraycopy(array,0,array1,0,this.length);
		System.arraycopy(value.array,0,array1,this.length,value.length);
		monitor(this, "concat", length - value.length-1);
		return new Jvarr(array1);
	}
	/**
	 * Builds the result by pushing from the back, so each element also fires a "get" event on this
	 * instance.
	 */
	public Jvarr<E> reverse(){
		Jvarr<E> ret = new Jvarr(0);
		for(int i = length;i > 0;i--){
			ret.push(get(i - 1));
		}
		monitor(this, "reverse", -1);
		return ret;
	}
	/**
	 * end is inclusive. A non-null obj matches by equals or identity; a null obj finds the first
	 * null slot.
	 */
	public int indexOf(Object obj, int start, int end){
		Object[] array=this.array;
		if(obj != null){
			for(;start < end + 1;start++){
				if(obj.equals(array[start]) || obj==array[start]){
					monitor(this, "indexOf", start);
					return start;
				}
			}
		}else for(;start < end + 1;start++){
			if(array[start] == null) {
				monitor(this, "indexOf", start);
				return start;
			}
		}
		monitor(this, "indexOf",-1);
		return -1;
	}
	public int indexOf(Object obj, int start){
		return indexOf(obj,start, length - 1);
	}
	public int indexOf(Object obj){
		return indexOf(obj,0);
	}
	/**
	 * Scans downward from start to end inclusive; start must not be below end. With no elements
	 * the check is skipped, so lastIndexOf(op) runs with start -1 and returns -1.
	 */
	public int lastIndexOf(Object op, int start, int end){
		if(length > 0 && (start >= length || end < 0 || start < end))PE("lastIndex() int参数错误！");
		Object[] array=this.array;
		if(op != null){
			for(;start >= end;start--){
				if(op.equals(array[start]) || op==array[start]){
					monitor(this, "lastIndexOf", start);
					return start;
				}
			}
		}else for(;start >= end;start--){
			if(array[start] == null){
				monitor(this, "lastIndexOf", start);
				return start;
			}
		}
		monitor(this, "lastIndexOf", -1);
		return -1;
	}
	public int lastIndexOf(Object op, int start){
		return lastIndexOf(op, start, 0);
	}
	public int lastIndexOf(Object op){
		return lastIndexOf(op,length - 1);
	}
	/**
	 * String.valueOf turns a null element into "null", so searching for "NULL" matches a null
	 * slot.
	 */
	public int indexOfIgnoreCase(String item){
		Object[] array=this.array;
		for(int i=0;i<length;i++){
			if(String.valueOf(array[i]).equalsIgnoreCase(item)){
				monitor(this, "indexOfIgnoreCase", i);
				return i;
			}
		}
		monitor(this, "indexOfIgnoreCase", -1);
		return -1;
	}
	public int indexOfIgnoreCaseLast(String item){
		Object[] array=this.array;
		for(int i=length - 1;i >= 0;i--){
			if(String.valueOf(array[i]).equalsIgnoreCase(item)){
				monitor(this, "indexOfIgnoreCaseLast", i);
				return i;
			}
		}
		monitor(this, "indexOfIgnoreCaseLast", -1);
		return -1;
	}
	/**
	 * Sorts a copy in natural order and leaves this instance unchanged; elements must be mutually
	 * Comparable or Arrays.sort throws ClassCastException.
	 */
	public Jvarr<E> sort(){
		Jvarr<E> obj = copy();
		Arrays.sort(obj.array);
		monitor(this, "sort", -1);
		return obj;
	}
	public E getFromTwoIndex(int length, int x, int y){
		Object[] array=this.array;
		int index1d=JsArray.to1DIndex(length,x,y);
		Object value=(Object)array[index1d];
		monitor(this, "getFromTwoIndex", index1d);
		return (E)value;
	}
	public Object getFromOneIndex(int length, int x, int y){
		int[] index2d=JsArray.to2DIndex(length,x,y);
		Object ret=JsArray.get(array[index2d[0]],index2d[1]);
		monitor(this, "getFromOneIndex", index2d[0]);
		return ret;
	}
	public Jvarr<E[][]> toTwoJvarr(int length){
		Object[][] array=toTwoArray(length);
		Jvarr jvarr=new Jvarr(array);
		monitor(this, "toTwoJvarr", jvarr.length);
		return jvarr;
	}
	public Jvarr<E> toOneJvarr(){
		Object array=toOneArray();
		Jvarr jvarr=new Jvarr(array);
		monitor(this, "toOneJvarr", jvarr.length);
		return jvarr;
	}
	/**
	 * The argument is the row count and each row gets this.length/length elements, so a remainder
	 * is dropped: 7 elements with 3 rows give 3 rows of 2 and element 6 is not copied.
	 */
	public E[][] toTwoArray(int length){
		Object[] data=this.array;
		int data2=this.length/length;
		Object[][] array=(Object[][])Array.newInstance(this.array.getClass().getComponentType(),length,data2);
		for(int i=0;i<length;i++){
			System.arraycopy(data,data2*i,array[i],0,data2);
		}
		monitor(this, "toTwoArray", array.length);
		return (E[][])array;
	}
	/**
	 * Each element must itself be an array; the result's element type comes from row 0, so int[]
	 * rows give an int[] holding all rows end to end, sized by getTwoArrayLength.
	 */
	public <E> E toOneArray(){
		Object[] array=(Object[]) this.array;
		int length=this.length;
		Object array1=newArray(getElementType(this.array[0]),getTwoArrayLength(array));
		int offset=0;
		for(int i=0;i<length;i++){
			Object obj=array[i];
			System.arraycopy(obj,0,array1,offset,length(obj));
			offset+=length(obj);
		}
		monitor(this, "toOneArray", this.length);
		return (E)array1;
	}
	/**
	 * Sums the lengths of the sub-arrays of obj, e.g. rows of lengths 2 and 3 give 5.
	 */
	public static <T> int getTwoArrayLength(T obj){
		int size=0;
		for(int i=0;i<length(obj);i++){
			size+=length(get(obj,i));
		}
		return size;
	}
	/**
	 * Goes through toArray, so the copy holds the same element references, not copies of them.
	 */
	public Jvarr<E> copy(){
		Jvarr<E> ret = new Jvarr((Object[])toArray());
		monitor(this, "copy", -1);
		return ret;
	}
	public boolean copyArray(E[] array, int offset, int length){
		if(offset + length >= this.array.length)PE("copyArray"); 
		System.arraycopy(this.array, offset, array, 0, length);
		monitor(this, "copyArray", length -offset);
		return true;
	}
	/**
	 * super.clone copies the listener fields, so the empty copy notifies the same listeners.
	 */
	public Jvarr<E> copyEmpty(){
		Jvarr<E> tar = cloneJvarr();
		tar.setSize(0);
		monitor(this, "copyEmpty", 0);
		return tar;
	}
	/**
	 * The backing array becomes a copy typed like obj, for example a String[] when obj is one.
	 */
	public void fill(Object[] obj){
		array = copy(obj);
		length = obj.length;
		monitor(this, "fill", -1);
	}
	/**
	 * Overwrites only the first length slots in place.
	 */
	public void fill(E obj){
		for(int i = 0;i < length;i++)
			array[i] = obj;
		monitor(this, "fill", -1);
	}
	public Jvarr<E> cloneJvarr(){
		try{
		    // super.clone copies fields one by one, so the backing array is replaced right after
		    // to keep the clone's contents independent of this instance.
		    Jvarr temp = (Jvarr)super.clone();
			temp.length = length;
			temp.array = new Object[length];
		    System.arraycopy(array, 0, temp.array, 0, temp.length);
			monitor(this, "clone", -1);
		    return temp;
		}catch(Exception e){ 
			throw new IllegalArgumentException(e.toString());
		}
	}
	/**
	 * The result's runtime type follows getElementType: all String elements give a String[], while
	 * mixed, empty or null-led content gives Object[].
	 */
	public E[] toArray(){
		Object[] src = this.array;
		int len = this.length;
		Object[] dst = newArrayFromArray(src, len);
		System.arraycopy(src, 0, dst, 0, len);
		monitor(this, "toArray", -1);
		return (E[])dst;
	}
	/**
	 * Copies only when arr has exactly length slots; otherwise arr is left untouched.
	 */
	public <T> void toArray(T[] arr){
		if(arr.length == length)System.arraycopy(this.array, 0, arr, 0, this.length);
		monitor(this, "toArray", -1);
	}
	/**
	 * Returns the backing array itself, so writes to it change this Jvarr.
	 */
	public Object[] valueOf(){
		monitor(this, "valueOf", length);
		return array;
	}
	public int getSize(){
		if(array != null) length = length(array);
		monitor(this, "getSize", length);
		return length;
	}
	/**
	 * Requires a non-null element 0; an empty Jvarr makes get return null and getClass throw
	 * NullPointerException.
	 */
	public Class<?> getType(){
		Class<?> type = get(0).getClass();
		monitor(this, "getType", length);
		return type;
	}
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if(array != null && length > 0)sb.append(join(","));
		sb.append("]");
		monitor(this, "toString", length);
		return sb.toString();
	}
	/**
	 * Sized by the backing array, and null elements become the string "null".
	 */
	public String[] toStringArray(){
		String[] array = new String[this.array.length];
		for(int i = 0;i < this.array.length;i++)
			array[i] = String.valueOf(this.array[i]);
		monitor(this, "toStringArray", length);
		return array;
	}
	public Object[] newArray(int length){
		monitor(this, "newArray", this.length);
		return (Object[]) newArrayFromArray(array, length);
	}
	/**
	 * Always throws, so callers use it as a statement that ends the method.
	 */
	public IndexOutOfBoundsException PE(String msg){
		throw new IndexOutOfBoundsException(msg);
	}
	/**
	 * Returns "Not array" for a non-array and "" for an empty array; nested arrays are joined
	 * recursively with commas.
	 */
	public static <T> String join(T obj, String symbol){
		if(obj.getClass().isArray()){
			int len = Array.getLength(obj);
			if(len == 0)return "";
			StringBuilder sb = new StringBuilder();
			if(isArray(Array.get(obj, 0)))sb.append("[" + join(Array.get(obj, 0),",") + "]");
			else sb.append(Array.get(obj, 0));
			for(int i = 1;i < len;i++){
				if(isArray(Array.get(obj, i)))sb.append(symbol + "[" + join(Array.get(obj, i),",") + "]");
				else sb.append(symbol + Array.get(obj, i));
			}
			return sb.toString();
		}else return "Not array";
	}	
	public static <T> T[] copy(T[] a){
		int length = a.length;            
		T[] result = (T[]) newArray(a.getClass().getComponentType(),length);
		System.arraycopy(a, 0, result, 0, length);
		return result;
	}
	public static int length(Object array){
		return Array.getLength(array);
	}
	public static boolean isArray(Object obj){
		return obj != null? obj.getClass().isArray(): false;
	}	
	/**
	 * Counts nesting by following element 0 at each level: new int[2][3] gives 2, because element
	 * 0 is an int[] whose element 0 is boxed and not an array.
	 */
	public static <T> int getArrayLayer(T obj){
		int ary = 0;
		if(isArray(obj)){
			Object last = get(obj, 0);
			// descend through the first element of each nested level
			for(ary = 1;isArray(last);ary++){
				last = get(last, 0);
			}
		}
		return ary;
	}
	public static Class<?> getType(Object array){
		return array.getClass();
	}	
	/**
	 * Returns the class of element 0 when every element is an instance of it, otherwise Object. An
	 * empty array or a null element 0 gives Object. Primitive arrays report their primitive
	 * component type.
	 */
	public static <T> Class<?> getElementType(T array) {   
        Class<?> component = array.getClass().getComponentType();
        if (component != null && component.isPrimitive()) return component;
        int len = length(array);
        Class<?> type;
        if (len > 0) {          
            Object first = Array.get(array, 0);
            type = first == null? Object.class: first.getClass();
            for (int i = 1; i < len; i++) {
                // isInstance is false for null, so a null after element 0 also makes the result
                // Object.
                if (!type.isInstance(Array.get(array, i))) {
                    try {
                        return Class.forName("java.lang.Object");
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                }
            }       
        } else {
            try {
                type = Class.forName("java.lang.Object");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }   
        }
        return type;  
    }
	public static <T> T get(T array, int index){
		return (T)Array.get(array,index);
	}
	public static <T> void set(T array, int index, Object obj){
		Array.set(array,index, obj);
	}
	public static <T> T setLength(T array, int size){
		int cLen = Array.getLength(array);
		Object dst = newArrayFromArray(array, size);
		System.arraycopy(array, 0, dst, 0, cLen);
		return (T)dst;
	}
	public static <T> T newArrayFromArray(Object array, int length){
		return (T) newArray(getElementType(array),length);
	}
	/**
	 * Uses the class of the argument itself, so passing a String gives a String[].
	 */
	public static <T> T[] newArrayFromElements(T array, int length){
		return (T[]) newArray(Jvarr.getType(array),length);
	}
	/**
	 * Each primitive class gets the matching primitive array and any other class goes through
	 * Array.newInstance, so the result is Object-typed and must be cast by the caller.
	 */
	public static <T> T newArray(Class<?> classType,int length){
		return classType.equals(boolean.class)? (T) new boolean[length]
		 	 : classType.equals(byte.class)? (T) new byte[length]
		 	 : classType.equals(long.class)? (T) new long[length]
		 	 : classType.equals(int.class)? (T) new int[length]
		 	 : classType.equals(float.class)? (T) new float[length]
		 	 : classType.equals(double.class)? (T) new double[length]
		 	 : classType.equals(short.class)? (T) new short[length] 
			 : classType.equals(char.class)? (T) new char[length]
		 	 : (T) Array.newInstance(classType, length);
	}
	/**
	 * Only one listener of each kind is kept; a later call replaces the earlier one.
	 */
	public void setOnContentListener(OnContentMonitor contentMonitor){
		this.contentMonitor=contentMonitor;
	}
	public void setOnContentListener(OnContentTypeMonitor<E> contentTypeMonitor){
		this.contentTypeMonitor=contentTypeMonitor;
	}
	private void monitor(Jvarr<E> jvarr, String action, int index){
		// operation counter wraps around to Integer.MIN_VALUE
		if(this.count<Integer.MAX_VALUE)
			this.count++;
		else
			this.count=Integer.MIN_VALUE;
		// The overridable hook runs before both listeners and all of them see the same counter
		// value.
		this.monitor(jvarr,action,this.count,index);
		if(contentMonitor != null){
			contentMonitor.onArray(jvarr,action,count,index);
		}
		if(contentTypeMonitor != null){
			contentTypeMonitor.onArray(jvarr,action,count,index);
		}
	}
	// Called after every operation; subclasses may override to observe changes.
	public void monitor(Jvarr<E> jvarr, String action, int count,int index){
		
	}
	
	
	@Override
	public Object clone(){
		return cloneJvarr();
	}
	private void writeObject(ObjectOutputStream out) throws IOException{
		out.defaultWriteObject();
		out.writeObject(array);
	}
	/**
	 * Reads the array back in the same order writeObject wrote it; listener fields are not
	 * transient, so a listener that is not Serializable makes writing throw
	 * NotSerializableException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		array = (Object[])in.readObject();
	}
}
