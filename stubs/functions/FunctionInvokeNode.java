// Stand-in for the Kotlin compiler's FunctionInvokeDescriptor: the invoke of a function class.
package functions;

import java.util.List;

import descriptorimpl.ReceiverParameterNode;
import descriptors.InheritanceKind;
import descriptors.MemberKind;
import descriptors.VisibilityValues;
import types.BasicType;

public final class FunctionInvokeNode {
    public final FunctionClassNode owner;
    public final MemberKind kind;
    public final boolean suspend;
    public ReceiverParameterNode extensionReceiver;
    public ReceiverParameterNode dispatchReceiver;
    public List contextReceivers;
    public List typeParameters;
    public List valueParameters;
    public BasicType returnType;
    public InheritanceKind modality;
    public VisibilityValues visibility;
    public boolean completed;

    /**
     * The original argument is dropped; the compiler's descriptor keeps it as its original, or
     * uses itself when it is null.
     */
    public FunctionInvokeNode(FunctionClassNode owner, FunctionInvokeNode original, MemberKind kind, boolean suspend) {
        this.owner = owner;
        this.kind = kind;
        this.suspend = suspend;
    }

    public void initialize(ReceiverParameterNode extensionReceiver, ReceiverParameterNode dispatchReceiver,
            List contextReceivers, List typeParameters, List valueParameters, BasicType returnType,
            InheritanceKind modality, VisibilityValues visibility) {
        this.extensionReceiver = extensionReceiver;
        this.dispatchReceiver = dispatchReceiver;
        this.contextReceivers = contextReceivers;
        this.typeParameters = typeParameters;
        this.valueParameters = valueParameters;
        this.returnType = returnType;
        this.modality = modality;
        this.visibility = visibility;
    }
}
