// Stand-in for the Kotlin compiler's DescriptorUtils class-init field that getNeighbors reads.
package resolve;

public final class DescriptorUtils {
    public static int STATE;
}
