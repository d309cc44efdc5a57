/*
 * Provides JavaScript-style array helpers that work on any Java array, primitive or reference,
 * through java.lang.reflect.Array, so one method body serves every element type. Most operations
 * (push, concat, splice, slice, pop, shift, unshift, setLength, the copy overloads that return a
 * value) do not resize in place. They allocate a fresh array with the input's component type
 * through newArray, fill it with System.arraycopy, and return it, so callers must use the returned
 * value. Others write into the array they are given: fill, set, reverse, reverse2, trans and
 * copy(T,T). Argument checks go through arrayThrow, and the numeric helpers choose their branch
 * with instanceof chains over primitive array types or wrapper classes.
 */
package feis.kuyi6430.en.math.array;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Objects;

/**
 * Holds no state, and every member is static, so methods can be called in any order and share
 * nothing but their arguments.
 */
public class JsArray {

	/**
	 * Counts leading characters before the '@' of the default toString. For an int[][] that text
	 * starts "[[I@", so '@' sits at index 3 and the result is 2.
	 */
	public static <T> int getDCount(T data) {
		return data.toString().indexOf("@") - 1;
	}

	/**
	 * Splits a flat index into {row, column} for rows of len cells, and the row wraps modulo xy.
	 * Example: index 7, xy 4, len 3 gives 7/3=2, 2%4=2 and 7%3=1, so {2,1}.
	 */
	public static int[] to2DIndex(int index, int xy, int len) {
		return new int[] {
				index / len % xy,
				index % len
		};
	}

	/**
	 * Inverse of to2DIndex when xy here equals len there: (2, 1, 3) gives 7.
	 */
	public static int to1DIndex(int x, int y, int xy) {
		// Row-major offset: x full rows of xy cells come before column y.
		return x * xy + y;
	}

	/**
	 * Sums the lengths of every inner array. Example: {{1,2},{3}} gives 3.
	 */
	public static int get2DLength(Object array) {
		if (!array.getClass().isArray()) throw new ArrayIndexOutOfBoundsException("参数不是数组！");
		// Only element 0 is checked for being an array. An empty outer array makes Array.get throw
		// ArrayIndexOutOfBoundsException here, and a null first element throws
		// NullPointerException.
		if (!Array.get(array,0).getClass().isArray()) throw new ArrayIndexOutOfBoundsException("元素不是数组！");
		int length = Array.getLength(array);
		int m = 0;
		for (int i = 0; i < length; i++) {
			Object f = Array.get(array, i);
			m = Array.getLength(f) + m;
		}
		return m;
	}

	/**
	 * Chosen for reference arrays, where the element comes back already typed as T.
	 */
	public static <T> T get(T[] arrayobj, int index) {
		return (T) Array.get(arrayobj, index);
	}

	/**
	 * Chosen for primitive arrays as well, where Array.get returns the value boxed, for example an
	 * Integer for an int[].
	 */
	public static <T> Object get(T arrayobj, int index) {
		return Array.get(arrayobj, index);
	}

	/**
	 * Returns a new array with the element at fromIndex relocated to toIndex. If either index
	 * falls outside [0, len), the input itself is returned unchanged. Example: {a,b,c,d} with from
	 * 0 and to 2 first builds v={b,c,d}, then yields {b,c,a,d}.
	 */
	public static <T> T move(T arrayObj, int fromIndex, int toIndex) {
		int len = Array.getLength(arrayObj);
		if (!(fromIndex < len) ||
				fromIndex < 0 ||
				!(toIndex < len) ||
				toIndex < 0) return arrayObj;
		Object newArrayObj = newArray(arrayObj, len);
		// v holds the input minus the moved element, so it has len-1 slots.
		Object v = newArray(arrayObj, len-1);
		Array.set(newArrayObj, toIndex, Array.get(arrayObj, fromIndex));
		System.arraycopy(arrayObj, 0, v, 0, fromIndex);
		System.arraycopy(arrayObj, fromIndex + 1, v, fromIndex, len - fromIndex - 1);
		// The part of v before toIndex goes to the front, and the guard skips an empty copy when
		// the element moves to slot 0.
		if (toIndex > 0) System.arraycopy(v, 0, newArrayObj, 0, toIndex);
		// The rest of v is shifted one slot right, leaving toIndex free for the moved element.
		if (toIndex < Array.getLength(v)) System.arraycopy(v, toIndex, newArrayObj, toIndex + 1, Array.getLength(v) - toIndex);
		return (T) (Object) newArrayObj;
	}

	/**
	 * Writes into the given array and returns that same array, so calls can be chained. For
	 * primitive arrays, obj must unbox and widen to the element type, otherwise Array.set throws
	 * IllegalArgumentException.
	 */
	public static <T> T set(T array, int index, Object obj) {
		Array.set(array, index, obj);
		return array;
	}

	/**
	 * Same result as length.
	 */
	public static <T> int size(T arrayObj) {
		return Array.getLength(arrayObj);
	}

	/**
	 * Never returns normally. A null argument becomes the message "null", and any other argument
	 * becomes its toString.
	 */
	public static void arrayThrow(Object args) {
		throw new IllegalArgumentException(args==null?"null":args.toString());
	}

	/**
	 * Flattens rows in order into one array. Example: {{"a","b"},{"c"}} gives {"a","b","c"}.
	 */
	public static <T> T[] to1DArray(T[][] two) {
		if (!isArray(two)) arrayThrow("参数不是array");
		int len = length(two);
		// The result's component type comes from the first row, and its size is the sum of all row
		// lengths. An empty outer array throws at get(two, 0).
		Object[] one = (Object[]) newArray(getElementType(get(two, 0)), get2DTotalLength(two));
		int v = 0;
		for (int i = 0; i < len; i++) {
			Object[] n = (Object[]) get(two, i);
			System.arraycopy(n, 0, one, v, length(n));
			// v is the write offset, advanced by each row's length so rows land back to back.
			v += length(n);
		}
		return (T[]) one;
	}

	/**
	 * Adds up length(row) for every row. A null row makes Array.getLength throw.
	 */
	public static <T> int get2DTotalLength(T[] twoD) {
		int total = 0;
		for (int i = 0; i < length(twoD); i++)
			total += length(get(twoD,i));
		return total;
	}

	/**
	 * Splits into unit rows of m = len/unit cells, row i taking one[i*m, i*m+m). Elements past
	 * unit*m are dropped. Example: len 7 and unit 3 give m 2, so the rows are {0,1},{2,3},{4,5}
	 * and element 6 is lost.
	 */
	public static <T> T[] to2DArray(T one, int unit) {
		if (!isArray(one)) arrayThrow("参数不是array");
		int len = length(one);
		int m = len / unit;
		Object[] two = (Object[]) Array.newInstance(one.getClass().getComponentType(), unit, m);
		for (int i = 0; i < unit; i++)
			System.arraycopy(one, i * m, two[i], 0, m);
		return (T[]) two;
	}

	/**
	 * Fills an x-by-y array row by row, and the last row may be partial with default values after
	 * the data. Example: len 7, x 3, y 3 runs rows 0 and 1 through len/y=2, then row 2 through
	 * i*y=6<7 with s=min(3,1)=1, giving {0,1,2},{3,4,5},{6,0,0}.
	 */
	public static <T> T[] to2DArray(T one, int x, int y) {
		if (!isArray(one)) arrayThrow("参数不是array");
		int len = length(one);
		Object[] two = (Object[]) new2DArray(one, x, y);
		for (int i = 0; i < len / y || i < x && i * y < len; i++) {
			// s is the number of source elements left for this row, capped at y.
			int s = Math.min(y, len - y * i);
			System.arraycopy(one, y * i, two[i], 0, s);
		}
		return (T[]) two;
	}

	/**
	 * A null argument throws NullPointerException through getClass.
	 */
	public static <T> boolean isArray(T arrayObj) {
		return arrayObj.getClass().isArray();
	}

	/**
	 * The new array has arrayObj's component type and starts filled with zeros, false or null.
	 */
	public static <T> T newArray(T arrayObj, int len) {
		return (T) Array.newInstance(getElementType(arrayObj), len);
	}

	/**
	 * Each listed primitive class gets the matching primitive array. Any other class, including a
	 * reference type, goes to Array.newInstance.
	 */
	public static <T> T newArray(Class<?> elementType, int len) {
		if (elementType.equals(boolean.class))
			return (T) (Object) new boolean[len];
		if (elementType.equals(byte.class))
			return (T) (Object) new byte[len];
		if (elementType.equals(long.class))
			return (T) (Object) new long[len];
		if (elementType.equals(int.class))
			return (T) (Object) new int[len];
		if (elementType.equals(float.class))
			return (T) (Object) new float[len];
		if (elementType.equals(double.class))
			return (T) (Object) new double[len];
		if (elementType.equals(short.class))
			return (T) (Object) new short[len];
		if (elementType.equals(char.class))
			return (T) (Object) new char[len];
		return (T) Array.newInstance(elementType, len);
	}

	/**
	 * Builds an x-by-y rectangular array whose cells have arrayObj's component type.
	 */
	public static <T> T new2DArray(T arrayObj, int x, int y) {
		return (T) Array.newInstance(getElementType(arrayObj), x, y);
	}

	public static <T> T new2DArray(Class<?> elementType, int x, int y) {
		return (T) Array.newInstance(elementType, x, y);
	}

	/**
	 * Strips only one array level, so an int[][] gives int[], while a non-array gives its own
	 * class.
	 */
	public static <T> Class<?> getClass(T arrayObj) {
		Class<?> arrayType = arrayObj.getClass();
		if (arrayType.isArray()) return arrayType.getComponentType();
		return arrayType;
	}

	/**
	 * The wrapper classes are final, so each instanceof branch returns the same Class as
	 * obj.getClass(). A null obj falls to the last branch and throws NullPointerException.
	 */
	public static Class<?> getType(Object obj) {
		Class<?> type;
		if (obj instanceof Boolean) try {
			type = Class.forName("java.lang.Boolean");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else if (obj instanceof Byte) try {
			type = Class.forName("java.lang.Byte");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else if (obj instanceof Character) try {
			type = Class.forName("java.lang.Character");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else if (obj instanceof Short) try {
			type = Class.forName("java.lang.Short");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else if (obj instanceof Integer) try {
			type = Class.forName("java.lang.Integer");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else if (obj instanceof Long) try {
			type = Class.forName("java.lang.Long");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else if (obj instanceof Float) try {
			type = Class.forName("java.lang.Float");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else if (obj instanceof Double) try {
			type = Class.forName("java.lang.Double");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else if (obj instanceof Void) try {
			type = Class.forName("java.lang.Void");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		else type = obj.getClass();
		return type;
	}

	/**
	 * Writes data into every slot of the given array. For primitive arrays, data must be a
	 * matching or widenable wrapper, otherwise Array.set throws IllegalArgumentException.
	 */
	public static <T> void fill(T arrayObj, Object data) {
		if (!isArray(arrayObj)) arrayThrow("fill(T,Object):参数不是array");
		int len = length(arrayObj);
		for (int i = 0; i < len; i++)
			Array.set(arrayObj, i, data);
	}

	/**
	 * Both arguments must share one exact runtime class. The returned copy is built only from
	 * oldObj's contents, and newObj serves the type check.
	 */
	public static <T> T update(T newObj, T oldObj) {
		if (!typeof(oldObj,newObj)) arrayThrow("update(T,T):类型不一致！");
		if (!(isArray(oldObj) && isArray(newObj))) arrayThrow("update(T,T):参数不是数组！");
		Object v = newArray(oldObj, length(oldObj));
		System.arraycopy(oldObj, 0, v, 0, length(oldObj));
		return (T) (Object) v;
	}

	public static <T> int length(T arrayObj) {
		return Array.getLength(arrayObj);
	}

	/**
	 * Compares exact runtime classes, so int[] and Integer[] differ, and so do String[] and
	 * Object[].
	 */
	public static <T> boolean typeof(T frist, T second) {
		return (getArrayType(frist).equals(getArrayType(second)));
	}

	/**
	 * Starts from an empty array of arrayObj's component type. For each pair of an arrayObj
	 * element and an otherObj element that are not equal, it appends the otherObj element.
	 * Example: {1,2} and {2,3} append 2 and 3 for element 1, then 3 for element 2, giving {2,3,3}.
	 */
	public static <T> T make(T arrayObj, T otherObj) {
		// 取出arrayObj的长度
		int len = length(arrayObj);
		// 取出otherObj的长度
		int otherLength = length(otherObj);
		Object v = newArray(arrayObj,0);
		// 从arrayObj取出数据
		Object index;
		for (int i = 0; i < len; i++) {
			index = Array.get(arrayObj, i);
			// 从otherObj取出数据
			for (int j = 0; j < otherLength; j++) {
				// A null element in arrayObj makes index.equals throw NullPointerException.
				Object otherIndex = Array.get(otherObj, j);
				// 判断是否相等,如果不相等,加入到v中
				if (!index.equals(otherIndex)) v = push(v, otherIndex);
			}
		}
		// 返回
		return (T) v;
	}

	/**
	 * Keeps the first occurrence of each value in its original order, testing the growing result
	 * with indexOf. Example: {3,1,3,2,1} gives {3,1,2}. Each push copies the whole result, so the
	 * cost grows quadratically, and a null element makes push throw through isArray.
	 */
	public static <T> T filterRepeat(T arrayObj) {
		// 取出数组长度
		int len = length(arrayObj);
		Object v = newArray(arrayObj, 0);
		Object index;
		for (int i = 0;i<len;i++) {
			index = Array.get(arrayObj,i);
			// 寻找此数据下标
			if (indexOf(v,index) == -1) v = push(v,index);
		}
		// 返回
		return (T) v;
	}

	/**
	 * Rotates the given array in place. A positive size moves each element size slots right with
	 * wraparound, and a negative size moves them left. Example: {1,2,3,4,5} with 2 gives
	 * {4,5,1,2,3}, and with -2 gives {3,4,5,1,2}. Any |size| > len throws, and |size| == len
	 * leaves the order as it was.
	 */
	public static <T> void trans(T arrayOfArray, int size) {
		// 取出长度
		int len = length(arrayOfArray);
		if (Math.abs(size) > len) arrayThrow("参数超出array长度");
		// 声明teoArray
		Object teoArray = newArray(arrayOfArray, len);
		if (size < 0) {
			size = -size;
			System.arraycopy(arrayOfArray,size,teoArray,0,len-size);
			System.arraycopy(arrayOfArray,0,teoArray,len-size,size);
		} else {
			System.arraycopy(arrayOfArray,0,teoArray,size,len-size);
			// The last size elements wrap around to the front.
			System.arraycopy(arrayOfArray,len-size,teoArray,0,size);
		}
		// 拷贝数组
		copy(arrayOfArray,teoArray);
	}

	/**
	 * When flag is absent, the result is a copy of the input.
	 */
	public static <T> T move(T array, Object flag, int index) {
		// 取出长度
		int len = length(array);
		// 判断长度
		if (index > len || index < 0) arrayThrow("参数超出array范围");
		// 建立object
		Object obj = copy(array);
		// 取出索引
		int object1Index = indexOf(array,flag);
		// 判断是否存在
		if (object1Index != -1) {
			// 捕获截取的数组
			Object memoryArray = splice(array,object1Index,1);
			// 填入数据
			System.arraycopy(memoryArray,0,obj,0,index);
			// memoryArray has one element fewer than the input, so len is lowered to its length
			// before the tail copy. Example: {a,b,c,d}, flag b, index 3 gives memoryArray {a,c,d},
			// obj {a,c,d,d} after the first copy, then obj[3]=b, giving {a,c,d,b}.
			len--;
			// 填入数据
			System.arraycopy(memoryArray,index,obj,index+1,len-index);
			// 插入数据
			Array.set(obj, index, flag);
		}
		// 返回
		return (T) obj;
	}

	/**
	 * Counts elements equal to flag, using each element's own equals. Primitive elements are
	 * boxed, so for int[] the flag must be an Integer: a Long flag counts 0. A null element throws
	 * NullPointerException.
	 */
	public static <T> int compute(T array, Object flag) {
		// 取出长度
		int len = length(array);
		// 定义计数变量
		int ct = 0;
		// 统计相同的object
		for (int i = 0; i<len; i++)
			if (Array.get(array,i).equals(flag)) ct++;
		// 返回
		return ct;
	}

	/**
	 * Returns a new array of newSize holding the old elements, with extra slots left at default
	 * values. All len elements are copied, so newSize must be at least the current length, or
	 * arraycopy throws IndexOutOfBoundsException.
	 */
	public static <T> T setLength(T oldObj, int newSize) {
		if (!isArray(oldObj)) arrayThrow("setLength(T,int):参数不是array");
		int len = length(oldObj);
		T arrayObj = (T) newArray(oldObj, newSize);
		System.arraycopy(oldObj, 0, arrayObj, 0, len);
		return arrayObj;
	}

	/**
	 * Returns a new array of length stop-start. If stop runs past the end, the tail keeps default
	 * values. Example: length 5, start 3, stop 7 gives len 4 and m=min(4,2)=2, so {a[3],a[4],0,0}.
	 */
	public static <T> T copy(T oldObj, int start, int stop) {
		if (!isArray(oldObj)) arrayThrow("copy(T,int,int):参数不是array");
		int length = length(oldObj);
		if (!(start < 0 || start > length || start > stop)) {
			int len = stop - start;
			int m = Math.min(len, length - start);
			T newObj = (T) newArray(oldObj, len);
			System.arraycopy(oldObj, start, newObj, 0, m);
			return newObj;
		}
		// Reached for a negative start, a start past the end, or start > stop. arrayThrow always
		// throws, so the null below is never returned.
		arrayThrow("位置超出");
		return null;
	}

	/**
	 * Shallow copy: nested arrays and objects are shared with the input.
	 */
	public static <T> T copy(T oldObj) {
		if (!isArray(oldObj)) arrayThrow("copy(T):参数不是array");
		int len = length(oldObj);
		T newObj = (T) newArray(oldObj, len);
		System.arraycopy(oldObj, 0, newObj, 0, len);
		return newObj;
	}

	/**
	 * Copies oldObj into newObj, so the target comes first. Both must have the same exact class
	 * and the same length.
	 */
	public static <T> void copy(T newObj, T oldObj) {
		if (!typeof(oldObj,newObj)) arrayThrow("copy(T,T):类型不一致！");
		if (!(isArray(oldObj) && isArray(newObj))) arrayThrow("copy(T,T):参数不是数组！");
		if (length(oldObj) != length(newObj)) arrayThrow("copy(T,T):长度不一致！");
		System.arraycopy(oldObj, 0, newObj, 0, length(oldObj));
	}

	/**
	 * A valid range is start in [0,len] and length in [0,len-start], and it returns a new array.
	 * For any other input, the input itself comes back, not a copy.
	 */
	public static <T> T subarray(T arrayObj, int startIndex, int length) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj);
		if (length >= 0 && startIndex <= len && startIndex >= 0 && length <= len - startIndex) {
			Object newArrayObj = newArray(arrayObj, length);
			System.arraycopy(arrayObj, startIndex, newArrayObj, 0, length);
			return (T) newArrayObj;
		}
		return arrayObj;
	}

	public static <T> T subarray(T arrayObj, int startIndex) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		// A start past the end gives a negative length, so the input comes back unchanged.
		return (T) subarray(arrayObj, startIndex, length(arrayObj) - startIndex);
	}

	/**
	 * Copies into the given target starting at its slot 0. It returns true whenever arraycopy does
	 * not throw.
	 */
	public static <T> boolean subarray(T arrayObj, T newArrayObj, int startIndex, int length) {
		if (!isArray(arrayObj) || !isArray(newArrayObj)) arrayThrow("No is array");
		System.arraycopy(arrayObj, startIndex, newArrayObj, 0, length);
		return true;
	}

	/**
	 * A non-array element is appended as one slot, and an array element has all its values
	 * concatenated. A null element throws NullPointerException through isArray. For primitive
	 * arrays the element must unbox to the component type.
	 */
	public static <T> T push(T arrayObj, Object element) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj);
		Object newArrayObj;
		if (!isArray(element)) {
			newArrayObj = newArray(arrayObj, len + 1);
			System.arraycopy(arrayObj, 0, newArrayObj, 0, len);
			Array.set(newArrayObj, len, element);
		} else {
			newArrayObj = concat(arrayObj, element);
		}
		return (T) newArrayObj;
	}

	/**
	 * Appends by concatenating the varargs array, whose component type must be storable into
	 * array's by System.arraycopy, otherwise it throws ArrayStoreException.
	 */
	public static <T> T push(T array,Object...newElements) {
		return (T) concat(array,newElements);
	}

	/**
	 * Each primitive overload passes a primitive varargs array, which System.arraycopy accepts
	 * only into an array of the same primitive type.
	 */
	public static <T> T push(T array,char...newElements) {
		return (T) concat(array,newElements);
	}

	public static <T> T push(T array,int...newElements) {
		return (T) concat(array,newElements);
	}

	public static <T> T push(T array,float...newElements) {
		return (T) concat(array,newElements);
	}

	public static <T> T push(T array,double...newElements) {
		return (T) concat(array,newElements);
	}

	public static <T> T push(T array,long...newElements) {
		return (T) concat(array,newElements);
	}

	public static <T> T push(T array,short...newElements) {
		return (T) concat(array,newElements);
	}

	public static <T> T push(T array,byte...newElements) {
		return (T) concat(array,newElements);
	}

	/**
	 * The result takes newObj's component type and holds newObj's elements followed by oldObj's.
	 * Example: {1,2} and {3} give {1,2,3}.
	 */
	public static <T> T concat(T newObj, T oldObj) {
		if (!isArray(newObj) || !isArray(oldObj)) arrayThrow("No is array");
		int len = length(newObj);
		int len2 = length(oldObj);
		T newArrayObj = (T) newArray(newObj, len + len2);
		System.arraycopy(newObj, 0, newArrayObj, 0, len);
		System.arraycopy(oldObj, 0, newArrayObj, len, len2);
		return newArrayObj;
	}

	/**
	 * Returns a copy without the last element, not the removed value. An empty input asks for
	 * length -1 and throws NegativeArraySizeException.
	 */
	public static <T> T pop(T arrayObj) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj) - 1;
		Object newArrayObj = newArray(arrayObj, len);
		System.arraycopy(arrayObj, 0, newArrayObj, 0, len);
		return (T) newArrayObj;
	}

	/**
	 * Returns a copy without the first element. On an empty input, splice sizes its result as -1
	 * before its range check, so NegativeArraySizeException is thrown.
	 */
	public static <T> T shift(T arrayObj) {
		return (T) splice(arrayObj, 0, 1);
	}

	/**
	 * Mirror of push: a single value goes into slot 0, and an array element has its values placed
	 * before the input's.
	 */
	public static <T> T unshift(T arrayObj, Object element) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj);
		Object newArrayObj;
		if (!isArray(element)) {
			newArrayObj = newArray(arrayObj, len + 1);
			Array.set(newArrayObj, 0, element);
			System.arraycopy(arrayObj, 0, newArrayObj, 1, len);
		} else newArrayObj = concat(element, arrayObj);
		return (T) newArrayObj;
	}

	/**
	 * The result's component type comes from the varargs array, as concat's first argument, for
	 * example Object[] for this overload.
	 */
	public static <T> T unshift(T array,Object...newElements) {
		return (T) concat(newElements,array);
	}

	public static <T> T unshift(T array,int...newElements) {
		return (T) concat(newElements,array);
	}

	public static <T> T unshift(T array,long...newElements) {
		return (T) concat(newElements,array);
	}

	public static <T> T unshift(T array,float...newElements) {
		return (T) concat(newElements,array);
	}

	public static <T> T unshift(T array,double...newElements) {
		return (T) concat(newElements,array);
	}

	public static <T> T unshift(T array,char...newElements) {
		return (T) concat(newElements,array);
	}

	public static <T> T unshift(T array,short...newElements) {
		return (T) concat(newElements,array);
	}

	public static <T> T unshift(T array,byte...newElements) {
		return (T) concat(newElements,array);
	}

	/**
	 * Removes length elements at index and inserts elements in their place. Example: {a,b,c,d},
	 * index 1, length 2, elements {x} gives size 4+1-2=3 and {a,x,d}.
	 */
	public static <T> T splice(T arrayObj, int index, int length, Object... elements) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj);
		int len2 = length(elements);
		// Allocation happens before the range check, so a bad length that makes the size negative
		// throws NegativeArraySizeException instead of reaching arrayThrow.
		Object newArrayObj = newArray(arrayObj, len + len2 - length);
		if (!(index > len || index < 0 || length > len - index || length < 0 || index + length > len)) {
			System.arraycopy(arrayObj, 0, newArrayObj, 0, index);
			System.arraycopy(elements, 0, newArrayObj, index, len2);
			System.arraycopy(arrayObj, index + length, newArrayObj, len2 + index, len - (index + length));
		} else arrayThrow("参数异常; index:" + index + ", leng:" + length);
		return (T) newArrayObj;
	}

	/**
	 * An array newObj has all its elements inserted. Any other value is inserted as one slot, so
	 * the size is len - length + 1.
	 */
	public static <T> T splice(T arrayObj, int index, int length, T newObj) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj);
		Object newArrayObj;
		if (isArray(newObj)) {
			int mylen = length(newObj);
			newArrayObj = newArray(arrayObj, len + mylen - length);
			if (!(index > len || index < 0 || length > len - index || length < 0 || index + length > len)) {
				System.arraycopy(arrayObj, 0, newArrayObj, 0, index);
				System.arraycopy(newObj, 0, newArrayObj, index, mylen);
				// The remaining tail starts after the inserted block, at mylen + index.
				System.arraycopy(arrayObj, index + length, newArrayObj, mylen + index, len - (index + length));
			} else arrayThrow("参数异常; index:" + index + ", leng:" + length);
		} else {
			newArrayObj = newArray(arrayObj, len - length + 1);
			if (!(index > len || index < 0 || length + index > len || length < 0)) {
				System.arraycopy(arrayObj, 0, newArrayObj, 0, index);
				Array.set(newArrayObj, index, newObj);
				System.arraycopy(arrayObj, index + length, newArrayObj, index + 1, len - (index + length));
			} else arrayThrow("参数异常; index:" + index + ", leng:" + length);
		}
		return (T) newArrayObj;
	}

	/**
	 * Removal only. Example: {a,b,c,d}, index 1, length 2 gives {a,d}. move, shift and the sorting
	 * helpers rely on it to drop one element.
	 */
	public static <T> T splice(T arrayObj, int index, int length) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj);
		Object newArrayObj = newArray(arrayObj, len - length);
		if (!(length > len || length < 0 || index + length > len || index < 0)) {
			System.arraycopy(arrayObj, 0, newArrayObj, 0, index);
			System.arraycopy(arrayObj, index + length, newArrayObj, index, len - (length + index));
		} else arrayThrow("参数异常; index:" + index + ", leng:" + length);
		return (T) newArrayObj;
	}

	/**
	 * Removes everything from start to the end and returns the kept prefix, for example {a,b,c,d}
	 * with 2 gives {a,b}.
	 */
	public static <T> T splice(T arrayObj, int start) {
		return (T) splice(arrayObj, start, Array.getLength(arrayObj) - start);
	}

	/**
	 * Returns a new copy of [startIndex, endIndex). Example: {a,b,c,d} with 1 and 3 gives {b,c}. A
	 * negative startIndex passes the check but makes arraycopy throw.
	 */
	public static <T> T slice(T arrayObj, int startIndex, int endIndex) {
		int len = endIndex - startIndex;
		if (!isArray(arrayObj) || endIndex < startIndex || length(arrayObj) < endIndex)
			arrayThrow("end<start or start>length or no is array");
		Object newArrayObj = newArray(arrayObj, len);
		System.arraycopy(arrayObj, startIndex, newArrayObj, 0, len);
		return (T) newArrayObj;
	}

	/**
	 * Takes everything from start to the end.
	 */
	public static <T> T slice(T arrayObj, int start) {
		return (T) slice(arrayObj, start, Array.getLength(arrayObj));
	}

	/**
	 * Nested arrays are rendered recursively in brackets through toString, and nulls print as
	 * "null". Example: {1,{2,3},null} with "," gives "1,[2,3],null". An empty array gives "".
	 */
	public static <T> String join(T array, String flag) {
		if (!isArray(array)) arrayThrow("No is array");
		int t = length(array);
		if (t == 0) return "";
		StringBuilder str = new StringBuilder();
		Object v = Array.get(array, 0);
		if (v != null && isArray(v)) str.append(toString(v));
		else str.append(v);
		for (int i = 1; i < t; i++) {
			Object data = Array.get(array, i);
			// The separator goes before every element after the first, so none trails at the end.
			str.append(flag);
			if (data != null && isArray(data)) str.append(toString(data));
			else str.append(data);
		}
		return str.toString();
	}

	/**
	 * Reverses the caller's array by building a reversed copy and copying it back. The target slot
	 * -(i-len) equals len-i, so with four elements i=3 lands in slot 0.
	 */
	public static <T> void reverse(T arrayObj) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj) - 1;
		Object newArrayObj = newArray(arrayObj, len + 1);
		for (int i = len; i >= 0; i--)
			Array.set(newArrayObj, -(i - len), Array.get(arrayObj, i));
		System.arraycopy(newArrayObj, 0, arrayObj, 0, len + 1);
	}

	/**
	 * Swaps pairs in place from both ends. With an odd length, the middle element stays where it
	 * is.
	 */
	public static <T> void reverse2(T arrayObj) {
		if (!isArray(arrayObj)) arrayThrow("No is array");
		int len = length(arrayObj);
		for (int i = 0; i < len / 2; i++) {
			Object temp = Array.get(arrayObj, i);
			Array.set(arrayObj, i, Array.get(arrayObj, len - 1 - i));
			Array.set(arrayObj, len - 1 - i, temp);
		}
	}

	/**
	 * Uses Objects.equals, so a null value can be found. Primitive elements are boxed first, so
	 * searching an int[] for a Long 5 gives -1.
	 */
	public static <T> int indexOf(T array, Object index) {
		int m = -1;
		if (isArray(array) || index != null) {
			int len = length(array);
			Object data;
			for (int i = 0; i < len; i++) {
				data = get(array, i);
				// 判断data是否为index
				if (Objects.equals(data, index)) return i;
			}
			return m; // -1
		}
		return m;
	}

	/**
	 * Scanning starts at start, so a start at or past the end gives -1, and a negative start makes
	 * Array.get throw.
	 */
	public static <T> int indexOf(T array, Object index, int start) {
		int m = -1;
		if (isArray(array)) {
			int len = length(array);
			for (int i = start; i < len; i++)
				if (Objects.equals(Array.get(array, i), index)) return i;
			return m;
		}
		return m;
	}

	// 排序后二分查找
	public static int indexOrderOf(int[] array,int data) {
		// The caller's array is sorted in place, and the returned index refers to its sorted
		// order. Example: {5,1,4} searching 4 becomes {1,4,5}, and the first probe at center 1
		// returns 1.
		Arrays.sort(array);
		int head=0;
		int foot=array.length-1;
		int center;
		int value;
		// Each step halves [head, foot] around center until the value is found or the range is
		// empty.
		while (head<=foot) {
			center=(head+foot)/2;
			value=array[center];
			if (data == value) return center;
			else if (data > value) head=center+1; // 高探低探
			else if (data < value) center=(foot=center-1); // 高探低探
		}
		return -1;
	}

	public static int indexOrderOf(long[] array,long data) {
		// Same steps as the int version. The caller's array ends up sorted.
		Arrays.sort(array);
		int head=0;
		int foot=array.length-1;
		int center;
		long value;
		while (head<=foot) {
			center=(head+foot)/2;
			value=array[center];
			if (data == value) return center;
			else if (data > value) head=center+1; // 高探低探
			else if (data < value) center=(foot=center-1); // 高探低探
		}
		return -1;
	}

	public static int indexOrderOf(float[] array,float data) {
		// Floats are compared with ==, so a NaN target matches nothing and the search ends in -1.
		Arrays.sort(array);
		int head=0;
		int foot=array.length-1;
		int center;
		float value;
		while (head<=foot) {
			center=(head+foot)/2;
			value=array[center];
			if (data == value) return center;
			else if (data > value) head=center+1; // 高探低探
			else center=(foot=center-1); // 高探低探
		}
		return -1;
	}

	public static int indexOrderOf(double[] array,double data) {
		// Same steps as the float version, with double values.
		Arrays.sort(array);
		int head=0;
		int foot=array.length-1;
		int center;
		double value;
		while (head<=foot) {
			center=(head+foot)/2;
			value=array[center];
			if (data == value) return center;
			else if (data > value) head=center+1; // 高探低探
			else center=(foot=center-1); // 高探低探
		}
		return -1;
	}

	/**
	 * Returns the first index whose string equals data ignoring case, and null elements are
	 * skipped. A null data never matches, so the result is -1.
	 */
	public static int ignoreCaseIndexOf(String[] strArray,String data) {
		int m = -1;
		if (isArray(strArray)) {
			int len = strArray.length;
			for (int i=0; i < len; i++) {
				String thisData = strArray[i];
				// 忽略大小写判断是否与data相同
				if (thisData != null && thisData.equalsIgnoreCase(data)) return i;
			}
			return m; // -1
		}
		return m;
	}

	/**
	 * Scans from the last element down, which is why i-1 is the real index.
	 */
	public static int ignoreCaseLastIndexOf(String[] strArray,String data) {
		int m = -1;
		if (isArray(strArray)) {
			int len = strArray.length;
			for (int i=len; i>0; i--) {
				String thisData = strArray[i-1];
				// 忽略大小写判断是否与data相同
				if (thisData != null && thisData.equalsIgnoreCase(data)) return (i-1);
			}
			return m; // -1
		}
		return m;
	}


	/**
	 * Scans from the last slot down with Objects.equals, so the first hit is the highest matching
	 * index.
	 */
	public static <T> int lastIndexOf(T array, Object index) {
		int m = -1;
		if (isArray(array)) {
			for (int len = length(array); len > 0; len--)
				if (Objects.equals(Array.get(array, len - 1), index)) return (len - 1);
			return m;
		}
		return m;
	}

	/**
	 * Checks start, start-1, and so on down to 0. Example: start 2 examines slots 2, 1, 0. A start
	 * at or past the length makes Array.get throw.
	 */
	public static <T> int lastIndexOf(T array, Object index, int start) {
		int m = -1;
		if (isArray(array)) {
			for (int i = start + 1; i > 0; i--)
				if (Objects.equals(Array.get(array, i - 1), index)) return i - 1;
			return m;
		}
		return m;
	}

	/**
	 * Example: {1,2} gives "[1,2]", and nested arrays are bracketed the same way through join.
	 */
	public static <T> String toString(T array) {
		return "[".concat(join(array, ",").concat("]"));
	}

	/**
	 * Each non-array element becomes String.valueOf(element).toLowerCase(), and nested arrays
	 * recurse. The result keeps the input's component type, so storing strings needs a String[] or
	 * Object[]. A null element throws NullPointerException through isArray.
	 */
	public static <T> T toLowerCase(T array) {
		int len = length(array);
		T mem = (T) newArray(array, len);
		for (int i = 0; i < len; i++) {
			Object data = get(array, i);
			if (isArray(data)) set(mem, i, toLowerCase(data));
			else set(mem, i, String.valueOf(data)
					.toLowerCase());
		}
		return mem;
	}

	/**
	 * Same steps as toLowerCase, using toUpperCase.
	 */
	public static <T> T toUpperCase(T array) {
		int len = length(array);
		T mem = (T) newArray(array, len);
		for (int i = 0; i < len; i++) {
			Object data = get(array, i);
			if (isArray(data)) set(mem, i, toUpperCase(data));
			else set(mem, i, String.valueOf(data)
					.toUpperCase());
		}
		return mem;
	}

	/**
	 * Returns the largest value boxed for the six numeric primitive array types. Any other array
	 * type returns null, and a non-array returns Integer -1. An empty array throws at
	 * Array.get(array, 0).
	 */
	public static <T> Object max(T array) {
		Object v;
		// The labelled block lets the non-array case break out to the shared return of v, while
		// every typed branch returns directly.
		maxEnd:
		{
			if (!isArray(array)) {
				v = new Integer(-1);
				break maxEnd;
			}
			int len = Array.getLength(array);
			if (array instanceof byte[]) {
				byte max = (Byte) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					byte o = (Byte) Array.get(array, i);
					// Strict > keeps the earliest maximum, and comparisons with NaN are false, so
					// a NaN never replaces the running value.
					if (o > max) max = o;
				}
				return max;
			} else if (array instanceof short[]) {
				short max = (Short) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					short o = (Short) Array.get(array, i);
					if (o > max) max = o;
				}
				return max;
			} else if (array instanceof int[]) {
				int max = (Integer) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					int o = (Integer) Array.get(array, i);
					if (o > max) max = o;
				}
				return max;
			} else if (array instanceof long[]) {
				long max = (Long) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					long o = (Long) Array.get(array, i);
					if (o > max) max = o;
				}
				return max;
			} else if (array instanceof float[]) {
				float max = (Float) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					float o = (Float) Array.get(array, i);
					if (o > max) max = o;
				}
				return new Float(max);
			} else if (array instanceof double[]) {
				double max = (Double) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					double o = (Double) Array.get(array, i);
					if (o > max) max = o;
				}
				return new Double(max);
			} else return null;
		}
		return v;
	}

	/**
	 * The boxed maximum has the same wrapper type as the boxed elements, so indexOf finds its
	 * first occurrence.
	 */
	public static <T> int maxIndexOf(T array) {
		if (!isArray(array)) arrayThrow("参数不是数组");
		return indexOf(array, max(array));
	}

	/**
	 * Mirror of max, keeping the smallest value with strict <.
	 */
	public static <T> Object min(T array) {
		Object v;
		minEnd:
		{
			if (!isArray(array)) {
				v = new Integer(-1);
				break minEnd;
			}
			int len = Array.getLength(array);
			if (array instanceof byte[]) {
				byte min = (Byte) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					byte o = (Byte) Array.get(array, i);
					if (o < min) min = o;
				}
				return min;
			} else if (array instanceof short[]) {
				short min = (Short) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					short o = (Short) Array.get(array, i);
					if (o < min) min = o;
				}
				return min;
			} else if (array instanceof int[]) {
				int min = (Integer) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					int o = (Integer) Array.get(array, i);
					if (o < min) min = o;
				}
				return min;
			} else if (array instanceof long[]) {
				long min = (Long) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					long o = (Long) Array.get(array, i);
					if (o < min) min = o;
				}
				return min;
			} else if (array instanceof float[]) {
				float min = (Float) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					float o = (Float) Array.get(array, i);
					if (o < min) min = o;
				}
				return new Float(min);
			} else if (array instanceof double[]) {
				double min = (Double) Array.get(array, 0);
				// 比较
				for (int i = 0; i < len; i++) {
					double o = (Double) Array.get(array, i);
					if (o < min) min = o;
				}
				return new Double(min);
			} else return null;
		}
		return v;
	}

	/**
	 * Returns the index of the first occurrence of the minimum.
	 */
	public static <T> int minIndexOf(T array) {
		if (!isArray(array)) arrayThrow("参数不是数组");
		return indexOf(array, min(array));
	}

	/**
	 * int and long averages use integer division, so {1,2,4} gives 7/3=2. An empty int[] or long[]
	 * throws ArithmeticException, an empty float[] or double[] gives NaN, other array types give
	 * null, and a non-array gives Integer -1.
	 */
	public static <T> Object getAverage(T array) {
		Object v;
		geteAEnd:
		{
			if (!isArray(array)) {
				v = new Integer(-1);
				break geteAEnd;
			}

			int len = Array.getLength(array);

			if (array instanceof int[]) {
				int total = 0;
				for (int i = 0; i < len; i++) {
					// The running int total wraps around on overflow before the division.
					total += (Integer) Array.get(array, i);
				}
				return total / len;
			} else if (array instanceof long[]) {
				long total = 0;
				for (int i = 0; i < len; i++) {
					total += (Long) Array.get(array, i);
				}
				return total / len;
			} else if (array instanceof float[]) {
				float total = 0;
				for (int i = 0; i < len; i++) {
					total += (Float) Array.get(array, i);
				}
				return new Float(total / len);
			} else if (array instanceof double[]) {
				double total = 0;
				for (int i = 0; i < len; i++) {
					total += (Double) Array.get(array, i);
				}
				return new Double(total / len);
			} else return null;
		}
		return v;
	}

	/**
	 * Sorts iA in place, so it must hold only Integers. Then it narrows [oId, tId] until the gap
	 * is at most 2, and returns whichever end is nearer to in. Example: {1,5,9,13} with in 8
	 * narrows to 5 and 9, and 5+(9-5)/2=7<8 selects 9. A single element is returned directly, and
	 * an empty array throws.
	 */
	public static Integer getSimilarValue(Object[] iA, int in) {
		Arrays.sort(iA);
		int oId = 0;
		int tId = iA.length-1;
		int c;
		while (oId != tId) {
			c = (tId+oId)/2;
			int d = (tId - oId);
			int v = ((Integer)(Integer)iA[c]).intValue();
			if (in == v) return new Integer(v);
			else if (in > v) oId = c;
			else tId = c;
			// The loop stops once the gap measured before this step is 2 or less.
			if (d > 2) continue;
			break;
		}
		int o = ((Integer)(Integer)iA[tId]).intValue();
		int t = ((Integer)(Integer)iA[oId]).intValue();
		// A value exactly at the midpoint picks the lower end, because the test is strict.
		return (Integer) (t+(o-t)/2<in?iA[tId]:iA[oId]);
	}

	/**
	 * 使用java中的Math.random方法取随机数组内的任意值来返还
	 */
	public static <T> Object toRdoValue(T array) {
		Object v = null;
		if (isArray(array)) {
			// The index comes from random over [0, length). An empty array yields 0 and makes
			// Array.get throw, while a non-array returns null.
			int start = (Integer) random(new Integer(0), new Integer(Array.getLength(array)));
			v = Array.get(array, start);
		}
		return v;
	}

	/**
	 * Draws a value in [one, two) using one's wrapper type, and two must be the same type or the
	 * cast throws. Example: Integer 0 and 10 with Math.random 0.73 gives 7. The cast truncates
	 * toward zero, so with negative bounds the lower bound appears only when Math.random returns
	 * 0. Unknown types return Integer 0.
	 */
	public static Object random(Object one, Object two) {
		Number v;
		if (one instanceof Integer) {
			int iV = (Integer)one;
			int iT = (Integer) two;
			int r = (int)(iV+Math.random()*(iT-iV));
			v = new Integer(r);
		} else if (one instanceof Long) {
			long iV = (Long)one;
			long iT = (Long) two;
			long r = (long)(iV+(iT-iV)*Math.random());
			v = new Long(r);
		} else if (one instanceof Float) {
			float iV = (Float)one;
			float iT = (Float) two;
			float r = (float)(iV+Math.random()*(iT-iV));
			v = new Float(r);
		} else if (one instanceof Double) {
			double iV = (Double)one;
			double iT = (Double) two;
			double r = (iT-iV)*Math.random()+iV;
			v = new Double(r);
		} else if (one instanceof Short) {
			short iV = (Short)one;
			short iT = (Short) two;
			short r = (short)(iV+Math.random()*(iT-iV));
			v = new Short(r);
		} else if (one instanceof Byte) {
			byte iV = (Byte)one;
			byte iT = (Byte) two;
			byte r = (byte)(iV+Math.random()*(iT-iV));
			v = new Byte(r);
		} else v = new Integer(0);

		return v;
	}

	/**
	 * Fills a new primitive array of the type matching one with independent draws, so values can
	 * repeat. Unknown types return null.
	 */
	public static <T> T getRdoArray(Object one, Object two, int length) {
		if (one instanceof Integer) {
			int[] array = new int[length];
			for (int i = 0; i < length; i++)
				array[i] = (Integer) random(one, two);
			return (T) array;
		} else if (one instanceof Long) {
			long[] array = new long[length];
			for (int i = 0; i < length; i++)
				array[i] = (Long) random(one, two);
			return (T) array;
		} else if (one instanceof Float) {
			float[] array = new float[length];
			for (int i = 0; i < length; i++)
				array[i] = (Float) random(one, two);
			return (T) array;
		} else if (one instanceof Double) {
			double[] array = new double[length];
			for (int i = 0; i < length; i++)
				array[i] = (Double) random(one, two);
			return (T) array;
		} else if (one instanceof Short) {
			short[] array = new short[length];
			for (int i = 0; i < length; i++)
				array[i] = (Short) random(one, two);
			return (T) array;
		} else if (one instanceof Byte) {
			byte[] array = new byte[length];
			for (int i = 0; i < length; i++)
				array[i] = (Byte) random(one, two);
			return (T) array;
		} else return null;
	}

	/**
	 * Builds distinct values by drawing repeatedly and pushing only values not yet present.
	 * Example: 0, 3, length 3 gives some order of {0,1,2}. Each push copies the array.
	 */
	public static <T> T toRdoArray(Object one,Object two,int length) {
		if (one instanceof Integer) {
			int[] array = new int[0];
			int iV = (Integer)one;
			int iT = (Integer) two;
			// iT-iV counts the distinct integers in [iV, iT), so this check lets the loop finish.
			// The float and double branches have no such check.
			if (iT-iV < length) arrayThrow("可生成内容必须大于或等于长度");
			while (array.length != length) {
				Object v = random(new Integer(iV), new Integer(iT));
				int index = indexOf(array,v);
				if (index == -1) array = push(array,v);
			}
			return (T) array;
		} else if (one instanceof Long) {
			long[] array = new long[0];
			long iV = (Long)one;
			long iT = (Long) two;
			if (iT-iV < length) arrayThrow("可生成内容必须大于或等于长度");
			while (array.length != length) {
				Object v = random(new Long(iV), new Long(iT));
				int index = indexOf(array,v);
				if (index == -1) array = push(array,v);
			}
			return (T) array;
		} else if (one instanceof Float) {
			float[] array = new float[0];
			float iV = (Float)one;
			float iT = (Float) two;
			while (array.length != length) {
				Object v = random(new Float(iV), new Float(iT));
				int index = indexOf(array,v);
				if (index == -1) array = push(array,v);
			}
			return (T) array;
		} else if (one instanceof Double) {
			double[] array = new double[0];
			double iV = (Double)one;
			double iT = (Double) two;
			while (array.length != length) {
				Object v = random(new Double(iV), new Double(iT));
				int index = indexOf(array,v);
				if (index == -1) array = push(array,v);
			}
			return (T) array;
		} else if (one instanceof Short) {
			short[] array = new short[0];
			short iV = (Short)one;
			short iT = (Short) two;
			if (iT-iV < length) arrayThrow("可生成内容必须大于或等于长度");
			while (array.length != length) {
				Object v = random(new Short(iV), new Short(iT));
				int index = indexOf(array,v);
				if (index == -1) array = push(array,v);
			}
			return (T) array;
		} else if (one instanceof Byte) {
			byte[] array = new byte[0];
			byte iV = (Byte)one;
			byte iT = (Byte) two;
			if (iT-iV < length) arrayThrow("可生成内容必须大于或等于长度");
			while (array.length != length) {
				Object v = random(new Byte(iV), new Byte(iT));
				int index = indexOf(array,v);
				if (index == -1) array = push(array,v);
			}
			return (T) array;
		} else return null;
	}

	/**
	 * Takes a random permutation of the indices 0..len-1 and builds a shuffled copy, so the input
	 * stays as it was. An empty input gives an empty copy.
	 */
	public static <T> T randomSort(T array) {
		if (!isArray(array)) arrayThrow("该参数不是数组");
		int len = Array.getLength(array);
		int[] rdoArray = (int[]) toRdoArray(new Integer(0), new Integer(len), len);
		Object newArray = newArray(array, len);
		for (int i=0;i<len;i++) Array.set(newArray,i,Array.get(array,rdoArray[i]));
		return (T) newArray;
	}

	/**
	 * Selection sort into a new array: it repeatedly takes the first maximum of what is left, then
	 * removes it. It works only for the numeric primitive types that max handles, and the caller's
	 * array is not modified.
	 */
	public static <T> T maxToMinSort(T array) {
		if (!isArray(array)) arrayThrow("该参数不是数组");
		int len = Array.getLength(array);
		Object newArray = newArray(array, len);
		for (int i = 0;i< len;i++) {
			int maxIndex = maxIndexOf(array);
			Array.set(newArray, i, Array.get(array, maxIndex));
			// Only the local variable is reassigned to the shorter spliced copy, so the next round
			// searches the remaining elements.
			array = (T) splice(array,maxIndex,1);
		}
		return (T) newArray;
	}

	/**
	 * Mirror of maxToMinSort, taking the smallest remaining value each round to give ascending
	 * order.
	 */
	public static <T> T minToMaxSort(T array) {
		if (!isArray(array)) arrayThrow("该参数不是数组");
		int len = Array.getLength(array);
		Object newArray = newArray(array, len);
		for (int i = 0;i< len;i++) {
			int minIndex = minIndexOf(array);
			Array.set(newArray, i, Array.get(array, minIndex));
			array = (T) splice(array,minIndex,1);
		}
		return (T) newArray;
	}

	/**
	 * Returns the index of the element closest to value, where sqrt(pow(diff,2)) is the absolute
	 * difference. Because the test is <=, ties go to the later index. Example: {1,4,6} with 5
	 * gives distances 4, 1, 1 and returns 2. value must match the array's wrapper type,
	 * unsupported types give -1, and an empty array throws.
	 */
	public static <T> int getAlmostValue(T array, Object value) {
		int i = -1;
		int ci = 0;
		int len = Array.getLength(array);
		if (array instanceof int[]) {
			int t = (Integer) value;
			// 取出数值
			double math = Math.sqrt (Math.pow(t-(Integer)Array.get(array, ci),2));
			while (ci < len) {
				// 取出数值
				double cMath = Math.sqrt (Math.pow(t-(Integer)Array.get(array, ci),2));
				if (cMath <= math) {
					i = ci;
					math = cMath;
				}
				ci++;
			}
		} else
			if (array instanceof long[]) {
				long t = (Long) value;
				// 取出数值
				double math = Math.sqrt (Math.pow(t-(Long)Array.get(array, ci),2));
				while (ci < len) {
					// 取出数值
					double cMath = Math.sqrt (Math.pow(t-(Long)Array.get(array, ci),2));
					if (cMath <= math) {
						i = ci;
						math = cMath;
					}
					ci++;
				}
			} else
				if (array instanceof float[]) {
					float t = (Float) value;
					// 取出数值
					double math = Math.sqrt (Math.pow(t-(Float)Array.get(array, ci),2));
					while (ci < len) {
						// 取出数值
						double cMath = Math.sqrt (Math.pow(t-(Float)Array.get(array, ci),2));
						if (cMath <= math) {
							i = ci;
							math = cMath;
						}
						ci++;
					}
				} else
					if (array instanceof double[]) {
						double t = (Double) value;
						// 取出数值
						double math = Math.sqrt (Math.pow(t-(Double)Array.get(array, ci),2));
						while (ci < len) {
							// 取出数值
							double cMath = Math.sqrt (Math.pow(t-(Double)Array.get(array, ci),2));
							if (cMath <= math) {
								i = ci;
								math = cMath;
							}
							ci++;
						}
					} else
						if (array instanceof short[]) {
							short t = (Short) value;
							// 取出数值
							double math = Math.sqrt (Math.pow(t-(Short)Array.get(array, ci),2));
							while (ci < len) {
								// 取出数值
								double cMath = Math.sqrt (Math.pow(t-(Short)Array.get(array, ci),2));
								if (cMath <= math) {
									i = ci;
									math = cMath;
								}
								ci++;
							}
						} else
							if (array instanceof byte[]) {
								byte t = (Byte) value;
								// 取出数值
								double math = Math.sqrt (Math.pow(t-(Byte)Array.get(array, ci),2));
								while (ci < len) {
									// 取出数值
									double cMath = Math.sqrt (Math.pow(t-(Byte)Array.get(array, ci),2));
									if (cMath <= math) {
										i = ci;
										math = cMath;
									}
									ci++;
								}
							}
		return i;
	}

	/**
	 * Returns the index nearest to pos, with ties going to the later index. Example: {2,8,5} with
	 * 6.5 gives 4.5, 1.5, 1.5 and returns 2. Arrays shorter than 2, including empty ones, return
	 * 0.
	 */
	public static int almost(float[] data,float pos) {
		int lx = 0;
		if (data.length < 2) return lx;
		float fx = Math.abs(data[0]-pos);
		for (int i=0;i<data.length;i++) {
			float n = Math.abs(data[i]-pos);
			if (n <= fx) {
				fx = n;
				lx = i;
			}
		}
		return lx;
	}

	/**
	 * Same steps as the float version, with int differences.
	 */
	public static int almost(int[] data,int pos) {
		int lx = 0;
		if (data.length < 2) return lx;
		int fx = Math.abs(data[0]-pos);
		for (int i=0;i<data.length;i++) {
			int n = Math.abs(data[i]-pos);
			if (n <= fx) {
				fx = n;
				lx = i;
			}
		}
		return lx;
	}

	/**
	 * Same steps as the float version, with long differences.
	 */
	public static int almost(long[] data,long pos) {
		int lx = 0;
		if (data.length < 2) return lx;
		long fx = java.lang.Math.abs(data[0]-pos);
		for (int i=0;i<data.length;i++) {
			long n = Math.abs(data[i]-pos);
			if (n <= fx) {
				fx = n;
				lx = i;
			}
		}
		return lx;
	}

	/**
	 * Same steps as the float version, with double differences.
	 */
	public static int almost(double[] data,double pos) {
		int lx = 0;
		if (data.length < 2) return lx;
		double fx = Math.abs(data[0]-pos);
		for (int i=0;i<data.length;i++) {
			double n = Math.abs(data[i]-pos);
			if (n <= fx) {
				fx = n;
				lx = i;
			}
		}
		return lx;
	}

	/**
	 * Returns the runtime class of any object, array or not, and typeof compares these.
	 */
	public static Class<?> getArrayType(Object arrayObj) {
        return arrayObj.getClass();
	}

	/**
	 * Class.getComponentType gives null for a non-array, and newArray then cannot build an array
	 * from it.
	 */
	public static Class<?> getElementType(Object obj) {
		return obj.getClass().getComponentType();
	}

	/**
	 * Picks one argument uniformly. A call with exactly two arguments resolves to random(Object,
	 * Object) instead, and an empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static <T> T random(T... array) {
		return array[(int) (Math.random()*array.length)];
	}

}
