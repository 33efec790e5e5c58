// Stand-in for the Kotlin compiler's NewCapturedType: a captured argument, its status and lower type.
package inference;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus;
import typemodel.CapturedTypeMark;
import types.BasicType;

public final class CapturedTypeNode extends BasicType implements CapturedTypeMark {
    public final CaptureStatus mode;
    public final BasicType lowerType;

    public CapturedTypeNode(CapturedArgument constructor, CaptureStatus mode, BasicType lowerType, boolean nullable) {
        super(constructor, List.of(), nullable);
        this.mode = mode;
        this.lowerType = lowerType;
    }
}
