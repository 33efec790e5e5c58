/*
 * Declares the queries and hooks that a metadata resolver supplies over marker types: element,
 * declaration, stream, class reference, alias, node list, entry and scope markers. Many methods
 * are boolean tests on one marker, such as isSuspend, isInline, isReified or isOpen. Others map a
 * marker to a ResolvedType, TypeEntry, TypeSequence, ModuleInfo or another marker, or index into
 * lists by position.
 */
package app.typed;

import classes.ClassGroup;
import typeinfo.Annotations;
import typeinfo.ClassType;
import types.Container;
import types.Members;
import types.ModuleInfo;
import types.ResolvedType;
import types.ScopeInfo;
import types.TypeEntry;
import types.TypeSequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface MetadataResolver {
    EntryMarker indexedEntry(ElementMarker array, int idx);
    int byteSize(StreamMarker stream);
    boolean isSuspend(ElementMarker func);
    /**
     * attachTo, visitRoot, leaveScope and clearCache are the only methods that return void, so
     * they act only through the implementation's state or the markers passed in.
     */
    void attachTo(DeclarationMarker listType, ElementMarker element);
    boolean isInline(ElementMarker func);
    boolean isCrossinline(ElementMarker param);
    ClassType typeOfClass(ClassReferenceMarker classReference);
    boolean isPrivateFile(StreamMarker stream);
    /**
     * Index-based access to a node list; countNodes gives the size of the same NodeListMarker
     * type.
     */
    TypeEntry typeAtIndex(NodeListMarker typeParams, int idx);
    TypeRefMarker toTypeRef(TypeEntry type);
    ModuleInfo fileScope(StreamMarker stream);
    boolean isExternal(ElementMarker func);
    void visitRoot(DeclarationMarker declaration);
    boolean sameNode(ElementMarker left, ElementMarker right);
    /**
     * Takes a raw ArrayList, so a TypedArrayList is accepted here because it extends ArrayList.
     */
    TypeSequence fromList(ArrayList list);
    void leaveScope(DeclarationMarker func);
    ClassSymbolMarker classSymbol(ClassReferenceMarker classReference);
    boolean isReified(ElementMarker param);
    boolean hasOwner(DeclarationMarker listType);
    ResolvedType packageOf(StreamMarker stream);
    /**
     * The nullability comes from the caller's flag, not from func itself.
     */
    ResolvedType withNullability(DeclarationMarker func, boolean isNullable);
    ResolvedType typeOfAlias(AliasMarker typealiasSymbol);
    ClassReferenceMarker asClassName(DeclarationMarker listType);
    boolean isFlexible(TypeEntry type);
    boolean isDeclared(StreamMarker stream);
    TypeEntry argumentAt(DeclarationMarker listType, int idx);
    ModuleInfo moduleOf(DeclarationMarker listType);
    Container getContainer(StreamMarker stream);
    boolean isEmptyFile(StreamMarker stream);

    /**
     * Raw List, Set and Collection returns, here and in getTypeArguments, setOfNames and valuesOf,
     * leave the element type unfixed, so callers must cast the elements.
     */
    List listChildren(StreamMarker stream);
    ScopeInfo scopeOf(StreamMarker stream);
    TypeRefMarker typeFromValue(EntryMarker value);
    boolean isNamed(DeclarationMarker func);
    ResolvedType parentOf(StreamMarker stream);
    List getTypeArguments(ElementMarker type);
    boolean isVarargs(DeclarationMarker listType);
    ResolvedType rootOf(StreamMarker func);
    ResolvedType containerOf(ScopeMarker scope);
    boolean isAbstract(DeclarationMarker func);
    void clearCache(StreamMarker stream);
    TypeEntry typeOfDescriptor(ClassGroup classGroup);
    boolean isEmptyList(TypeSequence sequence);
    StreamMarker normalizeFile(StreamMarker stream);
    boolean matchesNode(EntryMarker array, ElementMarker element);
    ResolvedType classOfType(AliasMarker program);
    Set setOfNames(DeclarationMarker listType);
    boolean isObjectClass(ClassReferenceMarker classReference);
    boolean isConst(ElementMarker func);
    boolean isOpen(DeclarationMarker func);
    boolean isEnumClass(ClassReferenceMarker classReference);
    /**
     * One of three int-returning queries, with byteSize and countNodes.
     */
    int flagsOf(ElementMarker type);
    boolean isSynthetic(StreamMarker stream);
    TypeSequence listOfType(TypeEntry type);
    Annotations annotationsOf(DeclarationMarker func);
    ResolvedType enclosingOf(DeclarationMarker func);
    boolean isDeprecated(ElementMarker func);
    TypeSequence typeParamsOf(ClassReferenceMarker classReference);
    TypeEntry typeAtFile(StreamMarker stream, int idx);
    Members memberScope(DeclarationMarker func);
    /**
     * TypedArrayList implements NodeListMarker, so it is one type an implementation can return
     * here.
     */
    NodeListMarker listOfNodes(DeclarationMarker func);
    TypeSequence listFromFile(StreamMarker stream);
    int countNodes(NodeListMarker list);
    DeclarationMarker resolveAlias(DeclarationMarker func);
    /**
     * A two-argument comparison, like sameNode, but over declarations.
     */
    boolean isSameOwner(DeclarationMarker left, DeclarationMarker right);
    Collection valuesOf(ElementMarker array);
}
