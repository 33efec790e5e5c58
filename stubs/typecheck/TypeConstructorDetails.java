// Stand-in for the Kotlin compiler's constructor of a captured type.
package typecheck;

import typemodel.ConstructorMark;

public interface TypeConstructorDetails extends ConstructorMark {
}
