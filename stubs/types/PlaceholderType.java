// Stand-in for the Kotlin compiler's StubType of builder inference: stands for its original type.
package types;

import typemodel.DerivedTypeMark;

public final class PlaceholderType extends BasicType implements DerivedTypeMark {
    public final BasicType original;

    public PlaceholderType(BasicType original) {
        super(original.constructor, original.arguments, original.nullable);
        this.original = original;
    }
}
