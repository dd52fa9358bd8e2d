package soloader;

// Loads the native libraries the app ships (none at present), once.
public class SO {
    private static final String[] LIBS = {};
    private static boolean loaded;

    public static synchronized void init() {
        if (loaded) return;
        for (String lib : LIBS) {
            System.loadLibrary(lib);
        }
        loaded = true;
    }
}
