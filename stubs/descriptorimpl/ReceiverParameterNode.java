// Stand-in for the Kotlin compiler's ReceiverParameterDescriptor: the class whose `this` it is.
package descriptorimpl;

import descriptors.ClassNode;

public final class ReceiverParameterNode {
    public final ClassNode owner;

    public ReceiverParameterNode(ClassNode owner) {
        this.owner = owner;
    }
}
