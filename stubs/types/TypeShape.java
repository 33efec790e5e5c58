// Stand-in for the Kotlin compiler's view of a type as the type system's own type.
package types;

public interface TypeShape {
}
