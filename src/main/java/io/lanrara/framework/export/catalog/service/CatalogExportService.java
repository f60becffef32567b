/*
 * Contract for running one catalog export described by an ExportContext, failing with
 * CatalogExportException.
 */
package io.lanrara.framework.export.catalog.service;

import io.lanrara.framework.export.catalog.exception.CatalogExportException;
import io.lanrara.framework.export.catalog.service.dto.ExportContext;

public interface CatalogExportService {

  void export(ExportContext context) throws CatalogExportException;
}
