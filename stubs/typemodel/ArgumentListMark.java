// Stand-in for the Kotlin compiler's type-system marker of a list of type arguments.
package typemodel;

public interface ArgumentListMark {
}
