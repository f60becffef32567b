package io.lanrara.common.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Admin screen group of a field; nothing in this program reads it.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationGroup {

    // The empty target list allows use only as a value inside another annotation.
    String name();

    int order() default 99999;
}
