// Stand-in for the Kotlin compiler's type-system marker of a type constructor.
package typemodel;

public interface ConstructorMark {
}
