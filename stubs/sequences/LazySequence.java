// Stand-in for Kotlin's lazily transformed sequence; walks the kotlin-stdlib sequence it holds.
package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class LazySequence implements Sequence {
    private final Sequence source;

    public LazySequence(Sequence source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return source.iterator();
    }
}
