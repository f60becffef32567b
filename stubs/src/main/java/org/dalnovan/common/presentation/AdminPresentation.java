// Stand-in for the commerce framework's admin screen annotation, which cannot be had here; nothing reads it.
package org.dalnovan.common.presentation;

import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.DerivedVisibleValue;
import io.lanrara.common.presentation.client.ModifiableType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.dalnovan.common.presentation.client.SupportedFieldType;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentation {

    String friendlyName() default "";

    String helpText() default "";

    String tooltip() default "";

    int order() default 99999;

    int gridOrder() default 9999;

    boolean prominent() default false;

    RequiredOverride requiredOverride() default RequiredOverride.IGNORED;

    SupportedFieldType fieldType() default SupportedFieldType.UNKNOWN;

    String broadleafEnumeration() default "";

    ModifiableType modifiableType() default ModifiableType.ALL;

    DerivedVisibleValue[] derivedVisible() default {};

    boolean translatable() default false;

    String defaultValue() default "";

    boolean excluded() default false;

    boolean dependentVisible() default false;

    boolean largeEntry() default false;

    String tab() default "";

    int tabOrder() default 9999;

    AdminPresentationGroup group() default @AdminPresentationGroup(name = "");
}
