// Stand-in for the Kotlin compiler's type-system variance (same order as typevariance.Variance).
package typemodel;

public enum VarianceMark {
    INV, IN, OUT
}
