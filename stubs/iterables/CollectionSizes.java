// Stand-in for Kotlin's collectionSizeOrDefault; hands on to kotlin.collections.CollectionsKt.
package iterables;

import kotlin.collections.CollectionsKt;

public final class CollectionSizes {
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
