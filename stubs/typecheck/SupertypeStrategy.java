// Stand-in for the Kotlin compiler's supertypes policy: how supertypes of a type are taken.
package typecheck;

public enum SupertypeStrategy {
    LOWER_IF_FLEXIBLE, SUBSTITUTE
}
