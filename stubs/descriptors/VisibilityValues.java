// Stand-in for the Kotlin compiler's DescriptorVisibilities.
package descriptors;

public enum VisibilityValues {
    DEFAULT
}
