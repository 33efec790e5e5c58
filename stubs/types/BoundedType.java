// Stand-in for the Kotlin compiler's FlexibleType: a lower and an upper bound.
package types;

import typemodel.FlexibleTypeMark;

public record BoundedType(BasicType lower, BasicType upper) implements ResolvedType, FlexibleTypeMark {
}
