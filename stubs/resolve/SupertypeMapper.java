// Stand-in for the Kotlin compiler's lambda mapping a supertype to its class descriptor.
package resolve;

import kotlin.jvm.functions.Function1;
import types.BasicType;

public final class SupertypeMapper implements Function1<Object, Object> {
    public static final SupertypeMapper INSTANCE = new SupertypeMapper();

    @Override
    public Object invoke(Object supertype) {
        return ((BasicType) supertype).constructor.declaration;
    }
}
