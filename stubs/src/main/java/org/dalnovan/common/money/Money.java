// Stand-in for the commerce framework's money type, which cannot be had here.
package org.dalnovan.common.money;

import java.io.Serializable;
import java.math.BigDecimal;

public class Money implements Serializable {

    protected final BigDecimal amount;

    public Money(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public boolean greaterThanOrEqual(BigDecimal other) {
        return amount.compareTo(other) >= 0;
    }
}
