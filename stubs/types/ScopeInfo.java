// Stand-in for the Kotlin compiler's ScopeInfo type that MetadataResolver names.
package types;

public interface ScopeInfo {
}
