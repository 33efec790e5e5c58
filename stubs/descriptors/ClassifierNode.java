// Stand-in for the Kotlin compiler's ClassifierDescriptor: a class or type parameter with its type constructor.
package descriptors;

import types.ClassifierConstructor;

public abstract class ClassifierNode {
    protected ClassifierConstructor constructor;

    public ClassifierConstructor getConstructor() {
        return constructor;
    }
}
