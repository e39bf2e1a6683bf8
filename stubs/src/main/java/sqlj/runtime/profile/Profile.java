/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): a profile, named
 * by its class name and the loader it came from.
 */
package sqlj.runtime.profile;

public class Profile {

    public Profile(Loader loader, String name) {
        this.loader = loader;
        this.name = name;
    }

    private final Loader loader;
    private final String name;
}
