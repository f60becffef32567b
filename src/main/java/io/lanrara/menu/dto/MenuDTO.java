/*
 * Serializable menu snapshot holding identity, link, label, image, a top-level flag, its items and
 * per-secure-type restriction flags. Only the item list and the restriction map can be replaced
 * after construction.
 */
package io.lanrara.menu.dto;

import io.lanrara.common.util.StringUtil;
import io.lanrara.menu.type.MenuSecureType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@AllArgsConstructor
public class MenuDTO implements Serializable {

    protected Long id;
    protected String url;
    protected String label;
    protected String imageUrl;
    protected boolean topLevel;
    @Setter
    protected List<MenuItemDTO> menuItems;
    @Setter
    protected Map<MenuSecureType, Boolean> secureRestricted;

    public MenuDTO addMenuItem(MenuItemDTO item) {
        // The list is created lazily, so a menu built with null items can still take additions;
        // returning this allows calls to be chained.
        if (this.menuItems == null) {
            this.menuItems = new ArrayList<>();
        }
        this.menuItems.add(item);

        return this;
    }

    @Override
    public MenuDTO clone() {
        // Shallow copy: when the item list and restriction map exist, the copy shares them, so an
        // item added through one menu appears in both.
        return new MenuDTO(
                this.id,
                this.url,
                this.label,
                this.imageUrl,
                this.topLevel,
                this.menuItems,
                this.secureRestricted
        );
    }

    @Override
    public String toString() {
        return StringUtil.toJson(this);
    }

}
