// Stand-in for the Kotlin compiler's SimpleType: a constructor, its arguments and a nullability mark.
package types;

import java.util.List;
import java.util.Objects;

import typemodel.ArgumentListMark;
import typemodel.SimpleTypeMark;

public class BasicType implements ResolvedType, SimpleTypeMark, ArgumentListMark {
    public final ClassifierConstructor constructor;
    public final List<TypeArgument> arguments;
    public final boolean nullable;
    public int flags;

    public BasicType(ClassifierConstructor constructor, List<TypeArgument> arguments, boolean nullable) {
        this.constructor = constructor;
        this.arguments = arguments;
        this.nullable = nullable;
    }

    @Override
    public boolean equals(Object other) {
        // Two types are equal here only when they are of the same class, unlike the Kotlin
        // compiler's KotlinType, whose equality does not check the class.
        return other instanceof BasicType && other.getClass() == getClass()
                && constructor == ((BasicType) other).constructor && arguments.equals(((BasicType) other).arguments)
                && nullable == ((BasicType) other).nullable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(constructor, arguments, nullable);
    }
}
