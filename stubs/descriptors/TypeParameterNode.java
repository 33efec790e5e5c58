// Stand-in for the Kotlin compiler's TypeParameterDescriptor: name, variance, upper bounds and default type.
package descriptors;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.name.Name;
import typemodel.ParameterMark;
import types.BasicType;
import types.ClassifierConstructor;
import kotlin.reflect.jvm.internal.impl.types.Variance;

public final class TypeParameterNode extends ClassifierNode implements ParameterMark {
    private final Name name;
    private final Variance variance;
    private final BasicType defaultType;

    /**
     * This stub has no index, reified flag or containing declaration, all of which the compiler's
     * descriptor carries.
     */
    public TypeParameterNode(Name name, Variance variance, List upperBounds) {
        this.name = name;
        this.variance = variance;
        this.constructor = new ClassifierConstructor(name.asString(), this, List.of(), upperBounds);
        this.defaultType = new BasicType(constructor, List.of(), false);
    }

    public Name getName() {
        return name;
    }

    public Variance getVariance() {
        return variance;
    }

    public BasicType getDefaultType() {
        return defaultType;
    }
}
