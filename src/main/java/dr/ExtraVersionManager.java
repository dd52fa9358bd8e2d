/*
 * Looks up a named resource's version by passing the name to the GameResManager singleton and
 * returning its answer unchanged.
 */
package dr;

import gameres.GameResManager;

public class ExtraVersionManager {
    private static final ExtraVersionManager INSTANCE = new ExtraVersionManager();

    public static ExtraVersionManager getInstance() {
        return INSTANCE;
    }

    public int getVersion(String name) {
        return GameResManager.getInstance().getResVersion(name);
    }
}
