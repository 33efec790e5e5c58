/*
 * Copies annotation arguments into a HeaderReader, and kind decides which argument names it
 * recognizes. Under kind 0, the scalars k, mv, xs, xi and pn fill the header kind, version, extra
 * string, extra int and package name, and the arrays d1 and d2 go to StringArrayCollector slots 0
 * and 1. Kind 1 reads only the array b, into slot 2. Any other kind reads version and
 * multifileClassName and sends data, filePartClassNames and strings to OldStringArrayCollector.
 * visitArray returns null for names it does not recognize, and the enum, class-literal and
 * nested-annotation callbacks ignore their input.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor;
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

public final class MetadataVisitor implements AnnotationArgumentVisitor {
    /**
     * Selects the naming scheme: 0 and 1 have their own branches, and every other value takes the
     * default branch.
     */
    public int kind;
    public final HeaderReader target;

    public MetadataVisitor(HeaderReader target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Any kind other than 1 or 2 falls back to 0.
    public MetadataVisitor(HeaderReader target, int kind, int ignored) {
        this(target, kind == 1 ? 1 : kind == 2 ? 2 : 0);
    }

    /**
     * Nothing is left to finish, because each value is written to target as soon as it is visited.
     */
    @Override
    public final void visitEnd() {
    }

    @Override
    public final AnnotationArrayArgumentVisitor visitArray(Name name) {
        StringListCollector collector = null;
        switch (this.kind) {
            case 0: {
                String key = name.asString();
                if ("d1".equals(key)) {
                    collector = new StringArrayCollector(this, 0);
                } else if ("d2".equals(key)) {
                    collector = new StringArrayCollector(this, 1);
                }
                return collector;
            }
            case 1:
                // For any name other than b, this returns the collector, which is still null.
                return "b".equals(name.asString()) ? new StringArrayCollector(this, 2) : collector;
            default: {
                String key = name.asString();
                // data and filePartClassNames use argument 0 and strings uses 1.
                if (!"data".equals(key) && !"filePartClassNames".equals(key)) {
                    if ("strings".equals(key)) {
                        collector = new OldStringArrayCollector(this, 1);
                    }
                } else {
                    collector = new OldStringArrayCollector(this, 0);
                }
                return collector;
            }
        }
    }

    @Override
    public final void visit(Name name, Object value) {
        switch (this.kind) {
            case 0: {
                String key = name.asString();
                if ("k".equals(key)) {
                    if (value instanceof Integer) {
                        HeaderKind headerKind = HeaderKind.byId.get((Integer) value);
                        // An id that is absent from HeaderKind.byId becomes UNKNOWN rather than
                        // leaving headerKind null.
                        this.target.headerKind = headerKind == null ? HeaderKind.UNKNOWN : headerKind;
                        return;
                    }
                    return;
                }
                if ("mv".equals(key)) {
                    if (value instanceof int[]) {
                        // The array is kept by reference, so later changes to it also show through
                        // target.version.
                        this.target.version = (int[]) value;
                        return;
                    }
                    return;
                }
                if ("xs".equals(key)) {
                    // An empty string is skipped, so an earlier non-empty extraString stays in
                    // place.
                    if ((value instanceof String) && !((String) value).isEmpty()) {
                        this.target.extraString = (String) value;
                        return;
                    }
                    return;
                }
                if ("xi".equals(key)) {
                    if (value instanceof Integer) {
                        this.target.extraInt = (Integer) value;
                        return;
                    }
                    return;
                }
                // Like xs, an empty package name is ignored instead of overwriting the field.
                if ("pn".equals(key) && (value instanceof String) && !((String) value).isEmpty()) {
                    this.target.packageName = (String) value;
                    return;
                }
                return;
            }
            // Kind 1 takes no scalar arguments at all.
            case 1:
                return;
            default: {
                String key = name.asString();
                if ("version".equals(key)) {
                    if (value instanceof int[]) {
                        this.target.version = (int[]) value;
                        return;
                    }
                    return;
                } else {
                    if ("multifileClassName".equals(key)) {
                        // Unlike xs under kind 0, a value that is not a String clears extraString
                        // to null, and an empty string is stored as is.
                        this.target.extraString = value instanceof String ? (String) value : null;
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void visitClassLiteral(Name key, ClassLiteralValue value) {
    }

    @Override
    public final void visitEnum(Name key, ClassId enumClassId, Name value) {
    }

    @Override
    public final AnnotationArgumentVisitor visitAnnotation(Name outerName, ClassId classId) {
        // Nested annotation arguments are not read.
        return null;
    }
}
