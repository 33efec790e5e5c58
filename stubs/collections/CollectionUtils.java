// Stand-in for Kotlin's collection helpers; hands on to kotlin.collections.CollectionsKt.
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public final class CollectionUtils {
    public static IterableWrapper withIndex(Iterable iterable) {
        return new IterableWrapper(iterable, 1);
    }

    public static Object last(List list) {
        return CollectionsKt.last(list);
    }

    public static Sequence asSequence(Iterable iterable) {
        return CollectionsKt.asSequence(iterable);
    }
}
