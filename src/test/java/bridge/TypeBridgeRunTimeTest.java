/*
 * Checks computeNextRunTime for backoff, periodic and override inputs, using the fixed delays that
 * the run helper supplies.
 */
package bridge;

import static bridge.TypeBridge.computeNextRunTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TypeBridgeRunTimeTest {
    // backoff delay 30 s, enqueued at 1000, initial delay 5 s, flex 15 min, interval 1 h
    private static long run(boolean backedOff, int attempt, int policy, int periodCount, boolean periodic,
            long override) {
        return computeNextRunTime(backedOff, attempt, policy, 30000L, 1000L, periodCount, periodic, 5000L,
                900000L, 3600000L, override);
    }

    @Test
    public void backoffAndPeriodsAndOverride() {
        long none = Long.MAX_VALUE;
        // Backed off at attempt 4, policy 2 adds 30 s × 4 and policy 1 adds 30 s × 8. At attempt
        // 11, policy 1 gives 18,000,000 ms.
        assertEquals(1000L + 120000L, run(true, 4, 2, 0, false, none));
        assertEquals(1000L + 240000L, run(true, 4, 1, 1, true, none));
        assertEquals(1000L + 18000000L, run(true, 11, 1, 0, false, none));

        // The first period waits the initial delay plus interval minus flex: 3,600,000 − 900,000 =
        // 2,700,000. A later period adds only the interval.
        assertEquals(1000L + 5000L + 2700000L, run(false, 0, 1, 0, true, none));
        assertEquals(1000L + 3600000L, run(false, 0, 1, 2, true, none));

        // Long.MAX_VALUE means no override. A real override is returned as is in the first period
        // or when backed off. In a later period, 500,000 gives 901,000. Non-periodic work ignores
        // the override.
        assertEquals(500L, run(false, 0, 1, 0, true, 500L));
        assertEquals(901000L, run(false, 0, 1, 1, true, 500000L));
        assertEquals(2000000L, run(true, 3, 1, 1, true, 2000000L));

        assertEquals(1000L + 5000L, run(false, 0, 1, 0, false, 500L));
        // An enqueue time of -1 gives Long.MAX_VALUE, and policy 0 with backoff throws.
        assertEquals(none, computeNextRunTime(false, 0, 1, 30000L, -1L, 0, false, 5000L, 0L, 0L, none));
        assertThrows(NullPointerException.class, () -> run(true, 1, 0, 0, false, none));
    }
}
