// Stand-in for the Kotlin compiler's Name (an identifier).
package names;

public final class Identifier {
    private final String name;

    private Identifier(String name) {
        this.name = name;
    }

    public static Identifier identifier(String name) {
        return new Identifier(name);
    }

    public String asString() {
        return name;
    }
}
