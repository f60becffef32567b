package org.dalnovan.menu.domain;

import java.io.Serializable;
import java.util.List;

public interface Menu extends Serializable {

    Long getId();

    String getName();

    String getUrl();

    /**
     * The URL of the menu's image, or null without one.
     */
    String getImageUrl();

    boolean isTopLevel();

    /**
     * The persisted optimistic-lock version, which is part of the DAO cache key.
     */
    Long getVersion();

    /**
     * The menu's items in priority order.
     */
    List<MenuItem> getMenuItems();
}
