// Stand-in for the Kotlin compiler's type entries listed in type argument lists.
package types;

public interface TypeEntry {
}
