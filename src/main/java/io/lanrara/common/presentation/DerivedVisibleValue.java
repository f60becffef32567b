package io.lanrara.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Shows the named admin field only while this field holds one of the values; nothing in this
 * program reads it.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface DerivedVisibleValue {

    // Empty target list: usable only as a value inside another annotation.
    String[] value();

    String derivedPropertyName();
}
