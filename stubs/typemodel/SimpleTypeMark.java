// Stand-in for the Kotlin compiler's type-system marker of a simple (non-flexible) type.
package typemodel;

public interface SimpleTypeMark extends TypeMark {
}
