// Stand-in for the commerce framework's entity copy marker, which cannot be had here; nothing reads it.
package org.dalnovan.common.extensibility.jpa.clone;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ClonePolicy {
}
