package bridge;

import app.variance.VarianceSwitchMap;

import kotlin.NoWhenBranchMatchedException;

import typemodel.VarianceMark;

import typevariance.Variance;

/**
 * Maps a projection's variance to the type system's variance mark.
 */
public final class VarianceMapping {
    public static VarianceMark toVarianceMark(Variance variance) {
        switch (VarianceSwitchMap.$SwitchMap$typevariance$Variance[variance.ordinal()]) {
            case 1:
                return VarianceMark.INV;
            case 2:
                return VarianceMark.IN;
            case 3:
                return VarianceMark.OUT;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
