// Stand-in for the SDK loader's load callback (outside library class, not served by any registry here)
package loader;

public interface LoadCallback {
}
