// Stand-in for the Kotlin compiler's Variance (also the projection kind of a type argument).
package typevariance;

public enum Variance {
    INVARIANT, IN_VARIANCE, OUT_VARIANCE
}
