/*
 * Gathers the String elements of one annotation array argument in visit order and hands them to
 * the subclass through onStringsCollected when the array ends. Elements that are not strings,
 * nested annotations, enum entries and class literals are dropped.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor;
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

import java.util.ArrayList;

public abstract class StringListCollector implements AnnotationArrayArgumentVisitor {
    /**
     * Only grows through visit and is not cleared here, so values from every visit reach a single
     * onStringsCollected call.
     */
    public final ArrayList strings = new ArrayList();

    public abstract void onStringsCollected(String[] values);

    @Override
    public final void visitEnd() {
        // Always passes a new array, so an array with no string elements arrives as an empty
        // String[] rather than null.
        onStringsCollected((String[]) this.strings.toArray(new String[0]));
    }

    @Override
    public final void visit(Object value) {
        if (value instanceof String) {
            this.strings.add((String) value);
        }
    }

    @Override
    public final AnnotationArgumentVisitor visitAnnotation(ClassId classId) {
        return null;
    }

    @Override
    public final void visitEnum(ClassId enumClassId, Name enumEntryName) {
    }

    @Override
    public final void visitClassLiteral(ClassLiteralValue kind) {
    }
}
