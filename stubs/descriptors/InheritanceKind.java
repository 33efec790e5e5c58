// Stand-in for the Kotlin compiler's Modality.
package descriptors;

public enum InheritanceKind {
    FINAL, SEALED, OPEN, ABSTRACT
}
