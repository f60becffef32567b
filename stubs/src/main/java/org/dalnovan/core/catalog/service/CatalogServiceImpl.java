// Stand-in for the commerce framework's catalog service, which cannot be had here.
package org.dalnovan.core.catalog.service;

import java.text.DecimalFormat;

import org.dalnovan.common.money.Money;
import org.springframework.stereotype.Service;

@Service("blCatalogService")
public class CatalogServiceImpl implements CatalogService {

    @Override
    public String formatPrice(Money price) {
        return formatPrice(price, true);
    }

    @Override
    public String formatPrice(Money price, boolean useFormat) {
        if (price == null) {
            return "";
        }
        return useFormat ? new DecimalFormat("#,##0.##").format(price.getAmount()) : price.getAmount().toPlainString();
    }

    @Override
    public String formatPrice(Money price, String currencySymbol) {
        return currencySymbol + formatPrice(price);
    }
}
