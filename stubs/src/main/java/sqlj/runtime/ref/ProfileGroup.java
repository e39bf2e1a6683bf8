/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): the profiles of
 * one context class, keyed by profile class name.
 */
package sqlj.runtime.ref;

import java.util.HashMap;
import java.util.Map;

import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;

public class ProfileGroup {

    public synchronized Object getProfileKey(Loader loader, String name) {
        if (!profiles.containsKey(name)) {
            profiles.put(name, new Profile(loader, name));
        }
        return name;
    }

    public synchronized Profile getProfile(Object key) {
        return profiles.get(key);
    }

    private final Map<Object, Profile> profiles = new HashMap<Object, Profile>();
}
