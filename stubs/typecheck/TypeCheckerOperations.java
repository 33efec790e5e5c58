// Stand-in for the Kotlin compiler's type-checker context: the subtyping queries TypeBridge answers.
package typecheck;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import typemodel.ConstructorMark;
import typemodel.ParameterMark;
import typemodel.SimpleTypeMark;
import typemodel.TypeMark;
import types.ResolvedType;

public interface TypeCheckerOperations {
    Collection getConstructorSupertypes(ConstructorMark constructor);
    ResolvedType commonSupertype(SimpleTypeMark c1, SimpleTypeMark c2);
    ResolvedType createTypeIntersection(ArrayList types);
    Set getSupertypeSet(SimpleTypeMark type);
    SupertypeStrategy getFlexibleSupertypes(SimpleTypeMark type);
    boolean areEqualConstructors(ConstructorMark c1, ConstructorMark c2);
    boolean areSameType(SimpleTypeMark c1, SimpleTypeMark c2);
    boolean isSubtypeOfConstructor(ParameterMark parameter, ConstructorMark constructor);
    void clearTypeFlags(SimpleTypeMark type);
    void markTypeAsRecorded(SimpleTypeMark type);
    void skipSubtypeCheck(SimpleTypeMark type, ConstructorMark capturedType);
    void touchType(TypeMark type);
}
