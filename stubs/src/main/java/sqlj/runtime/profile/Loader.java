/*
 * Stand-in for the maker's SQLJ runtime (not the real one): what loads a profile.
 */
package sqlj.runtime.profile;

public interface Loader {
}
