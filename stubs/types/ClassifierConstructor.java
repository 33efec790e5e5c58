// Stand-in for the Kotlin compiler's TypeConstructor: a named classifier's parameters and supertypes.
package types;

import java.util.Collection;
import java.util.List;

import descriptors.ClassifierNode;
import typemodel.ConstructorMark;

public class ClassifierConstructor implements ConstructorMark {
    public final String name;
    /** The class or type parameter behind the constructor; null for intersection and captured ones. */
    public final ClassifierNode declaration;
    public final List parameters;
    public final Collection supertypes;

    public ClassifierConstructor(String name, ClassifierNode declaration, List parameters, Collection supertypes) {
        this.name = name;
        this.declaration = declaration;
        this.parameters = parameters;
        this.supertypes = supertypes;
    }

    public Collection getSupertypes() {
        return supertypes;
    }
}
