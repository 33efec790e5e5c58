/*
 * Exercises TypeBridge's type-model queries on hand-built descriptor nodes. The first test checks
 * that createFunctionDescriptor builds an abstract invoke member from a function class's type
 * parameters. The second covers bounds, nullability, access to arguments by index, and the error
 * for an unknown argument list. The third covers supertype neighbours, invariant projections, and
 * how three flags choose a modality.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.typed.TypedArrayList;

import descriptorimpl.ValueParameterNode;

import descriptors.ClassNode;
import descriptors.InheritanceKind;
import descriptors.TypeParameterNode;

import functions.FunctionClassNode;
import functions.FunctionInvokeNode;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;

import kotlin.reflect.jvm.internal.impl.name.Name;

import org.junit.Test;

import typemodel.ArgumentListMark;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;

import types.BasicType;
import types.BoundedType;
import types.TypeArgument;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public class TypeBridgeTypesTest {
    private final TypeBridge bridge = TypeBridge.FIRST;

    /**
     * These type parameters have no upper bounds; the tests use only the name and variance.
     */
    private static TypeParameterNode parameter(String name, Variance variance) {
        return new TypeParameterNode(Name.identifier(name), variance, List.of());
    }

    /**
     * Builds a simple type from a class's constructor with the given arguments and nullability.
     */
    private static BasicType type(ClassNode type, boolean nullable, TypeArgument... arguments) {
        return new BasicType(type.getConstructor(), List.of(arguments), nullable);
    }

    @Test
    public void createFunctionDescriptorGivesAnAbstractInvokeOfTheLeadingInParameters() {
        TypeParameterNode result = parameter("R", Variance.OUT_VARIANCE);
        // The trailing OUT parameter R becomes the return type. The unbroken run of leading IN
        // parameters, here T, E and P1, becomes the value parameters.
        FunctionClassNode function = new FunctionClassNode("kotlin.Function3", List.of(parameter("T", Variance.IN_VARIANCE),
                parameter("E", Variance.IN_VARIANCE), parameter("P1", Variance.IN_VARIANCE), result));
        FunctionInvokeNode invoke = TypeBridge.createFunctionDescriptor(function, false);
        List<String> names = new ArrayList<>();
        for (Object item : invoke.valueParameters) {
            ValueParameterNode parameter = (ValueParameterNode) item;
            // Value parameter indexes run from 0 in declaration order.
            assertEquals(names.size(), parameter.index);
            names.add(parameter.name.asString());
        }
        // The first two slots are named instance and receiver, and the third is named p1.
        assertEquals(List.of("instance", "receiver", "p1"), names);
        // The return type must be R's default type object itself, not an equal copy.
        assertSame(result.getDefaultType(), invoke.returnType);
        assertEquals(InheritanceKind.ABSTRACT, invoke.modality);
        assertSame(function.getThisReceiver(), invoke.dispatchReceiver);
        assertTrue(invoke.completed);

        FunctionClassNode mixed = new FunctionClassNode("F", List.of(parameter("T", Variance.IN_VARIANCE),
                parameter("A", Variance.INVARIANT), parameter("B", Variance.IN_VARIANCE), result));
        // The INVARIANT A ends the leading IN run, so only T becomes a value parameter.
        assertEquals(1, TypeBridge.createFunctionDescriptor(mixed, true).valueParameters.size());
    }

    @Test
    public void typeQueriesAnswerFromTheModel() {
        ClassNode string = new ClassNode("kotlin.String", List.of(), List.of());
        BasicType nonNull = type(string, false);
        BasicType nullable = type(string, true);
        BoundedType flexible = new BoundedType(nonNull, nullable);
        // getLowerBound unwraps a flexible type and returns a simple type unchanged.
        assertSame(nonNull, bridge.getLowerBound(flexible));
        assertSame(nonNull, bridge.getLowerBound(nonNull));
        assertSame(nullable, bridge.getUpperBoundOfFlexible(flexible));
        // Only a flexible type whose two bounds differ in nullability reports true; a simple type
        // reports false.
        assertTrue(bridge.hasDifferentNullability(flexible));
        assertFalse(bridge.hasDifferentNullability(nullable));
        assertTrue(bridge.isNullableSimpleType(nullable));
        assertFalse(bridge.isNullableSimpleType(nonNull));
        // areSameType compares structure, so a type made by withNullability or
        // makeDefinitelyNotNull matches even if it is a different object.
        assertTrue(bridge.areSameType(nullable, bridge.withNullability(nonNull, true)));
        assertTrue(bridge.areSameType(nonNull, (BasicType) bridge.makeDefinitelyNotNull(nullable)));

        TypeArgument out = new TypeArgument(Variance.OUT_VARIANCE, nullable, false);
        TypeArgument in = new TypeArgument(Variance.IN_VARIANCE, nonNull, false);
        BasicType list = type(new ClassNode("kotlin.collections.List", List.of(), List.of()), false, out);
        assertEquals(1, bridge.getArgumentCount(list));
        assertSame(out, bridge.getArgumentOrNull(list, 0));
        // An index out of range on either side gives null instead of throwing.
        assertNull(bridge.getArgumentOrNull(list, 1));
        assertNull(bridge.getArgumentOrNull(list, -1));
        assertEquals(0, bridge.getArgumentCount(new BoundedType(nonNull, nullable)));
        assertEquals(TypeVariance.OUT, bridge.getVarianceKind(out));
        assertEquals(TypeVariance.IN, bridge.getVarianceKind(in));

        // The size and element queries accept a type, whose arguments they read, or a
        // TypedArrayList that holds the arguments directly.
        TypedArrayList arguments = new TypedArrayList();
        arguments.add(in);
        arguments.add(out);
        assertEquals(1, bridge.getTypeArgumentsSize(bridge.getDefinitelyNotNull(list)));
        assertSame(out, bridge.getTypeArgument(list, 0));
        assertEquals(2, bridge.getTypeArgumentsSize(arguments));
        assertSame(out, bridge.getTypeArgument(arguments, 1));
        // Any other argument-list type is refused. The error message begins with its toString, so
        // this override makes the prefix predictable.
        ArgumentListMark unknown = new ArgumentListMark() {
            @Override
            public String toString() {
                return "odd list";
            }
        };
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> bridge.getTypeArgumentsSize(unknown));
        // More text follows the comma in the message, so only the prefix is checked.
        assertTrue(error.getMessage(), error.getMessage().startsWith("unknown type argument list type: odd list, "));
        assertThrows(IllegalStateException.class, () -> bridge.getTypeArgument(unknown, 0));
    }

    @Test
    public void neighborsProjectionAndModality() {
        ClassNode any = new ClassNode("kotlin.Any", List.of(), List.of());
        ClassNode comparable = new ClassNode("kotlin.Comparable", List.of(), List.of(type(any, false)));
        ClassNode string = new ClassNode("kotlin.String", List.of(), List.of(type(comparable, false), type(any, false)));
        List<Object> neighbors = new ArrayList<>();
        // Neighbours are the classes of the direct supertypes in declaration order. Any is listed
        // once, not again through Comparable.
        for (Object neighbor : bridge.getNeighbors(string)) {
            neighbors.add(neighbor);
        }
        assertEquals(List.of(comparable, any), neighbors);

        KType type = Reflection.typeOf(String.class);
        // The projection wraps the same KType object with INVARIANT variance.
        KTypeProjection projection = TypeBridge.createInvariantProjection(type);
        assertEquals(KVariance.INVARIANT, projection.getVariance());
        assertSame(type, projection.getType());

        // Clearing flags from the first onward: all three set gives SEALED, the last two ABSTRACT,
        // only the last OPEN, and none FINAL.
        assertEquals(InheritanceKind.SEALED, TypeBridge.resolveModality(true, true, true));
        assertEquals(InheritanceKind.ABSTRACT, TypeBridge.resolveModality(false, true, true));
        assertEquals(InheritanceKind.OPEN, TypeBridge.resolveModality(false, false, true));
        assertEquals(InheritanceKind.FINAL, TypeBridge.resolveModality(false, false, false));
    }
}
