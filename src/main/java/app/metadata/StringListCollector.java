package app.metadata;

import constants.ClassLiteral;
import names.ClassIdentifier;
import names.Identifier;
import visitors.ArgumentVisitor;
import visitors.ArrayArgumentVisitor;

import java.util.ArrayList;

/**
 * Collects only String elements, in visit order, and passes them to onStringsCollected at
 * visitEnd.
 */
public abstract class StringListCollector implements ArrayArgumentVisitor {
    public final ArrayList strings = new ArrayList();

    public abstract void onStringsCollected(String[] values);

    @Override
    public final void visitEnd() {
        // With no strings visited this passes an empty array, never null.
        onStringsCollected((String[]) this.strings.toArray(new String[0]));
    }

    @Override
    public final void visit(Object value) {
        if (value instanceof String) {
            this.strings.add((String) value);
        }
    }

    @Override
    public final ArgumentVisitor visitAnnotation(ClassIdentifier classId) {
        return null;
    }

    @Override
    public final void visitEnum(ClassIdentifier enumClassId, Identifier enumEntryName) {
    }

    @Override
    public final void visitClassLiteral(ClassLiteral kind) {
    }
}
