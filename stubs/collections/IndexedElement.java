// Stand-in for Kotlin's IndexedValue, read through its fields.
package collections;

public final class IndexedElement {
    public final int index;
    public final Object value;

    public IndexedElement(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}
