// Stand-in for the Kotlin compiler's Container type that MetadataResolver names.
package types;

public interface Container {
}
