/*
 * Checks MoneyUtil's parsing from strings and numbers, its price formatting with grouping commas,
 * and its handling of null inputs.
 */
package io.lanrara.common.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;

import org.dalnovan.common.money.Money;
import org.junit.jupiter.api.Test;

class MoneyUtilTest {

    @Test
    void conversions() {
        // Surrounding spaces are trimmed. A grouping comma makes a string unparsable, which gives
        // null, and NaN also gives null.
        assertThat(MoneyUtil.getMoneyObject(" 12.5 ").getAmount()).isEqualByComparingTo("12.5");
        assertThat(MoneyUtil.getMoneyObject("12,000")).isNull();
        assertThat(MoneyUtil.getMoneyObject(Double.NaN)).isNull();
        assertThat(MoneyUtil.formatPrice(new BigDecimal("1234567.5"))).isEqualTo("1,234,567.5");
    }

    @Test
    void nullHandling() {
        Money ten = new Money(new BigDecimal("10"));
        assertThat(MoneyUtil.getMoneyObject(null)).isNull();
        // A null Money formats as an empty string, not as null.
        assertThat(MoneyUtil.formatPrice((Money) null)).isEmpty();
        assertThat(MoneyUtil.equals(null, null)).isTrue();
        assertThat(MoneyUtil.equals(ten, null)).isFalse();
        // A null subtrahend counts as zero, so 10 minus nothing stays 10.
        assertThat(MoneyUtil.safeSubtract(ten, null).getAmount()).isEqualByComparingTo("10");
    }
}
