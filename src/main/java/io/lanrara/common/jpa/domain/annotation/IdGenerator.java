package io.lanrara.common.jpa.domain.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An id field filled, when an entity is saved new, by the generator named value: the next id
 * above both those it gave and those in the entity's table under columnName.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IdGenerator {

    /**
     * Fields naming the same generator share one counter, even across tables.
     */
    String value();

    /**
     * A column of the table named on the declaring class.
     */
    String columnName();
}
