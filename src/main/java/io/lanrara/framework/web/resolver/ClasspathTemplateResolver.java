/*
 * Template resolver that takes all its behaviour from its parent class and reports itself as
 * CLASSPATH.
 */
package io.lanrara.framework.web.resolver;

public class ClasspathTemplateResolver extends AbstractTemplateResolver implements TemplateResolver {

    @Override
    public ResolverType getResolverType() {
        return ResolverType.CLASSPATH;
    }
}
