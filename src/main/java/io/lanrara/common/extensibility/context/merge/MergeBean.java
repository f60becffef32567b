package io.lanrara.common.extensibility.context.merge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a configuration method whose result is merged, at start, into the collection or map
 * bean named value; that bean is created from the result when no bean has that name.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MergeBean {

    /**
     * The result must fit that bean: a collection for a collection bean, a map for a map bean.
     */
    String value();
}
