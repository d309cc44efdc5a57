package feis.kuyi6430.en.math.array;

import java.lang.reflect.Array;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.function.Consumer;

/**
 * JoArray是jo-math工具库中的一个接口,实际上他是个数组的简单实现，将对象保存在JoArray中进行处理。
 * JoArray 尽量模拟JavaScript的数组操作，他继承List, Iterable, Iterator, Cloneable。你可以像操作List那样操作JoArray。
 * 同样,你可以像数组那样进行重定向或切割。除了一般性的操作，JoArray还内置了Util工具类，允许你对其内部存储的对象自由操作。
 * @param <E> 数组类型.
 * @see Util
 * @see BaseListIterator
 * @see FullListIterator
 * @see OnArrayChangeListener
 * @see OnIterator
 * @see OnStringFormat
 * @see SimpleListIterator
 */
public interface JoArray<E> extends List, Iterable, Iterator, Cloneable {

    /**
     * 通知数组改变,在适时调用该接口就会执行onArrayChanged()中定义的内容.
     */
    void onArrayChanged();

    /**
     * 返回兼容的Object[]数组。
     *
     * @return 转换后的Object[]。
     */
    Object[] valueOf();

    /**
     * 返回处理时需要修改的数据量。
     *
     * @return 返回处理时需要修改的数据量。
     */
    int saveCount();

    /**
     * 保存数组。
     *
     * @return 保存成功返回true,否则返回false.
     */
    boolean save();

    /**
     * 保存数组。
     *
     * @param index 所在索引.
     * @return 在处理时需要保存该数据则返回true,否则返回false.
     */
    boolean save(int index);

    /**
     * 删除保存的数据。
     *
     * @param index 所在索引.
     * @return 删除成功返回true.
     */
    boolean saveDelete(int index);

    /**
     * 恢复被修改的数据。
     *
     * @return 恢复成功返回true.
     */
    boolean restore();

    /**
     * 恢复被修改的数据。
     *<p>
     *该方法一般配合{@link #saveCount() }使用。
     *@param index 所在索引.
     *@return 恢复成功返回true,否则返回false。
     */
    boolean restore(int index);

    /**
     * 将元素移动到另一个位置。
     *
     * @param index 索引.
     * @param to    将元素要插入到哪个位置。
     * @return true 在index和to都有效的情况下返回true, 否则返回false。
     */
    boolean move(int index, int to);

    /**
     * 交换两个位置的元素。
     *
     * @param index 索引.
     * @param to    另一个索引.
     * @return 交换成功返回true.
     */
    boolean swap(int index, int to);

    /**
     * 降序排序.
     */
    boolean sort();

    /**
     * 对数组进行升降序排列.
     *
     * @param order 排序方向。
     * @param comp  对数组排序的Comparator对象,不能为null,否则会在排序时抛出异常。
     * @return 排序后的数组。
     */
    JoArray sort(boolean order, Comparator comp);

    /**
     * 删除某个索引处的元素。
     * <pre>
     *     a=[1,2,3,4,5,6]
     *     a.delete(0) -> a=[2,3,4,5,6]
     *     a.delete(-1) -> a=[1,2,3,4,5]
     * </pre>
     *
     * @param index 索引.
     * @return 被删除的元素。
     */
    Object delete(int index);

    /**
     * 清理指定位置的元素。
     * <pre>
     *     a=[1,2,3,4,5,6]
     *     a.clear(0) -> a=[null,2,3,4,5,6]
     *     a.clear(-1) -> a=[1,2,3,4,5,null]
     *     a.clear(-1111111) -> a=[1,2,3,4,5,6]
     * </pre>
     *
     * @param index 索引位置。
     * @return 清理成功返回true。
     */
    boolean clear(int index);

    /**
     * 删除指定位置开始的count个元素。
     *
     * @param index 索引.
     * @param count 计数.
     * @return 当前索引有效即可删除。
     */
    boolean delete(int index, int count);

    /**
     * 返回当前数组的索引值。仅用于读取和写入的索引。
     *
     * @return 当前数组的索引值。
     */
    int index();

    /**
     * 将当前索引重置为-1.
     */
    void indexZero();

    /**
     * 写入数组。用来为未初始化的数组装载数据。
     *
     * @param val 需要为数组装载的数据。
     * @return 是否成功装载数据。
     */
    boolean fill(Object val);

    /**
     * 写入数组。
     *
     * @param itr 迭代器。
     * @return 写入成功返回true。
     */
    boolean fill(Iterator itr);

    /**
     * 写入数组。
     *
     * @param man  列表对象。
     * @return 写入成功返回true。
     */
    boolean fill(Collection man);

    /**
     * 写入数据。
     * <pre>
     *     [null]->fill([1,2,3],..)-> [1,2,3]
     *     [1,2]->fill([3,4],..) -> [3,4]
     *     [1,2,3]->fill([4,5],..) -> [4,5,3]
     * </pre>
     *
     * @param val  需要写入的数组。
     * @return 写入成功返回true。数组有扩容则返回true。
     */
    boolean fill(JoArray val);

    /**
     * 将相同类型的数组拼接到当前数组中。
     *
     * @param val 要拼接的数组。
     * @return 拼接后的数组。
     */
    JoArray concat(JoArray val);

    JoArray concat(Object... val);

    boolean fill(Object... val);

    /**
     * 返回子数组。
     *
     * @param head 头索引。
     * @param off  尾移动的偏移量。
     * @return 子数组。
     */
    JoArray slice(int head, int off);

    /**
     * 返回子数组。
     *
     * @param head 头索引。
     * @return 子数组。
     */
    JoArray slice(int head);

    /**
     * 查找某个元素在本数组中的索引位置。
     *
     * @param obj 需要搜索的对象。
     * @param index 开始的索引, 获取对象的位置。
     * @param off 搜索的长度。
     * @return 返回-1则为未知,同其他index系类搜索结果。
     */
    int indexOf(Object obj, int index, int off);

    /**
     * 查找某个元素在本数组中的位置。
     *
     * @param obj 需要搜索的对象。
     * @param index 开始的索引。
     * @return 返回-1则为未知,同其他index系类搜索结果。
     */
    int indexOf(Object obj, int index);

    /**
     * 查找某个元素在本数组中的位置，可以控制搜索方向和搜索范围。
     * @param reverse 是否从后向前搜索。
     * @param obj 搜索对象。
     * @param index 开始搜索的索引。
     * @param off 搜索的长度。
     * @return 返回-1则为未知,同其他index系类搜索结果。
     */
    int indexOf(boolean reverse, Object obj, int index, int off);

    /**
     * 根据索引倒序获取对象在数组中的位置
     *
     * @param obj  需要搜索的对象。
     * @param from 开始的索引。
     * @return 返回-1则为未知。
     */
    int lastIndexOf(Object obj, int from);

    /**
     * 根据索引倒序获取对象在数组中的位置。
     *
     * @param reverse 是否反向搜索。
     * @param obj 需要搜索的对象。
     * @param max 开始的索引。
     * @param min 低限索引。
     * @return 返回-1则为未知。
     */
    public int lastIndexOf(boolean reverse, Object obj, int max, int min);

    /**
     * 根据索引倒序获取对象在数组中的位置
     *
     * @param obj 需要搜索的对象。
     * @param max 开始的索引。
     * @param min 低限索引。
     * @return 返回-1则为未知。
     */
    int lastIndexOf(Object obj, int max, int min);

    /**
     * 转为数组。
     *
     * @return 转换后的数组。
     */
    Object[] toTypeArray();

    /**
     * 转为数组。
     *
     * @param type 转换的类型。
     * @return 转换后的数组。
     */
    Object[] toTypeArray(Class type);

    /**
     * 重置数组。
     */
    void reset();

    /**
     * 释放除当前数组外的空间。
     */
    void release();

    /**
     * 读取当前索引所在的值。
     *
     * @return 读取当前索引所在的值。
     */
    Object read();

    /**
     * 读取当前索引开始off个元素值到read中去。其规则为：
     * <pre>
     *     off大于read.length则读取off-&gt;read末尾;
     *     index+off大于read.length则读取index-&gt;read.length;
     *     小于read.length则按off来处理。
     * </pre>
     *
     * @param read 读取的数组。
     * @param off  要读取的数量
     * @return 读取的数量。
     */
    int read(Object[] read, int off, int index);

    /**
     * 读取立即数数组。
     *
     * @param read 读取的数组。
     * @param off  要读取的数量
     * @param index  起始索引。
     * @return 读取的数量。
     */
    int read(Object read, int off, int index);

    Object rdo();

    JoArray rdos(int count);

    /**
     * 左移。
     *
     * @param off 左移位置。
     */
    void plus(int off);

    /**
     * 跳过off个数组。
     *
     * @param off 跳过的数量。
     * @return 跳过失败将返回增加或减少前的索引值。
     */
    long skip(long off);

    /**
     * 将当前对象特定区域对象覆盖为数组val允许的对象。
     *
     * @param val  覆盖的数组。
     * @param from 本数组中头部索引。
     * @param to 本数组中尾部索引
     */
    void write(Object[] val, int from, int to);

    void write(Object from, int to, int leng);

    void write(Object... val);

    void write(int from, int to, Object... data);

    /**
     * 本对象是否有top个切片有效。
     *
     * @return 本数组可创建子数组能有效的个数。如果对象有效则为1
     */
    int available();

    /**
     * 将本对象当中的重复元素全部删除。
     * @return 如果有一个元素被删除则返回true。
     */
    boolean unique();

    /**
     * 是否含有上一个数据。
     * @return 是否含有上一个数据。
     */
    public boolean hasPrevious();

    /**
     * 截取前当前索引前count个元素。
     * @param count 要截取的数量。
     * @return 截取后返回的数组。
     */
    public JoArray splice(int count);

    /**
     * 将对象指定的索引为中心，截取count个连续的子数组。
     * @param index 中心索引,由此产生子数组。
     * @param count 子数组长度
     * @return 子数组。
     */
    public JoArray splice(int index, int count);

    public JoArray splice(int index, int count, JoArray data);

    public JoArray splice(int index, int count, Object... data);

    /**
     * 获取前一个索引值。
     * @return 前一个索引所在值。
     */
    public Object previous();

    public Object first();

    public Object last();

    public Object pop();
    /**
     * 写入数据。
     * @param data 写入数据。
     * @return 当前数据在JoArray中的位置。
     */
    public int push(JoArray data);

    public int push(Object... data);

    public Object shift();

    public int unshift(JoArray data);

    public int unshift(Object... data);

    public JoArray reverse();

    abstract class OnIterator<E> {

        /**
         * By default no replacement value is given.
         */
        public E onChange(E data, int time) {
            return null;
        }

        public void onIterator(E data, int time) {
        }

        public String onJoin(E all, int time) {
            // String concatenation turns a null into "null".
            return all+"";
        }
    }

    @FunctionalInterface
    interface OnStringFormat<E> {

        public String onFormat(E data);
    }

    @FunctionalInterface
    interface OnArrayChangeListener<E> {

        public void onArrayChanged(JoArray<E> data);
    }
    public JoArray getSaveData(int size);
    public String join(Object o);
    public String join(Object o, OnStringFormat onf);

    /**
     * 为当前数组增加改变侦听器。
     * @param change 侦听器。
     */
    public void addOnArrayChangeListener(OnArrayChangeListener<E> change);

    /**
     * 移除当前数组的改变侦听器。
     * @param change 侦听器。
     */
    public void removeOnArrayChangeListener(OnArrayChangeListener change);

    /**
     * These are helpers over plain Java arrays, typed as Object or T so that primitive arrays work
     * through java.lang.reflect.Array. Most return a new array and leave the input alone. trans,
     * reverse, reverse2, copy(T,T), set, place(T,int,T,int,int), subarray(T,T,int,int) and
     * indexOrderOf change an array passed in.
     */
    static class Util {

        /**
         * 抛出空指针异常.
         * @param e 异常信息.
         * @return 空指针异常对象.
         */
        public static NullPointerException printNullError(String e){
            // These print methods throw rather than return, so every check that calls one stops
            // the caller at that point.
            throw new NullPointerException(e);
        }

        /**
         * 抛出索引越界异常.
         * @param e 异常信息.
         * @return 数组索引越界异常对象.
         */
        public static ArrayIndexOutOfBoundsException printArrayIndexError(String e){
            throw new ArrayIndexOutOfBoundsException(e);
        }

        /**
         * 抛出索引越界异常.
         * @param e 异常信息.
         * @return 索引越界异常.
         */
        public static IndexOutOfBoundsException printIndexError(String e){
            throw new IndexOutOfBoundsException(e);
        }

        /**
         * 抛出参数异常.
         * @param e 异常信息.
         * @return 参数异常.
         */
        public static IllegalArgumentException printAgeError(String e){
            throw new IllegalArgumentException(e);
        }

        /**
         * 抛出索引越界异常.
         * @param index 索引.
         * @param size  长度.
         * @return 索引越界异常.
         */
        public static IndexOutOfBoundsException printIndexError(int index,int size){
            throw new IndexOutOfBoundsException("index="+index+", size="+size);
        }

        /**
         * 限制数值在指定范围内
         * @param i 要限制的数值
         * @param min 下限
         * @param max 上限
         * @return min<=i<=max
         */
        public static int limits(int i,int min,int max){
            // Both bounds are raised to at least 0 before use. Example: limits(-3, -5, 10) gives 0
            // and limits(15, 2, 10) gives 10. If min is above max, values below min return min,
            // which lies above max.
            int init;
            init= Math.max(min, 0);
            max = Math.max(max, 0);
            if(i<init)
                i=init;
            else if(i>max)
                i=max;
            return i;
        }

        /**
         * 判断两个数组的元素是否是同一类型
         * @param head 头数组.
         * @param future 尾数组.
         * @param <T> 数组类型.
         * @return true：两个数组的元素类型相同.
         */
        public static <T> boolean typeof(T head,T future){
            // Compares component types only. A non-array head has a null component type and throws
            // NullPointerException here, while a non-array future just gives false.
            return head.getClass().getComponentType().equals(future.getClass().getComponentType());
        }

        /**
         * 连接数组.
         * <pre>
         *     mark[0]为元素间的分隔符,默认为','.
         *     mark长度为2时,子数组以mark[1]连接.
         *     mark长度为3时,子数组以mark[2]连接并用[]包围.
         * </pre>
         * @param on 数组对象将起连接成字符串.
         * @param mark 参数,设置层级分割符.
         * @return 连接后的字符串.
         */
        public static String join(Object on,CharSequence... mark){
            // Only one level of nesting is joined. With two marks, inner arrays use mark[1]; with
            // three, they use mark[2] inside [ ]. Deeper arrays, or any other mark count, append
            // the inner array's own toString. Example: {{1,2},{3}} with ",", ";" gives "1;2,3",
            // and with ",", ";", "|" gives "[1|2],[3]". A non-array, including null, is appended
            // as text.
            StringBuilder s=new StringBuilder();
            if(isArray(on)){
                int layer= length(on);
                for(int i=0;i< layer;i++) {
                    Object a=Array.get(on, i);
                    if(i>0)
                        s.append(mark.length>0?mark[0]:',');
                    if(isArray(a)){
                        if(mark.length==2){
                            a=join(a, mark[1]);
                        }else if(mark.length==3){
                            a="[".concat(join(a, mark[2]).concat("]"));
                        }
                    }
                    s.append(a);
                }
            }else s.append(on);
            return s.toString();
        }

        /**
         * Same as the join above, but only the first length top-level elements are used, while
         * inner arrays are joined in full. A length above the size is cut to the size, and zero or
         * less gives an empty string.
         */
        public static String join(Object on,int length,CharSequence... mark){
            StringBuilder s=new StringBuilder();
            if(isArray(on)){
                int layer= length(on);
                if(layer<length)
                    length=layer;
                for(int i=0;i< length;i++) {
                    Object a=Array.get(on, i);
                    if(i>0)
                        s.append(mark.length>0?mark[0]:',');
                    if(isArray(a)){
                        if(mark.length==2){
                            a=join(a, mark[1]);
                        }else if(mark.length==3){
                            a="[".concat(join(a, mark[2]).concat("]"));
                        }
                    }
                    s.append(a);
                }
            }else s.append(on);
            return s.toString();
        }
        /**
         * Unlike the mark version, nesting is followed to any depth with the same tag. The
         * formatter applies only to non-array elements, and with a null formatter elements are
         * appended as they are.
         */
        public static String join(Object in,CharSequence tag,OnStringFormat ojsf){
            StringBuilder sbr=new StringBuilder();
            if(isArray(in)){
                int len= length(in);
                for(int a=0;a<len;a++){
                    Object n=Array.get(in, a);
                    if(a>0)
                        sbr.append(tag);
                    if(isArray(n))
                        n=join(n, tag, ojsf);
                    else if(ojsf!=null)
                        n=ojsf.onFormat(n);
                    sbr.append(n);
                }
            }else sbr.append(in);
            return sbr.toString();
        }
        /**
         * Only the top level is limited to length elements; nested arrays are joined in full.
         */
        public static String join(Object in,CharSequence tag,int length,OnStringFormat ojsf){
            StringBuilder sbr=new StringBuilder();
            if(isArray(in)){
                int len= length(in);
                if(len<length)
                    length=len;
                for(int a=0;a<length;a++){
                    Object n=Array.get(in, a);
                    if(a>0)
                        sbr.append(tag);
                    if(isArray(n))
                        n=join(n, tag, ojsf);
                    else if(ojsf!=null)
                        n=ojsf.onFormat(n);
                    sbr.append(n);
                }
            }else sbr.append(in);
            return sbr.toString();
        }
        /**
         * 原始数组的拷贝。
         *
         * @param data 需要拷贝的数组。
         * @param <T>  数组的类型。
         * @return 将data的元素拷贝后返回的。相对于当前数组而言，一切都不会改变，但是内存地已经不同。
         */
        public static <T> T copy(T data) {
            // The copy is shallow: nested arrays and elements are shared with data. A non-array
            // data, including null, comes back as the same reference.
            if(isArray(data)){
                int len= length(data);
                Object add=newArrayFromArray(data, len);
                System.arraycopy(data, 0, add, 0, len);
                data= (T) add;
            }
            return data;
        }

        /**
         * 数组的拷贝。
         * <pre>
         *     比如：length=5;
         *     &emsp;&emsp;&emsp;T copyied=copy(data,0,99); 将当前数组前99个元素拷贝。
         *     &emsp;&emsp;&emsp;&emsp;System.out.println(copyied)); 为[1,2,3,4,5,null...]
         *
         * </pre>
         *
         * @param data 需要拷贝的数组。
         * @param best 头索引。
         * @param worst    尾索引,新数组的长度为worst-best。
         * @param <T>      数组的类型。
         * @return 拷贝后的数组,超出原数组的部分为默认值。
         */
        public static <T> T copy(T data, int best, int worst) {
            if(! isArray(data)){printAgeError("copy(T,int,int):参数不是array");}
            int len= length(data);
            if(best<0||best>len||best>worst){printAgeError("位置超出");}
            // The new length is worst - best, but only what exists from best on is copied; the
            // rest keeps default values. Example: length 5 with best 0 and worst 99 gives a
            // 99-element array holding 5 copied values. A best equal to the length copies nothing.
            int worth=worst-best;
            int infact=worth>len-best?len-best:worth;
            Object add=newArray(data, worth);
            System.arraycopy(data, best, add, 0, infact);
            return (T)add;
        }


        /**
         * 拷贝数组。
         *
         * @param to   数组元素写入的地方。
         * @param from 数组要被写入本数组的元素。该方法等同于System.arraycopy(from, 0, to, 0, tolen);
         * @param <T>  数组的类型。
         */
        public static <T> void copy(T to, T from) {
            // Both must be arrays of the same component type and length. from is copied into the
            // existing to array, which is changed in place.
            if(!typeof(from, to)){printAgeError("copy(T,T):类型不一致！");}
            if(!isArray(from)||!isArray(to)){printAgeError("copy(T,T):参数不是数组！");}
            if(length(from)!=length(to))printAgeError("copy(T,T):长度不一致！");
            System.arraycopy(from, 0, to, 0, length(from));
        }

        /**
         * 获取当前数组的子数组。
         *
         * @param data 数组。
         * @param head     头索引。如果head>data.length则data不改变直接返回。
         * @param leng      子数组的长度。
         * @return add数组。
         */
        public static <T> T subarray(T data, int head, int leng) {
            // An invalid range returns data itself, neither a copy nor an exception. Example: with
            // length 5, head 2 and leng 3 copies elements 2..4, while leng 4 returns data.
            if(!isArray(data))
                printAgeError("No is array");
            int len=length(data);
            if(leng<0||head>len||head<0||leng>len-head){
                return data;
            }
            Object add=newArray(data, leng);
            System.arraycopy(data, head, add, 0, leng);
            return (T) add;
        }

        /**
         * 获得子数组。
         *
         * @param data 数组。
         * @param head     头索引。如果head>data.length则data不改变直接返回。
         * @return add数组。
         */
        public static <T> T subarray(T data, int head) {
            if(!isArray(data))
                printAgeError("No is array");
            return subarray(data, head, length(data)-head);
        }

        /**
         * Copies off elements from head into the caller's add array, starting at 0. Bounds are
         * left to System.arraycopy, and the result is always true when it returns.
         */
        public static <T> boolean subarray(T data, T add, int head, int off) {
            if(!isArray(data)||!isArray(add))
                printAgeError("No is array");
            System.arraycopy(data, head, add, 0, off);
            return true;
        }

        /**
         * 拷贝切割。
         * @param from 起始数组。
         * @param fromIndex 起始数组的头位置。
         * @param to 要拷贝到的数组。
         * @param toIndex  要拷贝到的数组的索引位置。
         * @param len  要拷贝的数据长度。
         * @param <T>  数组类型。
         */
        public static <T> void place(T from,int fromIndex,T to,int toIndex,int len){
            System.arraycopy(from, fromIndex, to, toIndex, len);
        }

        /**
         * 拷贝数组。
         *
         * @param data   源数组。
         * @param <T>    数组的类型。
         * @param head   源数组的起始索引。
         * @param off   拷贝的长度。
         * @param num   写入新数组的起始索引。
         * @param leng 新数组的长度。
         * @return 重新分配的系统数组。
         */
        public static <T> T place(T data, int head,int off, int num, int leng) {
            // Allocates leng slots of data's component type and copies off elements from head to
            // position num; the other slots keep default values. A non-array data is returned
            // unchanged.
            if(isArray(data)){
                Object add=newArrayFromArray(data, leng);
                System.arraycopy(data, head, add, num, off);
                data= (T) add;
            }
            return data;

        }

        /**
         * 获取数组的长度。
         *
         * @param data 需要获取长度的数组。
         * @param <T>  数组的类型。
         * @return 数组的长度。
         */
        public static <T> int length(T data) {
            return Array.getLength(data);
        }

        /**
         * 重新分配数组大小。
         *
         * @param leng 要设置的长度。
         * @param <T>  数组的类型。
         * @return 重新分配的系统数组。
         */
        public static <T> T setLength(T data, int leng) {
            // Copies all current elements into the new array, so leng must be at least the current
            // length or System.arraycopy throws IndexOutOfBoundsException. Extra slots keep
            // default values.
            if(! isArray(data))printAgeError("setLength(T,int):参数不是array");
            int len= length(data);
            Object add = newArrayFromArray(data, leng);
            System.arraycopy(data, 0, add, 0, len);
            data = (T) add;
            return data;
        }

        /**
         * 判断传入的值是否是数组。
         *
         * @param data 判断的数据。
         * @return true：是数组，否则。
         */
        public static boolean isArray(Object data) {
            return data!=null?data.getClass().isArray():false;
        }

        /**
         * 获得该数组所在的层级。
         * @param data 判断的数据。
         * @return 该数组所在的层级。
         */
        public static int getArrayLayer(Object data){
            // Follows only the first element at each level and stops at an empty array without
            // counting it. Example: new int[2][3] gives 2, new int[0][0] gives 0, and null or a
            // non-array gives 0.
            int off=0;
            while(isArray(data)&& length(data)!=0){
                data= get(data, 0);
                off++;
            }
            return off;
        }

        /**
         * 获取数组中某个位置的看元素。
         *
         * @param data  数组。
         * @param index 数组的索引。
         * @param <T>   数组的类型。
         * @return 该方法仅返回索引位置所在的数据,不会执行更深入的操作。
         */
        public static <T> T get(T data, int index) {
            return (T) Array.get(data, index);
        }

        public static void set(Object data, int index, Object value) {
            if(isArray(data))
                Array.set(data, index, value);
        }

        /**
         * 将当前数组的某个位置的数据向之前或向后移动。
         * <pre>
         *     该方法会生成一个新数组并返回,原数组不变。
         * </pre>
         *
         * @param data    数组。
         * @param fromIndex 要移动元素的索引。
         * @param toIndex  要移动到的位置。
         * @param <T>    数组的类型。
         * @return 移动后的新数组,索引无效时返回原数组。
         */
        public static <T> T move(T data, int fromIndex, int toIndex) {
            // Builds a from scratch. The moved element goes to toIndex first, b holds data without
            // it, then b is copied around that slot. Example: [A,B,C,D] with move(1,3) gives
            // b=[A,C,D] and a=[A,C,D,B]; move(3,0) gives b=[A,B,C] and a=[D,A,B,C]. An
            // out-of-range index returns the same array object unchanged.
            if(isArray(data)){
                int len= length(data);
                if(fromIndex<len&&fromIndex>=0&&toIndex<len&&toIndex>=0){
                    Object a,b;
                    a=newArrayFromArray(data, len);
                    b=newArrayFromArray(data, len-1);
                    Object to = get(data, fromIndex);
                    set(a, toIndex, to);
                    System.arraycopy(data, 0, b, 0, fromIndex);
                    System.arraycopy(data, fromIndex + 1, b, fromIndex, len - fromIndex-1);
                    if (toIndex > 0) {
                        System.arraycopy(b, 0, a, 0, toIndex);
                    }
                    if (toIndex < length(b)) {
                        System.arraycopy(b, toIndex, a, toIndex+1, length(b) - toIndex );
                    }
                    data= (T) a;
                }
            }
            return data;
        }
        public static <T> T move(T data,Object add,int index){
            int length= length(data);
            if(index>length||index<0){printIndexError("参数超出array范围");}
            Object c=copy(data);
            int indexOf=indexOf(data, add);
            if(indexOf!=-1){
                Object go=splice(data, indexOf, 1);
                System.arraycopy(go,0,c,0,index);
                length--;
                System.arraycopy(go,index,c,index+1,length-index);
                Array.set(c,index,add);
            }
            return (T)c;
        }

        /**
         * Keeps the first occurrence of each value in the original order, growing the result one
         * push at a time. Because push concatenates array arguments, an element that is itself an
         * array has its contents spliced in rather than kept as one entry. A null is kept once,
         * like any other value.
         */
        public static<T> T deduplication(T data){
            int leng=length(data);
            Object n=newArray(data,0),a;
            for(int b=0;b<leng;b++){
                a=Array.get(data, b);
                if(indexOf(n, a)==-1)
                    n=push(n,a);
            }
            return (T)n;
        }

        /**
         * For each element of in, appends every element of com that differs from it. The result
         * can therefore repeat values and grow to length(in)*length(com). Example: in=[1,2],
         * com=[1,3] gives [3,1,3]. A null element in in throws at equals.
         */
        public static <T> T make(T in,T com){
            int linl=length(in),comlen=length(com);
            Object n=newArray(in, 0);
            Object in_,com_;
            for(int a=0;a<linl;a++){
                in_=Array.get(in,a);
                for(int b=0;b<comlen;b++){
                    com_=Array.get(com,b);
                    if(!in_.equals(com_))
                        n=push(n,com_);
                }
            }
            return (T)n;
        }

        /**
         * 循环移动数组的元素。
         *
         * @param data     数组。
         * @param toIndex  移动的偏移量,负数向前移动。
         * @param <T>   数组的类型。
         */
        public static <T> void trans(T data, int toIndex) {
            // Rotates in place: the result is built in add and copied back into data, so the
            // caller's array changes and nothing is returned. Positive toIndex shifts right,
            // negative shifts left. Example: [1,2,3,4,5] with 2 gives [4,5,1,2,3]; with -2 it
            // gives [3,4,5,1,2]. A |toIndex| above the length throws; a |toIndex| equal to the
            // length leaves the order as is.
            int len= length(data);
            if(Math.abs(toIndex)>len)printIndexError("参数超出array长度");
            Object add=newArray(data, len);
            if (toIndex < 0) {
                System.arraycopy(data, -toIndex, add, 0, len + toIndex);
                System.arraycopy(data, 0, add, len + toIndex, -toIndex);
            } else {
                System.arraycopy(data, 0, add, toIndex, len - toIndex);
                System.arraycopy(data, len - toIndex, add, 0, toIndex);
            }
            copy(data, (T) add);
        }

        /**
         * 将对象,obj添加到数组的最后方。
         *
         * @param data   要填入的数组。
         * @param obj   要加入的对象。
         * @param <T> 数组的类型。
         * @return 相对于原数组在内存中的变化。
         */
        public static <T> T push(T data, Object obj) {
            // An array obj is concatenated onto data rather than stored as a single element. Any
            // other obj, including null, is appended as one new last element. Always returns a new
            // array.
            if(! isArray(data))printAgeError("No is array");
            int leng= length(data);
            Object add;
            if(! isArray(obj)) {
                add=newArray(data, leng + 1);
                System.arraycopy(data, 0, add, 0, leng);
                Array.set(add, leng, obj);
            }else{
                add=concat(data, obj);
            }
            return (T)add;
        }

        /**
         * 连接数组。
         * @param data 第一个数据。
         * @param add  要添加的数组。
         * @param <T>  数组的类型。
         * @return 将add连接到data之后的新数组。
         */
        public static <T> T concat(T data,T add){
            if(!isArray(data)||!isArray(add))printAgeError("No is array");
            int len=length(data);
            int datal=length(add);
            Object a=newArray(data, len+datal);
            System.arraycopy(data,0,a,0,len);
            System.arraycopy(add,0,a,len,datal);
            return (T)a;
        }

        /**
         * 移除数组末尾的对象。
         *
         * @param data 数组。
         * @param <T>  数组的类型。
         * @return 移除末尾元素后的新数组。
         */
        public static <T> T pop(T data) {
            if(! isArray(data))printAgeError("No is array");
            // Returns a copy without the last element; the removed element itself is not returned.
            // An empty array asks for length -1 and throws NegativeArraySizeException.
            int leng= length(data)-1;
            Object a=newArray(data, leng);
            System.arraycopy(data, 0, a, 0, leng);
            return (T) a;
        }

        /**
         * 移除数组第一个的对象。
         *
         * @param data 数组。
         * @param <T>  数组的类型。
         * @return 移除第一个元素后的新数组。
         */
        public static <T> T shift(T data) {
            // On an empty array, the allocation of length -1 in splice throws
            // NegativeArraySizeException before its range check runs.
            return splice(data, 0, 1);
        }

        /**
         * 将元素添加到数组的头部第一个索引位置。
         *
         * @param data 要填入的数组。
         * @param obj 要加入的对象。
         * @param <T>  数组的类型。
         * @return 相对于原数组在内存中的变化。
         */
        public static <T> T unshift(T data, Object obj) {
            // An array obj is placed before data's elements through concat(obj, data), so the
            // result takes obj's component type rather than data's.
            if(! isArray(data))printAgeError("No is array");
            int len= length(data);
            Object a;
            if(! isArray(obj)) {
                a=newArray(data, len + 1);
                Array.set(a, 0, obj);
                System.arraycopy(data, 0, a, 1, len);
            }else{
                a=concat(obj, data);
            }
            return (T) a;
        }

        /**
         * 用新的元素替换旧元素。
         *
         * @param data      数组。
         * @param head       原始数组开始移除的索引。
         * @param off 要从原始数组中移除的长度。
         * @param obj       要替换在start处的值。
         * @param <T>       数组的类型。
         * @return 替换后的新数组。
         */
        public static <T> T splice(T data, int head, int off, Object... obj) {
            if(!isArray(data))printAgeError("No is array");
            int len= length(data),leng=length(obj);
            // The size is len plus the inserted count minus off, allocated before the check.
            // Example: [a,b,c,d] with head 1, off 2 and obj X gives length 3: [a,X,d].
            Object a=newArray(data,len+(leng)-off);
            if(head>len||head<0||off>len-head||off<0||head+off>len){

                printAgeError("参数异常; index:"+head+", leng:"+off);
            }
            System.arraycopy(data, 0, a, 0, head);
            System.arraycopy(obj, 0, a, head, leng);
            System.arraycopy(data, head+off, a, leng+head, len-(head+off));
            return (T)a;
        }

        /**
         * 用新的元素替换旧元素。
         *
         * @param data      数组。
         * @param head       原始数组开始移除的索引。
         * @param off 要从原始数组中移除的长度。
         * @param obj       要替换在start处的值。
         * @param <T>       数组的类型。
         * @return 转换后的数组。
         */
        public static <T> T splice(T data, int head, int off, T obj) {
            // An array obj has all its elements inserted; any other obj is inserted as exactly one
            // element in place of the off removed ones. Example: [a,b,c,d] with head 1, off 2 and
            // non-array X gives [a,X,d]; with obj [X,Y] it gives [a,X,Y,d].
            if(! isArray(data))printAgeError("No is array");
            int len= length(data);
            Object a;
            if(isArray(obj)){
                int lenq= length(obj);
                a=newArray(data, len+lenq-off);
                if(head>len||head<0||off>len-head||off<0||head+off>len){
                    printAgeError("参数异常; index:"+head+", leng:"+off);
                }else{
                    System.arraycopy(data, 0, a, 0, head);
                    System.arraycopy(obj, 0, a, head, lenq);
                    System.arraycopy(data, head+off, a, lenq+head, len-(head+off));
                }
            }else{
                a=newArray(data,len-off+1) ;
                if(head>len||head<0||off+head>len||off<0){
                    printAgeError("参数异常; index:"+head+", leng:"+off);
                }
                System.arraycopy(data, 0, a, 0, head);
                Array.set(a,head,obj);
                System.arraycopy(data, head+off, a, head+1, len-(head+off));
            }
            return (T)a;
        }

        public static <T> T splice(T data, int head, int off) {
            if(!isArray(data))printAgeError("No is array");
            int len= length(data);
            // The result is allocated before the range check, so an off larger than the length
            // fails with NegativeArraySizeException instead of the IllegalArgumentException below.
            // Example: [a,b,c,d,e] with head 1 and off 2 gives [a,d,e].
            Object a=newArray(data,len-off);
            if(off>len||off<0||head+off>len||head<0){
                printAgeError("参数异常; index:"+head+", leng:"+off);
            }
            System.arraycopy(data, 0, a, 0, head);
            System.arraycopy(data, head+off, a, head, len-(off+head));
            return (T)a;
        }

        public static <T> T splice(T data, int head) {
            // Removes everything from head to the end, leaving the first head elements:
            // [a,b,c,d,e] with head 2 gives [a,b].
            return splice(data, head, Array.getLength(data)-head);
        }

        /**
         * to is exclusive: [a,b,c,d] with from 1 and to 3 gives [b,c]. A from equal to to gives an
         * empty array.
         */
        public static <T> T slice(T data, int from, int to) {
            int off=to-from;
            if(!isArray(data)||to<from||length(data)<to)printAgeError("end<start or start>length or no is array");
            Object a=newArray(data, off);
            System.arraycopy(data, from, a, 0, off);
            return (T)a;
        }

        public static <T> T slice(T data, int from) {
            return slice(data, from, Array.getLength(data));
        }

        /**
         * Builds the reversed copy in a new array and copies it back, so the caller's array is
         * reversed in place. The target index -(i - len) is len - i; with five elements, i = 4
         * lands at 0.
         */
        public static <T> void reverse(T data) {
            if(!isArray(data))printAgeError("No is array");
            int len= length(data)-1;
            Object add=newArray(data, len+1);
            for (int i = len; i >= 0; i--) {
                Array.set(add, -(i - len), Array.get(data, i));
            }
            System.arraycopy(add, 0, data, 0, len+1);
        }
        public static <T> void reverse2(T oi) {
            if(!isArray(oi))printAgeError("No is array");
            int len= length(oi);
            // Swaps pairs from both ends in place without a second array. With an odd length, the
            // middle element stays where it is.
            for(int a=0;a<len/2;a++){
                Object g=Array.get(oi, a);
                Array.set(oi, a, Array.get(oi,len-1-a));
                Array.set(oi,len-1-a,g);
            }
        }

        /**
         * 查找索引。
         * @param data 需要搜索的数组。
         * @param index 要搜索的值。
         * @return 索引。
         */
        public static <T> int indexOf(T data,Object index){
            // Only a non-array data together with a null value returns -1 at once. A null element
            // matches only a null value.
            if(!isArray(data)&&index==null)return -1;
            int len= length(data);
            Object a;
            for(int k=0;k<len;k++){
                a= get(data, k);
                if(Objects.equals(a,index))
                    return k;
            }
            return -1;
        }

        /**
         * 查找索引。
         * @param data 需要搜索的数组。
         * @param index 要搜索的值。
         * @param from 开始搜索的索引。
         * @return 索引。返回-1情况下则全部未找到。
         */
        public static <T> int indexOf(T data,Object index,int from){
            // from is the first index checked. A non-array data gives -1, and a null element
            // matches only a null value.
            if(isArray(data)) {
                int len= length(data);
                for (int l = from; l < len; l++) {
                    Object o = Array.get(data, l);
                    if (Objects.equals(o, index)) {
                        return l;
                    }
                }
                return -1;
            }
            return -1;
        }

        /**
         * 二分法查找数据.该方法会先对传入的数组排序.
         * @param data 数组.
         * @param index 需要查找的整型参数.
         * @return 排序后数组中的索引.
         */
        public static int indexOrderOf(int data[],int index){
            // Sorts the caller's array in place before searching, so the array passed in is
            // reordered and the returned index points into that sorted order. With duplicate
            // values, any one of the matching positions may come back. Example: {5,1,3} searched
            // for 5 becomes {1,3,5} and returns 2.
            Arrays.sort(data);
            int head=0;
            int off=data.length-1;
            while(head<=off){
                int middle=(head+off)/2;
                if(index==data[middle]){
                    return middle;
                }
                if(index>data[middle]){
                    head=middle+1;
                }
                if(index<data[middle]){
                    off=middle-1;
                }
            }
            return -1;
        }

        /**
         * 二分法查找索引.
         * @param data 数组.
         * @param index 寻找的参数.
         * @return 寻找到的参数.
         */
        public static int indexOrderOf(long data[],long index){
            // As in the int version, the caller's array is sorted in place and the index refers to
            // the sorted order.
            Arrays.sort(data);
            int head=0;
            int off=data.length-1;
            while(head<=off){
                int middle=(head+off)/2;
                if(index==data[middle]){
                    return middle;
                }
                if(index>data[middle]){
                    head=middle+1;
                }
                if(index<data[middle]){
                    off=middle-1;
                }
            }
            return -1;
        }
        public static int indexOrderOf(float data[],float index){
            // As in the int version, the caller's array is sorted in place and the index refers to
            // the sorted order.
            Arrays.sort(data);
            int head=0;
            int off=data.length-1;
            while(head<=off){
                int middle=(head+off)/2;
                if(index==data[middle]){
                    return middle;
                }
                if(index>data[middle]){
                    head=middle+1;
                }else{
                    off=middle-1;
                }
            }
            return -1;
        }

        public static int indexOrderOf(double data[],double index){
            // As in the int version, the caller's array is sorted in place and the index refers to
            // the sorted order.
            Arrays.sort(data);
            int head=0;
            int off=data.length-1;
            while(head<=off){
                int middle=(head+off)/2;
                if(index==data[middle]){
                    return middle;
                }
                if(index>data[middle]){
                    head=middle+1;
                }else{
                    off=middle-1;
                }
            }
            return -1;
        }

        /**
         * 寻找字符串数组dat中index的位置。
         * @param at 是否忽略大小写.
         * @param dat 需要搜索的字符串数组。
         * @param index 要搜索的值。
         * @return 索引。
         */
        public static int indexOf(boolean at,String dat[],String index){
            // A null dat gives -1.
            if(isArray(dat)){
                int leng = dat.length;
                for (int a = 0; a < leng; a++) {
                    if(at){
                        if(dat[a]!=null&&dat[a].equalsIgnoreCase(index))
                            return a;
                    }else if(Objects.equals(dat[a],index)){
                        return a;
                    }
                }
            }
            return -1;
        }
        /**
         * 寻找字符串数组dat中index的位置。
         * @param at 是否忽略大小写.
         * @param dat 需要搜查的字符串数组。
         * @param index 要搜查的值。
         * @return 索引。
         */
        public static int lastIndexOf(boolean at,String dat[],String index){
            if(isArray(dat)){
                // leng runs from the length down to 1 and each step reads leng - 1, so the last
                // match is found first.
                for(int leng= dat.length;leng>0;leng--){
                    if(at){
                        if(dat[leng-1]!=null&&dat[leng-1].equalsIgnoreCase(index))
                            return leng-1;
                    }else if(Objects.equals(dat[leng-1],index))
                        return leng-1;
                }
            }
            return -1;
        }
        public static <T> int lastIndexOf(T data,Object index){
            if(isArray(data)){
                for(int leng= length(data);leng>0;leng--){
                    if(Objects.equals(Array.get(data,leng-1), index))
                        return leng-1;
                }
            }
            return -1;
        }

        /**
         * 查找索引。
         * @param data 需要搜索的数组。
         * @param index 要搜索的值。
         * @param from 开始向前搜索的索引。
         * @return 索引。
         */
        public static <T> int lastIndexOf(T data,Object index,int from){
            if(isArray(data)) {
                // from is inclusive: it is raised by one and each step reads l - 1, so from 2
                // checks indexes 2, 1 and 0. A negative from checks nothing and returns -1.
                from += 1;
                for (int l = from; l > 0; l--) {
                    Object o = Array.get(data, l - 1);
                    if (Objects.equals(o, index)) {
                        return l - 1;
                    }
                }
            }
            return -1;
        }

        /**
         * 计算一个数组中存在该元素的数量。
         *
         * @param data  数组。
         * @param index 需要搜索的元素。为null时统计null元素的数量,否则进行==号和equals()判断。
         * @return 含义index的数量。
         */
        public static <T> int compute(T data, Object index) {
            // A null index counts null elements. Otherwise null elements are skipped and the rest
            // count when == or equals holds. Example: [a,null,a] gives 2 for a and 1 for null.
            int leng= length(data);
            int num = 0;
            for (int a = 0; a < leng; a++) {
                Object o = Array.get(data, a);
                if (index != null) {
                    if (o != null&&(o==index||o.equals(index))) {
                        num++;
                    }
                } else {
                    if (o == null) {
                        num++;
                    }
                }
            }
            return num;
        }

        /**
         * 返回一个字符串表示当前的数组。
         *
         * @param data 需要输出的元素。
         * @return 返回时候不能保证泛型E一定能将类型转换好。最好是你输入的是一个String数组。
         */
        public static <T> String toString(T data) {
            // Uses a single mark, so a nested array inside is printed through its own toString.
            // Example: {1,2,3} gives "[1,2,3]".
            return "[".concat(join(data,",").concat("]"));
        }

        /**
         * 将数组的元素装换为小写。
         *
         * @param in 原数组。
         * @param <T> 数组的类型。
         * @return 装换后得数组。
         */
        public static <T> T toLowerCase(T in){
            // The result keeps in's component type but is filled with Strings, so in must be able
            // to hold them, as String[] or Object[] can; for int[], Array.set throws
            // IllegalArgumentException. Nested arrays convert recursively, a null element becomes
            // "null", and case follows the default locale.
            int len= length(in);
            Object a=newArray(in, len);
            for(int b=0;b<len;b++){
                Object c= get(in, b);
                if(isArray(c)){
                    set(a,b, toLowerCase(c));
                }else{
                    set(a,b, String.valueOf(c).toLowerCase());
                }
            }
            return (T)a;
        }
        /**
         * 将数组的元素装换为大写。
         *
         * @param in 原数组。
         * @param <T> 数组的类型。
         * @return 装换后得数组。
         */
        public static <T> T toUpperCase(T in){
            // Follows the same rules as toLowerCase.
            int len= length(in);
            Object a=newArray(in, len);
            for(int b=0;b<len;b++){
                Object c= get(in, b);
                if(isArray(c)){
                    set(a,b, toUpperCase(c));
                }else{
                    set(a,b, String.valueOf(c).toUpperCase());
                }

            }
            return (T)a;
        }

        /**
         * 获得对象d的原始类型class值。
         *
         * @param d 需要判断的对象。
         * @return 包装类型返回对应的class,否则返回d.getClass().
         */
        public static Class<?> getType(Object d) {
            // Each branch returns the wrapper class itself, which is the same as d.getClass(). So
            // newArrayFromElements(5, 3) builds an Integer[3], not an int[3]. A null d passes
            // every instanceof test and then fails at d.getClass() with a NullPointerException.
            try {
                if (d instanceof Boolean) {
                    return Class.forName("java.lang.Boolean");
                } else if (d instanceof Byte) {
                    return Class.forName("java.lang.Byte");
                } else if (d instanceof Character) {
                    return Class.forName("java.lang.Character");
                } else if (d instanceof Short) {
                    return Class.forName("java.lang.Short");
                } else if (d instanceof Integer) {
                    return Class.forName("java.lang.Integer");
                } else if (d instanceof Long) {
                    return Class.forName("java.lang.Long");
                } else if (d instanceof Float) {
                    return Class.forName("java.lang.Float");
                } else if (d instanceof Double) {
                    return Class.forName("java.lang.Double");
                } else if (d instanceof Void) {
                    return Class.forName("java.lang.Void");
                }
            } catch (ClassNotFoundException exception) {
                throw new NoClassDefFoundError(exception.getMessage());
            }
            return d.getClass();
        }

        /**
         * 获得数据源Object数组所在的类型.
         *
         * @param data 数组。
         * @param <T>  数组的类型。
         * @return 数组元素的类型的class类。
         */
        public static <T> Class<?> getElementType(T data) {
            // A non-array yields its own class, so the array builders treat a plain value as the
            // element type. A null data throws NullPointerException.
            if(!isArray(data))
                return data.getClass();
            return data.getClass().getComponentType();
        }


        /**
         * 根据原始数组的类型新建一个数组，且该数组类型同原始数组类型一致。
         * @param data 源数据。
         * @param num  数组数量。
         * @param <T> 数组的类型。
         * @return 根据data的类型新建一个长度为num的数组。
         */
        public static <T> T newArrayFromArray(Object data, int num) {
            return newArray(getElementType(data), num);
        }

        /**
         * 根据元素的类型新建一个新的数组。
         * @param data 元素。
         * @param num 长度。
         * @param <T> 数组的类型。
         * @return 新建的数据。
         */
        public static <T> T[] newArrayFromElements(T data, int num) {
            return (T[]) newArray(getType(data), num);
        }

        /**
         * 获取2维数组的长度。
         * @param data 数组。
         * @param <T> 数组类型。
         * @return 两维数组的长度。
         */
        public static <T> int getTwoArrayLength(T data)
        {
            // Sums the lengths of the inner arrays: {{1,2},{3}} gives 3. Every element must be an
            // array.
            int num=0;
            for(int a=0;a< length(data);a++){
                num+= length(get(data, a));
            }
            return num;
        }
        /**
         * 根据Class值创建数组。
         * @param data Class值。
         * @param num 数组长度。
         * @param <T> 数组的类型。
         * @return 根据Class的类型创建一个长度为num的数组。
         */
        public static <T> T newArray(Class<?> data,int num){
            // Classes are compared exactly; any other class, including the wrapper classes, goes
            // to Array.newInstance.
            if (data.equals(boolean.class)) {
                return  (T)new boolean[num];
            } else if (data.equals(byte.class)) {
                return (T)new byte[num];
            } else if (data.equals(long.class)) {
                return  (T)new long[num];
            } else if (data.equals(int.class)) {
                return (T)new int[num];
            } else if (data.equals(float.class)) {
                return (T)new float[num];
            } else if (data.equals(double.class)) {
                return (T)new double[num];
            } else if (data.equals(short.class)) {
                return (T)new short[num];
            } else if (data.equals(char.class)) {
                return (T)new char[num];
            } else {
                return (T)Array.newInstance(data, num);
            }
        }
        public static <T> T newArray(T data, int num) {
            return (T)Array.newInstance(getElementType(data), num);
        }

        /**
         * 创建一个多维数组。
         * @param data 源数据.
         * @param length  各维的长度.
         * @param <T> 数组类型.
         * @return 对应的多维数组.
         */
        public static <T> T newLayersArrayFromArray(Object data,int...length){
            return newLayersArray(getElementType(data), length);
        }

        public static <T> T newLayersArrayFromElements(Object data,int...length){
            return newLayersArray(getType(data), length);
        }

        public static <T> T newLayersArray(Class<?> data,int...length){
            // length gives one size per dimension: newLayersArray(int.class, 2, 3) gives an
            // int[2][3]. An empty length makes Array.newInstance throw IllegalArgumentException.
            return (T)Array.newInstance(data, length);
        }
        /**
         * 搜索是否包含obj.
         * @param jo 数据.
         * @param obj 搜索的字符串.
         * @param head 头索引.
         * @param off 结束索引(包含).
         * @return true则搜索到obj.
         */
        public static boolean subIndexOf(JoArray jo,String obj,int head,int off){
            boolean is=false;
            if(obj!=null)
                for(int a = head; a < off + 1; a++){
                    if((jo.get(a)+"").indexOf(obj)!=-1){
                        is=true;
                        break;
                    }
                }
            return is;
        }

        public static boolean subIndexOf(JoArray jo,String obj){
            // Covers the whole array; an empty one gives off -1 and returns false.
            return subIndexOf(jo, obj, 0, jo.size()-1);
        }

        /**
         * 将对象按照拼音比较.
         * @param a 对象a.
         * @param b 对象b.
         * @return 比较结果.
         */
        public static int sortByPinYin(Object a,Object b){
            // Collator.compare(Object, Object) casts both to String, so non-String arguments throw
            // ClassCastException. A new Collator is fetched on every call.
            return Collator.getInstance(Locale.CHINESE).compare(a,b);
        }

        /**
         * 将字符串按照拼音比较.
         * @param a 对象a.
         * @param b 对象b.
         * @return 比较结果.
         */
        public static int sortByPinYin(String a,String b){
            return Collator.getInstance(Locale.CHINESE).compare(a,b);
        }

        /**
         * 将对象按照英文字母顺序比较.
         * @param a 对象a.
         * @param b 对象b.
         * @return 比较结果.
         */
        public static int sortByEnglish(Object a,Object b){
            // Collator.compare(Object, Object) casts both to String, so non-String arguments throw
            // ClassCastException.
            return Collator.getInstance(Locale.ENGLISH).compare(a,b);
        }

        /**
         * 将字符串按照英文字母顺序比较.
         * @param a 对象a.
         * @param b 对象b.
         * @return 比较结果.
         */
        public static int sortByEnglish(String a,String b){
            return Collator.getInstance(Locale.ENGLISH).compare(a,b);
        }
    }

    /**
     * Spliterator over the range [index, fence) of a JoArray, reading elements through get.
     */
    final class JoArraySpliterator<E> implements Spliterator<E>{

        private JoArray<E> list;
        private int index;
        private int fence;

        /**
         * Covers the whole list, from 0 to its size at construction.
         */
        JoArraySpliterator(JoArray<E> list){
            this.init(list);
        }
        JoArraySpliterator(JoArray<E> list, int index, int last)
        {
            this.init(list, index, last);
        }

        @Override
        public JoArraySpliterator<E> trySplit()
        {
            // The unsigned shift keeps the midpoint non-negative even if index + fence overflows
            // int.
            int mid = (this.index + fence) >>> 1;
            // Arguments are evaluated left to right. The new spliterator gets the old index as its
            // origin and mid as its fence, and only then does this.index become mid. The prefix
            // [index, mid) is handed off and this one keeps [mid, fence). Example: [0,10) returns
            // [0,5) and keeps [5,10). A range of one element returns null.
            return (this.index >= mid) ? (JoArraySpliterator)null : new JoArraySpliterator(this.list, this.index, this.index = mid);
        }

        @Override
        public boolean tryAdvance(Consumer<? super E> action)
        {
            if (action == null)
            {
                throw new NullPointerException();
            }
            else
            {
                boolean b;
                if (this.index < this.fence)
                {
                    action.accept((E) this.list.get(this.index++));
                    b = true;
                }
                else
                {
                    b = false;
                }
                return b;
            }
        }

        @Override
        public void forEachRemaining(Consumer<? super E> action)
        {
            if (action == null)
            {
                throw new NullPointerException();
            }
            else
            {
                // If the range no longer fits the list, for example after removals, nothing is
                // visited.
                if (index<0||fence>list.size()||list==null||list==null)
                    return;

                int index = this.index;
                this.index = this.fence;
                for (; index < this.fence; ++index)
                {
                    action.accept((E) this.list.get(index));
                }
            }
        }

        @Override
        public long estimateSize()
        {
            return (long) (fence - this.index);
        }

        @Override
        public int characteristics()
        {
            return 16464;
        }

        @Override
        public String toString(){
            return "["+index+","+fence+"]";
        }
        private void init(JoArray<E> list)
        {
            this.init(list, 0, -1);
        }

        /**
         * A negative fence means "up to the list size", read once here, so elements added later
         * are not covered. A null list gets an empty range.
         */
        private void init(JoArray<E> list, int origin, int fence)
        {
            this.list = list;
            this.index = origin;
            if (list == null)
                fence = 0;
            else if(fence<0)
                fence=list.size();
            this.fence = fence;
        }
    }

    /**
     * Starts before the first element; next pre-increments, so the first call returns index 0.
     * hashCode and equals below describe the contents of arr, not the iterator's position.
     */
    static class BaseListIterator<E> implements Iterator<E>{
        protected JoArray<E> arr;
        protected int index=-1,last=0;
        public BaseListIterator(JoArray<E> arr){
            this.arr=arr;
        }
        @Override
        public boolean hasNext() {
            return index<arr.size()-1;
        }

        @Override
        public E next() {
            last=++index;
            return (E) arr.get(index);
        }

        @Override
        public void remove() {
            // last is set to -1 after a delete, so a second remove without a new next does
            // nothing.
            if(last!=-1){
                arr.delete(last);
                index--;
                last=-1;
            }
        }

        @Override
        public int hashCode(){
            Object[] os = arr.toArray();
            int result = 1;
            for(int i=0;i<arr.size();i++){
                Object e=os[i];
                // Same formula as List.hashCode: 31 times the running result plus each element's
                // hash, with 0 for null.
                result = 31 * result + (e == null ? 0 : e.hashCode());
            }
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result=true;
            if(obj==this){
                return result;
            }
            if(!(obj instanceof JoArray)){
                return false;
            }
            JoArray oj=(JoArray)obj;
            int size=arr.size();
            if(oj.size()==size){
                Object[] os=arr.toArray();
                // RandomAccess lists are read by index; others are read through their own
                // iterator, in step with os.
                if(oj instanceof RandomAccess) {
                    for (int a=0;a<size;a++){
                        Object o1=os[a];
                        Object o2=oj.get(a);
                        if(o1==null?o2!=null:!o1.equals(o2)){
                            return false;
                        }
                    }
                }else {
                    Iterator iterator = oj.iterator();
                    for (int a=0;a<size;a++){
                        Object o1=os[a];
                        Object o2=iterator.next();
                        if(o1==null?o2!=null:!o1.equals(o2)){
                            return false;
                        }
                    }
                }
            } else {
                result=false;
            }
            return result;
        }
    }
    /**
     * pos is the last index returned (-1 before the first next). lastPosition is the index remove
     * would delete, or -1 when there is none.
     */
    static class SimpleListIterator<E> implements Iterator<E>{
        JoArray<E> arr;
        int pos=-1;
        int lastPosition=-1;

        public SimpleListIterator(JoArray<E> arr)
        {
            this.arr = arr;
        }

        @Override
        public boolean hasNext()
        {
            return pos+1< this.arr.size();
        }

        @Override
        public E next(){
            return (E) this.arr.get(this.pos=this.lastPosition=pos+1);
        }

        @Override
        public void remove()
        {
            if (lastPosition== -1)
                return;
            // lastPosition is an int, so this resolves to List.remove(int) and removes by
            // position, not by value.
            arr.remove(lastPosition);
            // After next, pos equals lastPosition and the following element moves into the removed
            // slot, so pos steps back to keep next from skipping it. After previous, the removed
            // element lies beyond pos, and pos stays.
            if(pos==lastPosition)
                pos--;
            lastPosition=-1;
        }
    }

    /**
     * 双向列表迭代器实现。
     */
    static class FullListIterator<E> extends SimpleListIterator<E> implements ListIterator<E>{

        public FullListIterator(JoArray<E> arr)
        {
            super(arr);
        }

        public FullListIterator(JoArray<E> arr, int pos)
        {
            this(arr);
            if(pos>=0&&pos<=arr.size()) ;
            else throw new IndexOutOfBoundsException();
            // Stored one before pos so that the first next returns the element at pos and
            // nextIndex reports pos.
            this.pos=pos-1;
        }

        @Override
        public void add(E o){
            // Inserts just after pos and moves pos onto the new element, so a following next
            // returns the element after it and previous returns the new one.
            arr.add(++pos,o);
            lastPosition=-1;
        }

        @Override
        public boolean hasPrevious() {
            return pos>=0&&pos<arr.size();
        }

        @Override
        public int nextIndex() {
            return pos+1;
        }

        @Override
        public E previous() {
            // Returns the element at pos and steps back, so previous right after next returns the
            // same element again.
            E o=(E) arr.get(pos);
            lastPosition=pos;
            pos--;
            return o;
        }

        @Override
        public int previousIndex() {
            return pos;
        }

        @Override
        public void set(E e) {
            // Replaces the element last returned by next or previous, located through
            // lastPosition.
            arr.set(lastPosition,e);
        }
    }
}
