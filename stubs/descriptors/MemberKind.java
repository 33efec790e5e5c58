// Stand-in for the Kotlin compiler's CallableMemberDescriptor.Kind.
package descriptors;

public enum MemberKind {
    DECLARATION
}
