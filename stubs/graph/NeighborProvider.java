// Stand-in for the Kotlin compiler's DFS neighbor lookup over a graph of nodes.
package graph;

public interface NeighborProvider {
    Iterable getNeighbors(Object node);
}
