/*
 * Keeps a JavaScript-style list in an Object array plus a public length count, and AbstractList
 * builds the java.util.List view on it from get and size. Each operation that changes the size
 * allocates a new backing array of exactly the new size and copies into it, so length matches
 * array.length afterwards. The static reflection helpers work on any array, primitive or not. The
 * instance methods use newArrayFromArray and getElementType to give copies a component type taken
 * from their contents. A read cursor, pos, steps through the elements and is rewound by reset and
 * clear.
 */
package feis.kuyi6430.en.math.array;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public class JvArray<E> extends AbstractList<E> implements Cloneable, Serializable,RandomAccess
{
	/**
	 * Backing storage: usually an Object[], but update(Object) keeps the source's runtime
	 * component type, so a String[] passed in stays a String[] until the next resize.
	 */
	Object[] array;
	public int length=0;
	public E type;
	public JvArray(){
		array = new Object[0];
	}
	public JvArray(E[] p1){
		update(p1);
	}
	/**
	 * The (Object) casts in slice, splice and concat route their new arrays through here; the
	 * argument must be an array of references, since update casts the copy to Object[].
	 */
	public JvArray(Object p1){
		update(p1);
	}
	public JvArray(JvArray<? extends E> p1){
		update((JvArray<E>)p1);
	}
	/**
	 * c.toArray() has static type Object[], which selects update(Object) rather than update(E[]).
	 */
	public JvArray(Collection<? extends E> c)
	{
		update(c.toArray());
	}
	public JvArray(int p1){
		update(p1);
	}
	public void update(Object p1){
		length=length(p1);
		array=(Object[])Array.newInstance(p1.getClass().getComponentType(),length);
		System.arraycopy(p1,0,array,0,length);
	}
	public void update(E[]p1){
		length=length(p1);
		array=new Object[length];
		System.arraycopy(p1,0,array,0,length);
	}
	public void update(JvArray<E> p1){
		length=p1.length;
		array=new Object[length];
		System.arraycopy(p1.array,0,array,0,length);
	}
	/**
	 * Makes p1 null slots, so new JvArray(3) has size 3, not an empty list with room for 3.
	 */
	public void update(int p1){
		length=p1;
		array=new Object[p1];
	}
	public void reset(){
		array=new Object[0];
		length=0;
		pos=0;
	}
	public boolean isEmpty(){
		return length==0;
	}
	/**
	 * Truncates or pads with nulls: size 3 to 5 gives [a,b,c,null,null], 3 to 1 keeps [a]. The
	 * cursor pos is not adjusted.
	 */
	public int setSize(int p1){
		if(p1<0)
			PE("长度不能小于0");
		Object[]p=array;
		this.length=p1;
		Object[]p2=new Object[this.length];
		if(this.length!=0)
			System.arraycopy(p,0,p2,0,(array.length<p1)?array.length:p1);
		array=p2;
		return this.length;
	}
	public E set(int p1,E p2){
		Object[]p=this.array;
		// PE throws, so the write below runs only for 0 <= p1 < length; the old element is
		// returned.
		if(p1>=length||p1<0){
			PE(new 
				StringBuffer().append(
				new 
				StringBuffer().append(
					"索引:"
				).append(
					p1
				).toString()
			).append(
				"超出范围"
			).toString());
		}
		E o=(E)p[p1];
		p[p1]=p2;
		return o;
	}
	public E get(int p1)
	{
		// Out-of-range indexes give null instead of throwing, so a missing slot looks like a
		// stored null.
		if((p1>=0)&&(p1<length))return (E) array[p1];
		else return null;
	}
	/**
	 * Takes the element out of p1 and reinserts it at p2, size unchanged; returns false and
	 * changes nothing if either index is out of range.
	 */
	public boolean move(int p1,int p2){
		boolean a=false;
		if(p1<length&&p1>=0&&p2<length&&p2>=0){
			Object[] p=array;
			Object[] p22=new Object[length];
			Object[] p33=new Object[length-1];
			// p33 holds the others in order; its first p2 go before slot p2, the rest after.
			// Example [a,b,c,d], move(0,2): p33=[b,c,d], giving [b,c,a,d].
			p22[p2]=p[p1];
			System.arraycopy(p,0,p33,0,p1);
			System.arraycopy(p,p1+1,p33,p1,length-p1-1);
			if(p2>0)
				System.arraycopy(p33,0,p22,0,p2);
			if(p2<p33.length)
				System.arraycopy(p33,p2,p22,p2+1,p33.length-p2);
			array=p22;
			a=true;
		}
		return a;
	}
	/**
	 * Appends in argument order and returns the new length; every call copies the whole array.
	 */
	public int push(E... p1)
	{
		Object[] p2=array;
		int p=p1.length;
		Object[] p22=new Object[length+p];
		System.arraycopy(p2, 0, p22, 0, length);
		System.arraycopy(p1, 0, p22, length, p);
		array=p22;
		length+=p;
		return length;
	}
	/**
	 * Prepends in argument order: unshift(x,y) on [a] gives [x,y,a].
	 */
	public int unshift(E... p1)
	{
		Object[] p2=array;
		int p=p1.length;
		Object[] p22=new Object[length+p];
		System.arraycopy(p1, 0, p22, 0, p);
		System.arraycopy(p2, 0, p22, p, length);
		array=p22;
		length+=p;
		return length;
	}
	/**
	 * Throws when empty, whereas end returns null.
	 */
	public E pop(){
		if(length<1)
			PE("pop():当前数据长度为0");
		Object[] p=array;
		// length drops first, so p[length] is the old last slot of the unreplaced array.
		length-=1;
		E e=(E)p[length];
		Object[] p1=new Object[this.length];
		System.arraycopy(p,0,p1,0,this.length);
		array=p1;
		return e;
	}
	public E end(){
		if(length<1)
			return null;
		return get(length-1);
	}
	/**
	 * Throws when empty; the remaining elements each move down one index.
	 */
	public E shift(){
		if(length<1)
			PE("shift():当前数据长度为0");
		Object[] p=array;
		length-=1;
		// p is the old array, so index 0 is still the old first element.
		E e=(E)p[0];
		Object[]p1=new Object[this.length];
		System.arraycopy(p,1,p1,0,this.length);
		array=p1;
		return e;
	}
	/**
	 * Half-open range [p1,p2): [a,b,c,d].slice(1,3) gives [b,c]; p1==p2 gives an empty result, but
	 * p1 must be below length, so slice on an empty list throws.
	 */
	public JvArray<E> slice(int p1,int p2)
	{
		Object[] p=array;
		if(p1>=length||p1<0||p2>length||p2<p1)
			PE("slice(int,int):参数超出范围");
		Object[] p3=new Object[p2-p1];
		System.arraycopy(p,p1,p3,0,p2-p1);
		return new JvArray<>((Object)p3);
	}
	public JvArray<E> slice(int p1)
	{
		return slice(p1,length);
	}
	/**
	 * Removes p2 elements from p1, inserts p3 there and returns the removed ones. Example
	 * [a,b,c,d].splice(1,2,[x]) leaves [a,x,d] and returns [b,c].
	 */
	public JvArray<E> splice(int p1,int p2,E[] p3)
	{
		if(p1>=length||p1<0||p2+p1>length||p2<0)
			PE("splice(int,int,E[]):参数超出范围");
		Object[] p=array,p1a,p2a;
		p1a=new Object[length+p3.length-p2];
		p2a=new Object[p2];
		System.arraycopy(p,p1,p2a,0,p2);
		System.arraycopy(p,0,p1a,0,p1);
		System.arraycopy(p3,0,p1a,p1,p3.length);
		System.arraycopy(p,p1+p2,p1a,p3.length+p1,length-p2-p1);
		length=length-p2+p3.length;
		array=p1a;
		return new JvArray<>((Object)p2a);
	}
	public JvArray<E> splice(int p1,int p2,E p3)
	{
		if(p1>=length||p1<0||p2+p1>length||p2<0)
			PE("splice(int,int,E):参数超出范围");
		Object[] p=array,p1a,p2a;
		// The old length is kept because this.length changes before the tail copy needs it.
		int p22=this.length;
		this.length=this.length-p2+1;
		p1a=new Object[this.length];
		p2a=new Object[p2];
		System.arraycopy(p,p1,p2a,0,p2);
		System.arraycopy(p,0,p1a,0,p1);
		System.arraycopy(p,p1+p2,p1a,p1+1,p22-p2-p1);
		p1a[p1]=p3;
		array=p1a;
		return new JvArray<>((Object)p2a);
	}
	/**
	 * Removal only: [a,b,c].splice(0,2) leaves [c] and returns [a,b].
	 */
	public JvArray<E> splice(int p1,int p2)
	{
		if(p1>=length||p1<0||p2+p1>length||p2<0)
			PE("splice(int,int):参数超出范围");
		Object[] p=array,p1a,p2a;
		int p22=this.length;
		this.length-=p2;
		p1a=new Object[this.length];
		p2a=new Object[p2];
		System.arraycopy(p,p1,p2a,0,p2);
		System.arraycopy(p,0,p1a,0,p1);
		System.arraycopy(p,p1+p2,p1a,p1,p22-p2-p1);
		array=p1a;
		return new JvArray<>((Object)p2a);
	}
	/**
	 * Appends c elements of a from index b and returns a copy taken before the append, so the
	 * result holds the old contents.
	 */
	public JvArray<E> write(E[] a,int b,int c)
	{
		JvArray<E> j;
		Object[] p=new Object[c];
		System.arraycopy(a,b,p,0,c);
		j=copy();
		push((E[])p);
		return j;
	}
	public JvArray<E> write(Object a,int b,int c)
	{
		JvArray<E> j;
		Object[] p=(Object[]) (newArrayFromArray(a,c));
		System.arraycopy(a,b,p,0,c);
		j=copy();
		push((E[])p);
		return j;
	}
	/**
	 * Removes from p1 to the end; since p1 must be below length, splice(length) throws.
	 */
	public JvArray<E> splice(int p1){
		return splice(p1,length-p1);
	}
	/**
	 * splice throws for a bad index even though get has already returned null.
	 */
	public E delete(int p1){
		E p=get(p1);
		splice(p1,1);
		return p;
	}
	/**
	 * The first element gets no separator, each later one has p1 before it; nested arrays print
	 * bracketed and comma-separated. Index 0 is read without a size check; toString tests for an
	 * empty array first.
	 */
	public String join(String p1)
	{
		StringBuilder p=new StringBuilder();
		Object o=array[0];
		if(isArray(o))p.append("[".concat(join(o,",").concat("]")));
		else{
			p.append(o);
		}
		for(int i=1;i<length;i++)
		{
			Object po=array[i];
			p.append(p1);
			if(isArray(po))p.append("[".concat(join(po,",").concat("]")));
			else{
				p.append(po);
			}
		}
		return p.toString();
	}
	/**
	 * Cuts the sequence where an element's text equals p1's text, joining the text between cuts.
	 * [a,b,-,c].split("-") gives ["ab","c"]; a trailing separator adds "", and an empty list gives
	 * [""].
	 */
	public JvArray<String> split(E p1)
	{
		String s=isArray(p1)?"[".concat(join(p1,",").concat("]")):new StringBuffer().append(p1).append("").toString();
		JvArray<String>ja=new JvArray<>();
		StringBuilder p=new StringBuilder();
		for(int i=0;i<length;i++)
		{
			Object po=get(i);
			String p3="";
			if(isArray(po))p3=("[".concat(join(po,",").concat("]")));
			else{
				p3=(new StringBuffer().append(po).append("").toString());
			}
			if(p3.equals(s))
			{
				ja.push(p.toString());
				p=new StringBuilder();
			}else{p.append(p3);}
		}
		ja.push(p.toString());
		return ja;
	}
	public JvArray<E> concat(Object[] p1)
	{
		Object[] p=array,p2=new Object[length+p1.length];
		System.arraycopy(p,0,p2,0,length);
		System.arraycopy(p1,0,p2,length,p1.length);
		return new JvArray<>((Object)p2);
	}
	public JvArray<E> concat(JvArray<E> p1)
	{
		Object[] p=array,p2=new Object[length+p1.length];
		System.arraycopy(p,0,p2,0,length);
		System.arraycopy(p1.array,0,p2,length,p1.length);
		return new JvArray<>((Object)p2);
	}
	/**
	 * Builds a new list; this one is left in its order, as concat also leaves it unchanged.
	 */
	public JvArray<E> reverse()
	{
		JvArray<E> p=new JvArray<>(0);
		for(int i=length;i>0;i--)
		{
			p.push(get(i-1));
		}
		return p;
	}
	/**
	 * Searches Begin through end inclusive with equals, or == for a null p1; -1 if absent. On an
	 * empty list indexOf(x) passes end=-1, so the loop never runs.
	 */
	public int indexOf(Object p1,int Begin,int end){
		Object[] p=array;
		int o=-1;
		if (p1 != null) {
            for (int i = Begin; i < end+1; i++)
                if (p1.equals(p[i])) {
                    o=i;
					break;}
        } else {
            for (int i = Begin; i < end+1; i++)
                if (p[i]==null) {
                    o=i;
					break;}
        }
		return o;
	}
	public int indexOf(Object p1,int Begin){
		return indexOf(p1,Begin,length-1);
	}
	public int indexOf(Object p1){
		return indexOf(p1,0);
	}
	/**
	 * Walks backward from Begin to end inclusive; Begin below end or outside the list throws
	 * through PE.
	 */
	public int lastIndexOf(Object p1,int Begin,int end)
	{
		if(Begin>=length||end<0||Begin<end)
			PE("lastIndex() int参数错误！");
		Object[] p=array;
		int o=-1;
		if (p1 != null) {
            for (int i = Begin; i >= end; i--)
                if (p1.equals(p[i])) {
                    o=i;break;}
        } else {
            for (int i = Begin; i >= end; i--)
                if (p[i]==null) {
                    o=i;break;}
        }
		return o;
	}
	public int lastIndexOf(Object p1,int begin){
		return lastIndexOf(p1,begin,0);
	}
	public int lastIndexOf(Object p1){
		// The empty check is needed because lastIndexOf(p1,-1) would fail the Begin<end test.
		return length==0?-1:lastIndexOf(p1,length-1);
	}
	/**
	 * String.valueOf turns a null element into "null", so ignoreCaseIndexOf("NULL") matches it.
	 */
	public int ignoreCaseIndexOf(String p1)
	{
		Object[] p=array;
		int o=-1;
		for(int i=0;i<length;i++)
			if(String.valueOf((p[i])).equalsIgnoreCase(p1))
			{o=i;
				break;}
		return o;
	}
	public int ignoreCaseLastIndexOf(String p1)
	{
		Object[] p=array;
		int o=-1;
		for(int i=length-1;i>=0;i--)
			if(String.valueOf((p[i])).equalsIgnoreCase(p1))
			{o=i;
				break;}
		return o;
	}
	/**
	 * True if any element's text in p2..p3 inclusive contains p1; a null p1 gives false.
	 */
	public boolean subindexOf(String p1,int p2,int p3){
		Object[]p=array;
		if (p1 != null) {
			for (int i = p2; i < p3+1; i++)
				if (new StringBuffer().append(p[i]).append("").toString().indexOf(p1)!=-1)
					return true;
		}
		return false;
	}
	public boolean subindexOf(String p1){
		return subindexOf(p1,0,length-1);
	}
	/**
	 * Arrays.sort uses natural ordering on a copy, so elements must be mutually Comparable; this
	 * list is unchanged.
	 */
	public JvArray<E> sort(){
		JvArray<E> p=this.copy();
		Arrays.sort(p.array);
		return p;
	}
	public E getFromTwoIndex(int p1,int p2,int p3){
		return (E)array[JsArray.to1DIndex(p1,p2,p3)];
	}
	public Object getFromOneIndex(int p1,int p2,int p3){
		int[]p=JsArray.to2DIndex(p1,p2,p3);
		return JsArray.get((Object)array[p[0]],p[1]);
	}
	public JvArray<E[][]> toTwoJvArray(int p1){
		Object[][] p=(Object[][])toTwoArray(p1);
		return new JvArray<E[][]>(p);
	}
	public JvArray<E> toOneJvArray(){
		Object o=toOneArray();
		return (JvArray<E>)new JvArray<>(o);
	}
	/**
	 * Makes p rows of length/p elements; the remainder is dropped, so length 7 with p=2 gives two
	 * rows of 3. p=0 throws ArithmeticException.
	 */
	public E[][] toTwoArray(int p){
		Object[] p2=array;
		int p3=(length)/p;
		Object p4=(Object[][])Array.newInstance(array.getClass().getComponentType(),p,p3);
		for(int i=0;i<p;i++){
			System.arraycopy(p2,p3*i,((Object[][])p4)[i],0,p3);
		}
		return (E[][])p4;
	}
	// Flattens the nested arrays held as elements into one array
	public <E> E toOneArray(){
		Object[] p=array;
		int p1=length;
		Object p4=newArray(getElementType(array[0]),getTwoArrayLength(p));
		int p5=0;
		for(int i=0;i<p1;i++){
			Object o=p[i];
			System.arraycopy(o,0,p4,(p5),length(o));
			p5+=length(o);
		}
		return (E)p4;
	}
	/**
	 * Sums sub-array lengths: 3 for [[1,2],[3]].
	 */
	public static <T> int getTwoArrayLength(T p){
		int i=0;
		for(int i1=0;i1<length(p);i1++){
			i+=length(get(p,i1));
		}
		return i;
	}
	/**
	 * toArray types the copy from the contents, so a list of Strings gets a String[] backing
	 * array.
	 */
	public JvArray<E> copy()
	{
		return new JvArray<E>((Object[])toArray());
	}
	/**
	 * Copies p3 elements from index p2 into p1 at 0; throws through PE if p2+p3 passes the backing
	 * array's end.
	 */
	public boolean copyArray(Object p1,int p2,int p3){
		if(p2+p3>array.length)
			PE("copyArray");
		System.arraycopy(array,p2,p1,0,p3);
		return true;
	}
	public void copyArray(Object p1,int p2,int p3,int p4){
		System.arraycopy(array,p2,p1,p3,p4);
	}
	/**
	 * clone_2 keeps the runtime class, then the copy is emptied.
	 */
	public JvArray<E> copyEmpty(){
		JvArray<E> o=clone_2();
		o.setSize(0);
		return o;
	}
	public void fill(Object[] a)
	{
		array=copy(a);
		length=a.length;
	}
	/**
	 * Overwrites every existing slot; the size is unchanged.
	 */
	public void fill(E p)
	{
		for(int i=0;i<length;i++)
		{
			array[i]=p;
		}
	}
	/**
	 * Object.clone copies every field, including pos; the array is then copied so storage is not
	 * shared, though the elements are.
	 */
	public JvArray<E> clone_2(){
		try{
			JvArray<E> p=(JvArray<E>)super.clone();
			p.length=length;
			p.array=new Object[p.length];
			System.arraycopy(array,0,p.array,0,p.length);
			return p;
		}catch(Exception e){
			throw new IllegalArgumentException((e.toString()));
		}
	}
	/**
	 * All Strings give a String[]; mixed classes or a null first element give Object[].
	 */
	public E[] toArray()
	{
		int p=length;
		E[] p1=(E[])newArrayFromArray(array,p);
		System.arraycopy(array,0,p1,0,p);
		return p1;
	}
	/**
	 * If a is large enough it is filled and, when longer, gets a null after the last element;
	 * otherwise a new array of a's component type is made.
	 */
	public <T> T[] toArray(T[] a){
		int size=length;
		T[] r=a.length>=size?a:(T[])Array.newInstance(a.getClass().getComponentType(), size);
		System.arraycopy(array, 0, r, 0, size);
        if (r.length > size) {
            r[size] = null;
        }   
        return r;
	}
	/**
	 * Returns the live backing array, so writes to it change this list.
	 */
	public Object[] valueOf(){
		return array;
	}
	/**
	 * Resets length from the backing array's actual size.
	 */
	public int getSize()
	{
		if(array!=null)length=length(array);
		return length;
	}
	public Class<?> getType(int p){
		return array[p].getClass();}
	@Override
	public String toString()
	{
		String o;
		// Checks array.length before join, which reads index 0.
		if(array.length==0)
			o="[]";
		else{
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			if(array!=null)builder.append(join(","));
			builder.append("]");
			o=builder.toString();
		}
		return o;
	}
	public String[] toStringArray(){
		String[]s=new String[array.length];
		for(int i=0;i<array.length;i++)
			s[i]=String.valueOf(array[i]);
		return s;
	}
	public E[] newEmptyArray(int p){
		return (E[])newArrayFromArray(array,p) ;
	}
	/**
	 * Always throws; the return type only lets callers use it as an expression.
	 */
	public IndexOutOfBoundsException PE(String str){
		throw new IndexOutOfBoundsException(str);
	}
	public interface Of<E>{
        void f(int b, E a);
    }
	public void fo(Of sort){
		fo(sort,0);
	}
	/**
	 * Calls sort.f(i, get(i)) from begin to the end; begin at or past length makes no calls.
	 */
	public void fo(Of sort,int begin){
		for (int i = begin; i < length; i++) {
			sort.f(i,get(i));
		}
	}
	/**
	 * A non-array gives "Not array", an empty array gives ""; nested arrays use "," whatever p is.
	 */
	public static <T>String join(T obj,String p){
		if(!obj.getClass().isArray())
			return "Not array";
		int p1=Array.getLength(obj);
		if(p1==0)
			return "";
		StringBuilder p2=new StringBuilder();
		Object p3=Array.get(obj,0);
		if(isArray(p3))p2.append("[".concat(join(p3,",").concat("]")));
		else{
			p2.append(p3);
		}
		for(int i=1;i<p1;i++)
		{
			Object po=Array.get(obj,i);
			p2.append(p);
			if(isArray(po))p2.append("[".concat(join(po,",").concat("]")));
			else{
				p2.append(po);
			}
		}
		return p2.toString();
	}
	/**
	 * An int[] copies to an int[], since newArrayFromArray keeps primitive types.
	 */
	public static <T> T copy(T src){
		int p1=length(src);
		T p2=(T)newArrayFromArray(src,p1);
		System.arraycopy(src,0,p2,0,p1);
		return p2;
	}
	public static <T> int length(T p){
		return Array.getLength(p);}
	public static boolean isArray(Object obj)
	{
		return obj!=null?obj.getClass().isArray():false;
	}
	// Counts the nesting depth by following the first element
	public static <T> int getArrayLayer(T obj)
	{
		// A non-array gives 0, an int[] 1, an int[][] 2.
		int p1=0;
		if(isArray(obj))
		{
			Object p3=get(obj,0);
			p1=1;
			while(isArray(p3))
			{
				p3=get(p3,0);
				p1++;
			}
		}else{
			return p1;
		}
		return p1;
	}
	public static Class<?> getType(Object param){
		return param.getClass();
	}
	/**
	 * Primitive arrays give their primitive component type. Otherwise the first element's class if
	 * every element is an instance of it, otherwise Object; empty or a null first element gives Object.
	 */
	public static <T> Class<?> getElementType(T value){
		Class<?> c = null;
		Class<?> ct=value.getClass().getComponentType();
		if(ct!=null&&ct.isPrimitive())
			return ct;
		int len=length(value);	
		if(len>0){
			// Primitive arrays have returned above, so only references are read here.
			Object first=Array.get(value,0);
			if(first==null)
				return Object.class;
			c=first.getClass();
			// isInstance is false for null, so a later null element also gives Object.
			for(int i=1;i<len;i++){
				if(!c.isInstance(Array.get(value,i))){
					try{
						return Class.forName("java.lang.Object");
					}catch(ClassNotFoundException e){
						throw new NoClassDefFoundError(e.getMessage());}
				}
			}
			return c;
		}else{
			try{
				return Class.forName("java.lang.Object");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());}
		}
	}
	public static <T> T get(T value,int i){
		return (T)Array.get(value,i);
	}
	public static <T> void set(T value,int i,Object p){
		Array.set(value,i,p);
	}
	/**
	 * All old elements are copied to the front, so l must be at least the old length.
	 */
	public static <T> T setLength(T value,int l){
		int a=Array.getLength(value);
		T t=(T)newArrayFromArray(value,l);
		System.arraycopy(value,0,t,0,a);
		return t;
	}
	public static <T> T newArrayFromArray(Object p1,int p2) {
		return newArray(getElementType(p1),p2);
	}
	/**
	 * The type comes from p1's own class, so p1 must not be null.
	 */
	public static <T> T[] newArrayFromElements(T p1,int p2) {
		return (T[]) newArray(getType(p1),p2);
	}
	/**
	 * The eight primitive classes get primitive arrays; any other class goes to Array.newInstance.
	 */
	public static <T> T newArray(Class<?> c, int n) {
        return c.equals(Boolean.TYPE)?(T)new boolean[n]:
			c.equals(Byte.TYPE)?(T)new byte[n]:
			c.equals(Long.TYPE)?(T)new long[n]:
			c.equals(Integer.TYPE)?(T)new int[n]:
			c.equals(Float.TYPE)?(T)new float[n]:
			c.equals(Double.TYPE)?(T)new double[n]:
			c.equals(Short.TYPE)?(T)new short[n]:
			c.equals(Character.TYPE)?(T)new char[n]:
               (T)Array.newInstance(c, n);
    }
	@Override
	public JvArray<E> clone(){
		return clone_2();
	}
	// List members for the callers that treat this array as a java.util.List
	@Override
	public int size(){
		return length;
	}
	@Override
	public boolean add(E p){
		push(p);
		return true;
	}
	@Override
	public E remove(int p){
		return delete(p);
	}
	@Override
	public void clear(){
		reset();
	}
	// Stream-style reading with a cursor, which reset() also rewinds
	private transient int pos;
	/**
	 * Returns null both at the end and for a stored null.
	 */
	public E read(){
		return pos<length?get(pos++):null;
	}
	/**
	 * Moves the cursor by n, forward or back, kept within 0..length; returns how far it moved.
	 */
	public long skip(long n){
		int p=pos;
		// Example: length 5, pos 3, skip(4) moves to 5 and returns 2; skip(-10) moves to 0 and
		// returns -3.
		pos=(int)Math.max(0,Math.min(length,pos+n));
		return pos-p;
	}
	/**
	 * The max covers a cursor left past the end after the list shrank, as only reset and skip move
	 * pos back.
	 */
	public int available(){
		return Math.max(0,length-pos);
	}
}
