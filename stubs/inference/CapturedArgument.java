// Stand-in for the Kotlin compiler's captured type constructor: the type argument it captured.
package inference;

import java.util.List;

import typecheck.TypeConstructorDetails;
import types.ClassifierConstructor;
import types.TypeArgument;

public final class CapturedArgument extends ClassifierConstructor implements TypeConstructorDetails {
    public final TypeArgument projection;

    public CapturedArgument(TypeArgument projection) {
        super("Captured(" + projection + ")", null, List.of(), List.of());
        this.projection = projection;
    }
}
