/*
 * Holds the state shared by every step of one catalog export: the site, output file naming,
 * product information and user-defined fields, shipping fee settings, progress markers, and the
 * exporters keyed by name. The fluent with* and add* methods return the same instance so callers
 * can chain them, and the getters read the values back. The site is copied into a SiteDTO at
 * construction, and the site name, URL, catalog ids and attributes are delegated to it.
 */
package io.lanrara.framework.export.catalog.service.dto;

import io.lanrara.common.site.domain.dto.SiteDTO;
import io.lanrara.common.util.UrlUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.site.domain.Site;

public class ExportContext implements Serializable {

  public static final String CHAR_START = "<<<";
  public static final String CHAR_END = ">>>";

  public static final String LINE_BREAK = "\n";
  /**
   * BEGIN and END are the marker lines <<<begin>>> and <<<ftend>>>, each followed by a newline.
   */
  public static final String BEGIN = CHAR_START + "begin" + CHAR_END + LINE_BREAK;
  public static final String END = CHAR_START + "ftend" + CHAR_END + LINE_BREAK;

  public static final String TAB = "\t";
  /**
   * FULFILLMENT_FEE is the key setFulfillmentFee writes into userDefineFields.
   */
  public static String REVIEW_CNT = "REVIEW_CNT";
  public static String PRODUCT_IMAGE = "PRODUCT_IMAGE";
  public static String PRODUCT_ADD_IMAGE = "PRODUCT_ADD_IMAGE";
  public static String FULFILLMENT_FEE = "FULFILLMENT_FEE";
  public static String CATEGORY_INFO = "CATEGORY_INFO";

  public static final String DEFAULT_FILE_PATH = "export/catalog";
  public static final String DEFAULT_FILE_NAME = "all.txt";

  private SiteDTO site;

  private String siteUrl;

  private String fileNamePrefix;

  private String fileNameSuffix;

  private String fileExt;

  /**
   * Both maps start empty, but the with* setters may replace them with null; the add* methods then
   * recreate them.
   */
  private Map<String, String> productInformation = new HashMap<>();

  private Map<String, Object> userDefineFields = new HashMap<>();

  /**
   * progress
   */
  private int allCount;

  private Long lastProductId;


  /**
   * for fulfillment fee
   */
  private BigDecimal freeShippingMinimumPrice;

  private BigDecimal defaultShippingCost;

  /**
   * files
   */
  private Map<String, ExporterDTO> exporters;

  /**
   * Only the site is set here; exporters stay null until the first addExporter, and fileExt has no
   * default.
   */
  public ExportContext(Site site) {
    this.site = new SiteDTO(site, false);
  }

  public String getFileNamePrefix() {
    return StringUtils.defaultString(fileNamePrefix);
  }

  public String getFileNameSuffix() {
    return StringUtils.defaultString(fileNameSuffix);
  }

  public String getSiteName() {
    return site.getSiteName();
  }

  public String getRepresentUrl() {
    return site.getRepresentUrl();
  }

  public List<Long> getCatalogIds() {
    return site.getCatalogIds();
  }

  public Map<String, String> getSiteAttributes() {
    return site.getSiteAttributes();
  }

  public ExportContext withSiteUrl(String siteUrl) {
    this.siteUrl = siteUrl;
    return this;
  }

  public ExportContext withFileNamePrefix(String fileNamePrefix) {
    this.fileNamePrefix = fileNamePrefix;
    return this;
  }

  public ExportContext withFileNameSuffix(String fileNameSuffix) {
    this.fileNameSuffix = fileNameSuffix;
    return this;
  }

  public ExportContext withFileExt(String fileExt) {
    this.fileExt = fileExt;
    return this;
  }

  public ExportContext withLastProductId(Long lastProductId) {
    this.lastProductId = lastProductId;
    return this;
  }

  public ExportContext withProductInformation(Map<String, String> defaultFields) {
    this.productInformation = defaultFields;
    return this;
  }

  public ExportContext withUserDefineFields(Map<String, Object> userDefineFields) {
    this.userDefineFields = userDefineFields;
    return this;
  }

  public ExportContext addDefaultField(String key, String value) {
    if (productInformation == null) {
      productInformation = new HashMap<>();
    }
    productInformation.put(key, value);
    return this;
  }

  public ExportContext addUserDefineField(String key, Object value) {
    if (userDefineFields == null) {
      userDefineFields = new HashMap<>();
    }
    userDefineFields.put(key, value);
    return this;
  }

  public ExportContext withAllCount(int allCount) {
    this.allCount = allCount;
    return this;
  }

  /**
   * Exporters are keyed by name, so adding a second exporter with the same name replaces the
   * first.
   */
  public ExportContext addExporter(ExporterDTO exporter) {
    if (this.exporters == null) {
      this.exporters = new HashMap<>();
    }
    this.exporters.put(exporter.getName(), exporter);
    return this;
  }

  public boolean isExistExporters() {
    return (MapUtils.isNotEmpty(this.exporters));
  }

  public boolean isExistExporter(String exporterName) {
    return this.exporters == null ? false : this.exporters.containsKey(exporterName);
  }

  /**
   * Builds prefix + name + suffix + '.' + ext, reading a missing prefix or suffix as empty; e.g.
   * prefix 'shop_', name 'all', no suffix and ext 'txt' give 'shop_all.txt'. The extension has no
   * default, so a null one is appended as the text null.
   */
  public String getFileName(String fileName) {
    return getFileNamePrefix() + fileName + getFileNameSuffix() + "." + getFileExt();
  }

  /**
   * True only when a last product id has been recorded and equals the given id.
   */
  public boolean hasExecuted(Long lastProductId) {
    return (this.lastProductId == null ? false : this.lastProductId.equals(lastProductId));
  }

  public ExportContext withFreeShippingMinimumPrice(BigDecimal freeShippingMinimumPrice) {
    this.freeShippingMinimumPrice = freeShippingMinimumPrice;
    return this;
  }

  /**
   * A missing default shipping cost reads as zero.
   */
  public BigDecimal getDefaultShippingCost() {
    return defaultShippingCost == null ? BigDecimal.ZERO : this.defaultShippingCost;
  }

  public ExportContext withDefaultShippingCost(BigDecimal defaultShippingCost) {
    this.defaultShippingCost = defaultShippingCost;
    return this;
  }

  /**
   * Stores the fee as plain text under FULFILLMENT_FEE: the default shipping cost, or '0' when the
   * price reaches the free-shipping minimum; e.g. with cost 2500 and minimum 30000, a price of
   * 35000 gives '0' and a price of 20000 gives '2500'. A null price always gets the default cost.
   */
  public void setFulfillmentFee(Money price) {
    String fee = getDefaultShippingCost().toPlainString();
    if (price != null &&
      price.greaterThanOrEqual(getFreeShippingMinimumPrice())) {
      fee = "0";
    }
    addUserDefineField(FULFILLMENT_FEE, fee);
  }

  /**
   * Derives the URL lazily from the site's representative URL through UrlUtil and caches it; a
   * blank cached value is derived again, and null comes back only when there is no site.
   */
  public String getSiteUrl() {
    if (StringUtils.isNotBlank(siteUrl)) {
      return siteUrl;
    }
    if (site==null) {
      return null;
    }
    siteUrl = UrlUtil.getValidatedUrl(site.getRepresentUrl(), null, true,false);
    return siteUrl;
  }

  public SiteDTO getSite() {
    return site;
  }

  public String getFileExt() {
    return fileExt;
  }

  public Map<String, String> getProductInformation() {
    return productInformation;
  }

  public Map<String, Object> getUserDefineFields() {
    return userDefineFields;
  }

  public int getAllCount() {
    return allCount;
  }

  public Long getLastProductId() {
    return lastProductId;
  }

  public BigDecimal getFreeShippingMinimumPrice() {
    return freeShippingMinimumPrice;
  }

  public Map<String, ExporterDTO> getExporters() {
    return exporters;
  }
}
