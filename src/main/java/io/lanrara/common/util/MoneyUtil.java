package io.lanrara.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.dalnovan.common.money.Money;

public class MoneyUtil {

    /**
     * Grouped by thousands, at most two decimals: 1234567.5 gives "1,234,567.5"; null gives "".
     */
    public static String formatPrice(BigDecimal value) {
        // A new DecimalFormat per call, as one instance is not thread-safe; ties round to even:
        // 1.005 gives "1", 1.015 gives "1.02".
        return value == null ? "" : new DecimalFormat("#,##0.##").format(value);
    }

    public static String formatPrice(Money price) {
        return formatPrice(price == null ? null : price.getAmount());
    }

    /**
     * A Money as it is, a number or numeric text as a Money of that value; anything else is null.
     */
    public static Money getMoneyObject(Object value) {
        if (value instanceof Money) {
            return (Money) value;
        }
        if (value instanceof Number || value instanceof String) {
            try {
                // Text is trimmed first: " 12.50 " gives 12.50, and "1e3" is accepted as 1000.
                return new Money(new BigDecimal(value.toString().trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Equal when both are null or their amounts are the same value, whatever the scale.
     */
    public static boolean equals(Money first, Money last) {
        if (first == null || last == null) {
            return first == last;
        }
        // Example: 5.0 and 5.00 compare equal.
        return first.getAmount().compareTo(last.getAmount()) == 0;
    }

    /**
     * A minus b, where a null side counts as nothing.
     */
    public static Money safeSubtract(Money a, Money b) {
        BigDecimal minuend = a == null ? BigDecimal.ZERO : a.getAmount();
        BigDecimal subtrahend = b == null ? BigDecimal.ZERO : b.getAmount();
        // The result may be negative: null minus 3 gives -3.
        return new Money(minuend.subtract(subtrahend));
    }
}
