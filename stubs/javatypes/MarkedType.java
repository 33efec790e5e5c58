// Stand-in for the Kotlin compiler's old-inference captured type.
package javatypes;

import typemodel.TypeMark;

public interface MarkedType extends TypeMark {
}
