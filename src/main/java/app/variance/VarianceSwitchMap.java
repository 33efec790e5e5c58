/*
 * Builds a table once, at class load, from each Variance ordinal to a case number: INVARIANT 1,
 * IN_VARIANCE 2 and OUT_VARIANCE 3. Any other constant maps to 0, and a missing constant leaves
 * its slot at 0.
 */
package app.variance;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public abstract class VarianceSwitchMap {
    // Maps variance ordinals to switch case labels.
    public static final int[] CASE_BY_ORDINAL;

    static {
        // Sizing the array from values() gives every constant at runtime a slot, whether or not it
        // is mapped below.
        int[] ordinals = new int[Variance.values().length];
        try {
            ordinals[Variance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Variance.IN_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Variance.OUT_VARIANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        CASE_BY_ORDINAL = ordinals;
    }
}
