// Stand-in for the Kotlin compiler's KotlinType: a simple (BasicType) or flexible (BoundedType) type.
package types;

import typemodel.TypeMark;

public interface ResolvedType extends TypeMark, TypeShape {
    default ResolvedType unwrap() {
        return this;
    }
}
