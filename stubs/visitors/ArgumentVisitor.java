// Stand-in for the Kotlin compiler's KotlinJvmBinaryClass.AnnotationArgumentVisitor.
package visitors;

import constants.ClassLiteral;
import names.ClassIdentifier;
import names.Identifier;

public interface ArgumentVisitor {
    void visit(Object value, Identifier name);

    void visitClassLiteral(Identifier key, ClassLiteral value);

    void visitEnum(Identifier key, ClassIdentifier enumClassId, Identifier value);

    ArgumentVisitor visitAnnotation(ClassIdentifier classId, Identifier outerName);

    ArrayArgumentVisitor visitArray(Identifier name);

    void visitEnd();
}
