/*
 * Describes one menu entry: its kind, who may see it, its label, optional custom HTML and badges,
 * and what it links to. The link may be an action URL, a linked menu, a page, a category, a
 * product or a product segment. It also gives an image with hover and alt-text settings, and a
 * priority for ordering.
 */
package org.dalnovan.menu.domain;

import io.lanrara.core.catalog.domain.ProductSegment;
import io.lanrara.menu.type.MenuBadgeType;
import io.lanrara.menu.type.MenuSecureType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.dalnovan.cms.page.domain.Page;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.menu.type.MenuItemType;

public interface MenuItem extends Serializable {

    MenuItemType getMenuItemType();

    void setMenuItemType(MenuItemType menuItemType);

    /**
     * This value is checked against a viewer with MenuSecureType.isAllowed. For example, a
     * CUSTOMER_ONLY item is shown to a REGISTERED_CUSTOMER_ONLY viewer but not to an
     * ANONYMOUS_ONLY one.
     */
    MenuSecureType getMenuSecureType();

    void setMenuSecureTypes(MenuSecureType menuSecureType);

    BigDecimal getSequence();

    String getLabel();

    String getCustomHtml();

    String getDerivedUrl();

    String getDerivedLabel();

    /**
     * Badges are MenuBadgeType constants such as NEW, HOT or SALE.
     */
    List<MenuBadgeType> getBadgeTypes();

    void setBadgeTypes(List<MenuBadgeType> badgeTypes);

    Long getId();

    /**
     * This is the menu that owns the item. MenuImpl maps its item list from this side, so the
     * field must be set for a stored item to belong to its menu; adding the item to the list alone
     * is not enough.
     */
    Menu getMenu();

    String getActionUrl();

    Media getImage();

    Boolean getUseHoverImage();

    String getAltText();

    /**
     * MenuDao.getLinkedMenuItems searches on this field, finding every item whose linked menu has
     * a given id.
     */
    Menu getLinkedMenu();

    Page getPage();

    Category getCategory();

    Product getProduct();

    ProductSegment getProductSegment();

    void setId(Long id);

    void setLabel(String label);

    void setMenu(Menu menu);

    void setActionUrl(String actionUrl);

    void setImage(Media image);

    void setUseHoverImage(Boolean useHoverImage);

    void setAltText(String altText);

    void setLinkedMenu(Menu linkedMenu);

    void setPage(Page page);

    void setCategory(Category category);

    void setProduct(Product product);

    void setProductSegment(ProductSegment productSegment);

    void setCustomHtml(String customHtml);

    /**
     * The URL of the item's image, or null without one.
     */
    String getImageUrl();

    /**
     * The item's persisted order in its menu.
     */
    BigDecimal getPriority();
}
