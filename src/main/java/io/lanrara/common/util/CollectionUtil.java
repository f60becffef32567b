package io.lanrara.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionUtil {

    /**
     * A list of the items that can still be changed.
     */
    @SafeVarargs
    public static <T> List<T> list(T... items) {
        // Copied into an ArrayList because Arrays.asList alone cannot grow or shrink.
        return new ArrayList<>(Arrays.asList(items));
    }
}
