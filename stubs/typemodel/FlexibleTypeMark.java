// Stand-in for the Kotlin compiler's type-system marker of a flexible type (lower..upper).
package typemodel;

public interface FlexibleTypeMark extends TypeMark {
}
