/*
 * Feeds MetadataVisitor the name and value callbacks an annotation reader would make, then checks
 * which HeaderReader fields it fills. The second constructor argument selects the argument names
 * it reads. Kind 0 uses the short kotlin.Metadata names, kind 2 uses long names such as version,
 * data and strings, and in these tests kind 1 reads only the b array. visitArray returns null for
 * an array name the kind does not read. read() replays a compiled class's real annotation so the
 * header can be compared with the source values.
 */
package app.metadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import kotlin.Metadata;
import com.linkedin.audiencenetwork.core.Timestamp;

import kotlin.reflect.jvm.internal.impl.name.Name;

import org.junit.Test;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor;

public class MetadataVisitorTest {

    private static void put(MetadataVisitor visitor, String name, Object value) {
        // Name.identifier wraps the plain argument name, as the annotation reader would pass it.
        visitor.visit(Name.identifier(name), value);
    }

    private static AnnotationArrayArgumentVisitor feed(MetadataVisitor visitor, String name, Object... values) {
        // A null array visitor means this kind does not read that name. The helper then skips the
        // values and returns null, so tests can assert the refusal.
        AnnotationArrayArgumentVisitor array = visitor.visitArray(Name.identifier(name));
        if (array != null) {
            for (Object value : values) {
                array.visit(value);
            }
            // Array fields are checked only after visitEnd, which the helper calls for every array
            // visitor it is given.
            array.visitEnd();
        }
        return array;
    }

    /** Feeds a kind 0 visitor the arguments of the class's real @kotlin.Metadata. */
    private static HeaderReader read(Class<?> type) {
        Metadata metadata = type.getAnnotation(Metadata.class);
        HeaderReader header = new HeaderReader();
        // The preset values show whether the annotation's xs and pn replace them.
        header.packageName = "kept";
        header.extraString = "kept";
        MetadataVisitor visitor = new MetadataVisitor(header, 0);
        put(visitor, "k", metadata.k());
        put(visitor, "mv", metadata.mv());
        put(visitor, "xs", metadata.xs());
        put(visitor, "xi", metadata.xi());
        put(visitor, "pn", metadata.pn());
        // The cast spreads the String array as varargs elements instead of passing it as one
        // Object.
        feed(visitor, "d1", (Object[]) metadata.d1());
        feed(visitor, "d2", (Object[]) metadata.d2());
        visitor.visitEnd();
        // version, extraInt, data and strings must equal mv, xi, d1 and d2 exactly.
        assertArrayEquals(metadata.mv(), header.version);
        assertEquals(metadata.xi(), header.extraInt);
        assertArrayEquals(metadata.d1(), header.data);
        assertArrayEquals(metadata.d2(), header.strings);
        return header;
    }

    @Test
    public void readsKotlinClassHeaders() throws ClassNotFoundException {
        HeaderReader timestamp = read(Timestamp.class);
        assertEquals(HeaderKind.CLASS, timestamp.headerKind);
        // Empty xs and pn leave what was there.
        assertEquals("kept", timestamp.packageName);
        assertEquals("kept", timestamp.extraString);

        // A multifile class part from the Kotlin standard library has a non-empty xs naming its
        // facade, and that name lands in extraString.
        HeaderReader part = read(Class.forName("kotlin.collections.CollectionsKt___CollectionsKt"));
        assertEquals(HeaderKind.MULTIFILE_CLASS_PART, part.headerKind);
        assertEquals("kotlin/collections/CollectionsKt", part.extraString);

        // A fresh visitor over the same header shows that an unrecognised k value, here 99, sets
        // headerKind to UNKNOWN.
        MetadataVisitor visitor = new MetadataVisitor(part, 0);
        put(visitor, "k", 99);
        assertEquals(HeaderKind.UNKNOWN, part.headerKind);
        // b is not an array name kind 0 reads, so no array visitor is given.
        assertNull(feed(visitor, "b", "x"));
    }

    @Test
    public void kindOneReadsOnlyTheBStrings() {
        HeaderReader header = new HeaderReader();
        MetadataVisitor visitor = new MetadataVisitor(header, 1, 0);
        put(visitor, "k", 1);
        assertNull(feed(visitor, "d1", "x"));
        // The non-String 7 is dropped, leaving the two strings in order.
        feed(visitor, "b", "first", 7, "second");
        // Under kind 1, neither k nor d1 touched headerKind or data.
        assertNull(header.headerKind);
        assertNull(header.data);
        assertArrayEquals(new String[] {"first", "second"}, header.bStrings);
    }

    @Test
    public void kindTwoReadsTheOldHeader() {
        HeaderReader header = new HeaderReader();
        MetadataVisitor visitor = new MetadataVisitor(header, 2);
        // Kind 2 takes the version as an int array and multifileClassName as extraString.
        put(visitor, "version", new int[] {1, 0, 3});
        put(visitor, "multifileClassName", "a/FacadeKt");
        feed(visitor, "data", "d");
        feed(visitor, "strings", "s1", "s2");
        assertArrayEquals(new int[] {1, 0, 3}, header.version);
        assertEquals("a/FacadeKt", header.extraString);
        assertArrayEquals(new String[] {"d"}, header.data);
        assertArrayEquals(new String[] {"s1", "s2"}, header.strings);
        // filePartClassNames also writes data, so an array with no elements replaces the earlier
        // {"d"} with an empty one.
        feed(visitor, "filePartClassNames");
        assertArrayEquals(new String[0], header.data);
        // d2 belongs to kind 0 and is refused under kind 2.
        assertNull(feed(visitor, "d2", "x"));
    }
}
