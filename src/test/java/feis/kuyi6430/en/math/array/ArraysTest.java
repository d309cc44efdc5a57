/*
 * Plain JUnit tests, without the Robolectric runner, for JvArray, Jvarr, JcArray, JvBaseArray and
 * the static helpers JsArray, JoArray.Util and JvIndex. JavaScript-style
 * push/pop/slice/splice/sort/indexOf behaviour is pinned through toString output in the "[a,b]"
 * form and through array contents. Each case builds a fresh array, so the expected strings follow
 * from the operations earlier in the same method. saveAndLoad round-trips JcArray and Jvarr
 * through Java serialization to show that their contents, null slots included, survive
 * writeObject/readObject.
 */
package feis.kuyi6430.en.math.array;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** push/pop/slice/splice/sort/search of each JS-style array class. */
public class ArraysTest {
	@Test
	public void jvArray() {
		JvArray<String> a = new JvArray<>(new String[]{"c", "a", "d"});
		// push returns the new length: 3 elements + 2 = 5.
		assertEquals(5, a.push("b", "e"));
		assertEquals("e", a.pop());
		// After the pop the array is [c,a,d,b]; slice excludes the end index and leaves the array
		// unchanged.
		assertEquals("[c,a]", a.slice(0, 2).toString());
		assertEquals("[a,d,b]", a.slice(1).toString());
		// splice returns the two removed elements and inserts "x" at index 1, which leaves
		// [c,x,b].
		assertEquals("[a,d]", a.splice(1, 2, "x").toString());
		assertEquals("[c,x,b]", a.toString());
		// sort works in place and returns the array, as the later indexOf on a shows.
		assertEquals("[b,c,x]", a.sort().toString());
		assertEquals(1, a.indexOf("x"));
		assertEquals(-1, a.indexOf("q"));
	}

	@Test
	public void jvarrReportsEachChange() {
		Jvarr<String> a = new Jvarr<>(new String[]{"c", "a", "d"});
		List<String> actions = new ArrayList<>();
		// The cast picks the listener interface for the lambda; each reported action is recorded
		// as its name followed by the index.
		a.setOnContentListener((Jvarr.OnContentTypeMonitor<String>) (arr, action, count, index) -> actions.add(action + index));
		assertEquals(4, a.push("b"));
		assertEquals("b", a.pop());
		assertEquals("[a,d]", a.slice(1).toString());
		assertEquals("[a]", a.splice(1, 1, "x").toString());
		assertEquals("[c,d,x]", a.sort().toString());
		assertEquals(2, a.indexOf("d"));
		// containsAll ignores order and any extra reports, such as one for sort; "push3" is the
		// slot that the pushed "b" took.
		assertTrue(actions.toString(), actions.containsAll(List.of("push3", "pop2", "slice1", "splice1", "indexOf2")));
	}

	@Test
	public void jcArray() {
		JcArray<String> a = new JcArray<>(new String[]{"c", "a", "d"});
		assertEquals(5, a.push("b", "e"));
		assertEquals("e", a.pop());
		// The array is [c,a,d,b] here, so slice(1,4) takes the last three.
		assertEquals("[a,d,b]", a.slice(1, 4).toString());
		assertEquals("[a,d]", a.splice(1, 2, "x").toString());
		assertEquals("[b,c,x]", a.sort().toString());
		assertEquals(2, a.lastIndexOf("b"));
		// After the sort there are three elements, so these pops empty the array.
		a.pop(); a.pop(); a.pop();
		assertNull("popping an empty array gives null", a.pop());
		assertEquals(-1, a.indexOf("b"));
		assertEquals(-1, a.lastIndexOf("b"));
		assertEquals("", a.join(","));
	}

	@Test
	public void copiesIntoAGivenArrayAndConvertsIndexesBothWays() {
		JcArray<String> a = new JcArray<>(new String[]{"a", "b", "c"});
		// A target shorter than the contents is not filled; a new full-length array is returned
		// instead.
		assertArrayEquals("a short target is replaced", new String[]{"a", "b", "c"}, a.toArray(new String[1]));
		String[] part = new String[2];
		// Copying from index 1 for 2 elements yields b and c, and the call reports success.
		assertTrue(a.copyArray(part, 1, 2));
		assertArrayEquals(new String[]{"b", "c"}, part);
		String[] one = new String[1];
		new Jvarr<>(new String[]{"a", "b", "c"}).copyArray(one, 1, 1);
		assertEquals("b", one[0]);
		// Converting (2,1) to a flat index in a 4x3 grid and back must return the same
		// coordinates.
		android.graphics.Point p = JvIndex.to2D(JvIndex.to1D(2, 1, 4, 3), 4, 3);
		assertEquals(2, p.x);
		assertEquals(1, p.y);
	}

	@Test
	public void jcArraySpliceAndSerialization() throws Exception {
		JcArray<String> a = new JcArray<>(new String[]{"a", "b", "c", "d", "e"});
		assertEquals("[d]", a.splice(3, 1, "x").toString());
		assertEquals("[a,b,c,x,e]", saveAndLoad(a).toString());
		assertEquals("[]", new JcArray<String>().toString());
	}

	@Test
	public void jsArrayOnPlainArrays() {
		// JsArray returns new arrays: push gives [3,1,2], pop drops the last element, and
		// slice(1,3) takes indexes 1 and 2.
		int[] n = JsArray.push(new int[]{3, 1}, 2);
		assertArrayEquals(new int[]{3, 1, 2}, n);
		assertArrayEquals(new int[]{3, 1}, JsArray.pop(n));
		assertArrayEquals(new int[]{1, 2}, JsArray.slice(n, 1, 3));
		String[] s = JsArray.splice(new String[]{"a", "b", "c", "d"}, 1, 2, new String[]{"x"});
		assertArrayEquals(new String[]{"a", "x", "d"}, s);
		assertArrayEquals(new int[]{1, 2, 3}, JsArray.minToMaxSort(n));
		// indexOf finds 2 at index 2, so n is still [3,1,2]; an in-place sort would have put 2 at
		// index 1.
		assertEquals(2, JsArray.indexOf(n, 2));
	}

	@Test
	public void jsArraySplitsJoinsAndSearches() {
		// Five values split into 2 rows of 3; the missing last cell of row 1 is padded with null.
		Integer[][] rows = JsArray.to2DArray(new Integer[]{1, 2, 3, 4, 5}, 2, 3);
		assertArrayEquals(new Integer[]{4, 5, null}, rows[1]);
		assertEquals("a,null,b", JsArray.join(new String[]{"a", null, "b"}, ","));
		assertEquals(2, JsArray.indexOf(new String[]{"a", null, "b"}, "b"));
		// 18 is 2 from 20 and 8 from 10, so 20 is the nearest; an exact match (30) returns itself.
		assertEquals(Integer.valueOf(20), JsArray.getSimilarValue(new Object[]{10, 20}, 18));
		assertEquals(Integer.valueOf(30), JsArray.getSimilarValue(new Object[]{10, 20, 30, 40}, 30));
	}

	@Test
	public void joArrayUtilSubarrayAndMove() {
		assertArrayEquals(new int[]{3, 4, 5}, JoArray.Util.subarray(new int[]{1, 2, 3, 4, 5}, 2));
		// Moving a value that is not in the array ("q") leaves the array as it was.
		assertArrayEquals(new String[]{"a", "b"}, JoArray.Util.move(new String[]{"a", "b"}, "q", 0));
	}

	@Test
	public void jvArrayEmptyNullAndPrimitiveInput() {
		assertEquals(-1, new JvArray<String>().lastIndexOf("a"));
		String[] typed = new JvArray<>(new String[]{"a", "b"}).toArray(new String[0]);
		assertArrayEquals(new String[]{"a", "b"}, typed);
		// A nested empty int array prints as "[]" inside the outer brackets.
		assertEquals("[[],x]", new JvArray<>(new Object[]{new int[0], "x"}).toString());
		assertEquals(2, new JvArray<String>(2).copy().length);
		// toOneArray concatenates the int arrays in order: {1,2} then {3}.
		int[] flat = new JvArray<>(new Object[]{new int[]{1, 2}, new int[]{3}}).toOneArray();
		assertArrayEquals(new int[]{1, 2, 3}, flat);
	}

	@Test
	public void jvBaseArrayRemovesMovesAndCopiesNearTheEnd() {
		JvBaseArray<Integer> b = new JvBaseArray<>();
		Integer[] n = new Integer[32];
		// Each element equals its index, so values and positions can be compared directly.
		for (int i = 0; i < n.length; i++) n[i] = i;
		b.addLastElements(n);
		assertTrue(b.removeElement(20));
		// After removing index 20, the later elements shift down one, so index 20 now holds 21.
		assertEquals(21, (int) b.getElement(20));
		// After the removal 31 elements remain; indexes 29 and 30 hold 30 and 31, and the end
		// index 31 is exclusive.
		assertArrayEquals(new Object[]{30, 31}, b.subElements(29, 31));
		assertTrue(b.moveElement(30, 0));
		Integer[] d = new Integer[3];
		b.copyElements(d, 0, 1, 2);
		// The move put 31 in front of 0, so the first two elements land in d[1] and d[2] while
		// d[0] stays null.
		assertArrayEquals(new Integer[]{null, 31, 0}, d);
	}

	@Test
	public void jvarrSearchSpliceCloneAndSerialize() throws Exception {
		Jvarr<String> a = new Jvarr<>(new String[]{"a", "b", "c", "d", null});
		assertEquals(4, a.indexOf(null));
		// Reading one past the last index (5) returns null rather than throwing.
		assertNull(a.get(5));
		assertEquals("[d]", a.splice(3, 1, "x").toString());
		Jvarr<String> c = a.cloneJvarr();
		c.set(0, "z");
		// The clone has its own storage: writing to c leaves a unchanged.
		assertEquals("a", a.get(0));
		assertEquals(-1, new Jvarr<String>().lastIndexOf("a"));
		int[] flat = new Jvarr<int[]>(new int[][]{{1, 2}, {3}}).toOneArray();
		assertArrayEquals(new int[]{1, 2, 3}, flat);
		assertEquals("[a,b,c,x,null]", saveAndLoad(a).toString());
	}

	/**
	 * Serializes o to memory and reads back a new object; try-with-resources closes the stream,
	 * flushing it, before the bytes are taken.
	 */
	static Object saveAndLoad(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
