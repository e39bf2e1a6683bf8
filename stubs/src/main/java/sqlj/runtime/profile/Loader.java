/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): what loads a
 * profile.
 */
package sqlj.runtime.profile;

public interface Loader {
}
