/*
 * Translates a projection variance to the type system's TypeVariance by switching on a case table
 * indexed by the variance's ordinal.
 */
package bridge;

import app.variance.VarianceSwitchMap;

import kotlin.NoWhenBranchMatchedException;

import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;

/**
 * Maps a projection's variance to the type system's variance mark.
 */
public final class VarianceMapping {
    public static TypeVariance toTypeVariance(Variance variance) {
        // A case number other than 1, 2 or 3 throws NoWhenBranchMatchedException instead of
        // returning a default.
        switch (VarianceSwitchMap.CASE_BY_ORDINAL[variance.ordinal()]) {
            case 1:
                return TypeVariance.INV;
            case 2:
                return TypeVariance.IN;
            case 3:
                return TypeVariance.OUT;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
