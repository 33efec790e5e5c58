// Stand-in for the Kotlin compiler's Annotations type that MetadataResolver names.
package typeinfo;

public interface Annotations {
}
