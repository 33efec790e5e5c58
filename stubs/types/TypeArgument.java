// Stand-in for the Kotlin compiler's TypeProjection: a projection kind and a type, or a star.
package types;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public record TypeArgument(Variance kind, ResolvedType type, boolean star) implements TypeEntry {
    public Variance getProjectionKind() {
        return kind;
    }

    public boolean isStar() {
        return star;
    }

    public ResolvedType getType() {
        return type;
    }
}
