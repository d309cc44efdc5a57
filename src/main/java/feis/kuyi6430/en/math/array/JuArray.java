/*
 * Stores elements in a private ArrayList and exposes them through List methods,
 * push/pop/splice-style array methods, an index cursor and stream-like read/write methods. Nearly
 * every mutating method ends with onArrayChanged, which copies the list size into the public
 * length field and then notifies each registered listener. Bounds checks in slice, splice and
 * insert read length, so they depend on that call having run after the last change. Snapshots of
 * the contents are kept as copies in a LinkedList that save and restore use as a stack. Two
 * independent positions are shared state: next for the cursor methods and pos for read, skip and
 * available.
 */
package feis.kuyi6430.en.math.array;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class JuArray<E> implements JoArray<E> {
    /**
     * Mirror of list.size(), written by onArrayChanged and by remove(int) when it removes a null.
     * Changes made straight to list, or through subList, leave it stale until the next notifying
     * call.
     */
    public int length;
    // cursor used by the iterator-style methods (hasNext/next/previous)
    protected volatile int next = 0;

    // read position used by the stream-style methods (read/skip/available)
    protected volatile int pos = 0;

    /**
     * Backing store for every element; all reads and writes go through it. Marked transient, so
     * Java serialization skips it.
     */
    protected final transient ArrayList<E> list = new ArrayList<>();
    /**
     * Snapshot stack: save() appends a copy at the end and restore() takes the last one back. The
     * indexed variants address entries by position from the front.
     */
    protected final LinkedList<ArrayList<E>> backupRecovery = new LinkedList<>();
    /**
     * A HashSet, so registering the same listener twice keeps one entry, and the order in which
     * listeners are called is not defined.
     */
    protected final HashSet<OnArrayChangeListener> onChanges = new HashSet<>();

    /**
     * Visits indices 0 to length-1, calling onIterator and then onChange. A non-null result from
     * onChange replaces the element through set; returning null keeps the element unchanged.
     */
    public void startOnIterator(OnIterator<E> onIterator) {
        for (int i = 0; i < length; i++) {
            var e = get(i);
            onIterator.onIterator(e, i);
            E s = onIterator.onChange(e, i);
            if (s != null) {
                set(i, s);
            }
        }
    }

    /**
     * Concatenates the onJoin result for each element with no separator between them, after first
     * calling onIterator for that index.
     */
    public String startOnJoinener(OnIterator<E> onIterator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            var e = get(i);
            onIterator.onIterator(e, i);
            builder.append(onIterator.onJoin(e, i));
        }
        return builder.toString();
    }

    @Override
    public boolean save() {
        // The new ArrayList copies the element references, so later changes to list do not alter
        // the stored snapshot.
        backupRecovery.addLast(new ArrayList<>(list));
        return true;
    }

    @Override
    public boolean save(int s) {
        // Inserts the snapshot at position s in the stack. LinkedList.add throws
        // IndexOutOfBoundsException when s is negative or greater than saveCount().
        backupRecovery.add(s, new ArrayList<>(list));
        return true;
    }

    @Override
    public boolean restore() {
        // getLast throws NoSuchElementException when no snapshot exists. The contents are replaced
        // before the snapshot is dropped, and listeners are notified afterwards.
        ArrayList<E> snapshot = backupRecovery.getLast();
        list.clear();
        list.addAll(snapshot);
        backupRecovery.removeLast();
        onArrayChanged();
        return true;
    }

    @Override
    public boolean restore(int s) {
        // Replaces the contents with snapshot s, notifies listeners and then removes that snapshot
        // from the stack.
        list.clear();
        list.addAll(backupRecovery.get(s));
        onArrayChanged();
        backupRecovery.remove(s);
        return false;
    }

    @Override
    public boolean saveDelete(int i) {
        // Discards snapshot i without touching the current contents.
        backupRecovery.remove(i);
        return false;
    }

    @Override
    public int saveCount() {
        return backupRecovery.size();
    }

    @Override
    public JuArray<E> getSaveData(int i) {

        // A negative i selects the most recent snapshot. The result is built through
        // fill(Collection), which copies, so changing it leaves the stored snapshot intact.
        return new JuArray<>(i < 0 ? backupRecovery.getLast() : backupRecovery.get(i));
    }

    public JuArray() {
    }

    public JuArray(E... es) {
        this();
        fill(es);
    }

    public JuArray(Iterator<? extends E> it) {
        this();
        fill(it);
    }

    public JuArray(Collection<? extends E> collection) {
        this();
        fill(collection);
    }

    public JuArray(JoArray<? extends E> array) {
        this();
        fill(array);
    }

    public JuArray(int length) {
        this();
        // On a new, empty list, clear(length) computes 0 - length, which is negative for any
        // positive argument, so nothing is removed. For example, new JuArray(5) yields size 0 and
        // length 0, not five slots.
        clear(length);
    }

    @Override
    public boolean fill(E... es) {
        list.clear();
        Collections.addAll(list, es);
        onArrayChanged();
        return true;
    }

    @Override
    public boolean fill(Object object) {
        list.clear();
        // The whole argument is cast to E and added as one element, so passing an array stores the
        // array object itself.
        Collections.addAll(list, (E) object);
        onArrayChanged();
        return true;
    }

    @Override
    public boolean fill(Iterator<? extends E> it) {
        list.clear();
        // Consumes the iterator; it is exhausted afterwards.
        while (it.hasNext()) {
            list.add(it.next());
        }
        onArrayChanged();
        return true;
    }

    @Override
    public boolean fill(Collection<? extends E> collection) {
        list.clear();
        list.addAll(collection);
        onArrayChanged();
        return true;
    }

    @Override
    public boolean fill(JoArray<? extends E> array) {
        list.clear();
        list.addAll(array);
        onArrayChanged();
        return true;
    }

    @Override
    public int push(E... value) {
        for (int i = 0; i < value.length; i++) {
            E uValue = value[i];
            list.add(uValue);
        }
        onArrayChanged();
        return list.size();
    }

    @Override
    public int push(JoArray<E> value) {
        list.addAll(value);
        onArrayChanged();
        return list.size();
    }

    public int unshift2(E uValue) {
        list.add(0, uValue);
        onArrayChanged();
        return list.size();
    }

    @Override
    public int unshift(E... value) {
        // Keeps the argument order at the front: unshift(a, b) on [c] gives [a, b, c].
        list.addAll(0, Arrays.asList(value));
        onArrayChanged();
        return list.size();
    }

    @Override
    public int unshift(JoArray<E> value) {
        list.addAll(0, value);
        onArrayChanged();
        return list.size();
    }

    @Override
    public E pop() {
        // On an empty list this is remove(-1), which throws IndexOutOfBoundsException.
        E r = list.remove(list.size() - 1);
        onArrayChanged();
        return r;
    }

    @Override
    public E shift() {
        E r = list.remove(0);
        onArrayChanged();
        return r;
    }

    @Override
    public E delete(int index) {
        E r = list.remove(index);
        onArrayChanged();
        return r;
    }

    @Override
    public boolean delete(int start, int end) {
        // The range is inclusive. Removing at index start repeatedly shifts the next element into
        // that slot, giving end-start+1 removals: on [a,b,c,d], delete(1,2) removes b and then c,
        // leaving [a,d]. If start > end, nothing is removed but listeners are still notified.
        if (start < 0 || end >= list.size()) {
            return false;
        }
        for (int i = start; i <= end; i++) {
            list.remove(start);
        }
        onArrayChanged();
        return true;
    }

    @Override
    public boolean swap(int index1, int index2) {
        // The inner set stores element index1 at index2 and returns the old element at index2,
        // which the outer set then puts at index1. On [a,b,c], swap(0,2) gives [c,b,a].
        list.set(index1, list.set(index2, list.get(index1)));
        onArrayChanged();
        return true;
    }

    @Override
    public boolean move(int old, int to) {
        // After the removal, later indices shift down by one, so to counts positions in the
        // shortened list. On [a,b,c,d], move(0,2) gives [b,c,a,d].
        list.add(to, list.remove(old));
        onArrayChanged();
        return true;
    }

    @Override
    public boolean clear(int length) {
        // Truncates from the end to at most length elements. If the list is already that short,
        // len is zero or negative and nothing is removed.
        int len = size() - length;
        for (int i = 0; i < len; i++) {
            list.remove(list.size() - 1);
        }
        onArrayChanged();
        return false;
    }

    @Override
    public void plus(int length) {
        // Grows the list by appending length null entries.
        for (int i = 0; i < length; i++) {
            list.add(null);
        }
        onArrayChanged();
    }

    @Override
    public E first() {
        return list.get(0);
    }

    @Override
    public E last() {
        return list.get(list.size() - 1);
    }

    @Override
    public E rdo() {
        // Math.random() is in [0,1), so the product truncates to an index from 0 to size-1. On an
        // empty list the index is 0 and get throws.
        return list.get((int) (Math.random() * list.size()));
    }

    @Override
    public JuArray<E> rdos(int length) {
        // Samples with replacement, so the result can hold the same element more than once.
        JuArray<E> array = new JuArray<>();
        for (int i = 0; i < length; i++) {
            array.push(rdo());
        }
        return array;
    }

    @Override
    public JuArray<E> slice(int start) {
        JuArray<E> array = new JuArray<>();
        // Copies from start through the last element. A start outside 0..size-1 yields an empty
        // array rather than an exception.
        if ((start >= 0) && (start < size())) {
            for (; start < size(); start++) {
                array.push(list.get(start));
            }
            return array;
        } else {
            return array;
        }
    }

    @Override
    public JuArray<E> slice(int start, int end) {
        JuArray<E> array = new JuArray<>();
        // The end index is inclusive and is checked against the length field: slice(1,2) of
        // [a,b,c,d] gives [b,c].
        if ((start >= 0) && (end < length) && (start < size()) && (end >= 0) && (start <= end)) {
            for (; start <= end; start++) {
                array.push(list.get(start));
            }
            return array;
        } else {
            return array;
        }
    }

    @Override
    public JuArray<E> splice(int start) {
        JuArray<E> array = new JuArray<>();
        // The loop bound reads length, which stays at the old size until onArrayChanged runs after
        // the loop. This fixes the count at length-start removals, each taken at index start.
        if ((start >= 0) && (start < length)) {
            for (int i = start; i < length; i++) {
                array.push(list.remove(start));
            }
            onArrayChanged();
            return array;
        } else {
            return array;
        }
    }

    @Override
    public JuArray<E> splice(int start, int clear) {
        JuArray<E> array = new JuArray<>();
        if ((start >= 0) && (start < length)) {
            // Removes clear elements at start and returns them in their original order. If clear
            // exceeds the elements remaining after start, list.remove throws partway through.
            for (int i = 0; i < clear; i++) {
                array.push(list.remove(start));
            }
            onArrayChanged();
            return array;
        } else {
            return array;
        }
    }

    @Override
    public JuArray<E> splice(int start, int clear, E... es) {
        JuArray<E> array = new JuArray<>();
        if ((start >= 0) && (start < length)) {
            for (int i = 0; i < clear; i++) {
                array.push(list.remove(start));
            }
            // The inserted elements keep their order: on [a,b,c,d], splice(1,2,x,y) returns [b,c]
            // and leaves [a,x,y,d].
            list.addAll(start, Arrays.asList(es));
            onArrayChanged();
            return array;
        } else {
            return array;
        }
    }

    @Override
    public JuArray<E> splice(int start, int clear, JoArray<? extends E> joArray) {
        JuArray<E> array = new JuArray<>();
        if ((start >= 0) && (start < length)) {
            for (int i = 0; i < clear; i++) {
                array.push(list.remove(start));
            }
            list.addAll(start, joArray);
            onArrayChanged();
            return array;
        } else {
            return array;
        }
    }

    /**
     * Each element is inserted at start in turn, so later arguments end up ahead of earlier ones:
     * insert(1,0,x,y) on [a,b] gives [a,y,x,b], unlike splice.
     */
    public boolean insert(int start, int clear, E... es) {
        boolean replace = false;
        if ((start >= 0) && (start < length)) {
            for (int i = 0; i < clear; i++) {
                list.remove(start);
            }
            for (int i = 0; i < es.length; i++) {
                E e = es[i];
                list.add(start, e);
            }
            onArrayChanged();
            return true;
        }
        return replace;
    }

    public boolean insert(int start, int clear, JoArray<? extends E> joArray) {
        boolean replace = false;
        if ((start >= 0) && (start < length)) {
            for (int i = 0; i < clear; i++) {
                list.remove(start);
            }
            // Same reversed-order insertion as the varargs form, driven by the iteration order of
            // joArray.
            for (Object obj : joArray) {
                list.add(start, (E) obj);
            }
            onArrayChanged();
            return true;
        }
        return replace;
    }

    @Override
    public JuArray<E> concat(E... es) {
        // Works on a copy, so this array is unchanged. Elements go straight into the copy's list,
        // so the copy's onArrayChanged call refreshes its length.
        JuArray<E> array = new JuArray<>(list);
        Collections.addAll(array.list, es);
        array.onArrayChanged();
        return array;
    }

    @Override
    public JuArray<E> concat(JoArray<? extends E> joArray) {
        JuArray<E> array = new JuArray<>(list);
        // addAll on the copy updates the copy's length itself.
        array.addAll(joArray);
        return array;
    }

    public boolean replaceAll(E oldVal, E newVal) {
        // Listeners are notified only when at least one element equal to oldVal was replaced.
        boolean replace = Collections.replaceAll(list, oldVal, newVal);
        if (replace) {
            onArrayChanged();
        }
        return replace;
    }

    @Override
    public JuArray<E> reverse() {
        // The clone is taken before reversing, so the returned array holds the previous order
        // while this array is reversed in place.
        JuArray<E> array = clone();
        Collections.reverse(list);
        onArrayChanged();
        return array;
    }

    @Override
    public JuArray<E> sort(boolean b, Comparator<? super E> c) {
        // Sorts in place; a null comparator means natural ordering. Returns a sorted copy when b
        // is true, otherwise null.
        Collections.sort(list, c);
        onArrayChanged();
        return b ? clone() : null;
    }

    @Override
    public boolean sort() {
        Collections.sort(list, null);
        onArrayChanged();
        return true;
    }

    @Override
    public int indexOf(E obj) {
        return list.indexOf(obj);
    }

    @Override
    public int indexOf(E obj, int fromIndex) {
        return indexOf(false, obj, fromIndex, size() - 1);
    }

    @Override
    public int indexOf(E obj, int fromIndex, int toIndex) {
        return indexOf(false, obj, fromIndex, toIndex);
    }

    @Override
    public int indexOf(boolean b, E element, int fromIndex, int endIndex) {
        // A negative fromIndex counts from the end (fromIndex -2 on size 5 becomes 3) and then
        // goes through JoArray.Util.limits with bounds 0 and size()-1. endIndex is inclusive. With
        // b true, elements are compared by case-insensitive toString and null entries are skipped;
        // a null element searches for the first null entry.
        int from = JoArray.Util.limits((fromIndex < 0) ? fromIndex + size() : fromIndex, 0, size() - 1);
        int end = JoArray.Util.limits(endIndex, from, size() - 1);
        if (element != null) {
            while (from <= end) {
                if (b) {
                    if (list.get(from) != null && element.toString().equalsIgnoreCase(list.get(from).toString())) {
                        return from;
                    }
                } else {
                    if (element.equals(list.get(from))) {
                        return from;
                    }
                }
                from++;
            }
        } else {
            while (from <= end) {
                if (list.get(from) == null) {
                    return from;
                }
                from++;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(E obj) {
        return list.lastIndexOf(obj);
    }

    @Override
    public int lastIndexOf(E obj, int fromIndex) {
        // Searches backward from fromIndex down to index 0.
        return lastIndexOf(false, obj, fromIndex, 0);
    }

    @Override
    public int lastIndexOf(E obj, int fromIndex, int toIndex) {
        return lastIndexOf(false, obj, fromIndex, toIndex);
    }

    @Override
    public int lastIndexOf(boolean b, E element, int fromIndex, int endIndex) {
        // Scans downward from from to end, both inclusive. Here end is bounded below by 0 rather
        // than by from.
        int from = JoArray.Util.limits((fromIndex < 0) ? fromIndex + size() : fromIndex, 0, size() - 1);
        int end = JoArray.Util.limits(endIndex, 0, size() - 1);
        if (element != null) {
            while (from >= end) {
                if (b) {
                    if (list.get(from) != null && element.toString().equalsIgnoreCase(list.get(from).toString())) {
                        return from;
                    }
                } else {
                    if (element.equals(list.get(from))) {
                        return from;
                    }
                }
                from--;
            }
        } else {
            while (from >= end) {
                if (list.get(from) == null) {
                    return from;
                }
                from--;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Object obj) {
        return list.contains(obj);
    }

    @Override
    public E[] toTypeArray(Class<E> type) {
        // The array is created with exactly size() slots, so list.toArray fills it and returns
        // that same array.
        E[] array = (E[]) JoArray.Util.newArray(type, this.size());
        list.toArray(array);
        return array;
    }

    @Override
    public E[] toTypeArray() {
        // Returns null when empty. The element type is the class of the first non-null element,
        // and list.toArray throws ArrayStoreException if a later element is not an instance of
        // that class.
        return size() == 0 ? null : toTypeArray((Class<E>) getType());
    }

    /**
     * Falls back to Object when every element is null.
     */
    private Class getType() {
        for (int i = 0; i < size(); i++) {
            if (list.get(i) != null) {
                return list.get(i).getClass();
            }
        }
        try {
            return Class.forName("java.lang.Object");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public JuArray<E> removeRepeat() {
        // Builds a new array from a HashSet, so duplicates are merged by equals/hashCode and the
        // result follows hash order, not the original order; this array is unchanged.
        return new JuArray<>(new HashSet(this));
    }

    @Override
    public boolean unique() {
        try {
            // Removes duplicates in place. Because the contents are rebuilt from a HashSet, the
            // original order is lost.
            HashSet<E> hashSet = new HashSet<>(list);
            list.clear();
            list.addAll(hashSet);
            onArrayChanged();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Object[] valueOf() {
        return toArray();
    }

    @Override
    public void release() {
        // Listeners are cleared first and onArrayChanged is not called, so nobody is notified and
        // length keeps its old value.
        onChanges.clear();
        backupRecovery.clear();
        list.clear();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public void clear() {
        list.clear();
        onArrayChanged();
    }

    @Override
    public E set(int index, E element) {
        // Listeners run only when the replaced value was non-null. Overwriting a null slot changes
        // the contents silently.
        E r = list.set(index, element);
        if (r != null) {
            onArrayChanged();
        }
        return r;
    }

    @Override
    public void add(int index, E element) {
        list.add(index, element);
        onArrayChanged();
    }

    @Override
    public boolean add(E e) {
        boolean r = list.add(e);
        if (r) {
            onArrayChanged();
        }
        return r;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean r = list.addAll(c);
        if (r) {
            onArrayChanged();
        }
        return r;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        boolean r = list.addAll(index, c);
        if (r) {
            onArrayChanged();
        }
        return r;
    }

    public boolean addAll(E... e) {
        boolean r = Collections.addAll(list, e);
        if (r) {
            onArrayChanged();
        }
        return r;
    }

    @Override
    public boolean equals(Object e) {
        // Compares element by element with any List, so it can equal an ArrayList holding the same
        // elements in the same order.
        if (this == e) return true;
        if (!(e instanceof List)) return false;
        List<?> list = (List<?>) e;
        if (list.size() != size()) return false;
        Iterator<E> es = iterator();
        Iterator<?> el = list.iterator();
        while (es.hasNext()) {
            E ex = es.next();
            Object ea = el.next();
            if (!(ex == null ? ea == null : ex.equals(ea))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based formula as List.hashCode, so the hash stays consistent with the
        // List-style equals above.
        int h = 1;
        for (E e : this) {
            h = 31 * h + (e == null ? 0 : e.hashCode());
        }
        return h;
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return (T[]) list.toArray(a);
    }

    @Override
    public ListIterator<E> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return new FullListIterator<>(this, index);
    }

    @Override
    public E remove(int index) {
        // Removing a null element skips the listeners and only resyncs length.
        E r = list.remove(index);
        if (r != null) {
            onArrayChanged();
        } else {
            length = list.size();
        }
        return r;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        // Returns a view backed by list. Changes made through it bypass onArrayChanged, so length
        // and listeners do not see them.
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public boolean remove(E e) {
        boolean r = list.remove(e);
        if (r) {
            onArrayChanged();
        }
        return r;
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        boolean r = list.removeAll(c);
        if (r) {
            onArrayChanged();
        }
        return r;
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        // length and listeners are updated only when elements are dropped.
        boolean r = list.retainAll(c);
        if (r) {
            onArrayChanged();
        }
        return r;
    }

    @Override
    public Iterator<E> iterator() {
       return new BaseListIterator<>(this);
    }


    @Override
    public JuArray<E> clone() {
        try {
            @SuppressWarnings("unchecked")
            JuArray<E> clone = new JuArray<>();
            // Copies both cursor positions, the elements, the listeners and the snapshot
            // references. addAll runs before the listeners are added, so nothing is notified. The
            // snapshot lists are shared with the original, not copied.
            clone.next = this.next;
            clone.pos = this.pos;
            clone.addAll(this.list);
            clone.onChanges.addAll(this.onChanges);
            clone.backupRecovery.addAll(this.backupRecovery);
            return clone;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    @Override
    public boolean hasNext() {
        // next starts at 0 and next() pre-increments, so the first call returns index 1. With size
        // 3: hasNext is true at 0 and at 1, and false at 2.
        return next + 1 < size();
    }

    @Override
    public E next() {
        return get(++next);
    }

    @Override
    public void remove() {
        // Removes the element at the cursor, then steps the cursor back so the following next()
        // lands on the element that moved into that slot.
        remove(next);
        if (next > 0) {
            next--;
        }
    }

    @Override
    public int index() {
        return next;
    }

    @Override
    public E previous() {
        // Returns the element at the cursor and then decrements it. The cursor can reach -1, where
        // hasPrevious becomes false.
        E e = get(next);
        next--;
        return e;
    }

    @Override
    public boolean hasPrevious() {
        return next >= 0 && next < size();
    }

    @Override
    public void indexZero() {
        next = 0;
    }

    @Override
    public synchronized void write(int off, int len, E... b) {
        // Only reorders the arguments for the array form.
        write(b, off, len);
    }

    @Override
    public synchronized void write(Object b, int off, int len) {
        // Here len is an exclusive end index, not a count: elements b[off] to b[len-1] are
        // appended. Array.get reads them reflectively, so values from primitive arrays arrive
        // boxed. len 0 writes nothing.
        if (JoArray.Util.length(b) >= len - off && len != 0) {
            for (int i = off; i < len; i++) {
                list.add((E) Array.get(b, i));
            }
            onArrayChanged();
        }
    }

    @Override
    public synchronized void write(E[] b, int off, int len) {
        // Same end-index meaning as the Object form: write(b, 1, 3) appends b[1] and b[2].
        if (((E[]) b).length >= len - off && len != 0) {
            for (int i = off; i < len; i++) {
                list.add(b[i]);
            }
            onArrayChanged();
        }
    }

    @Override
    public synchronized void write(E... b) {
        write(b, 0, b.length);
    }


    @Override
    public synchronized E read() {
        // Returns null once pos reaches the end, which cannot be told apart from a stored null.
        return pos < size() ? list.get(pos++) : null;
    }

    @Override
    public synchronized int read(Object b, int off, int len) {
        // The cast erases to Object[], so a primitive array fails with ClassCastException.
        return read((E[]) b, off, len);
    }

    @Override
    public synchronized int read(E[] b, int off, int len) {
        int n = 0;
        // Here len is a count. The result is -1 when the buffer check fails or nothing is left, 0
        // when len is 0, and otherwise the number copied. With size 5, pos 3 and len 4, len drops
        // to 2, b[off] and b[off+1] get elements 3 and 4, pos becomes 5 and the method returns 2.
        if (!(b.length < len - off)) {
            if (pos >= size()) {
                n = -1;
            } else {
                if (len == 0) {
                    n = 0;
                } else {
                    if (size() - pos < len) {
                        len = size() - pos;
                    }
                    for (n = 0; n < len; n++) {
                        b[off++] = get(pos++);
                    }
                    n = len;
                }
            }
        } else {
            n = -1;
        }
        return n;
    }

    @Override
    public synchronized long skip(long n) {
        // Moves pos forward by n, capped at size(), and returns the distance actually moved. With
        // size 10 and pos 8, skip(5) sets pos to 10 and returns 2.
        if (n <= 0) {
            return 0;
        }
        int pos1 = pos;
        pos = available() < n ? size() : (int) (pos + n);
        return pos - pos1;
    }

    @Override
    public synchronized int available() {
        return size() - pos;
    }

    @Override
    public void reset() {
        // Only the read position is reset; the next cursor is untouched.
        pos = 0;
    }

    public JuArray<E> copyEmpty() {
        // clear() on the clone runs its onArrayChanged, so the listeners copied from this array
        // are notified with the empty clone.
        JuArray<E> arr = clone();
        arr.clear();
        return arr;
    }

    @Override
    public void removeOnArrayChangeListener(OnArrayChangeListener onArrayChangeListener) {
        // Passing null removes every listener.
        if (onArrayChangeListener == null) {
            onChanges.clear();
        } else {
            onChanges.remove(onArrayChangeListener);
        }
    }

    @Override
    public void addOnArrayChangeListener(OnArrayChangeListener onArrayChangeListener) {
        onChanges.add(onArrayChangeListener);
    }

    @Override
    public void onArrayChanged() {
        // length is updated before the listeners run, so they see the current size.
        this.length = list.size();
        for (OnArrayChangeListener onArrayChange : onChanges) {
            onArrayChange.onArrayChanged(this);
        }
    }

    public static <T> JuArray<T> valueOf(JuArray<T> array) {
        return new JuArray<>(array);
    }

    public static <T> JuArray<T> valueOf(T... array) {
        return new JuArray<>(array);
    }

    public static <T> JuArray<T> valueOf(Class<?> type) {
        // The type argument is ignored and an empty array is returned.
        return new JuArray<>();
    }

    @Override
    public String join(Object j) {
        StringBuilder sb = new StringBuilder();
        // Separator and elements go through StringBuilder.append(Object), so a null prints as
        // "null". [1,2,3] joined with "-" gives "1-2-3", and an empty array gives "".
        if (list.size() != 0) {
            sb.append(get(0));
            for (int i = 1; i < list.size(); i++) {
                sb.append(j).append(get(i));
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    public String join(Object j, OnStringFormat<E> onFormat) {
        StringBuilder sb = new StringBuilder();
        if (list.size() != 0) {
            // Every element, the first included, goes through onFormat.
            sb.append(onFormat.onFormat(get(0)));
            for (int i = 1; i < list.size(); i++) {
                sb.append(j).append(onFormat.onFormat(get(i)));
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    public String toString() {
        // Joined with a bare comma, so [1,2] prints without spaces.
        return (list.size() == 0 ? "[]" : "[" + join(",") + "]");
    }

    @Override
    public Spliterator<E> spliterator() {
        return new JoArraySpliterator<>(this);
    }

    @Override
    public Stream<E> stream() {
        // false requests a sequential stream; parallelStream passes true for a parallel one.
        return StreamSupport.stream(spliterator(), false);
    }

    @Override
    public Stream<E> parallelStream() {
        return StreamSupport.stream(spliterator(), true);
    }

    /**
     * Every of overload builds a JvArray, not a JuArray.
     */
    @SafeVarargs
    static public <E> List<E> of(E... es) {
        return new JvArray<>(es);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of() {
        return new JvArray<>();
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1) {
        return new JvArray<>(e1);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2) {
        return new JvArray<>(e1, e2);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2, E e3) {
        return new JvArray<>(e1, e2, e3);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2, E e3, E e4) {
        return new JvArray<>(e1, e2, e3, e4);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2, E e3, E e4, E e5) {
        return new JvArray<>(e1, e2, e3, e4, e5);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E e7) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6, e7);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E e7, E e8) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6, e7, e8);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E e7, E e8, E e9) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6, e7, e8, e9);
    }

    @SuppressWarnings("unchecked")
    static public <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E e7, E e8, E e9, E e10) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6, e7, e8, e9, e10);
    }
}
