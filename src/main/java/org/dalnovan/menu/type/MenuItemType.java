/*
 * Defines the fixed kinds of menu item as constants built on a typed enumeration base, each
 * carrying an order value, a code, a display name, a description and a message key, plus a flag
 * telling whether that kind may have a sub-menu.
 */
package org.dalnovan.menu.type;

import io.lanrara.common.enumeration.EnumType;

public class MenuItemType extends EnumType<MenuItemType> {

    public static final MenuItemType LINK     = new MenuItemType(100, "LINK", "Link", "링크", "link", false);
    /**
     * Of the six constants, only CATEGORY and SUBMENU pass true for the sub-menu flag.
     */
    public static final MenuItemType CATEGORY = new MenuItemType(200, "CATEGORY", "Category", "카테고리 링크", "category", true);
    public static final MenuItemType PAGE     = new MenuItemType(300, "PAGE", "Page", "페이지 링크", "page", false);
    public static final MenuItemType SUBMENU  = new MenuItemType(400, "SUBMENU", "Sub Menu", "메뉴 연결", "submenu", true);
    public static final MenuItemType PRODUCT  = new MenuItemType(500, "PRODUCT", "Product", "상품 링크", "product", false);
    public static final MenuItemType CUSTOM   = new MenuItemType(600, "CUSTOM", "Custom", "사용자 정의", "custom", false);

    /**
     * Set in the constructor and not passed to the base class; isSubMenuEnabled reads it.
     */
    protected boolean subMenuEnabled;

    public MenuItemType(int  order, String type, String friendlyType, String description, String messageKey, boolean subMenuEnabled) {
        super(order, type, friendlyType, description, messageKey);
        this.subMenuEnabled = subMenuEnabled;
    }

    public boolean isSubMenuEnabled() {
        return this.subMenuEnabled;
    }
}
