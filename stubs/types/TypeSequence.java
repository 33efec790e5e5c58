// Stand-in for the Kotlin compiler's TypeSequence type that MetadataResolver names.
package types;

public interface TypeSequence {
}
