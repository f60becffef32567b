/*
 * Serializable menu entry that forms a tree through subMenuItems. It carries display data (label,
 * numbering, depth, order, link, images, custom HTML, badges), a secure type and optional ids
 * linking it to a category, page, product, product segment or another menu. It is built through
 * the Lombok builder, where the badge and submenu lists default to empty mutable lists instead of
 * null.
 */
package io.lanrara.menu.dto;

import io.lanrara.common.util.StringUtil;
import io.lanrara.menu.type.MenuBadgeType;
import io.lanrara.menu.type.MenuSecureType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class MenuItemDTO implements Serializable {

    protected String label;
    protected String orderedNumber;
    protected String type;
    protected int depth;
    protected int order;

    protected String url;
    protected String imageUrl;
    protected Boolean useHoverImage;
    protected String altText;
    protected String customHtml;
    @Builder.Default protected List<MenuBadgeType> badgeTypes = new ArrayList<MenuBadgeType>();

    protected MenuSecureType menuSecureType;

    protected Long categoryId;
    protected Long pageId;
    protected Long productId;
    protected Long productSegmentId;
    protected Long linkedMenuId;

    @Builder.Default protected List<MenuItemDTO> subMenuItems = new ArrayList<>();

    public MenuItemDTO addSubMenu(MenuItemDTO subMenu) {
        // The null check is still needed, because the setter or the builder can set the list to
        // null.
        if (subMenuItems == null) {
            subMenuItems = new ArrayList<>();
        }
        subMenuItems.add(subMenu);
        return this;
    }

    /**
     * Copies every field except subMenuItems, which the builder resets to a new empty list; the
     * badge list is shared with the original, not copied.
     */
    public MenuItemDTO cloneWithoutSubmenu() {
        return MenuItemDTO.builder()
                .label(this.label)
                .orderedNumber(this.orderedNumber)
                .type(this.type)
                .depth(this.depth)
                .order(this.order)
                .url(this.url)
                .imageUrl(this.imageUrl)
                .customHtml(this.customHtml)
                .useHoverImage(this.useHoverImage)
                .altText(this.altText)
                .menuSecureType(this.menuSecureType)
                .categoryId(this.categoryId)
                .pageId(this.pageId)
                .productId(this.productId)
                .productSegmentId(this.productSegmentId)
                .linkedMenuId(this.linkedMenuId)
                .badgeTypes(this.badgeTypes)
                .build();
    }

    @Override
    public String toString() {
        return StringUtil.toJson(this);
    }

}
