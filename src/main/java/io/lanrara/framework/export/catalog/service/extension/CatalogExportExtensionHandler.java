/*
 * Declares the hooks a catalog export handler answers, each working on the shared ExportContext:
 * registering exporters, writing the file header, collecting a product's attributes, writing that
 * product's row, writing a footer and publishing the finished file. Handlers count as enabled
 * unless they override isEnabled.
 */
package io.lanrara.framework.export.catalog.service.extension;

import io.lanrara.framework.export.catalog.exception.CatalogExportException;
import io.lanrara.framework.export.catalog.service.dto.ExportContext;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.catalog.domain.Product;

public interface CatalogExportExtensionHandler extends ExtensionHandler {

    public default boolean isEnabled() {
        return true;
    }

    public ExtensionResultStatusType prepareExporters(ExportContext context);

    public ExtensionResultStatusType createFileHeader(ExportContext context) throws CatalogExportException;

    public ExtensionResultStatusType addProductAttributes(ExportContext context, Product product) throws CatalogExportException;

    public ExtensionResultStatusType writeFileBuffer(ExportContext context, Product product) throws CatalogExportException;

    public ExtensionResultStatusType createFileFooter(ExportContext context);

    public ExtensionResultStatusType exportFile(ExportContext context) throws CatalogExportException;

}
