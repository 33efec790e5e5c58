// Stand-in for the Kotlin compiler's TypeParameterDescriptor: name, variance, upper bounds and default type.
package descriptors;

import java.util.List;

import names.Identifier;
import typemodel.ParameterMark;
import types.BasicType;
import types.ClassifierConstructor;
import typevariance.Variance;

public final class TypeParameterNode extends ClassifierNode implements ParameterMark {
    private final Identifier name;
    private final Variance variance;
    private final BasicType defaultType;

    public TypeParameterNode(Identifier name, Variance variance, List upperBounds) {
        this.name = name;
        this.variance = variance;
        this.constructor = new ClassifierConstructor(name.asString(), this, List.of(), upperBounds);
        this.defaultType = new BasicType(constructor, List.of(), false);
    }

    public Identifier getName() {
        return name;
    }

    public Variance getVariance() {
        return variance;
    }

    public BasicType getDefaultType() {
        return defaultType;
    }
}
