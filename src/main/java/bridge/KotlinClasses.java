package bridge;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Kotlin class objects for Java classes, through kotlin-stdlib's Reflection.
 */
public final class KotlinClasses {
    public static KClass classOf(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
