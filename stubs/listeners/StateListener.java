// Stand-in for the SDK loader's state listener (outside library interface, not served by any registry here)
package listeners;

public interface StateListener {
}
