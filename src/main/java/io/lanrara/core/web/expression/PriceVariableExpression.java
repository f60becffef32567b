/*
 * Exposes price-formatting helpers under the name price. They turn loosely typed values into Money
 * through MoneyUtil and format them with the catalog service or MoneyUtil. The methods that take
 * Object all run their arguments through MoneyUtil.getMoneyObject first, so callers may pass any
 * form that helper accepts.
 */
package io.lanrara.core.web.expression;

import io.lanrara.common.util.MoneyUtil;

import java.math.BigDecimal;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.dalnovan.core.catalog.service.CatalogService;
import org.springframework.stereotype.Component;

@Component
public class PriceVariableExpression implements BroadleafVariableExpression {

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Override
    public String getName() {
        return "price";
    }

    public String formatPrice(BigDecimal value) {
        return MoneyUtil.formatPrice(value);
    }

    public String formatPrice(Money price) {
        return MoneyUtil.formatPrice(price);
    }

    /**
     * Uses the catalog service's default formatPrice; the money overloads below choose a variant
     * by a boolean flag or by a currency symbol.
     */
    public String amount(Object money) {
        Money price = MoneyUtil.getMoneyObject(money);
        return catalogService.formatPrice(price);
    }

    public String money(Object money, boolean useFormat) {
        Money price = MoneyUtil.getMoneyObject(money);

        return catalogService.formatPrice(price, useFormat);
    }

    public String money(Object money, String currencySymbol) {
        Money price = MoneyUtil.getMoneyObject(money);

        return catalogService.formatPrice(price, currencySymbol);
    }


    /**
     * Adds one space and then postFix after the formatted price, so a postFix of "per month" gives
     * the formatted amount followed by " per month".
     */
    public String moneyWithPostfix(Object money, String postFix) {
        Money price = MoneyUtil.getMoneyObject(money);
        return catalogService.formatPrice(price) + " " + postFix;
    }

    /**
     * A two-argument overload, not an override of Object.equals; both sides are converted to Money
     * before they are compared.
     */
    public boolean equals(Object money, Object other) {
        Money first = MoneyUtil.getMoneyObject(money);
        Money last = MoneyUtil.getMoneyObject(other);
        return MoneyUtil.equals(first, last);
    }

    public Money safeSubtract(Money moneyA, Money moneyB) {
        return MoneyUtil.safeSubtract(moneyA, moneyB);
    }
}
