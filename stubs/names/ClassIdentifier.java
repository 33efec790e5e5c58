// Stand-in for the Kotlin compiler's ClassId.
package names;

public final class ClassIdentifier {
}
