// Stand-in for Kotlin's iterable views: kind 1 indexes an iterable's elements, kind 2 walks a sequence.
package collections;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IterableWrapper implements Iterable {
    private final Object source;
    private final int kind;

    public IterableWrapper(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        if (kind == 2) {
            return ((Sequence) source).iterator();
        }
        Iterator elements = ((Iterable) source).iterator();
        return new Iterator() {
            private int index;

            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public Object next() {
                return new IndexedElement(index++, elements.next());
            }
        };
    }
}
