// Stand-in for the Kotlin compiler's Annotations (a declaration's annotations).
package annotations;

public final class AnnotationSet {
}
