// Stand-in for the Kotlin compiler's SourceElement.NO_SOURCE holder.
package descriptors;

public final class SourceRefs {
    public static final SourceRef NONE = new SourceRef() {
    };
}
