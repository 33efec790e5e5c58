// Stand-in for the Kotlin compiler's ClassDescriptor: a named class, its type parameters and supertypes.
package descriptors;

import java.util.Collection;
import java.util.List;

import types.ClassifierConstructor;

public class ClassNode extends ClassifierNode {
    public final List typeParameters;

    public ClassNode(String name, List typeParameters, Collection supertypes) {
        this.typeParameters = typeParameters;
        this.constructor = new ClassifierConstructor(name, this, typeParameters, supertypes);
    }
}
