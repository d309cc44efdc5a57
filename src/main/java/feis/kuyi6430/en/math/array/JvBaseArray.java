/*
 * Stores a growable list in the middle of a larger Object[] with spare slots on both sides, so
 * inserts and deletes near either end shift only the shorter stretch or nothing at all.
 * JvBaseArray owns the storage and does the element copying, while the nested ArrayIndexer keeps
 * the layout numbers: left spare (which is also the physical start), used count, and right spare.
 * For each insert or removal the indexer is asked first; it updates its numbers at once and
 * returns a code saying whether to shift inside the current array or to allocate a new one of
 * getTotalSize(). The copying code then reads the old layout from the cached start/size and the
 * new layout from ai.start()/ai.position(), and updateIndex() finally makes the cache match the
 * indexer again. Public-facing indices are logical (0 is the first element), and bad indices give
 * null, false, -1 or no change instead of exceptions.
 */
package feis.kuyi6430.en.math.array;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * 底层数组
 *
 * 可根据使用的数据读写的具体位置动态优化读写速度
 * 但是没有安全检查，可能出现错误
 */
public class JvBaseArray<E> {

    /**
     * Cached copy of the element count, refreshed only by updateIndex(); it equals end - start + 1
     * and ai.size() after each refresh.
     */
    protected volatile int size = 0;//数组实际长度

    /**
     * Physical slot of element 0. Between an ArrayIndexer call and updateIndex() this field and
     * end still describe the old layout, which the copy steps depend on.
     */
    private volatile int start = 0;     //数组有效开始下标，包含在数组里面
    private volatile int end = 0;       //数组有效结束下标，包含在数组里面

    /**
     * Holds the left spare, used count and right spare that decide where data lives and how large
     * a rebuilt values array must be.
     */
    protected ArrayIndexer ai;          //数组索引器
    /**
     * transient keeps the backing array out of default Java serialization.
     */
    protected transient Object[] values;//发生修改的时候数组可能会重新建立，去掉java序列化

    /**
     * Codes returned by ArrayIndexer: CHANGED means build a new array, MOVED means shift within
     * the current one; the sign tells which side's spare space was used or released.
     */
    protected static final int   LEFT_CHANGED_CAPACITY  = -1; //插入操作时左侧扩容
    protected static final int   LEFT_MOVED_CAPACITY    = -2; //插入操作时左移
    protected static final int   RIGHT_CHANGED_CAPACITY = 1;  //插入操作时右侧扩容
    protected static final int   RIGHT_MOVED_CAPACITY   = 2;  //插入操作时右移

    /**
     * Modes for addAllElements: a negative mode always takes room from the left spare, a positive
     * one from the right, and 0 picks the side by which half the index falls in.
     */
    protected static final int   MODE_DEFAULT = 0;  //默认模式
    protected static final int   MODE_FIRST   = -5; //指定前移动
    protected static final int   MODE_LAST    = 5;  //指定后移动


    public JvBaseArray(){
        ai = new ArrayIndexer();       //创建数组索引管理器
        // The indexer starts with 32 spare slots on each side and none used, so the first array
        // has 64 slots.
        values = new Object[ai.getTotalSize()];

        updateIndex();
    }

    //更新索引
    protected void updateIndex(){
        start = ai.start();
        end = ai.end();
        // For an empty list end is start - 1, so this gives 0; with the initial layout start is 32
        // and end 31.
        size = end - start + 1;
    }

    protected int length(){
        return end - start + 1;
    }

    /**
     * 将传入的位置转换为数组实际存储的位置
     */
    protected int position(int index){
        // Uses the cached start, so while the indexer already holds a new layout this still maps
        // into the old one.
        return start + index;
    }


    protected int startPosition(){
        return start;
    }


    protected int endPosition(){
        return end;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                        实现插入操作                                                   //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    protected E setElement(int index, E element){
        // Out-of-range writes are dropped and return null, which is also what comes back when the
        // old value was null.
        if(index >=0 && index < size){
            E oldValue = (E) values[position(index)];
            values[start + index] = element;
            return oldValue;
        }
        return null;
    }

    protected E getElement(int index){
        if(index >=0 && index < size){
            return (E) values[position(index)];
        }
        return null;
    }

    /**
     * Appends one element. addLast(1) either takes one right spare slot (no copy) or recomputes
     * the right spare, in which case the live block is copied to a new array at the same offset
     * because left is unchanged. Example: fresh list, right spare 32 becomes 31, used count 1,
     * code RIGHT_MOVED; updateIndex makes end 32 and the element goes to slot 32.
     */
    protected void pushElement(E element) {
        //扩容
        int moveType = ai.addLast(1);
        if(moveType == RIGHT_CHANGED_CAPACITY){
            Object[] newArrays = new Object[ai.getTotalSize()];
            System.arraycopy(values, start, newArrays, ai.start(), size);
            values = newArrays;
        }

        //更新索引信息
        updateIndex();

        //将新元素放入数组
        values[end] = element;
    }

    /**
     * Prepends one element. In the MOVED case addFirst lowered left by one, so the new start is
     * the free slot just before the old first element and nothing moves.
     */
    protected void unshiftElement(E element){
        //扩容
        int moveType = ai.addFirst(1);
        if (moveType == LEFT_CHANGED_CAPACITY){
            Object[] newArrays = new Object[ai.getTotalSize()];
            // In the rebuilt array the old elements start one slot after the new start, leaving
            // that slot for the new element.
            System.arraycopy(values, start, newArrays, ai.start() + 1, size);
            values = newArrays;
        }
        updateIndex();
        values[start] = element;
    }


    /**
     * Inserts at logical 0 but forces the left-side path whatever the list size.
     */
    protected void putFirstElements(E... items) {
        addAllElements(0, MODE_FIRST, items);
    }


    /**
     * length() is the current count, so this appends and forces the right-side path.
     */
    protected void putLastElements(E... items) {
        addAllElements(length(), MODE_LAST, items);
    }

    protected void putElements(int index, E... items){
        addAllElements(index, MODE_DEFAULT, items);
    }

    protected void putFirstElements(Collection<? extends E> collection) {
        // The collection is turned into an Object[] that becomes the varargs array; its iteration
        // order is the insertion order.
        addAllElements(0, MODE_FIRST, collection.toArray());
    }


    protected void putLastElements(Collection<? extends E> collection) {
        addAllElements(length(), MODE_LAST, collection.toArray());
    }


    protected void putElements(int index, Collection<? extends E> collection) {
        addAllElements(index, MODE_DEFAULT, collection.toArray());
    }

    protected void addAllElements(int startIndex, int mode, Object... items) {
        // startIndex equal to size is allowed and means append; anything outside 0..size returns
        // without change.
        if(startIndex < 0 || startIndex > size) return;

        //判断扩容方式
        int addType = ai.addCount(startIndex, items.length, mode);
        switch (addType){
            case LEFT_CHANGED_CAPACITY:{
                // Left spare was recomputed, so the head, the new items and the tail are each
                // copied into place in a fresh array.
                Object[] newArray = new Object[ai.getTotalSize()];
                //移动原来的数据
                if(startIndex > 0){
                    System.arraycopy(values, start, newArray, ai.start(), startIndex);
                }
                //添加的数据
                System.arraycopy(items, 0, newArray, ai.position(startIndex), items.length);
                //移动之前剩余的数据
                System.arraycopy(values, position(startIndex), newArray, ai.position(startIndex + items.length), size - startIndex);
                values = newArray;
                break;
            }
            case RIGHT_CHANGED_CAPACITY:{
                Object[] newArray = new Object[ai.getTotalSize()];
                //移动原来的数据
                if(startIndex > 0){
                    System.arraycopy(values, start, newArray, ai.start(), startIndex);
                }
                //添加的数据
                System.arraycopy(items, 0, newArray, ai.position(startIndex), items.length);
                //移动之前剩余的数据
                System.arraycopy(values, position(startIndex), newArray, position(startIndex + items.length), size - startIndex);
                values = newArray;
                break;
            }
            // Only the head moves, left by the number of items, opening the gap just before the
            // unmoved tail.
            case LEFT_MOVED_CAPACITY:{
                //只用移动之前的数组
                if(startIndex > 0){
                    System.arraycopy(values, start, values, ai.start(), startIndex);
                }
                //移动后添加数据
                System.arraycopy(items, 0, values, ai.position(startIndex), items.length);
                break;
            }
            case RIGHT_MOVED_CAPACITY:{
                //先移动剩下来的数据
                System.arraycopy(values, position(startIndex), values, ai.position(startIndex + items.length), size - startIndex);
                //添加数据
                System.arraycopy(items, 0, values, ai.position(startIndex), items.length);
                break;
            }
        }
        //更新位置
        updateIndex();
    }


    /**
     * Same layout logic as addAllElements with MODE_DEFAULT, but the source is any Java array
     * whose length is read by reflection; array must be non-null, and a non-array argument is
     * ignored.
     */
    protected void addAll(int startIndex, Object array) {
        if(startIndex < 0 || startIndex > size || !array.getClass().isArray()){
            return;
        }
        int length = Array.getLength(array);

        //判断扩容方式
        int addType = ai.addCount(startIndex, length, MODE_DEFAULT);
        switch (addType){
            case LEFT_CHANGED_CAPACITY:{
                Object[] newArray = new Object[ai.getTotalSize()];
                //移动原来的数据
                if(startIndex > 0){
                    System.arraycopy(values, start, newArray, ai.start(), startIndex);
                }
                //添加的数据
                System.arraycopy(array, 0, newArray, ai.position(startIndex), length);
                //移动之前剩余的数据
                System.arraycopy(values, position(startIndex), newArray, ai.position(startIndex + length), size - startIndex);
                values = newArray;
                break;
            }
            case RIGHT_CHANGED_CAPACITY:{
                Object[] newArray = new Object[ai.getTotalSize()];
                //移动原来的数据
                if(startIndex > 0){
                    System.arraycopy(values, start, newArray, ai.start(), startIndex);
                }
                //添加的数据
                System.arraycopy(array, 0, newArray, ai.position(startIndex), length);
                //移动之前剩余的数据
                System.arraycopy(values, position(startIndex), newArray, position(startIndex + length), size - startIndex);
                values = newArray;
                break;
            }
            case LEFT_MOVED_CAPACITY:{
                //只用移动之前的数组
                if(startIndex > 0){
                    System.arraycopy(values, start, values, ai.start(), startIndex);
                }
                //移动后添加数据
                System.arraycopy(array, 0, values, ai.position(startIndex), length);
                break;
            }
            case RIGHT_MOVED_CAPACITY:{
                //先移动剩下来的数据
                System.arraycopy(values, position(startIndex), values, ai.position(startIndex + length), size - startIndex);
                //添加数据
                System.arraycopy(array, 0, values, ai.position(startIndex), length);
                break;
            }
        }

        //更新位置
        updateIndex();
    }


    /**
     * Prepends all items keeping their order, so items[0] becomes element 0; an empty call returns
     * before the indexer is touched. addFirst only returns left-side codes, so those are the only
     * cases.
     */
    protected void addFirstElements(E... items){
        if(items.length == 0) return;
        //判断扩容方式
        int moveType = ai.addFirst(items.length);
        switch (moveType){
            case LEFT_CHANGED_CAPACITY:{
                Object[] newArray = new Object[ai.getTotalSize()];
                // Items go first at the new start, then the old elements right after them.
                System.arraycopy(items, 0, newArray, ai.start(), items.length);
                System.arraycopy(values, start, newArray, ai.position(items.length), size);
                values = newArray;
                break;
            }
            case LEFT_MOVED_CAPACITY:{
                //左侧移动
                System.arraycopy(items, 0, values, ai.start(), items.length);
                break;
            }
        }
        updateIndex();
    }


    /**
     * Appends all items in order; an empty call returns before the indexer is touched.
     */
    protected void addLastElements(E... items){
        if(items.length == 0) return;

        //判断扩容
        int addType = ai.addLast(items.length);
        switch (addType){
            case RIGHT_CHANGED_CAPACITY:{
                Object[] newArray = new Object[ai.getTotalSize()];
                System.arraycopy(values, start, newArray, ai.start(), size);
                // ai.position(size) with the old size is the slot just after the old last element,
                // since left does not change on the right side.
                System.arraycopy(items, 0, newArray, ai.position(size), items.length);
                values = newArray;
                break;
            }
            case RIGHT_MOVED_CAPACITY:{
                System.arraycopy(items, 0, values, ai.position(size), items.length);
                break;
            }
        }

        //更新下标
        updateIndex();
    }

    protected Object[] toArray(){
        // Returns a new array of exactly the live elements, detached from the backing array.
        Object[] datas = new Object[ai.size()];
        System.arraycopy(values, start, datas, 0, ai.size());
        return datas;
    }

    protected int indexOfElement(Object item) {
        // Scans physical slots start..end and converts the hit back to a logical index; null is
        // found by identity, and equals is called on the stored element, not on item.
        for (int i = start; i <= end; i++) {
            if (values[i] == item || values[i] != null && values[i].equals(item)) {
                return i - start;
            }
        }
        return -1;
    }

    //获取特定的一组数据的下标
    protected int indexOfElement(Object item, int start, int end){
        if(start < 0 || start > end || end >= size) return -1;    //非法
        //开始检索
        for(int i = this.start + start;i <= this.start + end;i++){
            if (values[i] == item || values[i] != null && values[i].equals(item)) {
                return i - this.start;
            }
        }
        return -1;  //未找到
    }


    protected int lastIndexOfElement(Object item) {
        // Same match rule as indexOfElement but scanning from the last element backwards, so the
        // highest matching index wins.
        for (int i = end; i >= start; i--) {
            if (values[i] == item || values[i] != null && values[i].equals(item)) {
                return i - start;
            }
        }
        return -1;
    }

    protected int lastIndexOfElement(Object item, int from, int end){
        if(from < 0 || from > end || end >= size) return -1;    //非法
        //开始检索
        for(int i = this.start + end;i >= this.start + from;i--){
            if (values[i] == item || values[i] != null && values[i].equals(item)) {
                return i - this.start;
            }
        }
        return -1;
    }

    protected boolean isEmpty(){
        return size == 0;
    }

    protected boolean removeFirst() {
        // An empty list returns false; otherwise the first element is removed through the index
        // path.
        if(size == 0) return false;
        removeElement(0);
        updateIndex();
        return true;
    }

    protected boolean removeLast() {
        if(size == 0) return false;
        removeElement(size - 1);
        updateIndex();
        return true;
    }


    /**
     * Removes the first equal element. A boxed Integer argument selects this overload, while an
     * int argument selects the index version.
     */
    protected boolean removeElement(Object value){
        int index = indexOfElement(value);
        if(index < 0) return false;
        return removeElement(index);
    }

    protected boolean removeElement(int index){
        // Removes one element. The indexer closes the gap from the nearer side or rebuilds.
        // Example: size 10, left 32, index 2: 2 < 5, shrink border is max(9*4, 128) = 128 and 32
        // is not above it, so left becomes 33 and LEFT_MOVED copies elements 0..1 from 32..33 to
        // 33..34, overwriting the removed slot.
        if (index < 0 || index >= size) return false;
        int removeType = ai.deleteCount(index, 1);
        if(index > size) index = size;
        switch (removeType){
            case LEFT_MOVED_CAPACITY:{
                if(index > 0){
                    // Shifts the head right by one, over the removed slot; ai.start() is now the
                    // old start plus one.
                    System.arraycopy(values, start, values, ai.start(), index);
                }
                break;
            }
            case LEFT_CHANGED_CAPACITY:
            case RIGHT_CHANGED_CAPACITY:{
                Object[] newArray = new Object[ai.getTotalSize()];
                if(index > 0){
                    System.arraycopy(values, start, newArray, ai.start(), index);
                }
                // The rebuilt array gets the head, then the tail starting after the removed
                // element.
                System.arraycopy(values, position(index + 1), newArray, ai.position(index), size - index - 1);
                values = newArray;
                break;
            }
            case RIGHT_MOVED_CAPACITY:{
                // Removing the last element needs no copy; its slot simply drops out of the live
                // range.
                if(index < size - 1){   //需要在数组中间删除
                    System.arraycopy(values, position(index + 1), values, ai.position(index), size - index - 1);
                }
                break;
            }
        }
        updateIndex();
        // After a removal the larger spare side may also be trimmed, which can rebuild the array
        // again.
        checkDoubleShorten(1);
        return true;
    }


    /**
     * Removes count consecutive elements from logical start (the parameter shadows the field).
     * count goes to the indexer unchecked, so start + count must stay within size.
     */
    protected boolean removeElements(int start, int count) {
        if(start < 0 || start >= size){
            return false;
        }
        int removeType = ai.deleteCount(start, count);
        switch (removeType){
            case LEFT_MOVED_CAPACITY:{
                //左侧移动
                System.arraycopy(values, this.start, values, ai.start(), start);
                break;
            }
            case LEFT_CHANGED_CAPACITY:
            case RIGHT_CHANGED_CAPACITY:{
                Object[] newArray = new Object[ai.getTotalSize()];
                //添加start前面的内容
                if(start > 0){
                    System.arraycopy(values, this.start, newArray, ai.start(), start);
                }
                //添加end后面的内容
                System.arraycopy(values, position(start + count), newArray, ai.position(start), size - start - count);
                values = newArray;
                break;
            }
            case RIGHT_MOVED_CAPACITY:{
                // Left is unchanged, so the tail moves left by count over the removed block.
                System.arraycopy(values, position(start + count), values, ai.position(start), size - start - count);
                break;
            }
        }
        updateIndex();
        checkDoubleShorten(count);
        return true;
    }

    /**
     * Asks the indexer whether the larger spare side is far above eight times the remaining count;
     * if so that side was already halved to the border and a new array is built with the live
     * block at ai.start(). Example: 5 elements left after removing 1, border max(4*8, 128) = 128;
     * right 300 > left, so right becomes 64.
     */
    protected boolean checkDoubleShorten(int count){
        int shortenType = ai.checkDoubleShorten(count);
        switch (shortenType){
            case LEFT_CHANGED_CAPACITY:
            case RIGHT_CHANGED_CAPACITY:{
                Object[] newArray = new Object[ai.getTotalSize()];
                // Relies on the caller's updateIndex() having refreshed start and size before this
                // copy.
                System.arraycopy(values, start, newArray, ai.start(), size);
                values = newArray;
                break;
            }
        }
        updateIndex();
        return true;
    }

    protected void clearElements() {
        // On an empty list removeElements rejects start 0 and nothing changes.
        removeElements(0, size);
    }


    protected boolean swapElement(int index1, int index2){
        if(index1 < 0 || index1 >= size || index2 < 0 || index2 >= size){
            return false;
        }
        // The inner setElement stores element index1 at index2 and returns the old value of
        // index2, which the outer call writes to index1.
        setElement(index1, setElement(index2, getElement(index1)));
        return true;
    }


    /**
     * Moves one element to newIndex, shifting the elements between by one slot. Example:
     * [a,b,c,d], move 3 to 1: data is d, b and c shift to slots 2..3 giving [a,b,b,c], then d goes
     * to slot 1, giving [a,d,b,c].
     */
    protected boolean moveElement(int oldIndex, int newIndex) {
        if(oldIndex >= size || oldIndex < 0 || newIndex >= size || newIndex < 0){
            return false;
        }
        Object data = values[position(oldIndex)];
        if(oldIndex > newIndex) { // 向前移动
            Object lastData = values[position(size - 1)];
            //移动数据
            System.arraycopy(values, position(newIndex), values, position(newIndex+1), oldIndex - newIndex);
            //移动后面的数据
            System.arraycopy(values, position(oldIndex+1), values, position(oldIndex+1), size - (oldIndex + 1));
            //把最后一个数据放回去
            if (oldIndex < size - 1) {
                values[position(size -1)] = lastData;
            }
        } else {
            //移动中间的元素
            System.arraycopy(values, position(oldIndex + 1), values, position(oldIndex), newIndex - oldIndex);
            //移动后面的元素
            System.arraycopy(values, position(newIndex + 1), values, position(newIndex + 1), size - (newIndex + 1));
        }
        //添加元素
        values[position(newIndex)] = data;
        return true;
    }


    /**
     * Returns a copy of the half-open range [beginIndex, endIndex); a bad range gives an empty
     * array, and since beginIndex must be below size an empty list always yields one.
     */
    protected Object[] subElements(int beginIndex, int endIndex) {
        Object[] items;
        if (beginIndex < 0 || beginIndex >= size || endIndex < beginIndex || endIndex > size) {
            items = new Object[0];
        } else {
            items = new Object[endIndex - beginIndex];
            System.arraycopy(values, position(beginIndex), items, 0, items.length);
        }
        return items;
    }


    protected void copyElements(Object dest, int srcStart, int destStart, int amount) {
        if(dest.getClass().isArray() && Array.getLength(dest) >= destStart + amount){
            // ai.position matches position() once updateIndex has run; if dest is not an array or
            // is too short nothing is copied. dest must be non-null.
            System.arraycopy(values, ai.position(srcStart), dest, destStart, amount);
        }
    }


    //其他方法
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Prints the live elements in order, comma separated, using String.valueOf for each.
        for (int i=start; i <= end; i++) {
            if (i > start) {
                builder.append(',');
            }
            builder.append(values[i]);
        }
        builder.append("]");
        return builder.toString();
    }


    //获取测试字符串
    public String toTextString(){
        // Draws the slot layout followed by the indexer's numbers.
        return ai.test();
    }

    //获取索引信息
    public String toIndexString(){
        return ai.toString();
    }

    protected void setArrayIndexer(ArrayIndexer indexer){
        // Copies only the four layout numbers into the existing indexer; values and the cached
        // start, end and size are not touched here.
        ai.left = indexer.left;
        ai.center = indexer.center;
        ai.right = indexer.right;
        ai.length = indexer.length;
    }


    /**
     * 底层数组索引记录内容类
     */
    static class ArrayIndexer implements Cloneable{
        /**
         * MIN_BORDER is both the least spare size that still allows an in-place insert and the
         * floor for a regrown spare; MAX_BORDER is the floor for the shrink border.
         */
        final int MIN_BORDER = 16;  //最小边界
        final int MAX_BORDER = 128; //最大边界

        /*
         * 前半部分是“备份数组”，用于插入
         * 中间是“有效数组”，索引从 left 数到 end
         * 后面是“备份数组”，用于插入
         */
        volatile int left = 0;      //数组修改后有效数组开始下标
        /**
         * left is both the left spare count and the physical index of element 0; center is the
         * live count.
         */
        volatile int center = 0;    //有效数组大小
        volatile int right = 0;     //右侧备用空间大小
        volatile int length = 0;    //数组实际长度

        /////////////////////////////////////////////////////////////////////
        //                          实现数组动态分配逻辑                               //
        /////////////////////////////////////////////////////////////////////

        ArrayIndexer(){
            // Fresh layout: 32 spare slots per side and no elements.
            left = 32; right = 32;
        }

        protected boolean isFirst(int index){
            // True when index is in the first half by float division: for size 5, index 2 (< 2.5)
            // is first half and index 3 is not.
            return index >= this.size()/2f? false: true;
        }

        //计算格式索引边界值
        private int getMaxBorder(int size){
            //计算分配倍数
            size = center + size;
            double n;
            if(size < 1000){
                n = 2.8;
            }  else if(size < 10000){
                n = 2.2;
            } else if(size < 100000) {
                n = 1.8;
            }  else if(size < 1000000) {
                n = 1.2;
            }  else if(size < 10000000) {
                n = 0.8;
            } else {
                n = 0.4;
            }
            int newSize = (int)(size * n);
            return newSize >= MIN_BORDER? newSize: MIN_BORDER;
        }



        //左侧扩容
        private void leftExpand(int num){
            //重新计算左侧备用空间
            left = getMaxBorder(num);
            // The old left spare is discarded because the caller copies into a newly sized array.
            center += num;
        }

        //右侧扩容
        private void rightExpand(int num){
            //重新计算右侧备用空间
            right = getMaxBorder(num);
            center += num;
        }

        //从左侧开始转移
        //amount: 添加的个数
        //返回boolean：true表示左侧空间不足，已扩容
        private boolean checkLeftExpand(int amount){
            // In-place insertion needs at least MIN_BORDER spare and at least amount slots, so a
            // spare of 15 forces regrowth even for one item.
            if (left >= MIN_BORDER && left >= amount) {
                left = left - amount;           //左侧下标移动
                center = center + amount;
                return false;                    //log: 左侧未满，未做转移
            } else {
                this.leftExpand(amount);       //log: 左侧空间已满，需要进行扩容
                return true;
            }
        }

        //从右侧开始转移
        //amount: 添加的个数
        //返回boolean：true表示右侧空间不足，已扩容
        private boolean checkRigthExpand(int amount){
            if (right >= MIN_BORDER && right >= amount) {
                right = right - amount;         //右侧下标移动
                center = center + amount;
                return false;                    //log: 右侧未满，未做转移
            } else{
                this.rightExpand(amount);  //log: 右侧空间已满，需要进行调整
                return true;
            }
        }

        //根据"计算后的位置"计算出"真正存储的位置"
        //index: 计算后的位置
        //返回位置int：真正存储的位置
        protected int position(int index){
            // Maps a logical index to a physical slot in the current layout.
            return left + index;
        }

        //左侧添加
        protected int addFirst(int amount){
            //返回true，左侧空间不足
            if(checkLeftExpand(amount)) return LEFT_CHANGED_CAPACITY;
            return LEFT_MOVED_CAPACITY;
        }

        //右侧添加
        protected int addLast(int amount){
            //返回true，右侧空间不足
            if(checkRigthExpand(amount)) return RIGHT_CHANGED_CAPACITY;
            return RIGHT_MOVED_CAPACITY;
        }

        //添加内容
        protected int addCount(int index, int amount, int mode){
            // A negative mode forces the left side, a positive one the right, and 0 uses isFirst;
            // the chosen call updates the layout and returns its code.
            return mode < 0? addFirst(amount):
                    mode > 0?addLast(amount):
                            isFirst(index)? addFirst(amount): addLast(amount);
        }

        /////////////////////////////////////////////////////////////////////
        //                          补全删除的数据实现数组的收缩                          //
        /////////////////////////////////////////////////////////////////////

        private int getShortenBorder(int amount){
            // Four times the count left after deletion, at least MAX_BORDER; a spare side above
            // this is treated as oversized.
            int newBorder = (center - amount) * 4;    //删除后真实大小乘以4的边界，保证重新操作的基本力度
            //确保至少为MAX_BORDER
            return newBorder >= MAX_BORDER? newBorder: MAX_BORDER;
        }

        private int getShortenBorder(int amount, int size){
            int newBorder = (center - amount) * size;    //删除后真实大小乘以size的边界，可以自定义倍率保证重新操作的基本力度
            return newBorder >= MAX_BORDER? newBorder: MAX_BORDER;
        }

        private boolean checkLeftShorten(int amount){
            int newBorder = getShortenBorder(amount);
            //判断已经删除的左侧是否大于边界
            if(left > newBorder){
                left = newBorder >>> 1;     //左侧空间设为边界的一半
                return true;    //需要进行数组的收缩
            }
            return false;   //不需要进行数组内容的收缩
        }

        private boolean checkRightShorten(int amount){
            int newBorder = getShortenBorder(amount);
            //判断已经删除的右侧是否大于边界
            if(right > newBorder){
                right = newBorder >>> 1; //右侧空间设为边界的一半
                return true;    //需要进行数组的收缩
            }
            return false;   //不需要进行数组内容的收缩
        }

        protected int deleteCount(int index, int count){
            // The nearer half decides which side absorbs the gap. In the shrink case the spare was
            // already reset to half the border; otherwise the deleted slots join that side's
            // spare.
            if(isFirst(index)){
                //判断是否触发了数组的收缩
                if(checkLeftShorten(count)){
                    //需要进行数组的收缩
                    center =  center - count;
                    return LEFT_CHANGED_CAPACITY;
                }
                left = left + count; //增加总左侧下标
                center = center - count;    //缩减中间数据占有的大小
                return LEFT_MOVED_CAPACITY;
            } else{
                //判断是否触发了数组的收缩
                if(checkRightShorten(count)){
                    //数组收缩
                    center =  center - count;
                    return RIGHT_CHANGED_CAPACITY;
                }
                right = right + count; //增加右侧空间
                center = center - count;    //缩减中间数据占有的大小
                return RIGHT_MOVED_CAPACITY;
            }
        }

        //双侧超标以后，两侧都删除了太多数据，需要收缩
        protected int checkDoubleShorten(int count){
            //注意中间数据已经被修改，border应该乘以8
            int border = getShortenBorder(count, 8);
            //右侧空间是否大于左侧空间
            boolean isRightShorten = right > left;
            if(isRightShorten){
                //判断右侧超标
                if(right > border){
                    right = border >>> 1;   //右侧下标缩小一半
                    //需要进行数组收缩
                    return LEFT_CHANGED_CAPACITY;
                }
            }else{
                //判断是否左侧超标
                if(left > border){
                    left = border >>> 1;   //左侧下标缩小一半
                    //需要进行数组收缩
                    return RIGHT_CHANGED_CAPACITY;
                }
            }
            // 0 matches neither CHANGED code, so the caller keeps the array.
            return 0;   //未发生数组收缩
        }

        /////////////////////////////////////////////////////////////////////
        //                                  数组操作                              //
        /////////////////////////////////////////////////////////////////////
        //获取总长度
        protected int getTotalSize(){
            // Also refreshes the cached length field each time it is read.
            length = left + center + right;
            return length;
        }

        //获取有效数组开始下标
        protected int start(){ return left; }

        //获取有效数组末尾下标
        protected int end(){ return left + center - 1; }

        //获取有效数组大小
        protected int size(){ return center; }

        //复制工具
        protected ArrayIndexer copy() throws CloneNotSupportedException {
            // super.clone already copies these int fields; the explicit assignments set the same
            // values.
            ArrayIndexer indexer = (ArrayIndexer) super.clone();
            indexer.left = left;
            indexer.center = center;
            indexer.right = right;
            indexer.length = length;
            return indexer;
        }

        public String toString(){
            // Reading the total size here also refreshes length as a side effect.
            return new StringBuffer().append("\n" + "left：").append(left).toString() +
                    new StringBuffer().append("\n" + "center：").append(center).toString() +
                    new StringBuffer().append("\n" + "right：").append(right).toString() +
                    new StringBuffer().append("\n" + "start：").append(this.start()).toString() +
                    new StringBuffer().append("\n" + "end：").append(this.end()).toString() +
                    new StringBuffer().append("\n" + "size：").append(this.size()).toString() +
                    new StringBuffer().append("\n" + "Total size：").append(this.getTotalSize()).toString() +
                    "\n" + "～～～～～～～～～～～～";
        }

        //内部数据测试文本
        protected String test(){
            // One cell per slot: slots inside the live range show their physical index, others
            // '#'; slot 0 is written as the leading '#', so the loop starts at 1.
            StringBuilder builder = new StringBuilder();
            builder.append("[#");
            int length = this.getTotalSize();
            //开始检索
            for(int i = 1; i < length;i++){
                builder.append(",");
                if(i >= left && i < left + this.center){
                    //数据范围内添加数据
                    builder.append(i);
                } else{
                    //数据范围外添加边界
                    builder.append("#");
                }
            }
            builder.append("]");
            return builder.append(this.toString()).toString();
        }

        //复制
        @Override
        protected Object clone() throws CloneNotSupportedException {
            // Delegates to copy(), so clone and copy return equivalent indexers.
            return copy();
        }
    }
}
