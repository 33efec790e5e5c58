/*
 * Pairs each header kind with its integer id and builds an id-to-kind lookup when the enum loads.
 */
package app.metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * Header kinds with the ids kotlin.Metadata's k holds.
 */
public enum HeaderKind {
    UNKNOWN(0),
    CLASS(1),
    FILE_FACADE(2),
    SYNTHETIC_CLASS(3),
    MULTIFILE_CLASS(4),
    MULTIFILE_CLASS_PART(5);

    /**
     * Looking up an id outside 0 to 5 gives null.
     */
    public static final Map<Integer, HeaderKind> byId = new HashMap<>();

    static {
        for (HeaderKind kind : values()) {
            byId.put(kind.id, kind);
        }
    }

    public final int id;

    HeaderKind(int id) {
        this.id = id;
    }
}
