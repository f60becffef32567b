package io.lanrara.common.util.dto;

import java.time.LocalDateTime;

/**
 * A value that expires limitMinutes after it was cached.
 */
public interface TimeLimited {

    LocalDateTime getCachedAt();

    Integer getLimitMinutes();

    default boolean isExpired() {
        // The value counts as expired at the exact limit instant too. A null cachedAt or
        // limitMinutes throws NullPointerException.
        return !LocalDateTime.now().isBefore(getCachedAt().plusMinutes(getLimitMinutes()));
    }
}
