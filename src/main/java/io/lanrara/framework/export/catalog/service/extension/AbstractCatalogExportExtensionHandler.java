/*
 * Supplies the shared half of a catalog export handler: subclasses name the exporter, the file,
 * the header columns and the asset entity type. This base class registers the exporter with its
 * public URL and gathers per-product values into the export context. For each product,
 * addProductAttributes stores the review count, the primary and additional image URLs and the
 * category labels as user-defined fields, and passes the product price to the context as the
 * fulfillment fee. A subclass's row writer can then read those fields for the same product.
 * Helpers resolve media URLs, join a domain with a path, build static asset path properties and
 * fetch the exporter's working file.
 */
package io.lanrara.framework.export.catalog.service.extension;

import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.util.MapUtil;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.catalog.service.CatalogDisplayService;
import io.lanrara.framework.export.catalog.exception.CatalogExportErrorType;
import io.lanrara.framework.export.catalog.exception.CatalogExportException;
import io.lanrara.framework.export.catalog.service.dto.ExportContext;
import io.lanrara.framework.export.catalog.service.dto.ExporterDTO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.cms.file.service.StaticAssetService;
import org.dalnovan.cms.file.service.StaticAssetStorageService;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.file.service.BroadleafFileService;
import org.dalnovan.common.file.service.StaticAssetPathService;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.site.service.SiteService;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.service.CatalogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public abstract class AbstractCatalogExportExtensionHandler implements CatalogExportExtensionHandler {

    private static final Logger log = LoggerFactory.getLogger(AbstractCatalogExportExtensionHandler.class);

    @Resource(name = "blSiteService")
    protected SiteService siteService;

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Resource(name = "rcmCatalogDisplayService")
    protected CatalogDisplayService catalogDisplayService;

    @Resource(name = "blStaticAssetService")
    protected StaticAssetService staticAssetService;

    @Resource(name = "blStaticAssetPathService")
    protected StaticAssetPathService staticAssetPathService;

    @Resource(name = "blStaticAssetStorageService")
    protected StaticAssetStorageService staticAssetStorageService;

    @Resource(name = "blFileService")
    protected BroadleafFileService fileService;

    /**
     * Media map key that marks the primary image in setImageUrlInfo, compared ignoring case; it is
     * primary when the property is unset.
     */
    @Value("${platform.config.catalog.product.asset.primary.key:primary}")
    protected String primaryImageKey;

    /**
     * The exporter name is the key the exporter is stored under in the context. Snake-cased, it is
     * also the last URL segment and the asset entity id, and getFile looks the exporter up by this
     * same name.
     */
    protected abstract String getExporterName();

    protected abstract String getExportFileName();

    protected abstract List<String> getHeaderFieldNames();

    protected abstract String getEntityType();

    /**
     * Registers one exporter per handler. Its key is the raw exporter name, its file name is the
     * snake-cased export file name, and its URL ends with the snake-cased exporter name.
     */
    @Override
    public ExtensionResultStatusType prepareExporters(ExportContext context) {
        String exporterName = getExporterName();
        String exportFileName = StringUtil.camelCaseToSnakeCase(getExportFileName(), false);
        ExporterDTO dto = new ExporterDTO(exporterName, exportFileName, getExporterUrl(context, StringUtil.camelCaseToSnakeCase(exporterName, false)));
        context.addExporter(dto);
        return ExtensionResultStatusType.HANDLED_CONTINUE;
    }

    protected String getExporterUrl(ExportContext context, String exporterName) {
        String url = context.getSiteUrl();
        StringBuilder sb = new StringBuilder().append(url)
                .append("/")
                .append(staticAssetPathService.getStaticAssetUrlPrefix())
                .append("/export/catalog/")
                .append(exporterName);
        return sb.toString();
    }

    /**
     * Fills the context for one product in a fixed order: review count, image URLs, fulfillment
     * fee, then category labels.
     */
    @Override
    public ExtensionResultStatusType addProductAttributes(ExportContext context, Product product) throws CatalogExportException {
        setReviewCount(product.getId(), context);
        setImageUrlInfo(product, context);
        setFulfillmentFee(product, context);
        setCategoryInfo(product, context);
        return ExtensionResultStatusType.HANDLED_CONTINUE;
    }

    /**
     * Stores the catalog service's count under REVIEW_CNT, which the Naver row reads back as
     * review_count.
     */
    protected void setReviewCount(Long productId, ExportContext context) {
        Integer reviewCount = catalogService.getReviewCount(productId);
        context.addUserDefineField(ExportContext.REVIEW_CNT, reviewCount);
    }

    /**
     * Picks one primary image and up to ten additional images from the SKU media map, each
     * prefixed with the site URL. The result follows the map's own iteration order. Example:
     * entries a=/1.jpg, primary=/2.jpg, b=/3.jpg with site S give primary S/2.jpg and additional
     * S/1.jpg|S/3.jpg.
     */
    protected void setImageUrlInfo(Product product, ExportContext context) {
        try {
            // Both image fields start empty, so a product without media gets no earlier product's images.
            context.addUserDefineField(ExportContext.PRODUCT_IMAGE, StringUtils.EMPTY);
            context.addUserDefineField(ExportContext.PRODUCT_ADD_IMAGE, StringUtils.EMPTY);
            Map<String, Media> productMedias = catalogDisplayService.getSkuMediaMap(product);
            int maxImageCount = 10;
            if(MapUtils.isNotEmpty(productMedias)) {
                String primaryImage = null;
                String addedImageUrl = null;
                int imageCount = 0;
                for(Map.Entry<String, Media> entry : productMedias.entrySet()) {
                    String url = context.getSiteUrl() + entry.getValue().getUrl();
                    // Until a primary-keyed entry shows up, the first URL seen serves as primary.
                    // If no key matches, that first URL is both the primary image and the first
                    // additional image.
                    if(primaryImage == null) {
                        primaryImage = url;
                    }

                    if(StringUtils.equalsIgnoreCase(entry.getKey(), primaryImageKey)) {
                        primaryImage = url;
                    } else {
                        // Only the first ten non-primary images are joined; later ones are counted
                        // but dropped.
                        if(imageCount < maxImageCount) {
                            // A pipe separates additional URLs, and the first one is taken without
                            // a leading pipe.
                            if(StringUtils.isNotBlank(addedImageUrl)) {
                                addedImageUrl += "|";
                                addedImageUrl += url;
                            } else {
                                addedImageUrl = url;
                            }
                        }

                        imageCount ++;
                    }

                }
                context.addUserDefineField(ExportContext.PRODUCT_IMAGE, StringUtils.defaultString(primaryImage));
                context.addUserDefineField(ExportContext.PRODUCT_ADD_IMAGE, StringUtils.defaultString(addedImageUrl));
            }
        } catch (Exception e) {
            ExceptionUtil.printStackTrace(e);
        }
    }

    /**
     * Hands the product price to the context; being protected, it can be overridden to supply
     * another fee.
     */
    protected void setFulfillmentFee(Product product, ExportContext context) {
        context.setFulfillmentFee(product.getPrice());
    }

    /**
     * Labels the product's categories in reverse: keys count down from the list size, so
     * categories A, B, C give the map 3=A, 2=B, 1=C. An empty or null list stores an empty map.
     */
    private void setCategoryInfo(Product product, ExportContext context) {
        try {
            List<Category> categories = catalogService.getCategoriesByProduct(product);
            Map<Integer, String> prop = new HashMap<>();
            if(CollectionUtils.isNotEmpty(categories)) {
                int index = categories.size();
                for(Category cate : categories) {
                    if(CollectionUtils.isNotEmpty(categories)) {
                        prop.put(index, cate.getLabel());
                        index--;
                    }
                }
            }
            context.addUserDefineField(ExportContext.CATEGORY_INFO, prop);
        } catch (Exception e) {
            log.warn("Failed create category info due to " + e.getMessage() + "\nCreate default blank category info.");
            context.addUserDefineField(ExportContext.CATEGORY_INFO, MapUtil.asMap(new MapUtil.Entry<>(1, "")));
        }
    }

    /**
     * Returns the raw media URL, without the site prefix, or null when no media is found.
     */
    protected String getValidMediaUrl(Map<String, Media> mediaMap) {
        Media media = getValidMedia(mediaMap);
        if(media != null) {
            return media.getUrl();
        }
        return null;
    }

    /**
     * Prefers the entry keyed exactly primary, matched case-sensitively. Otherwise it returns the
     * first value the map yields; a null or empty map gives null.
     */
    private Media getValidMedia(Map<String, Media> mediaMap) {
        if(MapUtils.isEmpty(mediaMap)) {
            return null;
        }
        if(mediaMap.containsKey("primary")) {
            return mediaMap.get("primary");
        }
        for(Media media : mediaMap.values()) {
            return media;
        }

        return null;
    }

    protected String addSiteDomainToUrl(String domain, String fullUrl){
        if(!StringUtils.startsWithIgnoreCase(domain, "http")) {
            domain = "http://" + domain;
        }
        if(StringUtils.endsWith(domain, "/") && StringUtils.startsWith(fullUrl,"/")) {
            domain = StringUtils.substringBeforeLast(domain, "/");
        }
        return domain + fullUrl;
    }

    /**
     * Builds the asset properties used when publishing: the snake-cased entity type and exporter
     * name. Each call returns a new map, so callers can add entries.
     */
    protected Map<String,String> getAssetPathProperty() {
        Map<String,String> pathProperty = new HashMap<>();
        pathProperty.put("entityType", StringUtil.camelCaseToSnakeCase(getEntityType(), false));
        pathProperty.put("entityId", StringUtil.camelCaseToSnakeCase(getExporterName(), false));
        return pathProperty;
    }

    /**
     * Reads the working file of the exporter registered under getExporterName(). A registered
     * exporter without a file raises NO_MATCHED_FILE.
     */
    protected File getFile(ExportContext context) throws CatalogExportException {
        File file = context.getExporters().get(getExporterName()).getFile();
        if (file == null) {
            throw new CatalogExportException(CatalogExportErrorType.NO_MATCHED_FILE);
        }
        return file;
    }
}
