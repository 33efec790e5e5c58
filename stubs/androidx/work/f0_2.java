// Stands in for androidx.work's obfuscated class f0_2: its static field c, read by app/threading/WorkConstantHolder.
package androidx.work;

public final class f0_2 {
    public static Object c = new Object();

    private f0_2() {
    }
}
