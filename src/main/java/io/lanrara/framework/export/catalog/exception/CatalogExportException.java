/*
 * Checked exception for a catalog export run that can carry a CatalogExportErrorType, a ready-made
 * ErrorDTO, or just a message and cause. An entity can also be attached fluently through
 * withEntity. getError resolves whichever error source was supplied into an ErrorDTO.
 */
package io.lanrara.framework.export.catalog.exception;

import io.lanrara.common.exception.error.ErrorBuilder;
import io.lanrara.common.exception.error.ErrorDTO;

public class CatalogExportException extends Throwable {


  private static final long serialVersionUID = 1L;

  private Object entity;

  private CatalogExportErrorType catalogExportErrorType;

  private ErrorDTO error;

  /**
   * An explicit ErrorDTO wins, otherwise one is built from the error type; the message-only and
   * cause-only constructors leave both unset, so this returns null.
   */
  public ErrorDTO getError() {
    if (null != error) {
      return this.error;
    } else if (null != catalogExportErrorType) {
      return ErrorBuilder.getError(catalogExportErrorType);
    }
    return null;
  }

  public CatalogExportException(CatalogExportErrorType catalogExportErrorType) {
    super(catalogExportErrorType.getType());
    this.catalogExportErrorType = catalogExportErrorType;
  }

  public CatalogExportException(ErrorDTO error) {
    super(error.getMessage());
    this.error = error;
  }

  public CatalogExportException(String message, Throwable cause) {
    super(message, cause);
  }

  public CatalogExportException(String message) {
    super(message);
  }

  public CatalogExportException(Throwable cause) {
    super(cause);
  }

  public CatalogExportException withEntity(Object entity) {
    this.entity = entity;
    return this;
  }

  public Object getEntity() {
    return entity;
  }

  public CatalogExportErrorType getCatalogExportErrorType() {
    return catalogExportErrorType;
  }
}
