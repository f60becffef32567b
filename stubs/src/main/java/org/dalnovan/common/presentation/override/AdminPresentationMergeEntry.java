// Stand-in for the commerce framework's admin screen annotation, which cannot be had here; nothing reads it.
package org.dalnovan.common.presentation.override;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMergeEntry {

    String propertyType();

    String overrideValue() default "";

    boolean booleanOverrideValue() default false;

    int intOverrideValue() default Integer.MIN_VALUE;
}
