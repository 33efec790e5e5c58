// Stand-in for the Kotlin compiler's capture status of a captured type.
package typemodel;

public enum CaptureMode {
    FOR_SUBTYPING, FROM_EXPRESSION
}
