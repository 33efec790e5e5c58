/*
 * Gathers several unrelated helpers behind one final class. Static routines compute a work item's
 * next run time, pick an inheritance kind from three flags, build a function-invoke descriptor
 * from a function class's type parameters, and read or check a serialized access token. The
 * instance side implements the type-checking interfaces, mostly by forwarding each query to a
 * static helper on j_2, and adds its own logic where an argument list may take one of two shapes
 * or where bounds and placeholders need a fallback. It also supplies supertype neighbours for
 * graph walks, registers load callbacks per configuration key under a class-wide lock, and creates
 * a shared token tracker lazily with double-checked locking.
 */
package bridge;

import android.content.Context;
import android.os.Build;

import annotations.AnnotationSet;

import broadcast.BroadcastDispatcher;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.appevents.j_2;
import com.facebook.internal.l0_2;

import config.ModuleConfig;

import defaults.AnnotationHolder;

import descriptorimpl.ReceiverParameterNode;
import descriptorimpl.ValueParameterNode;

import descriptors.ClassNode;
import descriptors.ClassifierNode;
import descriptors.InheritanceKind;
import descriptors.MemberKind;
import descriptors.SourceRef;
import descriptors.SourceRefs;
import descriptors.TypeParameterNode;
import descriptors.VisibilityValues;

import functions.FunctionClassNode;
import functions.FunctionInvokeNode;

import graph.NeighborProvider;

import impl.StateListenerImpl;

import inference.CapturedArgument;
import inference.CapturedTypeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javatypes.MarkedType;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import listeners.StateListener;

import loader.LoadCallback;
import loader.ModuleInitializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import registry.ListenerRegistry;
import registry.Registration;

import resolve.SupertypeMapper;

import state.GlobalState;

import typecheck.SupertypeStrategy;
import typecheck.TypeCheckerOperations;
import typecheck.TypeConstructorDetails;

import typemodel.ArgumentListMark;
import typemodel.CapturedTypeMark;
import typemodel.ConstructorMark;
import typemodel.DerivedTypeMark;
import typemodel.FlexibleTypeMark;
import typemodel.ParameterMark;
import typemodel.SimpleTypeMark;
import typemodel.TypeMark;
import app.typed.TypedArrayList;

import types.BasicType;
import types.BoundedType;
import types.ClassifierConstructor;
import types.PlaceholderType;
import types.ResolvedType;
import types.TypeArgument;
import types.TypeShape;

import typesystem.TypeOperations;

/**
 * Declares no instance fields, so the five shared instances below behave the same and differ only
 * by identity; only the synchronized methods lock on the instance itself.
 */
public final class TypeBridge implements TypeOperations, TypeCheckerOperations, ModuleInitializer, NeighborProvider {
    /**
     * Each instance is built when the class loads and, being final, is never reassigned.
     */
    public static final TypeBridge FIRST = new TypeBridge();
    public static final TypeBridge SECOND = new TypeBridge();
    public static final TypeBridge THIRD = new TypeBridge();
    public static final TypeBridge FOURTH = new TypeBridge();
    public static final TypeBridge FIFTH = new TypeBridge();

    /**
     * Precedence runs override first (periodic work only), then backoff, then the periodic
     * schedule, then a one-off delay; the first branch that applies decides the result.
     */
    public static long computeNextRunTime(boolean isBackedOff, int runAttemptCount, int backoffPolicy,
            long backoffDelay, long lastEnqueueTime, int periodCount, boolean isPeriodic, long initialDelay,
            long flexDuration, long intervalDuration, long nextScheduleTimeOverride) {
        com.google.android.gms.internal.ads.a_2.w(backoffPolicy, "backoffPolicy");
        // Stays at Long.MAX_VALUE when no branch assigns a time, for example non-periodic work
        // without backoff whose lastEnqueueTime is -1.
        long nextRunTime = Long.MAX_VALUE;
        // An override is ignored for non-periodic work. For a repeated period (periodCount not
        // zero) it is clamped upward: lastEnqueueTime 1,000,000 and override 1,500,000 give
        // 1,900,000, while an override of 2,000,000 is returned as is.
        if (nextScheduleTimeOverride != Long.MAX_VALUE && isPeriodic) {
            if (periodCount != 0) {
                // a repeated run is never placed earlier than 15 minutes after the last enqueue
                long earliest = 900000L + lastEnqueueTime;
                if (nextScheduleTimeOverride < earliest) {
                    return earliest;
                }
            }
            return nextScheduleTimeOverride;
        }
        if (isBackedOff) {
            long delay;
            // Policy 2 grows the delay linearly: attempt 3 with a 30,000 ms delay gives 90,000 ms.
            // Any other policy doubles per attempt through scalb, so the same input gives 30,000 ×
            // 2^2 = 120,000 ms, and attempt 1 gives the plain delay.
            if (backoffPolicy == 2) {
                delay = runAttemptCount * backoffDelay;
            } else {
                delay = (long) Math.scalb(backoffDelay, runAttemptCount - 1);
            }
            // the backoff delay is capped at 5 hours
            nextRunTime = lastEnqueueTime + (delay > 18000000L ? 18000000L : delay);
        } else if (isPeriodic) {
            // The first period starts after initialDelay and later ones after a full interval. For
            // the first period only, a flex window that differs from the interval shifts the run
            // by their difference: interval 3,600,000 and flex 900,000 add 2,700,000.
            nextRunTime = periodCount == 0 ? lastEnqueueTime + initialDelay : lastEnqueueTime + intervalDuration;
            if (flexDuration != intervalDuration && periodCount == 0) {
                nextRunTime += intervalDuration - flexDuration;
            }
        } else if (lastEnqueueTime != -1L) {
            nextRunTime = lastEnqueueTime + initialDelay;
        }
        return nextRunTime;
    }

    /**
     * Sealed takes precedence over abstract, and abstract over open; with no flag set the result
     * is FINAL. Example: abstract and open both true give ABSTRACT.
     */
    public static InheritanceKind resolveModality(boolean isSealed, boolean isAbstract, boolean isOpen) {
        if (isSealed) {
            return InheritanceKind.SEALED;
        }
        return isAbstract ? InheritanceKind.ABSTRACT : isOpen ? InheritanceKind.OPEN : InheritanceKind.FINAL;
    }

    /**
     * Value parameters come from the class's leading IN-variance type parameters, and the return
     * type is the last type parameter's default type. CollectionsKt.last throws on an empty list,
     * so the class must declare at least one type parameter.
     */
    public static FunctionInvokeNode createFunctionDescriptor(FunctionClassNode functionClass, boolean isSuspend) {
        Intrinsics.checkNotNullParameter(functionClass, "functionClass");
        FunctionInvokeNode functionDescriptorImpl = new FunctionInvokeNode(functionClass, null, MemberKind.DECLARATION, isSuspend);
        ReceiverParameterNode dispatchReceiverParameter = functionClass.getThisReceiver();
        List typeParameters = CollectionsKt.emptyList();
        List kindTypeParameters = functionClass.typeParameters;

        // Stops at the first parameter that is not IN, so only the unbroken prefix counts: for in
        // P1, in P2, out R it keeps P1 and P2, and an IN parameter placed after R would be
        // ignored.
        ArrayList leadingInParameters = new ArrayList();
        for (Object item : kindTypeParameters) {
            TypeParameterNode param = (TypeParameterNode) item;
            if (!(param.getVariance() == Variance.IN_VARIANCE)) {
                break;
            }
            leadingInParameters.add(item);
        }

        Iterable<IndexedValue> indexedParameters = CollectionsKt.withIndex(leadingInParameters);
        // Initial capacity is the iterable's size when it is a Collection, otherwise 10.
        int expectedSize = CollectionsKt.collectionSizeOrDefault(indexedParameters, 10);
        ArrayList valueParameters = new ArrayList(expectedSize);
        for (IndexedValue element : indexedParameters) {
            int index = element.getIndex();
            TypeParameterNode parameter = (TypeParameterNode) element.getValue();

            String name = parameter.getName().asString();
            Intrinsics.checkNotNullExpressionValue(name, "asString(...)");

            // T and E map to instance and receiver; any other name is lower-cased with the root
            // locale so the result does not depend on the device language, e.g. P1 becomes p1.
            String parameterName = Intrinsics.areEqual(name, "T") ? "instance" : Intrinsics.areEqual(name, "E") ? "receiver" : name.toLowerCase(Locale.ROOT);

            AnnotationSet annotations = AnnotationHolder.annotations;

            Name identifier = Name.identifier(parameterName);

            BasicType defaultType = parameter.getDefaultType();

            Intrinsics.checkNotNullExpressionValue(defaultType, "getDefaultType(...)");

            SourceRef source = SourceRefs.NONE;
            // The index is the parameter's position within the IN prefix, the type is the type
            // parameter's default type, and the owning descriptor is passed in so each parameter
            // refers back to it.
            valueParameters.add(new ValueParameterNode(functionDescriptorImpl, null, index, annotations, identifier, defaultType, false, false, false, null, source));
        }

        // The same empty list fills both type-parameter slots, so the descriptor declares no type
        // parameters of its own; it is built as abstract with default visibility and no extension
        // receiver.
        functionDescriptorImpl.initialize(
                null,
                dispatchReceiverParameter,
                typeParameters,
                typeParameters,
                valueParameters,
                ((TypeParameterNode) CollectionsKt.last(kindTypeParameters)).getDefaultType(),
                InheritanceKind.ABSTRACT,
                VisibilityValues.DEFAULT
        );
        functionDescriptorImpl.completed = true;
        return functionDescriptorImpl;
    }

    /**
     * Accepts serialization version 1 or lower; a higher version throws before any other key is
     * read. Keys read with get* throw JSONException when absent, while expired permissions, data
     * access expiration and graph domain are optional: a missing list becomes empty, a missing
     * expiration becomes the epoch (0) and a missing domain becomes null.
     */
    public static AccessToken parseAccessToken(JSONObject source) throws JSONException {
        int version = source.getInt("version");
        if (version > 1) {
            throw new FacebookException("Unknown AccessToken serialization format.");
        } else {
            String token = source.getString("token");
            // Times are stored as epoch milliseconds and turned straight into Date values.
            Date expiresAt = new Date(source.getLong("expires_at"));
            JSONArray permissions = source.getJSONArray("permissions");
            JSONArray declinedPermissions = source.getJSONArray("declined_permissions");
            // optJSONArray yields null for an absent key; the constructor call below replaces that
            // null with an empty list.
            JSONArray expiredPermissions = source.optJSONArray("expired_permissions");
            Date lastRefresh = new Date(source.getLong("last_refresh"));
            String tokenSource = source.getString("source");
            Intrinsics.checkNotNullExpressionValue(tokenSource, "jsonObject.getString(SOURCE_KEY)");
            // The stored name must match an enum constant exactly, otherwise valueOf throws
            // IllegalArgumentException.
            AccessTokenSource accessTokenSource = AccessTokenSource.valueOf(tokenSource);
            return new AccessToken(
                    token,
                    source.getString("application_id"),
                    source.getString("user_id"),
                    l0_2.C(permissions),
                    l0_2.C(declinedPermissions),
                    expiredPermissions == null ? new ArrayList() : l0_2.C(expiredPermissions),
                    accessTokenSource,
                    expiresAt,
                    lastRefresh,
                    new Date(source.optLong("data_access_expiration_time", 0L)),
                    source.optString("graph_domain", null)
            );
        }
    }

    public static AccessToken getCurrentAccessToken() {
        return com.facebook.g_2.f.getAccessTokenTracker().c;
    }

    /**
     * Returns null for an absent key instead of throwing; a present key still goes through
     * getString and can throw JSONException.
     */
    public static String getOptionalString(String key, JSONObject jsonObject) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getString(key) : null;
    }

    /**
     * Wraps the type with invariant variance, as for a type argument that has no in or out
     * modifier.
     */
    public static KTypeProjection createInvariantProjection(KType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new KTypeProjection(KVariance.INVARIANT, type);
    }

    public static boolean isCurrentAccessTokenValid() {
        AccessToken accessToken = com.facebook.g_2.f.getAccessTokenTracker().c;
        // Valid means a token exists and the current time is not after its field a; Date.after is
        // strict, so a token whose instant equals now still counts as valid.
        return accessToken != null && !new Date().after(accessToken.a);
    }

    @Override
    public ParameterMark getTypeParameter(ConstructorMark constructor, int index) {
        return j_2.s(constructor, index);
    }

    /**
     * Anything that is not a SimpleTypeMark is false without consulting the helper.
     */
    public boolean isSimpleType(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        return type instanceof SimpleTypeMark
                && j_2.N((SimpleTypeMark) type);
    }

    @Override
    public int getArgumentCount(TypeMark type) {
        return j_2.b(type);
    }

    /**
     * When the type has a simple form, it is rebuilt through k0 with true, the helper that
     * withNullability uses; if either step yields null, the input comes back unchanged.
     */
    public TypeMark lowerBoundIfFlexible(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        BasicType lower = j_2.g(type);
        if (lower != null) {
            BasicType lowerWithoutNullability = j_2.k0(lower, true);

            if (lowerWithoutNullability != null) {
                return lowerWithoutNullability;
            }

            return type;
        }

        return type;
    }

    @Override
    public boolean isDenotableConstructor(ConstructorMark constructor) {
        return j_2.L(constructor);
    }

    @Override
    public void skipSubtypeCheck(SimpleTypeMark type, ConstructorMark capturedType) {

    }

    @Override
    public boolean isIntersectionConstructor(ConstructorMark constructor) {
        return j_2.I(constructor);
    }

    @Override
    public boolean isNothingConstructor(ConstructorMark constructor) {
        return j_2.O(constructor);
    }

    @Override
    public TypeConstructorDetails getTypeConstructorInfo(CapturedTypeMark constructor) {
        return j_2.i0(constructor);
    }

    /**
     * Decided by class alone: only MarkedType instances count.
     */
    @Override
    public boolean isCapturedType(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "$receiver");
        return type instanceof MarkedType;
    }

    /**
     * Argument lists come in two shapes: a simple type, whose arguments are read through the
     * helper, or a TypedArrayList that is indexed directly. Any other implementation throws
     * IllegalStateException naming the value and its Kotlin class.
     */
    @Override
    public TypeArgument getTypeArgument(ArgumentListMark arguments, int index) {
        Intrinsics.checkNotNullParameter(arguments, "<this>");
        if (arguments instanceof SimpleTypeMark) {
            return j_2.p((TypeMark) arguments, index);
        } else if (arguments instanceof TypedArrayList) {
            Object obj = ((TypedArrayList) arguments).get(index);
            Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
            return (TypeArgument) obj;
        } else {
            throw new IllegalStateException(
                    ("unknown type argument list type: " + arguments + ", " + Reflection.getOrCreateKotlinClass(arguments.getClass())).toString()
            );
        }
    }

    /**
     * Converts the descriptor-level Variance to the type-system TypeVariance through
     * VarianceMapping.
     */
    @Override
    public TypeVariance getVarianceKind(TypeArgument projection) {
        Intrinsics.checkNotNullParameter(projection, "$receiver");
        Variance projectionKind = projection.getProjectionKind();
        Intrinsics.checkNotNullExpressionValue(projectionKind, "getProjectionKind(...)");
        return VarianceMapping.toTypeVariance(projectionKind);
    }

    /**
     * Prefers the type's simple form; a type without one falls back to getLowerBoundOrType, which
     * for a flexible type takes the bound from W, and the chosen type is then passed to h0.
     */
    @Override
    public ClassifierConstructor getSimpleType(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        BasicType simpleType = j_2.g(type);
        return j_2.h0(simpleType != null ? simpleType : getLowerBoundOrType(type));
    }

    @Override
    public boolean isPrimitiveConstructor(ConstructorMark constructor) {
        return j_2.F(constructor);
    }

    @Override
    public void markTypeAsRecorded(SimpleTypeMark type) {
        j_2.T(type);
    }

    @Override
    public boolean areEqualConstructors(ConstructorMark c1, ConstructorMark c2) {
        return j_2.a(c1, c2);
    }

    @Override
    public ResolvedType createTypeIntersection(ArrayList types) {
        return j_2.E(types);
    }

    @Override
    public void clearTypeFlags(SimpleTypeMark type) {
        j_2.U(type);
    }

    @Override
    public CaptureStatus getTypeFlavor(CapturedTypeMark captured) {
        return j_2.k(captured);
    }

    @Override
    public boolean isProjectionNullable(ConstructorMark constructor) {
        return j_2.H(constructor);
    }

    /**
     * True only when the type has a simple form and the capture lookup d, the same one
     * getCaptureFromType uses, returns non-null for it.
     */
    @Override
    public boolean isNullableType(SimpleTypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        BasicType simpleType = j_2.g(type);
        return simpleType != null && j_2.d(this, simpleType) != null;
    }

    /**
     * A flexible type yields its bound from j0; if the type is not flexible or j0 gives null, the
     * simple form is used, and checkNotNull throws when the type has neither.
     */
    @Override
    public BasicType getLowerBound(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        BoundedType flexibleType = j_2.f(type);
        BasicType bound = flexibleType != null ? j_2.j0(flexibleType) : null;
        if (bound != null) {
            return bound;
        } else {
            bound = j_2.g(type);
            Intrinsics.checkNotNull(bound);
            return bound;
        }
    }

    @Override
    public BasicType withNullability(SimpleTypeMark type, boolean nullable) {
        return j_2.k0(type, nullable);
    }

    @Override
    public BasicType getFlexibleTypeBound(FlexibleTypeMark type) {
        return j_2.j0(type);
    }

    @Override
    public CapturedTypeMark getCaptureFromType(SimpleTypeMark type) {
        return j_2.d(this, type);
    }

    @Override
    public boolean isStarProjection(TypeArgument projection) {
        Intrinsics.checkNotNullParameter(projection, "$receiver");
        return projection.isStar();
    }

    @Override
    public boolean isDynamicType(TypeMark type) {
        return j_2.S(type);
    }

    /**
     * Bounds-checked variant of getArgumentAt: with 2 arguments, indices 0 and 1 reach the helper,
     * while -1 or 2 yield null.
     */
    @Override
    public TypeArgument getArgumentOrNull(SimpleTypeMark type, int index) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        if (index >= 0 && index < j_2.b(type)) {
            return j_2.p(type, index);
        } else {
            return null;
        }
    }

    @Override
    public ResolvedType commonSupertype(SimpleTypeMark c1, SimpleTypeMark c2) {
        return j_2.m(this, c1, c2);
    }

    @Override
    public ClassifierConstructor getUpperBoundIfFlexible(SimpleTypeMark type) {
        return j_2.h0(type);
    }

    /**
     * The node must be a ClassNode or the cast throws ClassCastException. Supertypes are mapped
     * lazily through SupertypeMapper, so mapping runs only as the caller iterates, and each new
     * iterator maps them again.
     */
    @Override
    public Iterable getNeighbors(Object node) {
        ClassifierNode classifier = (ClassNode) node;
        Collection supertypes = classifier.getConstructor().getSupertypes();
        Intrinsics.checkNotNullExpressionValue(supertypes, "getSupertypes(...)");
        Sequence mappedSupertypes = SequencesKt.map(CollectionsKt.asSequence(supertypes), SupertypeMapper.INSTANCE);
        return SequencesKt.asIterable(mappedSupertypes);
    }

    @Override
    public TypeShape getTypeSystemType(TypeMark type) {
        return j_2.h(type);
    }

    /**
     * True when the type has a simple form and e finds a placeholder for it; getStubTypeForBuilder
     * uses the same lookup.
     */
    @Override
    public boolean hasStubType(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        BasicType simpleType = j_2.g(type);
        return simpleType != null && j_2.e(simpleType) != null;
    }

    @Override
    public List getTypeArguments(TypeMark type) {
        return j_2.q(type);
    }

    @Override
    public BoundedType getClassifierFromType(TypeMark type) {
        return j_2.f(type);
    }

    @Override
    public TypeVariance getTypeArgumentVariance(ParameterMark parameter) {
        return j_2.A(parameter);
    }

    @Override
    public boolean isNotNullType(SimpleTypeMark type) {
        return j_2.J(type);
    }

    /**
     * Mirrors getLowerBound but takes the flexible bound from W instead of j0;
     * hasDifferentNullability compares the results of the two methods.
     */
    @Override
    public BasicType getLowerBoundOrType(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        BoundedType flexibleType = j_2.f(type);
        BasicType bound = flexibleType != null ? j_2.W(flexibleType) : null;
        if (bound != null) {
            return bound;
        } else {
            bound = j_2.g(type);
            Intrinsics.checkNotNull(bound);
            return bound;
        }
    }

    @Override
    public List getConstructorParameters(ConstructorMark constructor) {
        return j_2.t(constructor);
    }

    /**
     * Maps the type to its constructor through h0 and applies L, the same test
     * isDenotableConstructor uses.
     */
    @Override
    public boolean isNothingType(SimpleTypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        return j_2.L(j_2.h0(type));
    }

    @Override
    public BasicType getSimpleTypeOrNull(TypeMark type) {
        return j_2.g(type);
    }

    @Override
    public BasicType getTypeFromCaptured(DerivedTypeMark type) {
        return j_2.Z(type);
    }

    /**
     * Same shape as isNothingType but applies G, the test isUnderlyingNothing also uses.
     */
    @Override
    public boolean isUnitType(SimpleTypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        return j_2.G(j_2.h0(type));
    }

    /**
     * Calls f and discards its result; nothing reaches the caller.
     */
    @Override
    public void touchType(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        j_2.f(type);
    }

    @Override
    public TypeArgument getTypeFromSubtypeArgument(CapturedArgument argument) {
        return j_2.e0(argument);
    }

    /**
     * Applies N to the results of getLowerBoundOrType and getLowerBound and reports whether they
     * disagree; for a type that is not flexible, both calls fall back to the same simple form.
     */
    @Override
    public boolean hasDifferentNullability(ResolvedType type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        return j_2.N(getLowerBoundOrType(type)) != j_2.N(getLowerBound(type));
    }

    @Override
    public TypeMark makeDefinitelyNotNull(TypeMark type) {
        return j_2.l0(this, type);
    }

    @Override
    public boolean isSubtypeOfConstructor(ParameterMark parameter, ConstructorMark constructor) {
        return j_2.C(parameter, constructor);
    }

    @Override
    public BasicType getUpperBoundOfFlexible(FlexibleTypeMark type) {
        return j_2.W(type);
    }

    @Override
    public Set getSupertypeSet(SimpleTypeMark type) {
        return j_2.d0(this, type);
    }

    @Override
    public boolean isCaptureType(CapturedTypeMark captured) {
        return j_2.R(captured);
    }

    @Override
    public boolean isUnderlyingNothing(ConstructorMark constructor) {
        return j_2.G(constructor);
    }

    @Override
    public boolean isNullableSimpleType(SimpleTypeMark type) {
        return j_2.N(type);
    }

    /**
     * Decided by class alone: only CapturedTypeNode instances count.
     */
    @Override
    public boolean isIntersectionType(CapturedTypeMark captured) {
        Intrinsics.checkNotNullParameter(captured, "$receiver");
        return captured instanceof CapturedTypeNode;
    }

    @Override
    public int getTypeParameterCount(ConstructorMark constructor) {
        return j_2.a0(constructor);
    }

    /**
     * Requires O to hold for the type's constructor and P to be false for the type itself.
     */
    @Override
    public boolean isNothingLikeType(TypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        return j_2.O(getSimpleType(type)) && !j_2.P(type);
    }

    @Override
    public ResolvedType getProjectionType(TypeArgument projection) {
        Intrinsics.checkNotNullParameter(projection, "$receiver");
        return projection.getType().unwrap();
    }

    @Override
    public SupertypeStrategy getFlexibleSupertypes(SimpleTypeMark type) {
        return j_2.f0(this, type);
    }

    @Override
    public BasicType getCapturedLowerBound(SimpleTypeMark type) {
        return j_2.j(type);
    }

    /**
     * The registry map is read and written only under the ListenerRegistry class lock, so
     * concurrent calls with the same STP() key share one Registration. On API level 23 and above a
     * missing entry is created and stored before the callback is added; below 23 the callback is
     * not registered here, and a null config skips the whole block.
     */
    public void initializeSdk(Context context, ModuleConfig constraints, LoadCallback callback) {
        ConcurrentHashMap registrations = ListenerRegistry.registrations;
        synchronized (ListenerRegistry.class) {
            if (constraints != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    Registration registration = (Registration) registrations.get(constraints.STP());
                    if (registration == null) {
                        registration = new Registration(context, constraints);
                        registrations.put(constraints.STP(), registration);
                        constraints.lk();
                        constraints.STP();
                    }
                    registration.addCallback(callback);
                }
                // Results of these trailing lk and STP calls are discarded.
                constraints.lk();
                constraints.STP();
            }
        }
        // Read after the lock is released, so the notification fires whether or not anything was
        // registered; a null listener is skipped, and any other listener must be a
        // StateListenerImpl or the cast throws.
        StateListener listener = GlobalState.listener;
        if (listener != null) {
            ((StateListenerImpl) listener).notifyChanged();
        }
    }

    @Override
    public boolean isFunctionConstructor(ConstructorMark constructor) {
        return j_2.M(constructor);
    }

    @Override
    public ResolvedType getDefaultSupertype(CapturedTypeMark captured) {
        return j_2.X(captured);
    }

    @Override
    public TypeArgument getArgumentAt(TypeMark type, int index) {
        return j_2.p(type, index);
    }

    @Override
    public PlaceholderType getStubTypeForBuilder(SimpleTypeMark type) {
        return j_2.e(type);
    }

    @Override
    public ArgumentListMark getDefinitelyNotNull(SimpleTypeMark type) {
        return j_2.c(type);
    }

    @Override
    public ResolvedType getNotNullType(TypeMark type) {
        return j_2.Y(type);
    }

    /**
     * Synchronized on this instance. Returns field e of the settings that x.b finds for the value
     * of t_2.b(), or the value from m_2.d.j() when the lookup returns null.
     */
    public synchronized com.facebook.internal.m_2 getCachedSettings() {
        com.facebook.internal.v_2 settings = com.facebook.internal.x.b(com.facebook.t_2.b());
        return settings == null ? com.facebook.internal.m_2.d.j() : settings.e;
    }

    /**
     * Counterpart of getTypeArgument, with the same two accepted shapes and the same
     * IllegalStateException for any other.
     */
    @Override
    public int getTypeArgumentsSize(ArgumentListMark arguments) {
        Intrinsics.checkNotNullParameter(arguments, "<this>");
        if (arguments instanceof SimpleTypeMark) {
            return j_2.b((TypeMark) arguments);
        } else if (arguments instanceof TypedArrayList) {
            return ((TypedArrayList) arguments).size();
        } else {
            throw new IllegalStateException(
                    ("unknown type argument list type: " + arguments + ", " + Reflection.getOrCreateKotlinClass(arguments.getClass())).toString()
            );
        }
    }

    /**
     * Double-checked lazy creation: once the shared field is set, reads skip the lock; inside the
     * lock the field is read again so that racing threads create only one tracker. The lock is
     * this TypeBridge instance, not a class-wide one.
     */
    public com.facebook.g_2 getAccessTokenTracker() {
        com.facebook.g_2 current = com.facebook.g_2.g;
        if (current == null) {
            com.facebook.g_2 created;
            synchronized (this) {
                created = com.facebook.g_2.g;
                if (created == null) {
                    // The new tracker is built from the broadcast dispatcher for the application
                    // context and a fresh token cache.
                    BroadcastDispatcher broadcastDispatcher = BroadcastDispatcher.getInstance(com.facebook.t_2.a());
                    Intrinsics.checkNotNullExpressionValue(broadcastDispatcher, "getInstance(applicationContext)");
                    com.facebook.b_2 tokenCache = new com.facebook.b_2();
                    created = com.facebook.g_2.g = new com.facebook.g_2(broadcastDispatcher, tokenCache);
                }
            }
            return created;
        }

        return current;
    }

    /**
     * When e finds a placeholder and Z yields its original type, that type is returned; in every
     * other case the input comes back unchanged.
     */
    @Override
    public SimpleTypeMark getUnderlyingType(SimpleTypeMark type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        PlaceholderType stubType = j_2.e(type);
        if (stubType != null) {
            BasicType original = j_2.Z(stubType);
            return original != null ? original : type;
        } else {
            return type;
        }
    }

    @Override
    public boolean areSameType(SimpleTypeMark c1, SimpleTypeMark c2) {
        return j_2.D(c1, c2);
    }

    @Override
    public Collection getConstructorSupertypes(ConstructorMark constructor) {
        return j_2.g0(constructor);
    }
}
