// Stand-in for the Kotlin compiler's type-system marker of any type.
package typemodel;

public interface TypeMark {
}
