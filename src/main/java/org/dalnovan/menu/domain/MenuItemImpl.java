/*
 * Persists one entry of a menu and tells the admin screens how to show and edit it. The item's
 * type, stored as a string, picks which target (URL, page, category, product, linked menu or
 * custom HTML) the item points at. The getDerivedUrl and getDerivedLabel methods read that type to
 * choose a target. Label and custom HTML are read through a translation lookup, and badge types
 * are kept as one stored string that is parsed on demand into a cached list.
 */
package org.dalnovan.menu.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.template.SelectableField;
import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.DerivedVisibleValue;
import io.lanrara.common.presentation.EvictCacheRegion;
import io.lanrara.common.presentation.client.ModifiableType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.catalog.domain.ProductSegment;
import io.lanrara.core.catalog.domain.ProductSegmentImpl;
import io.lanrara.menu.type.MenuBadgeType;
import io.lanrara.menu.type.MenuSecureType;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.dalnovan.cms.page.domain.Page;
import org.dalnovan.cms.page.domain.PageImpl;
import org.dalnovan.common.extensibility.jpa.clone.ClonePolicy;
import org.dalnovan.common.extensibility.jpa.copy.ProfileEntity;
import org.dalnovan.common.i18n.service.DynamicTranslationProvider;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.media.domain.MediaImpl;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationToOneLookup;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.menu.type.MenuItemType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

/**
 * Joined inheritance gives subclasses their own tables joined to T_CMS_MENU_ITEM. Instances share
 * the blCMSElements read-write second-level cache, and an admin merge evicts both that region and
 * cmsMenuCache.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CMS_MENU_ITEM")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCMSElements")
@AdminPresentationClass(friendlyName = "MenuItemImpl", populateToOneFields = PopulateToOneFieldsEnum.TRUE, evictCacheRegionOnMerge = {
		@EvictCacheRegion(value = "blCMSElements"),
		@EvictCacheRegion(value = "cmsMenuCache") })
@AdminPresentationMergeOverrides({
		// Hides the nested fields of the image, menu.image and linkedMenu.image from the admin
		// form and grid. Only image.url is brought back, at order 5000, as an optional,
		// dependent-visible field.
		@AdminPresentationMergeOverride(name = "menu.image.", mergeEntries = {
				@AdminPresentationMergeEntry(propertyType = "excluded", booleanOverrideValue = true),
				@AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "GRID_HIDDEN") }),
		@AdminPresentationMergeOverride(name = "linkedMenu.image.", mergeEntries = {
				@AdminPresentationMergeEntry(propertyType = "excluded", booleanOverrideValue = true),
				@AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "GRID_HIDDEN") }),
		@AdminPresentationMergeOverride(name = "image.", mergeEntries = {
				@AdminPresentationMergeEntry(propertyType = "excluded", booleanOverrideValue = true),
				@AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "GRID_HIDDEN") }),
		@AdminPresentationMergeOverride(name = "image.url", mergeEntries = {
				@AdminPresentationMergeEntry(propertyType = "excluded", booleanOverrideValue = false),
				@AdminPresentationMergeEntry(propertyType = "order", intOverrideValue = 5000),
				@AdminPresentationMergeEntry(propertyType = "friendlyName", overrideValue = "MenuItemImpl_Image"),
				@AdminPresentationMergeEntry(propertyType = "dependentVisible", booleanOverrideValue = true),
				@AdminPresentationMergeEntry(propertyType = "requiredOverride", overrideValue = "NOT_REQUIRED"),
				@AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "GRID_HIDDEN") }) })
public class MenuItemImpl implements MenuItem, ProfileEntity, SelectableField {
	private static final long serialVersionUID = 1L;

	// Keys come from the generator named MenuItemId and are written to MENU_ITEM_ID.
	@Id
	@Column(name = "MENU_ITEM_ID")
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "MenuItemId", columnName = "MENU_ITEM_ID")
	protected Long id;

	// Holds a MenuItemType as its string code. ADD_ONLY lets the admin set it when creating an
	// item. Each derivedVisible entry pairs a type value with a property that carries
	// dependentVisible, such as PAGE with page and SUBMENU with linkedMenu.
	@Column(name = "MENU_ITEM_TYPE")
	@AdminPresentation(friendlyName = "MenuItemImpl_Type",
			helpText = "MenuItemImpl_Type_HelpText",
			order = 1000,
			prominent = true,
			gridOrder = 1000,
			requiredOverride = RequiredOverride.REQUIRED,
			fieldType = SupportedFieldType.BROADLEAF_ENUMERATION,
			broadleafEnumeration = "org.dalnovan.menu.type.MenuItemType",
			modifiableType = ModifiableType.ADD_ONLY,
			derivedVisible = { @DerivedVisibleValue(value = "LINK", derivedPropertyName = "actionUrl"),
					@DerivedVisibleValue(value = { "LINK" }, derivedPropertyName = "actionUrl"),
					@DerivedVisibleValue(value = "PAGE", derivedPropertyName = "page"),
					@DerivedVisibleValue(value = "SUBMENU", derivedPropertyName = "linkedMenu"),
					@DerivedVisibleValue(value = "CUSTOM", derivedPropertyName = "customHtml"),
					@DerivedVisibleValue(value = "CATEGORY", derivedPropertyName = "category"),
					@DerivedVisibleValue(value = "PRODUCT", derivedPropertyName = "product") }
	)
	protected String type; // MenuItemType

	// Read through getLabel, which passes this raw value to the translation lookup.
	@Column(name = "LABEL")
	@AdminPresentation(friendlyName = "MenuItemImpl_Label", order = 2000, gridOrder = 2000, prominent = true, translatable = true)
	protected String label;

	// Stored as a MenuSecureType code and defaulted to NOT_SECURED in the admin form.
	@Column(name = "MENU_SECURE_TYPE")
	@AdminPresentation(friendlyName = "MenuItemImpl_MenuSecureType", tooltip = "MenuItemImpl_MenuSecureType_Tooltip", order = 3000, fieldType = SupportedFieldType.BROADLEAF_ENUMERATION, broadleafEnumeration = "io.lanrara.menu.type.MenuSecureType", defaultValue = "NOT_SECURED", requiredOverride = RequiredOverride.REQUIRED)
	protected String menuSecureType; // MenuSecureType

	// Parent menu that owns this item; the admin does not show it.
	@ManyToOne(targetEntity = MenuImpl.class)
	@JoinColumn(name = "PARENT_MENU_ID")
	@AdminPresentation(excluded = true)
	@Description(name = "Menu ID")
	protected Menu menu;

	// getDerivedUrl returns this value, HTML-unescaped, for every type it does not handle by a
	// linked target.
	@Column(name = "ACTION_URL")
	@AdminPresentation(friendlyName = "MenuItemImpl_ActionUrl",
			requiredOverride = RequiredOverride.REQUIRED,
			order = 4000,
			dependentVisible = true)
	protected String actionUrl;

	// Because of the MERGE and PERSIST cascade, saving the item also saves a new or changed Media.
	@ManyToOne(targetEntity = MediaImpl.class, cascade = { CascadeType.MERGE, CascadeType.PERSIST })
	@JoinColumn(name = "MEDIA_ID")
	@ClonePolicy
	@Description(name = "Media ID")
	protected Media image;

	// The admin defaults this to false, but an item built in code leaves it null until it is set.
	@Column(name = "USE_HOVER_IMAGE")
	@AdminPresentation(friendlyName = "MenuItemImpl_UseHoverImage", order = 5500, dependentVisible = true, defaultValue = "false")
	protected Boolean useHoverImage;

	// Plain text, not run through the translation lookup.
	@Column(name = "ALT_TEXT")
	@AdminPresentation(friendlyName = "MenuItemImpl_AltText", order = 6000)
	protected String altText;

	// Target when the type is SUBMENU; getDerivedUrl and getDerivedLabel take its URL and name.
	@ManyToOne(targetEntity = MenuImpl.class)
	@JoinColumn(name = "LINKED_MENU_ID")
	@AdminPresentation(friendlyName = "MenuItemImpl_LinkedMenu",
			order = 7000,
			requiredOverride = RequiredOverride.REQUIRED, dependentVisible = true)
	@AdminPresentationToOneLookup
	protected Menu linkedMenu;

	// Target when the type is PAGE; the URL comes from getFullUrl and the label from getName.
	@ManyToOne(targetEntity = PageImpl.class)
	@JoinColumn(name = "LINKED_PAGE_ID")
	@AdminPresentation(friendlyName = "MenuItemImpl_LinkedPage",
			order = 8000,
			requiredOverride = RequiredOverride.REQUIRED, dependentVisible = true)
	@AdminPresentationToOneLookup
	protected Page page;

	// Target when the type is CATEGORY.
	@ManyToOne(targetEntity = CategoryImpl.class)
	@JoinColumn(name = "LINKED_CATEGORY_ID")
	@AdminPresentation(friendlyName = "MenuItemImpl_LinkedCategory",
			order = 9000,
			requiredOverride = RequiredOverride.REQUIRED, dependentVisible = true)
	@AdminPresentationToOneLookup
	protected Category category;

	// Target when the type is PRODUCT. It shares order 9000 with category and customHtml.
	@ManyToOne(targetEntity = ProductImpl.class)
	@JoinColumn(name = "LINKED_PRODUCT_ID")
	@AdminPresentation(friendlyName = "MenuItemImpl_LinkedProduct",
			order = 9000,
			requiredOverride = RequiredOverride.REQUIRED, dependentVisible = true)
	@AdminPresentationToOneLookup
	protected Product product;

	// Excluded from the admin. Neither getDerivedUrl nor getDerivedLabel reads it.
	@ManyToOne(targetEntity = ProductSegmentImpl.class)
	@JoinColumn(name = "LINKED_PRODUCT_SEG_ID")
	@AdminPresentation(friendlyName = "MenuItemImpl_LinkedProductSegment",
			order = 10000,
			dependentVisible = true, excluded = true)
	@AdminPresentationToOneLookup
	protected ProductSegment productSegment;

	// Stored as a CLOB and edited as source code. Like label, it is read back through the
	// translation lookup.
	@Lob
	@Type(type = "org.hibernate.type.MaterializedClobType")
	@Column(name = "CUSTOM_HTML", length = Integer.MAX_VALUE - 1)
	@AdminPresentation(friendlyName = "MenuItemImpl_CustomHtml",
			tooltip = "MenuItemImpl_CustomHtml_Tooltip",
			order = 9000,
			largeEntry = true, requiredOverride = RequiredOverride.REQUIRED,
			fieldType = SupportedFieldType.SOURCE_CODE,
			translatable = true,
			dependentVisible = true)
	protected String customHtml;

	// Holds several MenuBadgeType values in one string. getBadgeTypes and setBadgeTypes convert
	// between it and a list using the SelectableField helpers.
	@Column(name = "BADGE_TYPE")
	@AdminPresentation(friendlyName = "MenuItemImpl_BadgeType",
			order = 100,
			tab = "ProductImpl_Marketing_Tab",
			tabOrder = 10000,
			group = @AdminPresentationGroup(name = "Group_Badges", order = 1900),
			broadleafEnumeration = "io.lanrara.menu.type.MenuBadgeType",
			fieldType = SupportedFieldType.BROADLEAF_ENUMERATION_MULTIPLE,
			tooltip = "MenuItemImpl_BadgeType_Tooltip")
	protected String badgeType;

	// Not persisted; null means the stored string has not been parsed yet. Once filled, it is
	// returned as is, and setBadgeType and setBadgeTypes write only badgeType.
	@Transient
	protected List<MenuBadgeType> badgeTypes = null;

	// Order of the item in its menu; the menu lists its items by it.
	@Column(name = "PRIORITY")
	protected BigDecimal priority;

	@Override
	public MenuItemType getMenuItemType() {
		// A null type gives null. The derived URL and label methods call equals on that result, so
		// they need the type set first.
		return type == null ? null : MenuItemType.getInstance(MenuItemType.class, type);
	}

	@Override
	public void setMenuItemType(MenuItemType menuItemType) {
		// The argument must not be null, since getType() is called on it.
		this.type = menuItemType.getType();
	}

	@Override
	public MenuSecureType getMenuSecureType() {
		// Passes NOT_SECURED as the third argument to the lookup, the same value the admin uses as
		// its default.
		return (MenuSecureType) EnumTypeUtil.getEnumType(MenuSecureType.class, menuSecureType, MenuSecureType.NOT_SECURED);
	}

	@Override
	public void setMenuSecureTypes(MenuSecureType menuSecureType) {
		// Stores the enum's code string. setMenuSecureType below takes the raw string instead.
		this.menuSecureType = EnumTypeUtil.getType(menuSecureType);

	}

	@Override
	public BigDecimal getSequence() {
		// Sequence and priority are the same value.
		return getPriority();
	}

	@Override
	public String getLabel() {
		// The field name "label" and the stored value go to the translation lookup, which decides
		// what is returned.
		return DynamicTranslationProvider.getValue(this, "label", label);
	}

	@Override
	public String getCustomHtml() {
		return DynamicTranslationProvider.getValue(this, "customHtml", customHtml);
	}

	// Resolves the link from whichever target the type selects. A linked type with its target
	// unset gives "" and does not fall back to actionUrl. Every other type, LINK and CUSTOM
	// included, returns actionUrl with HTML entities decoded, so "a?x=1&amp;y=2" becomes
	// "a?x=1&y=2". The type must be set, because getMenuItemType() returns null otherwise.
	@Override
	public String getDerivedUrl() {
		if (getMenuItemType().equals(MenuItemType.CATEGORY)) {
			return getCategory() != null ? getCategory().getUrl() : "";
		} else if (getMenuItemType().equals(MenuItemType.PAGE)) {
			return getPage() != null ? getPage().getFullUrl() : "";
		} else if (getMenuItemType().equals(MenuItemType.PRODUCT)) {
			return getProduct() != null ? getProduct().getUrl() : "";
		} else if (getMenuItemType().equals(MenuItemType.SUBMENU)) {
			return getLinkedMenu() != null ? getLinkedMenu().getUrl() : "";
		}
		return StringEscapeUtils.unescapeHtml4(this.getActionUrl());
	}

	@Override
	public String getDerivedLabel() {
		// A non-null label always wins, even an empty one, but the fallback is still computed. For
		// a null label: a CATEGORY item with category "Shoes" gives "Shoes". A linked type with no
		// target gives "". LINK or CUSTOM with id 42 gives "42", and with a null id it gives
		// "null".
		String overriddenLabel;
		if (getMenuItemType().equals(MenuItemType.CATEGORY)) {
			overriddenLabel = getCategory() != null ? getCategory().getName() : "";
		} else if (getMenuItemType().equals(MenuItemType.PAGE)) {
			overriddenLabel = getPage() != null ? getPage().getName() : "";
		} else if (getMenuItemType().equals(MenuItemType.PRODUCT)) {
			overriddenLabel = getProduct() != null ? getProduct().getName() : "";
		} else if (getMenuItemType().equals(MenuItemType.SUBMENU)) {
			overriddenLabel = getLinkedMenu() != null ? getLinkedMenu().getName() : "";
		} else {
			overriddenLabel = String.valueOf(getId());
		}
		// StringUtils.defaultString returns the label unless it is null, in which case it returns
		// the type-based fallback.
		return StringUtils.defaultString(this.getLabel(), overriddenLabel);
	}

	@Override
	public List<MenuBadgeType> getBadgeTypes() {
		if (badgeTypes == null) {
			// Parses the stored string only on the first call, then keeps the list.
			badgeTypes = getSelectableFieldValues(MenuBadgeType.class, badgeType);
		}
		return badgeTypes;
	}

	@Override
	public void setBadgeTypes(List<MenuBadgeType> badgeTypes) {
		// Writes only the stored string; an already cached list in badgeTypes stays as it was.
		badgeType = setSelectableFieldValues(badgeTypes);
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getImageUrl() {
		// Null when no image is linked; otherwise the media's own URL.
		return image == null ? null : image.getUrl();
	}

	@Override
	public BigDecimal getPriority() {
		return priority;
	}

	public void setPriority(final BigDecimal priority) {
		this.priority = priority;
	}

	// Raw type code as stored, without the conversion done by getMenuItemType.
	public String getType() {
		return type;
	}

	@Override
	public Menu getMenu() {
		return menu;
	}

	@Override
	public String getActionUrl() {
		return actionUrl;
	}

	@Override
	public Media getImage() {
		return image;
	}

	@Override
	public Boolean getUseHoverImage() {
		return useHoverImage;
	}

	@Override
	public String getAltText() {
		return altText;
	}

	@Override
	public Menu getLinkedMenu() {
		return linkedMenu;
	}

	@Override
	public Page getPage() {
		return page;
	}

	@Override
	public Category getCategory() {
		return category;
	}

	@Override
	public Product getProduct() {
		return product;
	}

	@Override
	public ProductSegment getProductSegment() {
		return productSegment;
	}

	public String getBadgeType() {
		return badgeType;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	// Sets the raw code directly. getMenuItemType resolves it later with MenuItemType.getInstance.
	public void setType(final String type) {
		this.type = type;
	}

	@Override
	public void setLabel(final String label) {
		this.label = label;
	}

	// Takes the raw code. getMenuSecureType converts it when read.
	public void setMenuSecureType(final String menuSecureType) {
		this.menuSecureType = menuSecureType;
	}

	@Override
	public void setMenu(final Menu menu) {
		this.menu = menu;
	}

	@Override
	public void setActionUrl(final String actionUrl) {
		this.actionUrl = actionUrl;
	}

	@Override
	public void setImage(final Media image) {
		this.image = image;
	}

	@Override
	public void setUseHoverImage(final Boolean useHoverImage) {
		this.useHoverImage = useHoverImage;
	}

	@Override
	public void setAltText(final String altText) {
		this.altText = altText;
	}

	@Override
	public void setLinkedMenu(final Menu linkedMenu) {
		this.linkedMenu = linkedMenu;
	}

	@Override
	public void setPage(final Page page) {
		this.page = page;
	}

	@Override
	public void setCategory(final Category category) {
		this.category = category;
	}

	@Override
	public void setProduct(final Product product) {
		this.product = product;
	}

	@Override
	public void setProductSegment(final ProductSegment productSegment) {
		this.productSegment = productSegment;
	}

	@Override
	public void setCustomHtml(final String customHtml) {
		this.customHtml = customHtml;
	}

	// Replaces the stored badge string without clearing badgeTypes, so a list parsed earlier is
	// still what getBadgeTypes returns.
	public void setBadgeType(final String badgeType) {
		this.badgeType = badgeType;
	}
}
