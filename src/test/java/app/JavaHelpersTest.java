/*
 * Checks three small helpers: the list's lookups, which answer only for TypeEntry values; the
 * switch table's layout; and the thread factory's name and daemon flag.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.threading.NamedThreadFactory;
import app.typed.TypedArrayList;
import app.variance.VarianceSwitchMap;

import org.junit.Test;

import types.TypeEntry;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public class JavaHelpersTest {

    @Test
    public void typedArrayListAnswersOnlyForTypeEntries() {
        // An empty anonymous TypeEntry is enough, since the list only needs something to store and
        // look up.
        TypeEntry entry = new TypeEntry() {
        };
        TypedArrayList list = new TypedArrayList();
        list.add(entry);
        // The null is stored and counts toward size, yet the lookups below treat it as absent.
        // After one removal from three elements the size is 2.
        list.add(null);
        list.add(entry);
        assertTrue(list.contains(entry));
        assertEquals(0, list.indexOf(entry));
        assertEquals(2, list.lastIndexOf(entry));
        assertFalse(list.contains(null));
        assertEquals(-1, list.indexOf(null));
        // A String is not a TypeEntry, so lookups with it are expected to miss: -1 or false.
        assertEquals(-1, list.lastIndexOf("entry"));
        assertFalse(list.remove("entry"));
        assertFalse(list.remove(null));
        // The first match, at index 0, is removed, leaving the null and the second entry.
        assertTrue(list.remove(entry));
        assertEquals(2, list.size());
    }

    @Test
    public void varianceSwitchMapMapsEachVariance() {
        for (Variance variance : Variance.values()) {
            // Each slot, indexed by ordinal, holds that ordinal plus one; for example, ordinal 0
            // maps to 1.
            assertEquals(variance.ordinal() + 1, VarianceSwitchMap.CASE_BY_ORDINAL[variance.ordinal()]);
        }
    }

    @Test
    public void namedThreadFactoryNamesThreadsAndSetsDaemon() {
        // The first argument becomes the thread name exactly, with no counter added, and the
        // second sets the daemon flag.
        Thread daemon = new NamedThreadFactory("worker", true).newThread(() -> { });
        Thread plain = new NamedThreadFactory("other", false).newThread(() -> { });
        assertEquals("worker", daemon.getName());
        assertTrue(daemon.isDaemon());
        assertEquals("other", plain.getName());
        assertFalse(plain.isDaemon());
    }
}
