// Stand-in for the commerce framework's template variable expression contract, which cannot be had here.
package org.dalnovan.common.web.expression;

/**
 * A bean offered to templates as #name.
 */
public interface BroadleafVariableExpression {

    String getName();
}
