/*
 * Holds a JSON-style array on top of JvArray<Object> and offers typed reading, checked writing and
 * serialization of its elements. Values enter through the constructors, the put overloads and
 * putAll, and indexed writes of numbers and put(double) pass through Fson.checkDouble first. Reads
 * come in two kinds. The getX methods go through get and throw Fson.FsonException on a missing or
 * null slot or a failed conversion, while the optX methods go through opt and a Fson.toX helper
 * and return a fallback. toString, toString(int) and join hand each element to a Fson.Stringer,
 * and the listX and arrayX methods walk the elements with single-use index iterators that convert
 * each one through the matching getX call.
 */
package feis.kuyi6430.or.json;

import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;

import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;

/**
 * Elements are stored as plain Object, so nulls, boxed numbers, strings, nested FsonArray or
 * FsonObject values and the FsonObject.NULL sentinel all share one list.
 */
public class FsonArray extends JvArray<Object> {
    public FsonArray () {
    }

    /**
     * Each element of the collection goes through FsonObject.wrap before it is appended, so what
     * is stored is wrap's result rather than the raw element; a null collection leaves the array
     * empty.
     */
    public FsonArray (Collection copyFrom) {
        this();
        if (copyFrom != null) {
            Iterator it =copyFrom.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                put(FsonObject.wrap(o));
            }
        }
    }

    /** 从{@code Fson.Tokener}构造一个{@code FsonArray}. */
    public FsonArray(Fson.Tokener readFrom) {
        // Reads exactly one value from the tokener; anything other than an FsonArray, such as an
        // object or a string, makes the constructor throw the type-mismatch exception.
        Object object = readFrom.nextValue();
        if (object instanceof FsonArray) {
            FsonArray a = (FsonArray) object;
            push(a);
        } else {
            throw Fson.typeMismatch(object, "FsonArray");
        }
    }

    /** 从{@code String}构造一个{@code FsonArray}. */
    public FsonArray(String json) {
        // The text is parsed by a new Tokener, so malformed or non-array JSON fails the same way
        // as in the tokener constructor.
        this(new Fson.Tokener(json));
    }

    public FsonArray (Object object) {
        super(object);
    }

    /**
     * 返回此{@code FsonArray}中的值数。
     */
    @Override
    public int length() {
        return super.size();
    }

    /**
     * 附加一个{@code boolean}值。
     *
     * @return 对此对象的引用.
     */
    public FsonArray put(boolean value) {
        super.push(Boolean.valueOf(value));
        return FsonArray.this;
    }

    /**
     * 将{@code double}附加到此数组。
     *
     * @param value 一个有限值。不能是{@code NaN}或无穷大。
     * @return 对此对象的引用.
     */
    public FsonArray put(double value) {
        // Of the appending puts, only this one checks for NaN and infinity; put(Object) appends a
        // Number without the check, which is what checkedPut adds.
        super.push(Double.valueOf(Fson.checkDouble(value)));
        return FsonArray.this;
    }

    public FsonArray put(int value) {
        super.push(Integer.valueOf(value));
        return FsonArray.this;
    }

    public FsonArray put(long value) {
        super.push(Long.valueOf(value));
        return FsonArray.this;
    }

    /**
     * Appends without validating, so a Double NaN passed as an Object is stored as it is.
     */
    public FsonArray put(Object value) {
        super.push(value);
        return FsonArray.this;
    }

    /**
     * 检查{@link #put(Object)}。
     */
    void checkedPut(Object value) {
        // The Number is converted to double only for the test; the boxed value passed in, not the
        // double, is what gets stored.
        if (value instanceof Number) {
            Fson.checkDouble(((Number) value).doubleValue());
        }
        put(value);
    }

    public FsonArray put(int index, boolean value) {
        return put(index, Boolean.valueOf(value));
    }

    /**
     * 在位置设置一个{@code double}值{@code index}.
     *
     * @param value 一个有限值。不能是{@code NaN} 或者 无穷大。
     * @return 对此对象的引用.
     * @throws FsonException 如果值是非有限数.
     */
    public FsonArray put(int index, double value) {
        return put(index, Double.valueOf(value));
    }

    /**
     * 在位置设置一个{@code float}值{@code index}.
     *
     * @param value 一个有限值。不能是{@code NaN} 或者 无穷大。
     * @return 对此对象的引用.
     * @throws FsonException 如果值是非有限数.
     */
    public FsonArray put(int index, float value) {
        return put(index, Float.valueOf(value));
    }

    /**
     * 在位置设置一个{@code int}值{@code index}.
     *
     * @return 对此对象的引用.
     */
    public FsonArray put(int index, int value) {
        return put(index, Integer.valueOf(value));
    }

    public FsonArray put(int index, long value) {
        return put(index, Long.valueOf(value));
    }

    /**
     * 在位置设置一个值{@code index}. 如果数组不够长 为 {@code index} 元素,
     * 它将被填充以确保该数组具有指定的长度。
     *
     * @param value 可以为null.
     * @return 对此对象的引用.
     */
    public FsonArray put(int index, Object value) {
        if (value instanceof Number) {
            // 如有必要，请检查是否为Infinity或NaN
            Fson.checkDouble(((Number) value).doubleValue());
        }
        // Pads with nulls until the index exists. With size 2 and index 4, the loop pushes three
        // nulls (slots 2, 3 and 4), then set overwrites slot 4 and leaves slots 2 and 3 null. The
        // JoArray cast only selects which push overload receives the null, and a negative index
        // skips the loop entirely.
        while (super.size() <= index) {
            super.push((JoArray) null);
        }
        super.set(index, value);
        return FsonArray.this;
    }

    /**
     * 如果索引处的值为 {@code null} or
     * {@link FsonObject#NULL},则返回 {@code true}.
     */
    public boolean isNull(int index) {
        // Uses opt rather than get, so a null slot reports true instead of throwing; both a Java
        // null and the FsonObject.NULL sentinel count as null.
        Object value = opt(index);
        return value == null || value == FsonObject.NULL;
    }

    /**
     * 返回索引处的值。
     *
     * @throws FsonException 如果此处没有值
     *     {@code index}.
     */
    @Override
    public Object get(int index) {
        try {
            Object object = super.get(index);
            // A slot holding Java null is treated as absent and throws just as an out-of-range
            // index does; FsonObject.NULL is not null and is returned.
            if (object == null) {throw new Fson.FsonException(index+"位置值位 null.");}
            return object;
        } catch (IndexOutOfBoundsException e) {
            // With size 3 and index 5 the message reads Index 5 超出范围[0..3), and the caught
            // exception is kept as the cause.
            throw new Fson.FsonException("Index " + index + " 超出范围[0.." + super.size() + ")",e);
        }
    }

    /**
     * 返回索引处的值。
     */
    public Object opt(int index) {
        // Returns whatever the underlying list returns, without get's null check or its
        // translation of out-of-range errors.
        return super.get(index);
    }

    /**
     * 删除并返回索引处的值。
     */
    @Override
    public Object remove(int index) {
        // Out-of-range indexes, negative ones included, return null without reaching the
        // superclass, so a miss cannot be told apart from a stored null.
        return index >= 0 && index < super.size() ? super.remove(index) : null;
    }

    /**
     * 在索引处返回值{@code index}.
     *
     * @throws FsonException 如果值无法变换为 {@code boolean}.
     */
    public boolean getBoolean(int index) {
        // Each getX method follows the same steps: get rejects a missing or null slot, then the
        // Fson converter returns null when the value cannot become the target type, and that null
        // becomes a type-mismatch error naming the index.
        Object object = get(index);
        Boolean result = Fson.toBoolean(object);
        if (result == null) {
            throw Fson.typeMismatch(index, object, "boolean");
        }
        return result;
    }

    /**
     * 返回索引处的值，如果索引处没有值或值无法变换为{@code boolean}，则返回{@code false}。
     */
    public boolean optBoolean(int index) {
        return optBoolean(index, false);
    }

    /**
     * 如果索引处的值为索引无法变换为{@code boolean}，则返回{@code fallback}。
     */
    public boolean optBoolean(int index, boolean fallback) {
        // Each optX method mirrors this with opt and a fallback, so a null slot or a conversion
        // that yields null falls back instead of throwing.
        Object object = opt(index);
        Boolean result = Fson.toBoolean(object);
        return result != null ? result : fallback;
    }

    /**
     * 返回索引处的值{@code index}.
     *
     * @throws FsonException 如果该值{@code index} 无法变换为 {@code double}.
     */
    public double getDouble(int index) {
        Object object = get(index);
        Double result = Fson.toDouble(object);
        if (result == null) {
            throw Fson.typeMismatch(index, object, "double");
        }
        return result;
    }

    /**
     * 返回索引处的值{@code index},
     * 如果值无法变换为 {@code double}, 则返回{@code NaN}.
     */
    public double optDouble(int index) {
        return optDouble(index, Double.NaN);
    }

    /**
     * 索引处的值
     * 无法变换为{@code double}, 则返回{@code fallback} 。
     */
    public double optDouble(int index, double fallback) {
        Object object = opt(index);
        Double result = Fson.toDouble(object);
        return result != null ? result : fallback;
    }

    /**
     * 返回索引处的值{@code index}.
     *
     * @throws FsonException 如果该值{@code index} 无法变换为 {@code float}.
     */
    public float getFloat(int index) {
        Object object = get(index);
        Float result = Fson.toFloat(object);
        if (result == null) {
            throw Fson.typeMismatch(index, object, "float");
        }
        return result;
    }

    /**
     * 返回索引处的值{@code index},
     * 如果值无法变换为 {@code float}, 则返回{@code NaN}.
     */
    public float optFloat(int index) {
        return optFloat(index, Float.NaN);
    }

    /**
     * 索引处的值
     * 无法变换为{@code float}, 则返回{@code fallback} 。
     */
    public float optFloat(int index, float fallback) {
        Object object = opt(index);
        Float result = Fson.toFloat(object);
        return result != null ? result : fallback;
    }

    /**
     * 返回索引处的值{@code index}.
     *
     * @throws FsonException 如果该值{@code index} 无法变换为 {@code int}.
     */
    public int getInt(int index) {
        Object object = get(index);
        Integer result = Fson.toInteger(object);
        if (result == null) {
            throw Fson.typeMismatch(index, object, "int");
        }
        return result;
    }

    /**
     * 返回索引处的值，{@code index},
     * 如果值无法变换为 {@code int}, 则返回{@code 0}.
     */
    public int optInt(int index) {
        return optInt(index, 0);
    }

    /**
     * 索引处的值
     * 无法变换为{@code int}, 则返回{@code fallback} 。
     */
    public int optInt(int index, int fallback) {
        Object object = opt(index);
        Integer result = Fson.toInteger(object);
        return result != null ? result : fallback;
    }

    /**
     * 返回索引处的值{@code index}.
     *
     * @throws FsonException 如果该值{@code index} 无法变换为 {@code long}.
     */
    public long getLong(int index) {
        Object object = get(index);
        Long result = Fson.toLong(object);
        if (result == null) {
            throw Fson.typeMismatch(index, object, "long");
        }
        return result;
    }

    /**
     * 返回索引处的值，{@code index},
     * 如果值无法变换为 {@code long}, 则返回{@code 0}.
     */
    public long optLong(int index) {
        return optLong(index, 0L);
    }

    /**
     * 索引处的值
     * 无法变换为{@code long}, 则返回{@code fallback} 。
     */
    public long optLong(int index, long fallback) {
        Object object = opt(index);
        Long result = Fson.toLong(object);
        return result != null ? result : fallback;
    }

    /**
     * 返回索引处的值，{@code index}.
     * 如果该值 {@code index}  无法变换为 {@code string}, 会做一个数据类型变换.
     *
     * @throws FsonException 如果索引处没有值
     */
    public String getString(int index) {
        Object object = get(index);
        String result = Fson.toString(object);
        if (result == null) {
            throw Fson.typeMismatch(index, object, "String");
        }
        return result;
    }

    /**
     * 返回索引处的值，
     * 如果该值 {@code index}  无法变换为 {@code string}, 会做一个数据类型变换 或返回空string.
     */
    public String optString(int index) {
        // The fallback is the empty string, so a missing value and a stored empty string read the
        // same.
        return optString(index, "");
    }

    /**
     * 返回索引处的值，
     * 如果该值{@code index}  不能转换为 {@code string}, 则返回{@code fallback}。
     */
    public String optString(int index, String fallback) {
        Object object = opt(index);
        String result = Fson.toString(object);
        return result != null ? result : fallback;
    }

    /**
     * 返回索引处的值，如果它不是{@code FsonArray}，则抛出一个异常。
     *
     * @throws FsonException 如果该索引处的值不是{@code FsonArray}
     */
    public FsonArray getFsonArray(int index) {
        Object object = get(index);
        // Only an actual FsonArray instance qualifies; no conversion from other types is
        // attempted.
        if (object instanceof FsonArray) {
            return (FsonArray) object;
        } else {
            throw Fson.typeMismatch(index, object, "FsonArray");
        }
    }

    /**
     * 返回索引处的值，如果它不是{@code FsonArray}，则返回{@code null}。
     */
    public FsonArray optFsonArray(int index) {
        Object object = opt(index);
        return object instanceof FsonArray ? (FsonArray) object : null;
    }

    /**
     * 返回索引处的值，如果该值不是{@code FsonObject}，则抛出一个异常。
     *
     * @throws FsonException 如果该索引处的值不是{@code FsonObject}
     */
    public FsonObject getFsonObject(int index) {
        Object object = get(index);
        if (object instanceof FsonObject) {
            return (FsonObject)object;
        } else {
            throw Fson.typeMismatch(index, object, "FsonObject");
        }
    }

    /**
     * 返回索引处的值，如果它不是{@code FsonObject}，则返回{@code null}。
     */
    public FsonObject optFsonObject(int index) {
        Object object = opt(index);
        return object instanceof FsonObject ? (FsonObject) object : null;
    }

    /**
     * 返回一个{@code FsonObject}，名字是由这个{@code FsonArray}中的值，并与此数组中的值相对应。
     */
    public FsonObject toFsonObject(FsonArray names) {
        FsonObject result = new FsonObject();
        // Entries pair by position up to the shorter array: with three names and two values, only
        // the first two names are used.
        int length = Math.min(names.length(), super.size());
        // Returns null, not an empty object, whenever either array is empty.
        if (length == 0) { return null;}
        for (int i = 0; i < length; i++) {
            // Each name is turned into a string by Fson.toString, so non-string names become keys
            // through that conversion.
            String name = Fson.toString(names.opt(i));
            result.put(name, opt(i));
        }
        return result;
    }

    /**
     * 使用{@code separator}将此数组的元素连接成一个字符串。
     *
     * @param separator 一个字符序列, JavaScript中称为
     * "定界符"。
     */
    public String join(String separator) {
        Fson.Stringer stringer = new Fson.Stringer();
        // This opens a NULL scope instead of calling array() as writeTo does. The separator is
        // appended straight to the output buffer between values, so it is written raw, without
        // escaping or quoting.
        stringer.open(Fson.Stringer.Scope.NULL, "");
        for (int i = 0, size = super.size(); i < size; i++) {
            if (i > 0) {
                stringer.out.append(separator);
            }
            stringer.value(super.get(i));
        }
        stringer.close(Fson.Stringer.Scope.NULL, Fson.Stringer.Scope.NULL, "");
        return stringer.out.toString();
    }

    /**
     * 将此数组格式化为可以存储/传输的无空白字符串。若值无效, 返回null。
     */
    @Override
    public String toString() {
        // Any FsonException raised while writing is swallowed and null is returned, whereas
        // toString(int) lets the same exception propagate.
        try {
            Fson.Stringer stringer = new Fson.Stringer();
            writeTo(stringer);
            return stringer.toString();
        } catch (Fson.FsonException e) {
            return null;
        }
    }

    /**
     * 以人性化的格式编写数组。
     *
     * @param indentSpaces 每个缩进级别的空格数。
     * @throws FsonException 当该数组中的值他们是无效的
     */
    public String toString(int indentSpaces) {
        Fson.Stringer stringer = new Fson.Stringer(indentSpaces);
        writeTo(stringer);
        return stringer.toString();
    }

    /**
     * Both toString forms use this. array() and endArray() bracket the list, and each element,
     * nested arrays and objects included, goes to the stringer's value method in iteration order.
     */
    void writeTo(Fson.Stringer stringer) {
        stringer.array();
        for
        (Object value: this) {
            stringer.value(value);
        }
        stringer.endArray();
    }

    @Override
    public boolean equals(Object o) {
        // The other object must be an FsonArray before its contents are compared through the
        // superclass; hashCode reuses the superclass hash, so equal arrays hash alike.
        return o instanceof FsonArray && super.equals(o);
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void putAll(FsonArray data) {
        // Appends through put(Object), so numbers are not checked for finiteness. Java null
        // elements are skipped, so copying [1, null, 2] adds two elements.
        Iterator it = data.iterator();
        while (it.hasNext()) {
            Object value = it.next();
            if (value != null) {
                this.put(value);
            }
        }
    }


    /**
     * Each listX call creates a fresh iterator that is its own Iterable. Because iterator()
     * returns that same object, a returned Iterable can be walked only once, and a second for-each
     * over it continues from where the first stopped.
     */
    public Iterable<FsonObject> listObject() {
        return new ObjectIterator();
    }

    /**
     * Conversion happens inside next(), so an element that cannot be converted, or a null slot,
     * throws FsonException partway through the loop.
     */
    public Iterable<String> listString() {
        return new StringIterator();
    }

    public Iterable<Integer> listInt() {
        return new IntIterator();
    }

    public Iterable<Long> listLong() {
        return new LongIterator();
    }

    public Iterable<Float> listFloat() {
        return new FloatIterator();
    }

    public Iterable<Double> listDouble() {
        return new DoubleIterator();
    }

    public Iterable<Boolean> listBoolean() {
        return new BooleanIterator();
    }

    /**
     * Hands a fresh typed iterable to the JvArray constructor, so each call starts again from the
     * first element.
     */
    public JvArray<FsonObject> arrayObject() {
        return new JvArray<>(listObject());
    }
    public JvArray<String> arrayString() {
        return new JvArray<>(listString());
    }
    public JvArray<Integer> arrayInt() {
        return new JvArray<>(listInt());
    }
    public JvArray<Long> arrayLong() {
        return new JvArray<>(listLong());
    }
    public JvArray<Double> arrayDouble() {
        return new JvArray<>(listDouble());
    }
    public JvArray<Float> arrayFlost() {
        return new JvArray<>(listFloat());
    }
    public JvArray<Boolean> arrayBoolean() {
        JvArray<Boolean> result = new JvArray<>(listBoolean());
        return result;
    }


    /**
     * Each typed iterator only supplies next(): it advances the shared index with nextIndex and
     * converts that element with the outer array's matching getter, so its rules and errors are
     * those of getX.
     */
    class ObjectIterator extends BaseIterator<FsonObject> {
        private final FsonArray array = FsonArray.this;

        @Override
        public FsonObject next() {
            return array.getFsonObject(super.nextIndex());
        }
    }
    class StringIterator extends BaseIterator<String> {
        private final FsonArray array = FsonArray.this;

        @Override
        public String next() {
            return array.getString(super.nextIndex());
        }
    }
    class IntIterator extends BaseIterator<Integer> {
        private final FsonArray array = FsonArray.this;

        @Override
        public Integer next() {
            return Integer.valueOf(array.getInt(super.nextIndex()));
        }
    }
    class LongIterator extends BaseIterator<Long> {
        private final FsonArray array = FsonArray.this;

        @Override
        public Long next() {
            return Long.valueOf(array.getLong(super.nextIndex()));
        }
    }
    class FloatIterator extends BaseIterator<Float> {
        private final FsonArray array = FsonArray.this;

        @Override
        public Float next() {
            return Float.valueOf(array.getFloat(super.nextIndex()));
        }
    }
    class DoubleIterator extends BaseIterator<Double> {
        private final FsonArray array = FsonArray.this;

        @Override
        public Double next() {
            return Double.valueOf(array.getDouble(super.nextIndex()));
        }
    }
    class BooleanIterator extends BaseIterator<Boolean> {
        private final FsonArray array = FsonArray.this;

        @Override
        public Boolean next() {
            return Boolean.valueOf(array.getBoolean(super.nextIndex()));
        }
    }

    public abstract class BaseIterator<E> implements Iterable<E>, Iterator<E> {
        private final FsonArray array = FsonArray.this;

        /**
         * index holds the position last returned and starts at -1, so the first nextIndex yields
         * 0; last holds the position that remove may delete.
         */
        int index = -1;
        int last = 0;

        public int nextIndex() {
            index++;
            last = index;
            return index;
        }

        @Override
        public boolean hasNext() {
            // With size 3, this is true while index is -1, 0 or 1 and false at 2. The size is read
            // on every call, so elements appended during the loop are also visited.
            return index < FsonArray.super.size() - 1;
        }
        @Override
        public abstract E next();
        @Override
        public void remove() {
            if (last == -1) {return;}
            // Deletes through the superclass, bypassing FsonArray.remove's range check, then steps
            // index back so the next nextIndex returns the same position again; setting last to -1
            // makes a second remove before the next next() do nothing.
            FsonArray.super.delete(last);
            index--;
            last = -1;
        }
        @Override
        public int hashCode() {
            // Hash and equality are those of the whole outer array, not of the iteration position.
            return array.hashCode();
        }
        @Override
        public boolean equals(Object obj) {
            return array.equals(obj);
        }

        @Override
        public Iterator<E> iterator() {
            return this;
        }

        @Override
        public Spliterator<E> spliterator() {
            return null;
        }

        public int size() {
            // Reports the outer array's full size, not the number of elements left to visit.
            return array.size();
        }
    }
}
