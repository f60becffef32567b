/*
 * Defines the catalog export errors as public constants of an EnumType subclass that also
 * implements ErrorType. Each constant carries an order, a code, a readable name, a description, a
 * message key and a status number. The export service throws them through CatalogExportException,
 * which turns one into an error object on demand.
 */
package io.lanrara.framework.export.catalog.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

public class CatalogExportErrorType extends EnumType<CatalogExportErrorType> implements ErrorType {


  public static final CatalogExportErrorType NO_EXPORTERS = new CatalogExportErrorType(
    100,
    "NO_EXPORTERS",
    "No exporters",
    "Catalog Exporter 가 설정되지 않았습니다.",
    "global.type.catalog.export.error.type.no.exporters",
    500);

  public static final CatalogExportErrorType NO_EXPORTABLE_PRODUCTS = new CatalogExportErrorType(
    200,
    "NO_EXPORTABLE_PRODUCTS",
    "No exportable products",
    "추출할 대상 상품이 없습니다.",
    "global.type.catalog.export.error.type.no.exportable.products",
    404);

  public static final CatalogExportErrorType COULD_NOT_CREATE_FILE = new CatalogExportErrorType(
    300,
    "COULD_NOT_CREATE_FILE",
    "Could not create file",
    "파일 생성 중 오류가 발생했습니다.",
    "global.type.catalog.export.error.type.could.not.create.file",
    500);

  public static final CatalogExportErrorType NO_MATCHED_FILE = new CatalogExportErrorType(
    400,
    "NO_MATCHED_FILE",
    "There is no matched file",
    "Exporter 에 할당된 파일이 없습니다.",
    "global.type.catalog.export.error.type.could.no.matched.file",
    500);


  /**
   * Set only by the constructor and read through getStatus; the constants use 404 for
   * NO_EXPORTABLE_PRODUCTS and 500 for the other three.
   */
  int status;

  public CatalogExportErrorType(int order, String type, String friendlyType, String description,
    String messageKey, int status) {
    super(order, type, friendlyType, description, messageKey);
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}
