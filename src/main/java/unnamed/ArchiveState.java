/*
 * Persisted progress of one asset archive, from fetch through extraction to cache injection.
 */
package unnamed;

public enum ArchiveState {
    NEW,
    RETRIEVED,
    UNARCHIVED,
    INJECTED;
}
