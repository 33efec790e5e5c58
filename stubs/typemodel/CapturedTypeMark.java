// Stand-in for the Kotlin compiler's type-system marker of a captured type.
package typemodel;

public interface CapturedTypeMark extends SimpleTypeMark {
}
