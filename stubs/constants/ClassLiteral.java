// Stand-in for the Kotlin compiler's ClassLiteralValue.
package constants;

public final class ClassLiteral {
}
