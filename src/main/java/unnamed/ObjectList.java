package unnamed;

/**
 * A growable array of objects (one name per operation).
 */
public final class ObjectList {
    private Object[] data = new Object[8];
    private int count;

    public final int size() {
        return count;
    }

    public final void add(Object o) {
        if (count == data.length) {
            Object[] grown = new Object[count << 1];
            System.arraycopy(data, 0, grown, 0, count);
            data = grown;
        }
        data[count++] = o;
    }

    /**
     * Unlike Vector.elementAt, an index outside 0..size()-1 gives null; callers rely on that.
     */
    public final Object elementAt(int index) {
        if (index < 0 || index >= count) {
            return null;
        }
        return data[index];
    }

    public final void removeAt(int index) {
        if (index < 0 || index >= count) {
            return;
        }
        count--;
        System.arraycopy(data, index + 1, data, index, count - index);
        data[count] = null;
    }

    /**
     * Removes the first occurrence of o (compared with ==); nothing happens when it is absent.
     */
    public final void remove(Object o) {
        for (int i = 0; i < count; i++) {
            if (data[i] == o) {
                removeAt(i);
                return;
            }
        }
    }

    public final void clear() {
        for (int i = 0; i < count; i++) {
            data[i] = null;
        }
        count = 0;
    }
}
