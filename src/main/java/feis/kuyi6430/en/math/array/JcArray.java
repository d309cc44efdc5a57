/*
 * Keeps a typed Java array that is reallocated to the new size on each push, unshift, pop, shift
 * and splice, with System.arraycopy moving the elements across. The runtime component type is held
 * in type, which is set by update or by the first value passed through updateType, and newArray
 * builds every backing array from it by reflection. Until type is set, most methods reach PE and
 * throw IndexOutOfBoundsException. Because array is transient, writeObject and readObject stream
 * the elements one by one after the default fields. The static helpers at the end work on
 * arbitrary arrays through java.lang.reflect.Array and back join and the dimension conversions.
 */
package feis.kuyi6430.en.math.array;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

import static java.lang.System.arraycopy;

/**
 * 长辑型数组类
 */
public class JcArray<E> implements Cloneable, Serializable, RandomAccess {
    /**
     * Transient because writeObject and readObject stream its first length elements themselves;
     * the mutating methods keep it the same size as length.
     */
    transient E[] array;
    /**
     * Runtime component type used by newArray; it stays null until the first update or updateType
     * call.
     */
    Class<?> type;
    /**
     * Number of elements; it is public and writable, so callers can change it without resizing
     * array.
     */
    public int length=0;

    /**
     * The default write stores type and length first, so readObject knows how many elements follow
     * and in what order.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        for (int i = 0; i < length; i++) {
            s.writeObject(array[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Without a type no array can be allocated, so array stays null.
        if (type != null) {
            array = newArray(length);
            for (int i = 0; i < length; i++) {
                array[i] = (E) s.readObject();
            }
        }
    }

    
    
    /**
     * 构造空数组
     */
    public JcArray() {

    }
    
    /**
     * 根据单个元素构造
     */
    public JcArray(E e) {
        // The type comes from the element's runtime class; passing an Integer when E is Number
        // makes the array an Integer[], so a later push of a Double fails with
        // ArrayStoreException.
        update(e);
    }
    /**
     * 很据指定数组构造
     */
    public JcArray(E[] e) {
        update(e);
    }
    /**
     * 根据指定长辑型数组构造
     */
    public JcArray(JcArray<E> e) {
        update(e);
    }
    /**
     * 根据指定List构造
     */
    public JcArray(List<E> e) {
        update(e);
    }
    /**
     * 根据指定类和大小构造
     */
    public JcArray(Class<?> e, int i) {
        update(e, i);
    }
    
        /**
         * 更新
         */

    @SuppressWarnings("unchecked")
    public void update(E e) {
        type = e.getClass();
        array = newArray(1);
        array[0] = e;
        length = 1;
    }
    @SuppressWarnings("unchecked")
    public void update(E[] e) {
        length = length(e);
        // The component type of the given array is kept, so a String[] makes type String.
        type = e.getClass().getComponentType();
        array = newArray(length);
        // Copies the elements, so later writes to e do not reach this instance.
        arraycopy(e, 0, array, 0, length);
    }

    @SuppressWarnings("unchecked")
    public void update(JcArray<E> e) {
        length = e.length;
        // Takes over the source's type but gets its own copy of the elements.
        type = e.type;
        array = newArray(length);
        arraycopy(e.array, 0, array, 0, length);
    }

    @SuppressWarnings("unchecked")
    public void update(Class<?> e, int i) {
        type = e;
        // Every slot of the new array starts as null.
        length = i;
        array = newArray(length);
    }

    @SuppressWarnings("unchecked")
    public void update(List<E> e) {
        // Needs a non-empty list whose first element is not null, because the type is read from
        // that element's class.
        type = e.get(0).getClass();
        E[] a = newArray(e.size());
        // The target array has exactly size() slots, so toArray fills it in place.
        e.toArray(a);
        array = a;
        length = array.length;
    }
 	@SuppressWarnings("unchecked")
private void updateType(E... e) {
  // Only the first call fixes type; later calls leave type and array untouched.
  if (type == null) {
      type = e.getClass().getComponentType();
      array = (E[])Array.newInstance(type, 0);
  }
}
	@SuppressWarnings("unchecked")
    private void updateType(E e) {
        if (type == null) {
            // A null element here throws NullPointerException from getClass.
            type = e.getClass();
            array = (E[])Array.newInstance(type, 0);
        }
       }
    @SuppressWarnings("unchecked")
    private E[] newArray(int length) {
        // PE always throws, so Array.newInstance runs only once type is known.
        if (type == null) {
            PE("本例尚未初始化！");
        }
        return (E[]) Array.newInstance(type, length);
    }

    /**
     * 重置
     */

    public void reset() {
        // The type is kept, so the instance can be refilled without a new update.
        length = 0;
        array = newArray(length);
    }
    /**
     * 是否为空
     */
    
    public boolean isEmpty(){
    	return length==0;
    }
    /**
     * 设置长度/返回长度
     */

    public int setSize(int e) {
        // Negative sizes are rejected before any allocation.
        if (e < 0) {
            PE("setSize(<0)");
            }
        E[] x = array;
        length = e;
        E[] n = (E[]) newArray(length);
        // The old array is still in array here; the shorter length is copied, so growing 3 to 5
        // leaves two null slots and shrinking 5 to 2 keeps the first two elements.
        if(length!=0){
        arraycopy(x, 0, n, 0, array.length < e ? array.length :e);
        }
        array = n;
        return length;
    }

    /**
     * 设置指定位置的值/返回该位置原本的值
     */

    public E set(int e, E i) {
    	// The index must lie in 0..length-1; unlike get, an out-of-range index throws.
    	updateType(i);
        E[] a = array;
        if (e >= length || e < 0) {
            PE("索引:" + e + "超出范围");
        }
        E r = a[e];
        a[e] = i;
        return r;
    }

    /**
     * 获取指定位置的值
     */

    public E get(int i) {
        // Returns null for a bad index or an untyped instance instead of throwing.
        return i >= 0 && i < length&&type!=null?array[i]:null;
    }

    /**
     * 在末尾添加多个值/返回长度
     */

    public int push(E... e) {
        updateType(e);
        E[] a = array;
        // Old elements go first, then e's, and length is taken from the new array.
        E[] b = newArray(length + e.length);
        arraycopy(a, 0, b, 0, length);
        arraycopy(e, 0, b, length, e.length);
        array = b;
        length = array.length;
        return array.length;
    }

    /**
     * 在末尾添加一个值/返回长度
     */

    public int push(E e) {
        updateType(e);
        E[] a = array;
        int s = length;
        length = length + 1;
        E[] b = newArray(length);
        // With no old elements there is nothing to copy.
        if (s != 0) {
            arraycopy(a, 0, b, 0, s);
        }
        b[s] = e;
        array = b;
        return length;
    }

    /**
     * 在开头添加多个值/返回长度
     */

    public int unshift(E... e) {
        updateType(e);
        E[] a = array;
        // The new values come first in their given order, so [c,d].unshift(a,b) gives [a,b,c,d].
        E[] b = newArray(length + e.length);
        arraycopy(e, 0, b, 0, e.length);
        arraycopy(a, 0, b, e.length, length);
        array = b;
        length = length + e.length;
        return length;
    }

    /**
     * 在开头添加一个值/返回长度
     */

    public int unshift(E e) {
        updateType(e);
        E[] a = array;
        int s = length;
        length = length + 1;
        E[] b = newArray(length);
        b[0] = e;
        arraycopy(a, 0, b, 1, s);
        array = b;
        return length;
    }

    /**
     * 删除末尾值/返回它原来的值
     */

    public E pop() {
        // An empty array returns null, the same result as popping a stored null.
        if (length == 0) {
            return null;
        } else {
            E[] a = array;
            // Decrementing first makes a[length] the old last element.
            length = length - 1;
            E r = a[length];
            E[] b = newArray(length);
            arraycopy(a, 0, b, 0, length);
            array = b;
            return r;
        }
    }

    /**
     * 获取末尾的值
     */

    public E last() {
        return length == 0 ? null : get(length - 1);
    }

    /**
     * 获取开头的值
     */

    public E first() {
        return length == 0 ? null : get(0);
    }

    /**
     * 删除开头值/返回它原来的值
     */

    public E shift() {
        if (length == 0) return null;
        E[] a = array;
        // Copying from index 1 moves every remaining element one slot left.
        length = length - 1;
        E r = a[0];
        E[] b = newArray(length);
        arraycopy(a, 1, b, 0, length);
        array = b;
        return r;
    }

    /**
     * 获取range范围的值,返回由该范围的值构成的数组
     */

    public JcArray<E> slice(int start, int end) {
        E[] a = array;
        // The end index is exclusive and start must be below length, so slice(1,3) on [a,b,c,d]
        // gives [b,c], while slice on an empty array always throws.
        if (start >= length || start < 0 || end > length || end < start) {
            PE("slice(int,int):参数超出范围");
        }
        E[] b = newArray(end - start);
        arraycopy(a, start, b, 0, end - start);
        // The constructor copies b once more into the returned instance.
        return new JcArray<E>(b);
    }

    /**
     * 获取range范围的值,返回由该范围的值构成的数组
     */

    public JcArray<E> slice(int start) {
        return slice(start, length);
    }

    /**
     * 删除range范围的值,添加E[]并返回被删除的值
     */

    public JcArray<E> splice(int start, int length, E... e) {
        // start must be an existing index, so insertion at the very end cannot go through splice.
        if (start >= this.length || start < 0 || length + start > this.length || length < 0) {
            PE("splice(int,int,E[]):参数超出范围");
        }
        E[] a = array;
        updateType(e);
        // The new size is old minus removed plus inserted: [a,b,c,d,e].splice(1,2,x,y,z) removes
        // [b,c] and leaves [a,x,y,z,d,e], size 5-2+3=6.
        E[] b = newArray(this.length + e.length - length);
        E[] d = newArray(length);
        arraycopy(a, start, d, 0, length);
        arraycopy(a, 0, b, 0, start);
        arraycopy(e, 0, b, start, e.length);
        // The tail length uses the old this.length: 5-2-1=2 elements, d and e, move from index 3
        // to index 4.
        arraycopy(a, start + length, b, start+e.length, this.length - length- start);
        // this.length changes only now because the copies above still need the old value.
        this.length = this.length - length + e.length;
        array = b;
        return new JcArray<E>(d);
    }
    /**
     * 删除range范围的值,添加E并返回被删除的值
     */

    public JcArray<E> splice(int start, int length, E e) {
        if (start >= this.length || start < 0 || length + start > this.length || length < 0) {
            PE("splice(int,int,E):参数超出范围");
        }
        updateType(e);
        E[] a = array;
        int l = this.length;
        // The length changes before the copies here, so the old value is kept in l for the tail
        // copy.
        this.length = this.length - length + 1;
        E[] b = newArray(this.length);
        E[] d = newArray(length);
        arraycopy(a, start, d, 0, length);
        arraycopy(a, 0, b, 0, start);
        arraycopy(a, start + length, b, start + 1, l - length - start);
        b[start] = e;
        array = b;
        return new JcArray<E>(d);
    }


    /**
     * 删除range范围的值并返回被删除的值
     */

    public JcArray<E> splice(int start, int length) {
        if (start >= this.length || start < 0 || length + start > this.length || length < 0) {
            PE("splice(int,int):参数超出范围");
        }
        E[] a = array;
        int l = this.length;
        this.length = this.length - length;
        E[] b = newArray(this.length);
        E[] d = newArray(length);
        arraycopy(a, start, d, 0, length);
        arraycopy(a, 0, b, 0, start);
        // The tail starting after the removed range slides down to start.
        arraycopy(a, start + length, b, start, l - length - start);
        array = b;
        return new JcArray<E>(d);
    }

    /**
     * 指定从哪里开始写入多长的长度
     */
    public JcArray<E> write(E[] e, int start, int length) {
        // Copies length elements of e from start, then push appends them; the returned copy is
        // taken before the append, so it holds the old contents.
        E[] a = newArray(length);
        arraycopy(e, start, a, 0, length);
        JcArray<E> t = copy();
        push(a);
        return t;

    }

    /**
     * 删除从start开始的所有值并返回被删除的值
     */

    public JcArray<E> splice(int start) {
        // Removes everything from start to the end.
        return splice(start, length - start);
    }

    /**
     * 删除指定位置的值
     */

    public E delete(int i) {
        // The value is read before splice; an index outside the range makes get return null, but
        // splice then throws.
        E r = get(i);
        splice(i, 1);
        return r;
    }

    /**
     * 拼接成字符串并返回
     */
    public String join(String join) {
        // An untyped instance gives "[]", while a typed but empty one gives "".
        if (type != null) {
            if (length == 0) return "";
            E[] a = array;
            StringBuffer b = new StringBuffer();
            E e = a[0];
            // Nested arrays are joined recursively with "," inside brackets, so "a" and {1,2}
            // joined with ";" give "a;[1,2]".
            if (isArray(e)) {
                b.append("[".concat(join(e, ",").concat("]")));
            } else {
                b.append(e);
            }
            for (int i = 1; i < length; i++) {
                e = a[i];
                b.append(join);
                if (isArray(e)) {
                    b.append("[".concat(join(e, ",").concat("]")));
                } else {
                    b.append(e);
                }
            }
            return b.toString();
        } else {
            return "[]";
        }
    }

    /**
     * 在此数组中连接对象并返回一个数组
     */
    public JcArray<E> concat(E[] array) {
        // Neither this instance nor the argument changes; the result is a new instance.
        E[] b = this.array;
        E[] c = newArray(length + array.length);
        arraycopy(b, 0, c, 0, length);
        arraycopy(array, 0, c, length, array.length);
        return new JcArray<E>(c);
    }
    

	/**
     * 在此数组中连接对象并返回一个数组
     */
    public JcArray<E> concat(JcArray<E> array) {
        E[] b = this.array;
        E[] c = newArray(length + array.length);
        arraycopy(b, 0, c, 0, length);
        arraycopy(array.array, 0, c, length, array.length);
        return new JcArray<E>(c);
    }
    
    /**
     * 反转数组
     */
    public JcArray<E> reverse() {
    	// Builds the result by pushing from the last element down, each push reallocating; an
    	// empty source gives an untyped empty instance.
    	JcArray<E> j=new JcArray<E>();
    	int t=this.length;
    	while (t>0) {
			j.push(get(t-1));
			t--;
		}
        return j;
    }
    
     /**
      *返回指定元素的索引,-1未找到
      */
    public int indexOf(E e, int fromIndex, int toIndex) {
        if (length == 0) return -1;
        // toIndex is inclusive here, unlike slice: indexOf(x,1,3) checks indices 1, 2 and 3.
        if (fromIndex >= length || toIndex < 0 || fromIndex > toIndex) {
            PE("indexOf(obj," + fromIndex + "," + toIndex + ")参数出错！");
        }
        if (type == null) {
            PE("本例尚未初始化！");
        }
        E[] a = array;
        int i = fromIndex;
        // A null target is matched by identity, anything else by e.equals on each element.
        if (e != null) {
            for (; i < toIndex + 1; i++) {
                if (e.equals(a[i])) return i;
            }
        } else {
            for (; i < toIndex + 1; i++) {
                if (a[i] == null) return i;
            }
        }
        return -1;
    }

    public int indexOf(E e, int fromIndex) {
        return indexOf(e, fromIndex, length - 1);
    }

    public int indexOf(E e) {
        return indexOf(e, 0);
    }
    /**
     *最后返回指定元素的索引,-1未找到
     */
    public int lastIndexOf(E e, int fromIndex, int toIndex) {
        if (length == 0) return -1;
        // fromIndex is the upper end and the scan runs down to toIndex inclusive, so fromIndex
        // must not be below toIndex.
        if (fromIndex >= length || toIndex < 0 || fromIndex < toIndex) {
            PE("lastIndex(obj," + fromIndex + "," + toIndex + ")参数出错！");
        }
        if (type == null) {
            PE("本例尚未初始化！");
        }
        E[] a = array;
        int i = fromIndex;
        if (e != null) {
            for (; i >= toIndex; i--) {
                if (e.equals(a[i])) return i;
            }
        } else {
            for (; i >= toIndex; i--) {
                if (a[i] == null) return i;
            }
        }
        return -1;
    }

    public int lastIndexOf(E e, int fromIndex) {
        return lastIndexOf(e, fromIndex, 0);
    }

    public int lastIndexOf(E e) {
        return lastIndexOf(e, length - 1);
    }
    /**
     * 忽略大辑返回第一个指定元素的索引,-1未找到
     */
    public int ignoreCaseIndexOf(String e) {
        if (type == null) {
            PE("本例尚未初始化！");
        }
        E[] a = array;
        for (int i = 0; i < length; i++) {
            // String.valueOf turns a null element into "null", so ignoreCaseIndexOf("NULL")
            // matches a null slot.
            if (String.valueOf(a[i]).equalsIgnoreCase(e)) return i;
        }
        return -1;
    }
    /**
     * 忽略大辑返回最后一个指定元素的索引,-1未找到
     */
    public int ignoreCaseLastIndexOf(String e) {
        if (type == null) {
            PE("本例尚未初始化！");
        }
        E[] a = array;
        for (int i = length - 1; i >= 0; i--) {
            if (String.valueOf(a[i]).equalsIgnoreCase(e)) return i;
        }
        return -1;
    }
    
    /**
     * 排序副本并返回
     * 
     */
    public JcArray<E> sort() {
    	if (type == null) {
            PE("本例尚未初始化！");
        }
    	// Sorts a copy, leaving this instance unchanged; Arrays.sort needs mutually Comparable,
    	// non-null elements or it throws.
    	JcArray<E> n=copy();
    	Arrays.sort(n.array);
        return n;
    }
    
   /**
    * 将二维数组视作一位数组时,返回指定索引的值
    */
    @SuppressWarnings("unchecked")
    public E getFrom2DIndex(int index, int maxRow, int maxColumn) {
        if (type == null) {
            PE("本例尚未初始化！");
        }
        return (E) array[JsArray.to1DIndex(index, maxRow, maxColumn)];
    }
    
    @SuppressWarnings("unchecked")
	/**
     * 将一维数组视作二维数组时,返回指定索引的值(索引转化为二维索引再返回)
     */
    public Object getFrom1DIndex(int index, int maxRow, int maxColumn) {
        if (type == null) {
            PE("本例尚未初始化！");
        }
        int[] a = JsArray.to2DIndex(index, maxRow, maxColumn);
        return JsArray.get(array[a[0]], a[1]);
    }
    /**
     * 将数组转换为一个两辑型数组
     */
    public JcArray<E[][]> toTwoJcArray(int maxRow) {
        if (type == null) {
            PE("本例尚未初始化！");
        }
        // A whole E[][] matches the single-element constructor, so the result has length 1 and
        // holds the full grid.
        E[][] a = to2DArray(maxRow);
        return new JcArray<E[][]>(a);
    }
    
   /**
    * 将二维JcArray转换为一位JcArray
    */
   @SuppressWarnings("unchecked")
public JcArray<E> to1DJcArray() {
        if (type == null) {
            PE("本例尚未初始化！");
        }
        return new JcArray<E>(this.<E>to1DArray());
    }
    /**
     * 转换为二位数组
     */
    @SuppressWarnings("unchecked")
    public E[][] to2DArray(int maxRow) {
        if (type == null) {
            PE("本例尚未初始化！");
        }
        E[] a = array;
        // Integer division drops leftovers: length 7 with maxRow 3 gives 2 columns, and the
        // seventh element is not copied; maxRow 0 throws ArithmeticException.
        int maxClo = length / maxRow;
        E[][] b=(E[][]) Array.newInstance(array.getClass().getComponentType(),
                  maxRow, maxClo);
        for (int i = 0; i < maxRow; i++) {
            // Row i takes the maxClo elements starting at maxClo*i.
            arraycopy(a, maxClo * i, b[i], 0, maxClo);
        }
        return b;
    }
    
    /**
     * 多维数组转一维数组
     */
    @SuppressWarnings("unchecked")
    public <E2> E2 to1DArray() {
        if (type == null) {
            PE("本例尚未初始化！");
        }
        E[] a = array;
        int b = length;
        // Each element must itself be an array; the result's component type comes from the first
        // element, and its size is the sum of all row lengths.
        Object c = Array.newInstance(a[0].getClass().getComponentType(), get2DArrayLength(a));
        int i = 0;
        for (int z = 0; z < b; z++) {
            E d = a[z];
            // Rows are laid end to end, so rows of 2 and 3 elements fill indices 0-1 and 2-4.
            arraycopy(d, 0, c, i, length(d));
            i = i + length(d);
        }
        return (E2) c;
    }
    /**
     * 返回每行所有元素数量之和
     */
    public static <T> int get2DArrayLength(T[] a) {
        int b = 0;
        // Sums each row's own length, so ragged rows are counted correctly.
        for (int i = 0; i < length(a); i++) {
            b = b + length(get(a, i));
        }
        return b;

    }
    /**
     * 复制原数组
     */
    @SuppressWarnings("unchecked")
    public JcArray<E> copy() {
        // toArray copies once and the constructor copies again, so the copy shares no array with
        // this instance.
        return new JcArray<E>((E[]) toArray());
    }
    /**
     * 从指定位置开始复制数组到指定数组
     */
    public boolean copyArray(E[] e, int start, int length) {
        // The range is checked against the backing array, and the target must have room for length
        // elements from index 0.
        if (start + length > array.length) {
            PE("copyArray(e," + start + "," + length + ")参数出错！");
        }
        if (type == null) {
            PE("本例尚未初始化！");
        }
        arraycopy(array, start, e, 0, length);
        return true;
    }
    /**
     * 复制一个空的副本
     */
    @SuppressWarnings("unchecked")
    public JcArray<E> copyEmpty() {
        // The clone keeps type, so the empty copy still accepts the same element class.
        JcArray<E> a = (JcArray<E>) clone();
        a.setSize(0);
        return a;
    }
    
    /**
     * 向数组填充数据
     */
    public void fill(E[] e) {
    	updateType(e);
    	// Replaces the contents with a copy of e, so the length becomes e.length.
    	array=(E[])copy(e);
    	length=e.length;
    }
    public void fill(E e) {
        updateType(e);
        // Overwrites only the existing slots; the length is unchanged and an empty instance stays
        // empty.
        for (int i = 0; i < length; i++) {
			array[i]=e;
		}
    }
    /**
     * 克隆
     */
    @Override
    @SuppressWarnings("unchecked")
    public JcArray<E> clone(){
    if (type == null) {
        PE("本例尚未初始化！");
    }
    try {
    	// super.clone copies the fields, including type; the clone then gets its own array, so
    	// resizing one does not affect the other, though the elements are shared.
    	JcArray<E> r=(JcArray<E>)super.clone();
    	r.length=this.length;
    	r.array=newArray(r.length);
    	 arraycopy(array, 0, r.array, 0, r.length);
    	 return r;
    } catch (Exception e) {
      throw new IllegalArgumentException(e.toString());
      }
    }

    /**
     * 把数组转换为基本数组类型
     */
  
    public E[] toArray() {
	      int l=length;
	      E[] a=newArray(l);
	      arraycopy(array, 0, a, 0,length);
	      return a;
    }

    /**
     * 把数组转换为基本数组类型(推荐使用)
     */
  
    public <T> E[] toArray(E[] e) {
	      int l=length;
	      // A target that is too short is replaced; a longer one gets null right after the last
	      // element as an end marker.
	      if (e.length<l) {
	    	   e=newArray(l); 
	      }
	      arraycopy(array, 0, e, 0,l);
	      if (e.length>l) {
	    	  e[l]=null;
	      }
	      // A target too short was replaced by a new array, which only this return hands on.
	      return e;
	  }
    /**
     * 返回内部数组
     */
    public E[] valueOf() {
        // Returns the backing array itself, so writes into it change this instance.
        return array;
    }
    /**
     * 返回数组长度
     */
    public int getSize() {
        // Resynchronises length with the backing array's size.
        if(array!=null)
            length=length(array);
        return length;
    }
    /**
     * 返回一个表示该数组的字符串
     */
    @Override
    public String toString() {
    	String a;
    	// Emptiness is judged by the backing array, and the contents come from join(",") wrapped
    	// in brackets.
    	if(array==null||array.length==0){
    	   a= "[]";
    	}else{
        StringBuilder r = new StringBuilder();
        r.append("[");
        if(array!=null)
            r.append(join(","));
        a= r.append("]").toString();
    	}
        return a;
    }
    /**
     * 把数组转化为字符串数组
     */
    public String[] toStringArray() {
        // Covers the whole backing array, with null elements rendered as "null".
        String[] a = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            a[i] = String.valueOf(array[i]);
        }
        return a;
    }
    /**
     * 抛出索引异常
     */
    public IndexOutOfBoundsException PE(String e) {
        // Always throws; callers invoke it as a statement and rely on it never returning.
        throw new IndexOutOfBoundsException(e);
    }
   
     /**
      * 拼接数组
      */
    public static <T> String join(T str, String join) {
        String result;
        // Anything that is not an array gives "Not array"; a null str throws NullPointerException.
        if (str.getClass().isArray()) {
            int l = Array.getLength(str);
            if (l == 0) return "";
            StringBuffer b = new StringBuffer();
            Object e = Array.get(str, 0);
            if (isArray(e)) {
                b.append("[".concat(join(e, ",").concat("]")));
            } else {
                b.append(e);
            }
            for (int i = 1; i < l; i++) {
                e = Array.get(str, i);
                b.append(join);
                if (isArray(e)) {
                    b.append("[".concat(join(e, ",").concat("]")));
                } else {
                    b.append(e);
                }
            }
            result = b.toString();
        } else {
            result = "Not array";
        }
        return result;
    }

    /**
     * 复制数组
     */
    @SuppressWarnings("unchecked")
	public static <T> T[] copy(T[] a) {
        int l = length(a);
        // Shallow copy into a new array with the same component type.
        T[] a1 = (T[]) Array.newInstance(a.getClass().getComponentType(), l);
        arraycopy(a, 0, a1, 0, l);
        return a1;
    }
    /**
     * 返回数组长度
     */
    public static <T> int length(T a) {
        return Array.getLength(a);
    }

    
    /**
     * 是否为数组
     */
    public static boolean isArray(Object o) {
        // null is never treated as an array.
        return o != null ? o.getClass().isArray() : false;
    }

    /**
     * 返回数组维数
     */
    public static <T> int getArrayLayer(T[] a) {
        int b = 0;
        // The depth follows element 0 at each level, so new Integer[2][3] gives 2; a null first
        // element stops the count, and an empty array throws when element 0 is read.
        if (isArray(a)) {
            Object e1 = get(a, 0);
            b = 1;
            while (isArray(e1)) {
                e1 = Array.get(e1, 0);
                b++;
            }
        }
        return b;
    }
    
 
     /*
      * 获取数组中指定元素
      */
    @SuppressWarnings("unchecked")
    public static <T> T get(T[] a, int i) {
        return (T) Array.get(a, i);
    }

  
    
    /*
     * 重新设置数组中指定元素
     */
    public static <T> void set(T[] a, int index, T value) {
        Array.set(a, index, value);
    }
    
    /*
     * 设置数组长度
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] setLength(T[] a, int length) {
        // Shorter lengths truncate and longer ones pad with null: [a,b,c] at length 5 becomes
        // [a,b,c,null,null].
        int length1 = Array.getLength(a);
        T[] a1 = (T[]) Array.newInstance(a.getClass().getComponentType(), length);
        arraycopy(a, 0, a1, 0, Math.min(length1, length));
        return a1;
    }
 }
