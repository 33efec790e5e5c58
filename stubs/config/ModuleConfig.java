// Stand-in for the SDK loader's module configuration (outside library class, not served by any registry here)
package config;

public interface ModuleConfig {
    /** The key that registrations are grouped under. */
    String STP();

    void lk();
}
