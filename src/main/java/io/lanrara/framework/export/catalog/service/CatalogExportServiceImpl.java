/*
 * Runs one catalog export: extension handlers register exporters in the context, a temp file is
 * created for each, and handlers then write a header, an entry per exportable product and a
 * footer, and finally export the files. Products are read page by page after the last id seen, and
 * are filtered by activity, forced display and stock at the site's locations. Each handler step
 * goes through the extension manager's proxy with the same context. Once the count checks pass,
 * temp files and cached copies are removed in a finally block on success or failure.
 */
package io.lanrara.framework.export.catalog.service;

import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.location.service.LocationService;
import io.lanrara.framework.export.catalog.exception.CatalogExportErrorType;
import io.lanrara.framework.export.catalog.exception.CatalogExportException;
import io.lanrara.framework.export.catalog.service.dto.ExportContext;
import io.lanrara.framework.export.catalog.service.dto.ExporterDTO;
import io.lanrara.framework.export.catalog.service.extension.CatalogExportExtensionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.file.domain.FileWorkArea;
import org.dalnovan.common.file.service.BroadleafFileService;
import org.dalnovan.common.file.service.FileServiceProvider;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.inventory.service.ContextualInventoryService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("rcmCatalogExportService")
public class CatalogExportServiceImpl implements CatalogExportService {

  private static final Logger log = LoggerFactory.getLogger(CatalogExportServiceImpl.class);

  @Resource(name = "blCatalogService")
  protected CatalogService catalogService;

  @Resource(name = "rcmLocationService")
  protected LocationService locationService;

  @Autowired
  protected ContextualInventoryService inventoryService;

  @Resource(name = "blFileService")
  protected BroadleafFileService fileService;

  @Autowired
  protected CatalogExportExtensionManager extensionManager;

  @Override
  public void export(final ExportContext context) throws CatalogExportException {

    // Handlers must report handling and register at least one exporter; otherwise the run stops
    // with NO_EXPORTERS.
    final ExtensionResultStatusType resultStatusType = extensionManager.getProxy()
      .prepareExporters(context);

    if (resultStatusType.equals(ExtensionResultStatusType.NOT_HANDLED) || !context.isExistExporters()) {
      throw new CatalogExportException(CatalogExportErrorType.NO_EXPORTERS);
    }

    // Uses the same catalog ids and flags as the page reads, so it bounds the number of pages.
    final int allCount =
      catalogService.readCountAllActiveProducts(context.getCatalogIds(), false, true);

    if (allCount == 0) {
      throw new CatalogExportException(CatalogExportErrorType.NO_EXPORTABLE_PRODUCTS);
    }

    try {
      /**
       * create temp files by exporter
       */
      createTempFiles(context.getExporters());

      /**
       * write head lines
       */
      extensionManager.getProxy()
        .createFileHeader(context);

      /**
       * get location ids
       */
      final List<Long> locationIds = locationService.getLocationGroupIds(context.getSite().getSiteId());

      /**
       * query
       */
      final int pageSize = getPageSize();
      Long lastId = null;
      // Keyset paging: each read starts after lastId, which is null at first, and the loop ends
      // when page * pageSize reaches allCount; with 2500 products and a page size of 1000, pages
      // 0, 1 and 2 run.
      for (int page = 0; page * pageSize < allCount; page++) {
        final List<Product> products = catalogService.readAllActiveProducts(
          context.getCatalogIds(),
          pageSize,
          lastId,
          false,
          true);

        for (final Product product : CollectionUtils.emptyIfNull(products)) {
          // Only CatalogExportException is caught here, so a handler failure skips one product;
          // any other exception leaves the loop and goes straight to the finally block.
          try {
            final boolean exportable = isExportable(product, locationIds);

            if (!exportable) {
              continue;
            }

            /**
             * initialize collection properties and write file buffer
             */
            final Product p =
              catalogService.initializeCollectionProperties(product);

            /**
             * add product default attributes
             */
            extensionManager.getProxy()
              .addProductAttributes(context, p);

            extensionManager.getProxy()
              .writeFileBuffer(context, p);

          } catch (CatalogExportException ee) {
            log.warn("Failed to write file buffer for product - " + product.getName() + "\nskip this product. The cause of errors is below..." + ee.getMessage());
          }
        }

        // An empty or null page ends paging early, before products.get could run on an empty list.
        if (CollectionUtils.isEmpty(products)) {
          break;
        }
        // Taken from the page as read, so products skipped as not exportable still advance the
        // cursor.
        lastId = products.get(products.size() - 1).getId();
      }

      /**
       * write foot lines
       */
      extensionManager.getProxy()
        .createFileFooter(context);

      /**
       * exec file
       */
      extensionManager.getProxy()
        .exportFile(context);

      Iterator<Map.Entry<String, ExporterDTO>> iterator =
        context.getExporters().entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, ExporterDTO> entry = iterator.next();
        log.warn("Created: Exporter - " + entry.getKey());
        log.warn("Created: File Name - " + entry.getValue().getFileName());
      }

    } catch (CatalogExportException e) {
      // Rethrows the handler's own exception, so its type, error or message reaches the caller.
      throw e;
    } catch (IOException e) {
      // Any I/O failure, such as creating a temp file, becomes COULD_NOT_CREATE_FILE without the
      // IOException attached.
      throw new CatalogExportException(CatalogExportErrorType.COULD_NOT_CREATE_FILE);
    } finally {
      deleteTempFiles(context.getExporters());
    }
  }

  /**
   * Active products need positive total stock summed over their sellable SKUs at the given
   * locations, e.g. SKUs with 0 and 3 units give 3, so true; inactive ones pass only when forced
   * display is set.
   */
  private boolean isExportable(Product product, List<Long> locationIds) {
    boolean exportable = product.isActive();

    if (exportable) {
      int availableQuantity = 0;
      try {
        final List<Long> skuIds =
          catalogService.getSellableSkuIdFromProduct(product);

        for (Long skuId : skuIds)
          availableQuantity += inventoryService.getTotalAvailableQuantity(skuId, locationIds, null, false).intValue();
      } catch (Exception e) {
        ExceptionUtil.printStackTrace(e);
      }
      return availableQuantity > 0;
    } else {
      return product.isForcedDisplay();
    }
  }

  /**
   * Opens one file work area and creates an empty file per exporter at the work-area path plus the
   * exporter's file name, then attaches that file to the exporter.
   */
  private void createTempFiles(Map<String, ExporterDTO> exporters) throws IOException, CatalogExportException {

    // Null or empty exporters fail with NO_EXPORTERS before a work area is opened.
    if (MapUtils.isEmpty(exporters))
      throw new CatalogExportException(CatalogExportErrorType.NO_EXPORTERS);

    FileWorkArea fileWorkArea = fileService.initializeWorkArea();

    for (ExporterDTO exporter : exporters.values()) {
      String tempFilename =
        FilenameUtils.concat(fileWorkArea.getFilePathLocation(), exporter.getFileName());

      final File file = new File(tempFilename);
      // The boolean result is ignored, so a file that already exists is kept as is; an IOException
      // propagates to export.
      file.createNewFile();
      log.warn("Created File name is " + file.getName());
      exporter.withFile(file);
    }
  }

  /**
   * Read from a system property, 1000 by default; protected so subclasses may override it.
   */
  protected int getPageSize() {
    return BLCSystemProperty.resolveIntSystemProperty(
      "platform.config.core.catalog.export.page.size",
      1000);
  }

  private ExtensionResultHolder<ExportContext> getExportContextExtensionResultHolder(
    ExportContext context) {

    return new ExtensionResultHolder<ExportContext>().withResult(context);
  }

  /**
   * Deletes each exporter's local file and closes its work area, then asks every file service
   * provider to remove every recorded file name.
   */
  protected void deleteTempFiles(Map<String, ExporterDTO> exporters) {

    if (!MapUtils.isEmpty(exporters)) {

      List<String> removeCachedFileNames = new ArrayList<>();
      for (ExporterDTO dto : exporters.values()) {
        File file = dto.getFile();
        try {
          // Recorded before the file is touched, so the provider pass still covers an exporter
          // whose local cleanup throws; such failures are only logged.
          removeCachedFileNames.add(dto.getFileName());
          if (file.exists()) {
            file.delete();
          }
          // The file's folder is the work area createTempFiles opened for this run.
          fileService.closeWorkArea(new FileWorkArea(file.getParent()));
        } catch (Exception e) {
          log.warn("Failed to remove temp files after export catalogs");
        }
      }

      // A failure for one provider and name is logged, and the remaining pairs are still tried.
      for (FileServiceProvider provider : fileService.getFileServiceProviders()) {
        for (String fileName : CollectionUtils.emptyIfNull(removeCachedFileNames)) {
          try {
            provider.removeResource(fileName);
          } catch (Exception e) {
            log.warn("Failed to remove cached item - Provider is " + provider.getClass().getName());
            log.warn("Target item name is " + fileName);
          }
        }
      }
    }
  }
}
