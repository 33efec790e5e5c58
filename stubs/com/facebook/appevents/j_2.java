// Stand-in for the Kotlin compiler's type-system operations on the marker types, worked out on the model in types.*.
package com.facebook.appevents;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import bridge.VarianceMapping;
import descriptors.TypeParameterNode;
import functions.FunctionClassNode;
import inference.CapturedArgument;
import inference.CapturedTypeNode;
import typecheck.SupertypeStrategy;
import typecheck.TypeConstructorDetails;
import typemodel.ArgumentListMark;
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus;
import typemodel.CapturedTypeMark;
import typemodel.ConstructorMark;
import typemodel.DerivedTypeMark;
import typemodel.FlexibleTypeMark;
import typemodel.ParameterMark;
import typemodel.SimpleTypeMark;
import typemodel.TypeMark;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;
import types.BasicType;
import types.BoundedType;
import types.ClassifierConstructor;
import types.PlaceholderType;
import types.ResolvedType;
import types.TypeArgument;
import types.TypeShape;
import typesystem.TypeOperations;

public final class j_2 {
    private static final Set<String> PRIMITIVES = Set.of("kotlin.Boolean", "kotlin.Char", "kotlin.Byte", "kotlin.Short",
            "kotlin.Int", "kotlin.Long", "kotlin.Float", "kotlin.Double");

    private static ClassifierConstructor of(ConstructorMark constructor) {
        return (ClassifierConstructor) constructor;
    }

    /** The simple type itself, or a flexible type's lower bound. */
    private static BasicType simple(TypeMark type) {
        return type instanceof BoundedType ? ((BoundedType) type).lower() : (BasicType) type;
    }

    // ---- constructors

    public static boolean a(ConstructorMark c1, ConstructorMark c2) {
        return c1 == c2;
    }

    public static boolean F(ConstructorMark constructor) {
        return PRIMITIVES.contains(of(constructor).name);
    }

    public static boolean G(ConstructorMark constructor) {
        return "kotlin.Unit".equals(of(constructor).name);
    }

    public static boolean O(ConstructorMark constructor) {
        return "kotlin.Nothing".equals(of(constructor).name);
    }

    /** Denotable: backed by a declared class or type parameter. */
    public static boolean L(ConstructorMark constructor) {
        return of(constructor).declaration != null;
    }

    /**
     * Unlike the compiler, which checks for its own intersection constructor class, this stub
     * counts any constructor with no declaration and more than one supertype, the shape that E
     * builds; a captured argument has no supertypes, so it never counts.
     */
    public static boolean I(ConstructorMark constructor) {
        return of(constructor).declaration == null && of(constructor).supertypes.size() > 1;
    }

    public static boolean M(ConstructorMark constructor) {
        return of(constructor).declaration instanceof FunctionClassNode;
    }

    /** A type parameter's constructor: its types may hold null even when not marked nullable. */
    public static boolean H(ConstructorMark constructor) {
        return of(constructor).declaration instanceof TypeParameterNode;
    }

    public static List t(ConstructorMark constructor) {
        return of(constructor).parameters;
    }

    public static int a0(ConstructorMark constructor) {
        return t(constructor).size();
    }

    public static ParameterMark s(ConstructorMark constructor, int index) {
        return (ParameterMark) t(constructor).get(index);
    }

    public static Collection g0(ConstructorMark constructor) {
        return of(constructor).supertypes;
    }

    public static TypeVariance A(ParameterMark parameter) {
        return VarianceMapping.toTypeVariance(((TypeParameterNode) parameter).getVariance());
    }

    /** Whether an upper bound of the parameter is built on the constructor. */
    public static boolean C(ParameterMark parameter, ConstructorMark constructor) {
        for (Object bound : g0(((TypeParameterNode) parameter).getConstructor())) {
            if (simple((TypeMark) bound).constructor == constructor) {
                return true;
            }
        }
        return false;
    }

    // ---- simple and flexible types

    public static BasicType g(TypeMark type) {
        return type instanceof BasicType ? (BasicType) type : null;
    }

    public static BoundedType f(TypeMark type) {
        return type instanceof BoundedType ? (BoundedType) type : null;
    }

    public static BasicType j0(FlexibleTypeMark type) {
        return ((BoundedType) type).lower();
    }

    public static BasicType W(FlexibleTypeMark type) {
        return ((BoundedType) type).upper();
    }

    public static TypeShape h(TypeMark type) {
        return (TypeShape) type;
    }

    public static ClassifierConstructor h0(SimpleTypeMark type) {
        return ((BasicType) type).constructor;
    }

    public static ArgumentListMark c(SimpleTypeMark type) {
        return (ArgumentListMark) type;
    }

    public static List q(TypeMark type) {
        return simple(type).arguments;
    }

    public static int b(TypeMark type) {
        return q(type).size();
    }

    public static TypeArgument p(TypeMark type, int index) {
        return (TypeArgument) q(type).get(index);
    }

    public static boolean N(SimpleTypeMark type) {
        return ((BasicType) type).nullable;
    }

    /** Nullable for any type: a flexible type when its upper bound is. */
    public static boolean P(TypeMark type) {
        return type instanceof BoundedType ? N(((BoundedType) type).upper()) : N((BasicType) type);
    }

    public static boolean J(SimpleTypeMark type) {
        return !N(type) && !H(h0(type));
    }

    public static boolean S(TypeMark type) {
        return type instanceof BoundedType && O(((BoundedType) type).lower().constructor)
                && N(((BoundedType) type).upper());
    }

    public static BasicType k0(SimpleTypeMark type, boolean nullable) {
        BasicType simple = (BasicType) type;
        return simple.nullable == nullable ? simple : new BasicType(simple.constructor, simple.arguments, nullable);
    }

    public static ResolvedType Y(TypeMark type) {
        BoundedType flexible = f(type);
        return flexible == null ? k0((BasicType) type, false)
                : new BoundedType(k0(flexible.lower(), false), k0(flexible.upper(), false));
    }

    public static TypeMark l0(TypeOperations operations, TypeMark type) {
        return P(type) ? Y(type) : type;
    }

    public static boolean D(SimpleTypeMark c1, SimpleTypeMark c2) {
        return c1.equals(c2);
    }

    /** Marks the type as recorded (flag 1). */
    public static void T(SimpleTypeMark type) {
        ((BasicType) type).flags |= 1;
    }

    public static void U(SimpleTypeMark type) {
        ((BasicType) type).flags = 0;
    }

    /** The type and every supertype reachable from it, nearest first. */
    public static Set d0(TypeOperations operations, SimpleTypeMark type) {
        Set<BasicType> seen = new LinkedHashSet<>();
        ArrayDeque<BasicType> queue = new ArrayDeque<>(List.of((BasicType) type));
        while (!queue.isEmpty()) {
            BasicType next = queue.poll();
            if (seen.add(next)) {
                for (Object supertype : next.constructor.supertypes) {
                    queue.add(simple((TypeMark) supertype));
                }
            }
        }
        return seen;
    }

    /** The nearest supertype of c1 whose constructor is also among c2's, nullable when either type is. */
    public static ResolvedType m(TypeOperations operations, SimpleTypeMark c1, SimpleTypeMark c2) {
        Set<ClassifierConstructor> others = new LinkedHashSet<>();
        for (Object supertype : d0(operations, c2)) {
            others.add(((BasicType) supertype).constructor);
        }
        for (Object supertype : d0(operations, c1)) {
            if (others.contains(((BasicType) supertype).constructor)) {
                return k0((BasicType) supertype, N(c1) || N(c2));
            }
        }
        return null;
    }

    /** One type stays itself; more make an intersection type, nullable only when every part is. */
    public static ResolvedType E(ArrayList types) {
        // Unlike the compiler, which first drops duplicate types and types that are subtypes of
        // others, this stub keeps every type in the list, so a list holding A twice gives a
        // two-part intersection.
        if (types.size() == 1) {
            return (ResolvedType) types.get(0);
        }
        boolean nullable = true;
        for (Object type : types) {
            nullable &= P((TypeMark) type);
        }
        return new BasicType(new ClassifierConstructor("{" + types + "}", null, List.of(), types), List.of(), nullable);
    }

    public static SupertypeStrategy f0(TypeOperations operations, SimpleTypeMark type) {
        return q(type).isEmpty() ? SupertypeStrategy.LOWER_IF_FLEXIBLE : SupertypeStrategy.SUBSTITUTE;
    }

    // ---- captured and derived types

    public static CapturedTypeMark d(TypeOperations operations, SimpleTypeMark type) {
        return type instanceof CapturedTypeMark ? (CapturedTypeMark) type : null;
    }

    public static PlaceholderType e(SimpleTypeMark type) {
        return type instanceof PlaceholderType ? (PlaceholderType) type : null;
    }

    public static BasicType Z(DerivedTypeMark type) {
        return ((PlaceholderType) type).original;
    }

    public static BasicType j(SimpleTypeMark type) {
        return type instanceof CapturedTypeNode ? ((CapturedTypeNode) type).lowerType : null;
    }

    public static CaptureStatus k(CapturedTypeMark captured) {
        return ((CapturedTypeNode) captured).mode;
    }

    public static boolean R(CapturedTypeMark captured) {
        return k(captured) == CaptureStatus.FOR_SUBTYPING;
    }

    public static TypeConstructorDetails i0(CapturedTypeMark captured) {
        return (CapturedArgument) ((CapturedTypeNode) captured).constructor;
    }

    public static TypeArgument e0(CapturedArgument argument) {
        return argument.projection;
    }

    /** The captured argument's type. */
    public static ResolvedType X(CapturedTypeMark captured) {
        return e0((CapturedArgument) i0(captured)).getType();
    }
}
