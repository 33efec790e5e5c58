// Stand-in for the Kotlin compiler's type-system marker of a type derived from an original simple type.
package typemodel;

public interface DerivedTypeMark extends SimpleTypeMark {
}
