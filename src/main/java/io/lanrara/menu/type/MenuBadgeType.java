/*
 * Declares three fixed badge constants. Each is built from an order number, a type code, a
 * friendly name, a description and a message key, and all five are passed unchanged to the shared
 * enum-type base.
 */
package io.lanrara.menu.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Badges a menu item may show beside its label.
 */
public class MenuBadgeType extends EnumType<MenuBadgeType> {

    /**
     * Orders rise in steps of 100: NEW 100, HOT 200, SALE 300.
     */
    public static final MenuBadgeType NEW = new MenuBadgeType(100, "NEW", "New", "신규", "global.type.menu.badge.type.new");
    public static final MenuBadgeType HOT = new MenuBadgeType(200, "HOT", "Hot", "인기", "global.type.menu.badge.type.hot");
    public static final MenuBadgeType SALE = new MenuBadgeType(300, "SALE", "Sale", "할인", "global.type.menu.badge.type.sale");

    public MenuBadgeType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
