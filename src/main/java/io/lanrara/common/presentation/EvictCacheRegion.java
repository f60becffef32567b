package io.lanrara.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A cache region to empty when the admin saves the entity; nothing in this program reads it.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface EvictCacheRegion {

    // Empty target list: usable only inside another annotation.
    String value();
}
