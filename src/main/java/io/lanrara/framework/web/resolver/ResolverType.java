/*
 * Kinds of template resolver; each resolver reports one through getResolverType.
 */
package io.lanrara.framework.web.resolver;

public enum  ResolverType {

    THEME_AWARE,
    DATABASE,
    CLASSPATH,
    CUSTOM;

}
