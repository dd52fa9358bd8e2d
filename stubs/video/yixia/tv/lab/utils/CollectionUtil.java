// Stand-in for the maker's lab library collection helper.
package video.yixia.tv.lab.utils;

import java.util.Collection;

public final class CollectionUtil {
    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
