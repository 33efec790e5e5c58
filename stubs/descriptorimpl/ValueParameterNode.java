// Stand-in for the Kotlin compiler's ValueParameterDescriptorImpl: a function's parameter at an index.
package descriptorimpl;

import annotations.AnnotationSet;
import descriptors.SourceRef;
import functions.FunctionInvokeNode;
import kotlin.reflect.jvm.internal.impl.name.Name;
import types.BasicType;

public final class ValueParameterNode {
    public final FunctionInvokeNode owner;
    public final int index;
    public final Name name;
    public final BasicType type;

    /**
     * Keeps only owner, index, name and type; the compiler's class also keeps the other arguments.
     */
    public ValueParameterNode(FunctionInvokeNode owner, ValueParameterNode original, int index, AnnotationSet annotations,
            Name name, BasicType type, boolean declaresDefault, boolean crossinline, boolean noinline,
            BasicType varargElementType, SourceRef source) {
        this.owner = owner;
        this.index = index;
        this.name = name;
        this.type = type;
    }
}
