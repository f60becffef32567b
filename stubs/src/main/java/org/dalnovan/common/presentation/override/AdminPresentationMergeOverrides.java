// Stand-in for the commerce framework's admin screen annotation, which cannot be had here; nothing reads it.
package org.dalnovan.common.presentation.override;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMergeOverrides {

    AdminPresentationMergeOverride[] value();
}
