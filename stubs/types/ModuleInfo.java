// Stand-in for the Kotlin compiler's ModuleInfo type that MetadataResolver names.
package types;

public interface ModuleInfo {
}
