// Stand-in for the Kotlin compiler's SourceElement.
package descriptors;

public interface SourceRef {
}
