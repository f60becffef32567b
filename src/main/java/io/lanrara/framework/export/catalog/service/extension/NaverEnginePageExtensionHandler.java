/*
 * Writes a tab-separated Naver shopping feed and publishes it as a static asset. createFileHeader
 * appends one line of tab-joined column names to the exporter's file. writeFileBuffer skips
 * product ids the context reports as executed; for the others it fills the shared
 * product-information map from the product and from the fields the base class stored, then appends
 * one row in header order. exportFile uploads a non-empty file as a hidden asset at a fixed URL,
 * replacing any earlier asset there, and then deletes the local file. No footer is written.
 */
package io.lanrara.framework.export.catalog.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.util.FileUtil;
import io.lanrara.common.util.UrlUtil;
import io.lanrara.framework.export.catalog.exception.CatalogExportErrorType;
import io.lanrara.framework.export.catalog.exception.CatalogExportException;
import io.lanrara.framework.export.catalog.service.dto.ExportContext;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.cms.file.domain.StaticAsset;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.file.domain.FileWorkArea;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.Product;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.multipart.MultipartFile;

/**
 * 네이버 검색엔진 페이지 Feed export
 */
@RegisterExtensionHandler(manager = CatalogExportExtensionManager.MANAGER_NAME, priority = 100)
public class NaverEnginePageExtensionHandler extends AbstractCatalogExportExtensionHandler {

	private static final Logger LOG = LoggerFactory.getLogger(NaverEnginePageExtensionHandler.class);

	/**
	 * Also the key under which the exporter is found in the context; it defaults to
	 * NaverEnginePage.
	 */
	@Value("${platform.config.core.catalog.export.naver.exporter.name:NaverEnginePage}")
	protected String exporterName;

	/**
	 * Name of the published file, and the last segment of the asset URL built in exportFile.
	 */
	@Value("${platform.config.core.catalog.export.naver.file.name:all.txt}")
	protected String exportFileName;
 	
	/**
	 * Appended after ctnakey= in both product links; when unset, the parameter is left empty.
	 */
	@Value("${platform.config.core.catalog.export.naver.ctnakey:}")
	protected String ctnakey;

	@Override
	public String getExporterName() {
		return this.exporterName;
	}

	@Override
	public String getExportFileName() {
		return this.exportFileName;
	}

	/**
	 * The list order sets both the header column order and each row's column order. Every name is
	 * also looked up as a key in the product-information map.
	 */
	@Override
	public List<String> getHeaderFieldNames() {
		return CollectionUtil.list(  "id",
									 "title",
									 "price_pc",
									 "price_mobile",
									 "normal_price",
									 "link",
									 "mobile_link",
									 "image_link",
									 "add_image_link",
									 "model_number",
									 "brand",
									 "maker",
									 "category_name1",
									 "category_name2",
									 "category_name3",
									 "origin",
									 "shipping",
									 "manufacture_define_number",
									 "review_count",
									 "search_tag"
		);
	}
	
	@Override
	protected String getEntityType() {
		// Feeds getAssetPathProperty, which snake-cases it to form the first segment of the
		// published asset URL.
		return "export/catalog";
	}

	@Override
	public ExtensionResultStatusType createFileHeader(ExportContext context) throws CatalogExportException {
		try {
			// Tabs go between names only, so there is no trailing tab, and a newline ends the
			// header line.
			StringBuffer sb = new StringBuffer();
			int i = 0;
			for(String key : this.getHeaderFieldNames()) {
				if(i > 0) {
					sb.append("\t");
				}
				sb.append(key);
				i++;
			}
			sb.append("\n");
			
			File file = context.getExporters().get(this.getExporterName()).getFile();
			if (file == null) {
				throw new CatalogExportException(CatalogExportErrorType.NO_MATCHED_FILE);
			}
			// Opens in append mode, so the header lands after whatever the file already holds.
			FileUtils.writeStringToFile(file, sb.toString(), StandardCharsets.UTF_8, true);
			return ExtensionResultStatusType.HANDLED;
		} catch (CatalogExportException e) {
			throw new CatalogExportException(e.getCatalogExportErrorType());
		} catch (IOException e) {
			throw new CatalogExportException(CatalogExportErrorType.COULD_NOT_CREATE_FILE);
		}
	}

	@Override
	public ExtensionResultStatusType writeFileBuffer(ExportContext context, Product product) throws CatalogExportException {
		try {
			File file = this.getFile(context);
			// A product the context already marks as executed adds no second row.
			if (!context.hasExecuted(product.getId())) {
				this.setProductInformation(context, product);

				StringBuilder sb = new StringBuilder();
				int i = 0;
				
				for(String key : this.getHeaderFieldNames()) {
					if(i > 0) {
						sb.append("\t");
					}
					
					String value = ""; 
					
					// Both link columns get tracking parameters from getLink; mobile_link is
					// matched ignoring case.
					if (key.equals("link") || key.equalsIgnoreCase("mobile_link")) {
						value = this.getLink(key, StringUtils.defaultString(context.getProductInformation().get(key)));
					} else if(key.equals("id")) {
						// The id column uses the product model when it is non-null, else the
						// product id. For example, model AB-1 gives AB-1, while a null model with
						// id 42 gives 42.
						value = StringUtils.defaultString(product.getModel(), context.getProductInformation().get(key));
					} else {
						// A missing key, such as a category level the product lacks, writes an
						// empty field.
						value = StringUtils.defaultString(context.getProductInformation().get(key));
					}
					
					sb.append(value);
					i++;
				}
				sb.append("\n");

				FileUtils.writeStringToFile(file, sb.toString(), StandardCharsets.UTF_8, true);
			}
		} catch (IOException e) {
			ExceptionUtil.printStackTrace(e);
			throw new CatalogExportException(CatalogExportErrorType.COULD_NOT_CREATE_FILE);
		} catch (NullPointerException e) {
			ExceptionUtil.printStackTrace(e);
			throw new CatalogExportException(CatalogExportErrorType.NO_MATCHED_FILE);
		}
		return ExtensionResultStatusType.HANDLED_CONTINUE;
	}

	private ExportContext setProductInformation(ExportContext context, Product product) {
		context.getProductInformation().put("id", product.getId().toString());
		context.getProductInformation().put("title", product.getName());
		
		// The sale and normal prices are cut to whole numbers by intValue, so 12900.90 becomes
		// 12900.
		Money price = product.getDefaultSku().getPrice();
		String salePrice = String.valueOf(price.getAmount().intValue());
		context.getProductInformation().put("price_pc", salePrice);
		context.getProductInformation().put("price_mobile", salePrice);
		context.getProductInformation().put("normal_price", String.valueOf(product.getRetailPrice().getAmount().intValue()));

		// Both link columns start from the same merged URL; writeFileBuffer then adds the PC or
		// mobile parameters.
		String link = UrlUtil.getValidatedMergeUrl(context.getRepresentUrl(), product.getUrl());

		context.getProductInformation().put("link", link);
		context.getProductInformation().put("mobile_link", link);
		// These read the fields set by setImageUrlInfo. A missing field gives null here, which the
		// row writer turns into an empty string.
		context.getProductInformation().put("image_link", MapUtils.getString(context.getUserDefineFields(), ExportContext.PRODUCT_IMAGE));
		context.getProductInformation().put("add_image_link", MapUtils.getString(context.getUserDefineFields(), ExportContext.PRODUCT_ADD_IMAGE));
		
		// Category keys become columns category_name1..N. Only 1 to 3 have header columns, so
		// deeper levels are left out of the file. The previous product's category names are removed first.
		context.getProductInformation().keySet().removeIf(key -> key.startsWith("category_name"));
		if(context.getUserDefineFields().containsKey(ExportContext.CATEGORY_INFO)) {
			// Holds the map from setCategoryInfo, with keys counted down, so categories A, B, C
			// become category_name3=A, category_name2=B and category_name1=C.
			Map<Integer, String> infos = (Map<Integer, String>)context.getUserDefineFields().get(ExportContext.CATEGORY_INFO);
			for(Map.Entry<Integer, String> entry : infos.entrySet()) {
				context.getProductInformation().put("category_name" + entry.getKey(), entry.getValue());
			}
		}
		
		context.getProductInformation().put("model_number", StringUtils.defaultString(product.getModel()));
		
		// Only the first brand is exported. Without brands, the brand is empty.
		context.getProductInformation().put("brand", StringUtils.EMPTY);
		if(CollectionUtils.isNotEmpty(product.getBrandProductXrefs())) {
			context.getProductInformation().put("brand", product.getBrandProductXrefs().get(0).getBrand().getName());
		}
		
		context.getProductInformation().put("maker", StringUtils.defaultString(product.getManufacturer()));
		// The origin column is always exported empty.
		context.getProductInformation().put("origin", StringUtils.EMPTY);
		
		context.getProductInformation().put("search_tag", getSearchTags(product));

		// The shipping column reads FULFILLMENT_FEE from the user-defined fields, not the value
		// given to setFulfillmentFee directly.
		context.getProductInformation().put("shipping", MapUtils.getString(context.getUserDefineFields(), ExportContext.FULFILLMENT_FEE));
		context.getProductInformation().put("manufacture_define_number", StringUtils.defaultString(product.getModel()));
		context.getProductInformation().put("review_count", MapUtils.getString(context.getUserDefineFields(), ExportContext.REVIEW_CNT));

		// Records this product's id on the context and returns the context.
		return context.withLastProductId(product.getId());
	}

	@Override
	public ExtensionResultStatusType createFileFooter(ExportContext context) {
		// No footer is written; NOT_HANDLED reports that.
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	@Override
	public ExtensionResultStatusType exportFile(ExportContext context) throws CatalogExportException {
		try  {
			File file = this.getFile(context);
			// An empty file is not published, so any earlier asset stays in place.
			if (file.length() > 0) {
				Map<String, String> assetPathProperty = this.getAssetPathProperty();
				MultipartFile mFile = FileUtil.getMultipartFileFromFile(file);
				// The URL is built from the asset path properties and the file name: entity type
				// x, entity id y and file all.txt give /x/y/all.txt. Any old asset at that URL is
				// deleted first so the new one can take it.
				String fullUrl = "/" + assetPathProperty.get("entityType") + "/" + assetPathProperty.get("entityId") + "/" + this.getExportFileName();
				StaticAsset oldAsset = staticAssetService.findStaticAssetByFullUrl(fullUrl);
				if(oldAsset != null) {
					staticAssetService.deleteStaticAsset(oldAsset.getId());
				}

				FileWorkArea tempWorkArea = fileService.initializeWorkArea();
				// Added after fullUrl is built, so it only marks the new asset hidden and does not
				// change the path.
				assetPathProperty.put("HIDDEN_ASSET", "true");
				StaticAsset staticAsset = staticAssetService.createStaticAssetFromFile(mFile, assetPathProperty);
				staticAssetStorageService.createStaticAssetStorageFromFile(mFile, staticAsset);

				// destFileName is used only in the log line below.
				String destFileName = FilenameUtils.normalize(tempWorkArea.getFilePathLocation() + File.separator + FilenameUtils.separatorsToSystem(fullUrl));
				LOG.warn("Export catalog to " + this.getExporterName() + " has ended. File " + destFileName + " has created. ");
				fileService.closeWorkArea(tempWorkArea);
				// The local file is removed only after the upload, and the asset at fullUrl is
				// then renewed.
				file.delete();
				staticAssetService.renewStaticAsset(fullUrl);
			}
		} catch (CatalogExportException e) {
			ExceptionUtil.printStackTrace(e);
			throw new CatalogExportException(e.getCatalogExportErrorType());
		} catch (IOException e) {
			ExceptionUtil.printStackTrace(e);
			throw new CatalogExportException(CatalogExportErrorType.COULD_NOT_CREATE_FILE);
		}
		return ExtensionResultStatusType.HANDLED_CONTINUE;
	}
	
	/**
	 * Always starts the query with ?, then adds the source, medium, a PC or mobile cp value and
	 * ctnakey. For example, mobile_link with value /p/1 and key K gives
	 * /p/1?utm_source=NaverShopping&utm_medium=Shopping&cp=shopping_mo_naver&ctnakey=K.
	 */
	protected String getLink(String name, String value) {
		String link = value + "?utm_source=NaverShopping&utm_medium=Shopping"; 
		
		if(StringUtils.equals(name, "mobile_link")) 
		{
			link += "&cp=shopping_mo_naver&ctnakey=" + this.ctnakey;
		} else {
			link += "&cp=shopping_pc_naver&ctnakey=" + this.ctnakey;
		}
		return link;
	}
	
	/**
	 * A blank SKU search tag falls back to the model, or to empty. Otherwise the tags are split on
	 * commas, keeping empty pieces, the model is appended when present, and all are joined with
	 * pipes: a,b with model M1 gives a|b|M1, and a,,b gives a||b.
	 */
	protected String getSearchTags(Product product) {
		String searchTags = product.getDefaultSku().getSearchTag();
		if(StringUtils.isBlank(searchTags)) {
			searchTags = StringUtils.defaultString(product.getModel());
		} else {
			
			StringJoiner joiner = new StringJoiner("|");
			List<String> searchTagList = Stream.of(searchTags.split(",", -1)).collect(Collectors.toList());
			
			if(StringUtils.isNotBlank(product.getModel())) {
				searchTagList.add(product.getModel());
			}
			
			for(String searchTag : CollectionUtils.emptyIfNull(searchTagList)) {
				joiner.add(searchTag);
			}
			searchTags = joiner.toString();
		}
		return searchTags;
	}
	
	
	

}
