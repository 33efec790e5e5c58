// Stand-in for the Kotlin compiler's KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor.
package visitors;

import constants.ClassLiteral;
import names.ClassIdentifier;
import names.Identifier;

public interface ArrayArgumentVisitor {
    void visit(Object value);

    void visitEnum(ClassIdentifier enumClassId, Identifier enumEntryName);

    void visitClassLiteral(ClassLiteral kind);

    ArgumentVisitor visitAnnotation(ClassIdentifier classId);

    void visitEnd();
}
