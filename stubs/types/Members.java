// Stand-in for the Kotlin compiler's Members type that MetadataResolver names.
package types;

public interface Members {
}
