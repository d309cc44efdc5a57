/*
 * A generic list keeps its elements in one LinkedList and adds JavaScript-style array operations
 * on top: push, pop, shift, splice, slice and join. It also keeps a stack of whole-list snapshots,
 * a set of change listeners, a cursor for next/previous walking and a second cursor for
 * stream-like read/write. Most mutating methods edit the LinkedList directly and then call
 * onArrayChanged, which copies the list size into the public length field and notifies each
 * registered listener. slice, splice, insert and write test bounds against length, so length must
 * stay in step with the list. save copies the list into backupRecovery and restore consumes those
 * copies, while the static of and valueOf factories build JvArray instances rather than this
 * class.
 */
package feis.kuyi6430.en.math.array;

import java.lang.reflect.Array;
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

// LinkedList-backed array with snapshots, change listeners and stream-like read/write
public class JzArray<E> implements JoArray<E> {
	/**
	 * Visits indexes 0 to length-1, calling onIterator and then onChange for each element. A
	 * non-null result from onChange replaces the element through set, which notifies listeners
	 * once per replacement; a null result leaves the element as it is.
	 */
	public void startOnIterator(OnIterator<E> iterator) {
		for (int i = 0; i < length; i++) {
			E key = get(i);
			iterator.onIterator(key, i);
			E res = iterator.onChange(key, i);
			if (res != null)
				set(i, res);
		}
	}

	/**
	 * Concatenates the onJoin results in index order with no separator. onIterator runs on each
	 * element first, and nothing is written back to the array.
	 */
	public String startOnJoinener(OnIterator<E> iterator) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			E key = get(i);
			iterator.onIterator(key, i);
			builder.append(iterator.onJoin(key, i));
		}
		return builder.toString();
	}

	@Override
	public boolean save() {
		// Appends a copy of the current list to the snapshot stack, so later edits to linked leave
		// the copy untouched. Listeners are not notified because the contents do not change.
		backupRecovery.addLast(new LinkedList<>(linked));
		return true;
	}

	@Override
	public boolean save(int to) {
		// Inserts the copy at position to, shifting later snapshots up by one; to must lie between
		// 0 and saveCount().
		backupRecovery.add(to, new LinkedList<>(linked));
		return true;
	}

	@Override
	public boolean restore() {
		// With no snapshot, getLast throws NoSuchElementException before the list is cleared.
		LinkedList<E> last = backupRecovery.getLast();
		linked.clear();
		linked.addAll(last);
		// The snapshot is removed only after its contents are copied back, so each restore
		// consumes exactly one save.
		backupRecovery.removeLast();
		onArrayChanged();
		return true;
	}

	@Override
	public boolean restore(int to) {
		// Replaces the contents with the snapshot at index to and notifies listeners, then removes
		// that snapshot, so the indexes of later snapshots drop by one.
		linked.clear();
		linked.addAll(backupRecovery.get(to));
		onArrayChanged();
		backupRecovery.remove(to);
		return false;
	}

	@Override
	public boolean saveDelete(int save) {
		backupRecovery.remove(save);
		return false;
	}

	@Override
	public int saveCount() {
		return backupRecovery.size();
	}

	@Override
	public JzArray<E> getSaveData(int to) {
		// A negative to selects the newest snapshot. The result is a new array filled from that
		// snapshot, so editing it leaves the stored snapshot as it was.
		return new JzArray<>(
				to < 0 ? backupRecovery.getLast() : backupRecovery.get(to));
	}

	/**
	 * next is the cursor used by hasNext, next, previous and remove; pos is a separate cursor used
	 * by read, skip and available. clone_2 copies both.
	 */
	protected volatile int next = 0, pos = 0;

	protected final transient LinkedList<E> linked = new LinkedList<>();
	/**
	 * Each entry is an independent copy of linked taken by save. When only save() is used, index 0
	 * is the oldest snapshot.
	 */
	protected final LinkedList<LinkedList<E>> backupRecovery = new LinkedList<>();
	/**
	 * Because this is a HashSet, adding the same listener twice registers it once, and the order
	 * of notification is unspecified.
	 */
	protected final HashSet<OnArrayChangeListener> onChanges = new HashSet<>();

	@Override
	public void addOnArrayChangeListener(OnArrayChangeListener onChange) {
		onChanges.add(onChange);
	}

	@Override
	public void onArrayChanged() {
		// length is refreshed before any listener runs, so a listener that reads length sees the
		// new size.
		length = linked.size();
		for (OnArrayChangeListener onArrayChangeListener : onChanges)
			onArrayChangeListener.onArrayChanged(this);
	}

	@Override
	public void removeOnArrayChangeListener(OnArrayChangeListener onChange) {
		// Passing null removes every listener at once.
		if (onChange == null)
			onChanges.clear();
		else
			onChanges.remove(onChange);
	}

	public JzArray() {
	}

	public JzArray(E... E) {
		this();
		fill(E);
	}

	public JzArray(Iterator<? extends E> iterator) {
		this();
		fill(iterator);
	}

	public JzArray(Collection<? extends E> collection) {
		this();
		fill(collection);
	}

	public JzArray(JoArray<? extends E> collection) {
		this();
		fill(collection);
	}

	public JzArray(int size) {
		super();
		clear(size);
	}

	@Override
	public boolean fill(E... two) {
		linked.clear();
		Collections.addAll(linked, two);
		onArrayChanged();
		return true;
	}

	public boolean fill(Object array) {
		linked.clear();
		// The argument is cast to E[], which erases to Object[], so it must be an array of a
		// reference type; an int[] fails the cast with ClassCastException.
		Collections.addAll(linked, (E[]) array);
		onArrayChanged();
		return true;
	}

	public boolean fill(Iterator<? extends E> iterator) {
		linked.clear();
		// Drains the iterator, which therefore cannot be reused afterwards.
		while (iterator.hasNext())
			linked.addLast(iterator.next());
		onArrayChanged();
		return true;
	}

	public boolean fill(Collection<? extends E> collection) {
		linked.clear();
		linked.addAll(collection);
		onArrayChanged();
		return true;
	}

	public boolean fill(JoArray<? extends E> collection) {
		linked.clear();
		linked.addAll(collection);
		onArrayChanged();
		return true;
	}

	@Override
	public int push(E... rhs) {
		// Appends in argument order, so push(a, b) on [x] gives [x, a, b]; the new size is
		// returned.
		for (int i = 0; i < rhs.length; i++)
			linked.addLast(rhs[i]);
		onArrayChanged();
		return linked.size();
	}

	@Override
	public int push(JoArray<E> rhs) {
		for (E E : rhs)
			linked.addLast(E);
		onArrayChanged();
		return linked.size();
	}

	@Override
	public int unshift(E... rhs) {
		// Each argument goes to the front in turn, so the last one ends up first: unshift(a, b) on
		// [x] gives [b, a, x].
		for (int i = 0; i < rhs.length; i++)
			linked.addFirst(rhs[i]);
		onArrayChanged();
		return linked.size();
	}

	@Override
	public int unshift(JoArray<E> rhs) {
		for (E E : rhs)
			linked.addFirst(E);
		onArrayChanged();
		return linked.size();
	}

	@Override
	public E pop() {
		// On an empty list removeLast throws NoSuchElementException before any listener is
		// notified; shift behaves the same through removeFirst.
		E value = linked.removeLast();
		onArrayChanged();
		return value;
	}

	@Override
	public E shift() {
		E value = linked.removeFirst();
		onArrayChanged();
		return value;
	}

	@Override
	public E delete(int index) {
		E value = linked.remove(index);
		onArrayChanged();
		return value;
	}

	@Override
	public boolean delete(int start, int end) {
		// Both ends of the range are inclusive. The loop always removes at start because each
		// removal slides the following elements down: delete(1, 2) on [a, b, c, d] leaves [a, d].
		if (start < 0 || end >= linked.size())
			return false;
		for (int i = start; i <= end; i++)
			linked.remove(start);
		onArrayChanged();
		return true;
	}

	@Override
	public boolean swap(int first, int end) {
		// set returns the value it replaced, so one temporary is enough to exchange the two
		// positions.
		E value = linked.set(first, linked.get(end));
		linked.set(end, value);
		onArrayChanged();
		return true;
	}

	@Override
	public boolean move(int first, int end) {
		// end is an index into the list after the removal: move(0, 2) on [a, b, c] first leaves
		// [b, c], then inserts a at 2 to give [b, c, a].
		E out = linked.remove(first);
		linked.add(end, out);
		onArrayChanged();
		return true;
	}

	@Override
	public boolean clear(int end) {
		// Trims from the end until the size equals end: clear(2) on [a, b, c, d] leaves [a, b].
		// When end is at least the current size, nothing is removed.
		int lim = size() - end;
		for (int i = 0; i < lim; i++) {
			linked.removeLast();
		}
		onArrayChanged();
		return false;
	}

	public void plus(int size) {
		// Appends size null slots that set can fill later; a size of zero or less adds nothing but
		// still notifies listeners.
		for (int i = 0; i < size; i++) {
			linked.addLast(null);
		}
		onArrayChanged();
	}

	@Override
	public E first() {
		// getFirst and getLast throw NoSuchElementException on an empty list.
		return linked.getFirst();
	}

	@Override
	public E last() {
		return linked.getLast();
	}

	@Override
	public E rdo() {
		// Math.random() lies in [0, 1), so the truncated product is an index from 0 to size-1. On
		// an empty list get(0) throws IndexOutOfBoundsException.
		return linked.get((int) (Math.random() * linked.size()));
	}

	@Override
	public JzArray<E> rdos(int size) {
		// Each pick is independent, so the same element can appear more than once in the result.
		JzArray<E> hs = new JzArray<E>();
		for (int i = 0; i < size; i++) {
			hs.push(rdo());
		}
		return hs;
	}

	@Override
	public JzArray<E> slice(int begin) {
		JzArray<E> hs = new JzArray<E>();
		// A begin outside the list gives an empty array instead of an exception. This array itself
		// is never changed.
		if (begin < 0 || begin >= size())
			return hs;
		for (int i = begin; i < size(); i++) {
			hs.push(linked.get(i));
		}
		return hs;
	}

	@Override
	public JzArray<E> slice(int begin, int end) {
		JzArray<E> hs = new JzArray<E>();
		// end is inclusive: slice(1, 2) on [a, b, c, d] gives [b, c]. Any invalid pair of bounds
		// gives an empty array.
		if (begin < 0 || end >= length || begin >= size() || end < 0
				|| begin > end)
			return hs;
		for (int i = begin; i <= end; i++) {
			hs.push(linked.get(i));
		}
		return hs;
	}

	@Override
	public JzArray<E> splice(int begin) {
		JzArray<E> hs = new JzArray<E>();
		// The loop bound reads the length field, which linked.remove does not update, so the loop
		// runs exactly length - begin times. splice(1) on [a, b, c] returns [b, c] and leaves [a].
		if (begin < 0 || begin >= length)
			return hs;
		for (int i = begin; i < length; i++) {
			hs.push(linked.remove(begin));
		}
		onArrayChanged();
		return hs;
	}

	@Override
	public JzArray<E> splice(int begin, int size) {
		JzArray<E> hs = new JzArray<E>();
		if (begin < 0 || begin >= length)
			return hs;
		// Removes size elements, each taken at begin as the rest slide down: splice(1, 2) on [a,
		// b, c, d] returns [b, c] and leaves [a, d].
		for (int i = 0; i < size; i++) {
			hs.push(linked.remove(begin));
		}
		onArrayChanged();
		return hs;
	}

	@Override
	public JzArray<E> splice_2(int index, int size, E... item) {
		JzArray<E> removed = new JzArray<>();
		if (index < 0 || index >= length)
			return removed;
		for (int i = 0; i < size; i++) {
			removed.push(linked.remove(index));
		}
		// The new items are inserted at index after the removal and keep their order: splice_2(1,
		// 1, x, y) on [a, b, c] removes b and gives [a, x, y, c].
		linked.addAll(index, Arrays.asList(item));
		onArrayChanged();
		return removed;
	}

	@Override
	public JzArray<E> splice(int begin, int size, JoArray<? extends E> item) {
		JzArray<E> removed = new JzArray<>();
		if (begin < 0 || begin >= length)
			return removed;
		for (int i = 0; i < size; i++) {
			removed.push(linked.remove(begin));
		}
		linked.addAll(begin, item);
		onArrayChanged();
		return removed;
	}

	public boolean insert(int index, int deleteCount, E... items) {
		boolean result = false;
		// index must point at an existing element, so insert cannot append at the end;
		// insert(length, ...) returns false and changes nothing.
		if (index < 0 || index >= length) {
			return result;
		}
		for (int i = 0; i < deleteCount; i++) {
			linked.remove(index);
		}
		for (E item : items) {
			// Each item goes after the one before it: insert(1, 0, x, y) on [a, b] gives [a, x, y, b].
			linked.add(index++, item);
		}
		onArrayChanged();
		return true;
	}

	public boolean insert(int index, int deleteCount, JoArray<? extends E> items) {
		boolean result = false;
		if (index < 0 || index >= length) {
			return result;
		}
		for (int i = 0; i < deleteCount; i++) {
			linked.remove(index);
		}
		// Works like the varargs form, but takes the items by iterating over the JoArray.
		for (E e : items) {
			linked.add(index++, e);
		}
		onArrayChanged();
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public JzArray<E> concat_2(@SuppressWarnings("unchecked") E[] E) {
		// The new array starts as a copy of this one, which stays unchanged. The extra elements go
		// straight into the copy's linked list, so onArrayChanged is called by hand to refresh the
		// copy's length.
		JzArray<E> array = new JzArray<E>(linked);
		Collections.addAll(array.linked, E);
		array.onArrayChanged();
		return array;
	}

	@Override
	public JzArray<E> concat(JoArray<? extends E> value) {
		JzArray<E> array = new JzArray<E>(linked);
		array.addAll(value);
		return array;
	}

	public boolean replaceAll(E oldVal, E newVal) {
		// Collections.replaceAll swaps every element equal to oldVal (null matches null) and
		// reports whether any element matched; listeners fire only in that case.
		boolean result = Collections.replaceAll(linked, oldVal, newVal);
		if (result)
			onArrayChanged();
		return result;
	}

	@Override
	public JzArray<E> reverse() {
		// The copy is taken before reversing, so the returned array keeps the old order while this
		// array is reversed in place.
		JzArray<E> hs = clone_2();
		Collections.reverse(linked);
		onArrayChanged();
		return hs;
	}

	@Override
	public JzArray<E> sort(boolean copy, Comparator<? super E> comparator) {
		// Sorts in place; a null comparator means natural ordering. When copy is true, the clone
		// is taken after sorting, so it is sorted too.
		Collections.sort(linked, comparator);
		onArrayChanged();
		return copy ? clone_2() : null;
	}

	@Override
	public boolean sort() {
		// Uses natural ordering, so the elements must be mutually Comparable or Collections.sort
		// throws ClassCastException.
		Collections.sort(linked, null);
		onArrayChanged();
		return true;
	}

	@Override
	public int indexOf(E obj) {
		return linked.indexOf(obj);
	}

	@Override
	public int indexOf(E obj, int fromIndex) {
		return indexOf(false, obj, fromIndex, size() - 1);
	}

	@Override
	public int indexOf(E obj, int fromIndex, int toidx) {
		return indexOf(false, obj, fromIndex, toidx);
	}

	@Override
	public int indexOf(boolean s, E obj, int f, int t) {
		int fromIndex = f;
		int toidx = t;
		// a negative start counts from the end; both bounds are clamped into the list
		int il = Util.limits(fromIndex < 0 ? fromIndex + size() : fromIndex, 0,
				size() - 1);
		int it = Util.limits(toidx, il,
				size() - 1);
		int i = il, j = it;
		// A null obj matches only null elements. With s set, both sides are compared by toString
		// ignoring case, so indexOf(true, "B", 0, 2) on [a, b, c] returns 1.
		if (obj != null) {
			for (; i <= j; i++) {
				if (s) {
					if (linked.get(i) != null && obj.toString().equalsIgnoreCase(linked.get(i).toString()))
						return i;
					continue;
				}
				if (obj.equals(linked.get(i)))
					return i;
			}
		} else
			for (; i <= j; i++)
				if (linked.get(i) == null)
					return i;
		return -1;
	}

	@Override
	public int lastIndexOf(E obj) {
		return linked.lastIndexOf(obj);
	}

	@Override
	public int lastIndexOf(E obj, int fromIndex) {
		// Searches backward from fromIndex down to index 0.
		return lastIndexOf(false, obj, fromIndex, 0);
	}

	@Override
	public int lastIndexOf(E obj, int fromIndex, int toidx) {
		return lastIndexOf(false, obj, fromIndex, toidx);
	}

	@Override
	public int lastIndexOf(boolean s, E obj, int f, int t) {
		int fromIndex = f;
		int toidx = t;
		// a negative start counts from the end; both bounds are clamped into the list
		int il = Util.limits(fromIndex < 0 ? fromIndex + size() : fromIndex, 0,
				size() - 1);
		// The loop walks downward from il to it, so when the stop lies above the start nothing is
		// checked and -1 is returned.
		int it = Util.limits(toidx, 0, size() - 1);
		int i = il, j = it;
		if (obj != null) {
			for (; i >= j; i--) {
				if (s) {
					if (linked.get(i) != null && obj.toString().equalsIgnoreCase(linked.get(i).toString()))
						return i;
					continue;
				}
				if (obj.equals(linked.get(i)))
					return i;
			}
		} else
			for (; i >= j; i--)
				if (linked.get(i) == null)
					return i;
		return -1;
	}

	@Override
	public boolean contains(Object target) {
		return linked.contains(target);
	}

	@Override
	public E[] toTypeArray(Class<E> type) {
		@SuppressWarnings("unchecked")
		E[] objs = (E[]) Util.newArray(type, size());
		linked.toArray(objs);
		return objs;
	}

	@Override
	public E[] toTypeArray() {
		// An empty array gives null rather than a zero-length array. Otherwise the element class
		// of the first non-null element sets the array type, so a later element of an unrelated
		// class makes toArray throw ArrayStoreException.
		return size() == 0 ? null : toTypeArray((Class<E>) getType());
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Class getType() {
		// When every element is null, or the list is empty, the type falls back to Object.
		Class type;
		for (int i = 0; i < size(); i++)
			if (linked.get(i) != null) {
				type = linked.get(i).getClass();
				return type;
			}
		try {
			type = Class.forName("java.lang.Object");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return type;
	}

	public JzArray<E> removeRepeat() {
		// Returns a new array without duplicates and leaves this one unchanged. HashSet iteration
		// decides the order, so the original order is not kept.
		return new JzArray<>(new HashSet<>(this));
	}

	@Override
	public boolean unique() {
		try {
			// Removes duplicates in place the same way; the order of the remaining elements also
			// follows the HashSet.
			HashSet<E> removeRepeat = new HashSet<>(this.linked);
			this.linked.clear();
			this.linked.addAll(removeRepeat);
			this.onArrayChanged();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public Object[] valueOf() {
		return this.toArray();
	}

	@Override
	public void release() {
		// Nobody is notified here, since the listeners are removed in the same call.
		linked.clear();
		onChanges.clear();
		backupRecovery.clear();
	}

	@Override
	public boolean isEmpty() {
		return linked.isEmpty();
	}

	@Override
	public void clear() {
		linked.clear();
		onArrayChanged();
	}

	@Override
	public E set(int index, E element) {
		E obj = linked.set(index, element);
		// Listeners fire on every replacement, including one that replaces a null.
		onArrayChanged();
		return obj;
	}

	@Override
	public void add(int index, E element) {
		linked.add(index, element);
		onArrayChanged();
	}

	@Override
	public boolean add(E e) {
		// LinkedList.add always returns true, so listeners always fire.
		boolean result = linked.add(e);
		if (result)
			onArrayChanged();
		return result;
	}

	@Override
	public E get(int index) {
		return linked.get(index);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		boolean result = linked.addAll(c);
		if (result)
			onArrayChanged();
		return result;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		boolean result = linked.addAll(index, c);
		if (result)
			onArrayChanged();
		return result;
	}

	public boolean addAll(E... c) {
		boolean result = Collections.addAll(linked, c);
		if (result)
			onArrayChanged();
		return result;
	}

	@Override
	public boolean equals(Object object) {
		boolean result;
		if (this == object)
			result = true;
		else if (object instanceof List) {
			final List<?> list = (List<?>) object;
			if (list.size() == this.size()) {
				Iterator<?> i1 = this.iterator();
				Iterator<?> i2 = list.iterator();
				while (i1.hasNext()) {
					Object elem1 = i1.next();
					Object elem2 = i2.next();
					if (!(elem1 == null ? elem2 == null : elem1.equals(elem2)))
						return false;
				}
				result = true;
			} else
				result = false;
		} else
			result = false;
		return result;
	}

	@Override
	public int hashCode() {
		// Uses the List hash formula, so a JzArray and any equal List produce the same hash.
		int hashCode = 1;
		for (E e : this) {
			hashCode = 31 * hashCode + (e == null ? 0 : e.hashCode());
		}
		return hashCode;
	}

	@Override
	public Object[] toArray() {
		return linked.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return linked.toArray(a);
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
		E elem = linked.remove(index);
		onArrayChanged();
		return elem;
	}

	@Override
	public int size() {
		return linked.size();
	}

	@Override
	public List<E> subList(int fromIndex, int toIndex) {
		// The returned view is backed by linked; changes made through it do not call
		// onArrayChanged, so length and the listeners do not see them.
		return linked.subList(fromIndex, toIndex);
	}

	@Override
	public boolean remove(E e) {
		boolean result = linked.remove(e);
		if (result)
			onArrayChanged();
		return result;
	}

	@Override
	public final boolean removeAll(Collection<?> c) {
		boolean result = linked.removeAll(c);
		if (result)
			onArrayChanged();
		return result;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return linked.containsAll(c);
	}

	@Override
	public final boolean retainAll(Collection<?> c) {
		boolean result = linked.retainAll(c);
		if (result)
			onArrayChanged();
		return result;
	}

	@Override
	public Iterator<E> iterator() {
		return new BaseListIterator<E>(this);
	}

	@Override
	public JzArray<E> clone_2() {
		try {
			// Elements are added before the listeners are copied, so the clone's addAll notifies
			// nobody. The clone shares the same listener objects and snapshot lists, but it has
			// its own lists holding them.
			final JzArray<E> hs = new JzArray<E>();
			hs.next = next;
			hs.pos = pos;
			hs.addAll(linked);
			hs.onChanges.addAll(onChanges);
			hs.backupRecovery.addAll(backupRecovery);
			return hs;
		} catch (final Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	@Override
	public boolean hasNext() {
		// next starts at 0 and next() increments before reading, so on [a, b, c] the calls return
		// b, then c, and then hasNext is false.
		return next + 1 < size();
	}

	@Override
	public E next() {
		return get(++next);
	}

	@Override
	public void remove() {
		// Deletes the element under the cursor and steps back one, so with next at 2 on [a, b, c,
		// d] the following next() returns d.
		remove(next);
		if (next > 0)
			next--;
	}

	@Override
	public int index() {
		return next;
	}

	@Override
	public E previous() {
		// Returns the element under the cursor and then moves back one; hasPrevious stays true
		// while the cursor is within 0 to size-1.
		E old = get(next);
		--next;
		return old;
	}

	@Override
	public boolean hasPrevious() {
		return next >= 0 && next < size();
	}

	@Override
	public void indexZero() {
		next = 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized void write(int index, int len, E... array) {
		// The arguments are reordered, so index is the start position in the source array, not a
		// position in this list; the elements are always appended at the end.
		write(array, index, len);
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized void write(Object source, int sourcePos, int len) {
		final int l = length;
		if (Util.length(l) < len - sourcePos || len == 0)
			return;
		// Array.get reads elements reflectively, so primitive arrays work with each value boxed.
		// len acts as an exclusive end index, not a count.
		for (; sourcePos < len; sourcePos++)
			linked.addLast((E) Array.get(source, sourcePos));
		onArrayChanged();
	}

	@Override
	public synchronized void write(E[] array, int sourcePos, int len) {
		// len is an exclusive end index into array: write(arr, 1, 3) appends arr[1] and arr[2]. A
		// len of 0 returns without changes.
		if (array.length < len - sourcePos || len == 0)
			return;
		for (; sourcePos < len; sourcePos++)
			linked.addLast(array[sourcePos]);
		onArrayChanged();
	}

	@Override
	public synchronized void write(E... E) {
		write(E, 0, E.length);
	}

	@Override
	public synchronized E read() {
		// Returns null at the end of data, so a stored null cannot be told apart from the end.
		return pos < size() ? linked.get(pos++) : null;
	}

	@Override
	public synchronized int read(Object array, int offset, int count) {
		return read((E[]) array, offset, count);
	}

	@Override
	public synchronized int read(E[] array, int offset, int count) {
		// Returns -1 both when the target is too small and when nothing remains to read. count is
		// reduced to what remains: with 5 elements and pos at 3, read(arr, 0, 4) copies 2, returns
		// 2 and leaves pos at 5.
		if (array.length < count + offset)
			return -1;
		if (pos >= size())
			return -1;
		if (count == 0) {
			return 0;
		}
		if (size() - pos < count) {
			count = size() - pos;
		}
		for (int i = 0; i < count; offset++, i++, pos++) {
			array[offset] = get(pos);
		}
		return count;
	}

	@Override
	public synchronized long skip(long count) {
		// Never moves past the end: with 5 elements and pos at 3, skip(10) sets pos to 5 and
		// returns 2.
		if (count <= 0)
			return 0;
		int was = pos;
		if (available() < count) {
			pos = size();
		} else
			pos += count;
		return pos - was;
	}

	@Override
	public synchronized int available() {
		return size() - pos;
	}

	@Override
	public void reset() {
		// Resets only the read cursor; indexZero resets the next cursor.
		pos = 0;
	}

	@Override
	public Object clone() {
		return clone_2();
	}

	@SuppressWarnings("unchecked")
	public JzArray<E> copyEmpty() {
		// The clone keeps the shared listeners and snapshots, so hs.clear() notifies those
		// listeners, passing them the empty copy.
		JzArray<E> hs = this.clone_2();
		hs.clear();
		return hs;
	}

	@Override
	public JoArray concat(Object[] array) {
		return concat_2((E[])array);
	}

	@Override
	public JoArray splice(int index, int size, Object[] item) {
		return splice_2(index, size, (E[])item);
	}





	/**
	 * A public mirror of size() that onArrayChanged sets; any value written from outside is
	 * overwritten at the next change.
	 */
	public int length = 0;
	/**
	 * Each valueOf and of factory builds a JvArray, so the result is not a JzArray and has none of
	 * its snapshots or listeners.
	 */
	public static <T> JvArray<T> valueOf(JvArray<T> JvArray){
		return new JvArray<>(JvArray);
	}
	
	public static <T> JvArray<T> valueOf(T... array) {
		return new JvArray<>(array);
	}

	public static <T> JvArray<T> valueOf(Class<?> type) {
		return new JvArray<T>();
	}

	@Override
	public String join(Object ch) {
		StringBuilder builder = new StringBuilder();
		if (linked.size() == 0)
			return "";
		// The first element is appended with no separator before it; join(",") on [a, b, c]
		// gives "a,b,c".
		builder.append(get(0));
		for (int i = 1; i < linked.size(); i++) {
			builder.append(ch);
			builder.append(get(i));
		}
		return builder.toString();
	}

	@Override
	public String join(Object ch, OnStringFormat<E> stringChange) {
		StringBuilder builder = new StringBuilder();
		if (linked.size() == 0)
			return "";
		// Each element passes through onFormat before it is appended, with ch written only between
		// elements.
		builder.append(stringChange.onFormat(get(0)));
		for (int i = 1; i < linked.size(); i++) {
			builder.append(ch);
			builder.append(stringChange.onFormat(get(i)));
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		// Elements are joined with "," and no spaces, so [1, 2] prints as "[1,2]".
		return size() == 0 ? "[]" : "[" + join(",") + "]";
	}

	@Override
	public Spliterator<E> spliterator() {
		return new JoArraySpliterator<>(this);
	}

	@Override
	public Stream<E> stream() {
		// The false flag gives a sequential stream; parallelStream passes true.
		return StreamSupport.stream(spliterator(), false);
	}

	@Override
	public Stream<E> parallelStream() {
		return StreamSupport.stream(spliterator(), true);
	}

    @SafeVarargs
    public static <E> List<E> of(E... elements) {
        return new JvArray<>(elements);
    }

    public static <E> List<E> of() {
        return new JvArray<>();
    }

    public static <E> List<E> of(E e1) {
        return new JvArray<>(e1);
    }

    public static <E> List<E> of(E e1, E e2) {
        return new JvArray<>(e1, e2);
    }

	public static <E> List<E> of(E e1, E e2, E e3) {
		return new JvArray<>(e1, e2, e3);
	}

    public static <E> List<E> of(E e1, E e2, E e3, E e4) {
        return new JvArray<>(e1, e2, e3, e4);
    }

    public static <E> List<E> of(E e1, E e2, E e3, E e4, E e5) {
        return new JvArray<>(e1, e2, e3, e4,e5);
    }

    public static <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6);
    }

    public static <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E e7) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6, e7);
    }

    public static <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E e7, E e8) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6, e7, e8);
    }

    public static <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E e7, E e8, E e9) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6, e7, e8, e9);
    }

    public static <E> List<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E e7, E e8, E e9, E e10) {
        return new JvArray<>(e1, e2, e3, e4, e5, e6, e7, e8, e9, e10);
    }

}
