// Stand-in for Kotlin's sequence helpers; hands on to kotlin.sequences.SequencesKt.
package sequences;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class SequenceUtils {
    public static LazySequence map(Sequence sequence, Function1 transform) {
        return new LazySequence(SequencesKt.map(sequence, transform));
    }
}
