// Stand-in for the outside key type of the maps EntryProcessor walks.
package entries;

public class EntryKey {
}
