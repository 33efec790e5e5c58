package app.variance;

import typevariance.Variance;

/**
 * Switch lookup table over Variance; any slot not written in the static block stays 0.
 */
public abstract class VarianceSwitchMap {
    // Maps variance ordinals to switch case labels.
    public static final int[] $SwitchMap$typevariance$Variance;

    static {
        int[] ordinals = new int[Variance.values().length];
        // Each store has its own try so one NoSuchFieldError does not skip the rest.
        try {
            Variance variance = Variance.INVARIANT;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Variance variance = Variance.INVARIANT;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            Variance variance = Variance.INVARIANT;
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$typevariance$Variance = ordinals;
    }
}
