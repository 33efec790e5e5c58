// Stand-in for the Kotlin compiler's FunctionClassDescriptor: a FunctionN class with its type parameters.
package functions;

import java.util.List;

import descriptorimpl.ReceiverParameterNode;
import descriptors.ClassNode;

public final class FunctionClassNode extends ClassNode {
    private final ReceiverParameterNode thisReceiver = new ReceiverParameterNode(this);

    public FunctionClassNode(String name, List typeParameters) {
        super(name, typeParameters, List.of());
    }

    public ReceiverParameterNode getThisReceiver() {
        return thisReceiver;
    }
}
