// Stand-in for the Kotlin compiler's class descriptor group type that MetadataResolver names.
package classes;

public interface ClassGroup {
}
