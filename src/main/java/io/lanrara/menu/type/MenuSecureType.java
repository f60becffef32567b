package io.lanrara.menu.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Who may see a menu item.
 */
public class MenuSecureType extends EnumType<MenuSecureType> {

    public static final MenuSecureType NOT_SECURED = new MenuSecureType(100, "NOT_SECURED", "Not secured", "모두", "global.type.menu.secure.type.not.secured");
    public static final MenuSecureType ANONYMOUS_ONLY = new MenuSecureType(200, "ANONYMOUS_ONLY", "Anonymous only", "비회원만", "global.type.menu.secure.type.anonymous.only");
    public static final MenuSecureType CUSTOMER_ONLY = new MenuSecureType(300, "CUSTOMER_ONLY", "Customer only", "로그인 고객만", "global.type.menu.secure.type.customer.only");
    public static final MenuSecureType REGISTERED_CUSTOMER_ONLY = new MenuSecureType(400, "REGISTERED_CUSTOMER_ONLY", "Registered customer only", "회원만", "global.type.menu.secure.type.registered.customer.only");

    public MenuSecureType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    /**
     * True when an item of this type may be shown to a viewer of the given type: a registered
     * customer also sees CUSTOMER_ONLY items.
     */
    public boolean isAllowed(MenuSecureType viewer) {
        // A CUSTOMER_ONLY item is visible to CUSTOMER_ONLY and REGISTERED_CUSTOMER_ONLY viewers
        // but not to ANONYMOUS_ONLY viewers. A REGISTERED_CUSTOMER_ONLY item stays hidden from
        // CUSTOMER_ONLY viewers. A NOT_SECURED item is shown even to a null viewer.
        return NOT_SECURED.equals(this) || equals(viewer) || (CUSTOMER_ONLY.equals(this) && REGISTERED_CUSTOMER_ONLY.equals(viewer));
    }
}
