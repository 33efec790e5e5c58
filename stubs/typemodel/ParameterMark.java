// Stand-in for the Kotlin compiler's type-system marker of a type parameter.
package typemodel;

public interface ParameterMark {
}
