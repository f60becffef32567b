/*
 * Integration tests for the catalog export. They store a site's products with stock, media,
 * brands, categories and reviews, run the export, and read the tab-separated feed it publishes
 * under the asset folder. The first test traces which products are written and how each column is
 * derived, then exports again with a page size of one after new stock arrives. Others check the
 * error for a catalog without products, that a failing handler's exception reaches the caller, and
 * the shipping fee against the free-shipping minimum.
 */
package io.lanrara.framework.export.catalog.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import io.lanrara.StorefrontTest;
import io.lanrara.core.location.domain.LocationGroup;
import io.lanrara.framework.export.catalog.exception.CatalogExportErrorType;
import io.lanrara.framework.export.catalog.exception.CatalogExportException;
import io.lanrara.framework.export.catalog.service.dto.ExportContext;
import io.lanrara.framework.export.catalog.service.extension.CatalogExportExtensionHandler;
import io.lanrara.framework.export.catalog.service.extension.CatalogExportExtensionManager;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.media.domain.MediaImpl;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.site.domain.Site;
import org.dalnovan.core.catalog.domain.Brand;
import org.dalnovan.core.catalog.domain.BrandProductXref;
import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.inventory.domain.SkuInventory;
import org.dalnovan.core.rating.domain.ReviewDetail;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

class CatalogExportServiceTest extends StorefrontTest {

    /**
     * Tab-separated column names in the order every feed line follows. The expected lines below
     * join their values in this same order.
     */
    static final String HEADER = "id\ttitle\tprice_pc\tprice_mobile\tnormal_price\tlink\tmobile_link\timage_link\tadd_image_link\t"
            + "model_number\tbrand\tmaker\tcategory_name1\tcategory_name2\tcategory_name3\torigin\tshipping\t"
            + "manufacture_define_number\treview_count\tsearch_tag";
    /**
     * Query string appended to each product link. In the expected lines it is followed by a pc_ or
     * mo_ suffix and an empty ctnakey.
     */
    static final String TRACKING = "?utm_source=NaverShopping&utm_medium=Shopping&cp=shopping_";

    @Resource(name = "rcmCatalogExportService")
    CatalogExportService catalogExportService;

    @Resource(name = CatalogExportExtensionManager.MANAGER_NAME)
    CatalogExportExtensionManager extensionManager;

    @Value("${asset.server.file.system.path}")
    String assetFolder;

    @Resource
    ConfigurableEnvironment environment;

    @Test
    void exportPublishesTheFeed() throws Throwable {
        // Site 501 exports catalog 5001. The location group belongs to this site, and each stock
        // row below sits at it.
        Site site = site(501L, 5001L);
        LocationGroup location = new LocationGroup();
        location.setSiteId(501L);
        persist(location);

        // Price 30000.70 is expected as 30000, so the feed cuts the fraction rather than rounding
        // it.
        ProductImpl shirt = product(5001L, "Shirt", true, false, "30000.70", "35000");
        shirt.setModel("M-1");
        shirt.setManufacturer("Maker");
        shirt.getDefaultSku().setSearchTag("cotton,summer");
        // NoStock is active but has no stock at first, so the first feed leaves it out.
        ProductImpl noStock = product(5001L, "NoStock", true, false, "5000", "5000");
        // Forced is inactive and has no stock, yet it is exported, so forced display outweighs
        // both.
        ProductImpl forced = product(5001L, "Forced", false, true, "10000", "12000");
        // Elsewhere has stock but lies in catalog 5002, outside the site, so neither feed lists
        // it.
        ProductImpl elsewhere = product(5002L, "Elsewhere", true, false, "1000", "1000");
        dress(shirt, "Brandy", "/img/shirt.jpg", "Men", "Tops", "Shirts");
        // This second media entry fills add_image_link, while the primary one fills image_link.
        shirt.getDefaultSku().getSkuMedia().put("side", media("/img/shirt-side.jpg"));
        dress(forced, "Outlet brand", "/img/forced.jpg", "Outlet", "Sale");
        persist(shirt, noStock, forced, elsewhere);
        // Stock and reviews come after the products are stored because they need SKU and product
        // ids. Two reviews give a review_count of 2.
        persist(stock(shirt, location, 5), stock(elsewhere, location, 5), review(shirt), review(shirt));

        ExportContext context = context(site);
        catalogExportService.export(context);

        // Shirt's id column is its model M-1, and so is its manufacture_define_number. The
        // categories added as Men, Tops, Shirts appear reversed. Shipping is 0 because 30000
        // reaches the 20000 minimum. The search tags swap commas for bars and end with the model.
        // The site URL gains an http scheme and joins paths without a doubled slash.
        String shirtLine = String.join("\t", "M-1", "Shirt", "30000", "30000", "35000",
                "http://www.shop.com/p/shirt" + TRACKING + "pc_naver&ctnakey=", "http://www.shop.com/p/shirt" + TRACKING + "mo_naver&ctnakey=",
                "http://www.shop.com/img/shirt.jpg", "http://www.shop.com/img/shirt-side.jpg", "M-1", "Brandy", "Maker",
                "Shirts", "Tops", "Men", "", "0", "M-1", "2", "cotton|summer|M-1");
        // Without a model, the id column falls back to the database id and model_number stays
        // empty. Its two categories fill name1 and name2 in reverse. 10000 is under 20000, so
        // shipping is the default 2500.
        String forcedLine = String.join("\t", forced.getId().toString(), "Forced", "10000", "10000", "12000",
                "http://www.shop.com/p/forced" + TRACKING + "pc_naver&ctnakey=", "http://www.shop.com/p/forced" + TRACKING + "mo_naver&ctnakey=",
                "http://www.shop.com/img/forced.jpg", "", "", "Outlet brand", "", "Sale", "Outlet", "", "", "2500", "", "0", "");
        // The lines follow the order in which the products were stored; the second run puts
        // NoStock between Shirt and Forced.
        assertThat(published()).containsExactly(HEADER, shirtLine, forcedLine);
        // The file recorded on the context's exporter no longer exists once the export ends; only
        // the published copy stays.
        assertThat(context.getExporters().get("NaverEnginePage").getFile()).doesNotExist();

        // stock arrives: the next export, a product a page, replaces the file and writes each product once
        persist(stock(noStock, location, 1));
        // Added first, this source wins over any other page size. With one product per page, the
        // export must page through all three products without repeats.
        environment.getPropertySources().addFirst(new MapPropertySource("pageSize", Map.of("platform.config.core.catalog.export.page.size", 1)));
        try {
            catalogExportService.export(context(site));
        } finally {
            // Removed in finally so that the page size of one cannot reach other tests that share
            // the environment.
            environment.getPropertySources().remove("pageSize");
        }
        // a product without brand, media or categories carries none of the shirt's values
        String noStockLine = String.join("\t", noStock.getId().toString(), "NoStock", "5000", "5000", "5000",
                "http://www.shop.com/p/nostock" + TRACKING + "pc_naver&ctnakey=", "http://www.shop.com/p/nostock" + TRACKING + "mo_naver&ctnakey=",
                "", "", "", "", "", "", "", "", "", "2500", "", "0", "");
        // The second run replaced the file rather than appending to it: the header appears once
        // and each product appears once.
        assertThat(published()).containsExactly(HEADER, shirtLine, noStockLine, forcedLine);
    }

    @Test
    void noProductsInTheCatalogs() {
        // Catalog 5003 has no stored products, so the export fails instead of writing an empty
        // feed.
        ExportContext context = context(site(502L, 5003L));
        assertThatThrownBy(() -> catalogExportService.export(context))
                .isInstanceOfSatisfying(CatalogExportException.class, e -> {
                    assertThat(e.getCatalogExportErrorType()).isEqualTo(CatalogExportErrorType.NO_EXPORTABLE_PRODUCTS);
                    // This error type carries status 404.
                    assertThat(e.getError().getStatus()).isEqualTo(404);
                });
    }

    @Test
    void handlerErrorWithoutTypeReachesTheCaller() throws Throwable {
        // Catalog 5005 gets one active product so that the export gets past the empty-catalog
        // check and reaches the header step.
        persist(product(5005L, "Cup", true, false, "1000", "1000"));
        CatalogExportExtensionHandler failing = mock(CatalogExportExtensionHandler.class);
        when(failing.isEnabled()).thenReturn(true);
        // The mock fails while the header is written, with a message but no error type.
        when(failing.createFileHeader(any())).thenThrow(new CatalogExportException("Header not written"));
        // Registered in the shared manager, the mock stays there after this test ends.
        extensionManager.registerHandler(failing, 0);
        try {
            assertThatThrownBy(() -> catalogExportService.export(context(site(504L, 5005L))))
                    .isInstanceOf(CatalogExportException.class).hasMessage("Header not written");
        } finally {
            // Switching isEnabled to false leaves the still-registered mock inactive for later
            // tests.
            when(failing.isEnabled()).thenReturn(false);
        }
    }

    @Test
    void shippingFeeAgainstTheMinimum() {
        ExportContext context = context(site(503L, 5004L));
        // A fee exactly at the 20000 minimum gives "0". 19999.99, just under it, gives the default
        // 2500, and null also gives 2500.
        context.setFulfillmentFee(new Money(new BigDecimal("20000")));
        assertThat(context.getUserDefineFields().get(ExportContext.FULFILLMENT_FEE)).isEqualTo("0");
        context.setFulfillmentFee(new Money(new BigDecimal("19999.99")));
        assertThat(context.getUserDefineFields().get(ExportContext.FULFILLMENT_FEE)).isEqualTo("2500");
        context.setFulfillmentFee(null);
        assertThat(context.getUserDefineFields().get(ExportContext.FULFILLMENT_FEE)).isEqualTo("2500");
    }

    private List<String> published() throws Exception {
        // The published feed under the configured asset folder. Both export runs in the first test
        // write this one file.
        Path file = Paths.get(assetFolder, "export/catalog/naver_engine_page/all.txt");
        return Files.readAllLines(file, StandardCharsets.UTF_8);
    }

    private ExportContext context(Site site) {
        // Free shipping from 20000 and a default shipping cost of 2500, the values that the
        // expected lines and the fee test rely on.
        return new ExportContext(site).withFreeShippingMinimumPrice(new BigDecimal("20000")).withDefaultShippingCost(new BigDecimal("2500"));
    }

    private Site site(Long siteId, Long catalogId) {
        Site site = new Site();
        site.setId(siteId);
        site.setName("Shop");
        // The site URL has no scheme and ends with a slash.
        site.setRepresentUrl("www.shop.com/");
        site.getCatalogIds().add(catalogId);
        return site;
    }

    private ProductImpl product(Long catalogId, String name, boolean active, boolean forcedDisplay, String price, String retailPrice) {
        ProductImpl product = new ProductImpl();
        product.setCatalogId(catalogId);
        product.setName(name);
        // The URL is /p/ plus the lower-cased name, so NoStock gives /p/nostock.
        product.setUrl("/p/" + name.toLowerCase());
        product.setActive(active);
        product.setForcedDisplay(forcedDisplay);
        Sku sku = new Sku();
        sku.setPrice(new BigDecimal(price));
        sku.setRetailPrice(new BigDecimal(retailPrice));
        // The default SKU carries the prices and is the SKU that stock rows point to.
        product.setDefaultSku(sku);
        return product;
    }

    /**
     * Adds one brand, a primary image and the categories in the given order. Categories and brand
     * are stored at once, while the caller stores the product later.
     */
    private void dress(ProductImpl product, String brandName, String primaryImage, String... categoryNames) {
        Brand brand = new Brand();
        brand.setName(brandName);
        product.getBrandProductXrefs().add(new BrandProductXref(brand));
        product.getDefaultSku().getSkuMedia().put("primary", media(primaryImage));
        for (String categoryName : categoryNames) {
            CategoryImpl category = new CategoryImpl();
            category.setLabel(categoryName);
            product.getCategories().add(category);
            persist(category);
        }
        persist(brand);
    }

    private MediaImpl media(String url) {
        MediaImpl media = new MediaImpl();
        media.setUrl(url);
        // Stored at once so that the product can refer to an existing media row when it is stored.
        persist(media);
        return media;
    }

    private SkuInventory stock(ProductImpl product, LocationGroup location, int quantity) {
        SkuInventory inventory = new SkuInventory();
        // Reads the SKU and location ids, so the product and the location group must already be
        // stored.
        inventory.setSkuId(product.getDefaultSku().getId());
        inventory.setLocationId(location.getId());
        inventory.setQuantityAvailable(quantity);
        return inventory;
    }

    private ReviewDetail review(ProductImpl product) {
        ReviewDetail review = new ReviewDetail();
        // Also needs the product's id, so reviews are built only after the product is stored.
        review.setProductId(product.getId());
        return review;
    }
}
