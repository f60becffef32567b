// Stand-in for the commerce framework's template dialect, which cannot be had here.
package org.dalnovan.common.web.expression;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;
import org.thymeleaf.context.IExpressionContext;
import org.thymeleaf.dialect.AbstractDialect;
import org.thymeleaf.dialect.IExpressionObjectDialect;
import org.thymeleaf.expression.IExpressionObjectFactory;

/**
 * Offers every BroadleafVariableExpression bean to the application's templates as #name.
 */
@Component
public class VariableExpressionDialect extends AbstractDialect implements IExpressionObjectDialect, IExpressionObjectFactory {

    protected final Map<String, BroadleafVariableExpression> expressions = new HashMap<>();

    public VariableExpressionDialect(List<BroadleafVariableExpression> expressions) {
        super("variableExpressions");
        expressions.forEach(expression -> this.expressions.put(expression.getName(), expression));
    }

    @Override
    public IExpressionObjectFactory getExpressionObjectFactory() {
        return this;
    }

    @Override
    public Set<String> getAllExpressionObjectNames() {
        return expressions.keySet();
    }

    @Override
    public Object buildObject(IExpressionContext context, String expressionObjectName) {
        return expressions.get(expressionObjectName);
    }

    @Override
    public boolean isCacheable(String expressionObjectName) {
        return true;
    }
}
