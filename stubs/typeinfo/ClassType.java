// Stand-in for the Kotlin compiler's ClassType type that MetadataResolver names.
package typeinfo;

public interface ClassType {
}
