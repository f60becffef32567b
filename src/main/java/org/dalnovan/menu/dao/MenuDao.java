package org.dalnovan.menu.dao;

import java.util.List;
import java.util.Map;

import org.dalnovan.menu.domain.Menu;
import org.dalnovan.menu.domain.MenuItem;

public interface MenuDao {

    /**
     * Stores a new menu or merges a known one, with its items; gives the saved menu.
     */
    Menu saveMenu(Menu menu);

    /**
     * Null when no menu has that id.
     */
    Menu readMenuById(Long id);

    /**
     * The first menu of that name, or null.
     */
    Menu readMenuByName(String menuName);

    MenuItem readMenuItemById(Long menuItemId);

    /**
     * Items that point to this menu as their SUBMENU target, in id order.
     */
    List<MenuItem> getLinkedMenuItems(Long menuId);

    List<Menu> getTopLevelMenu();

    /**
     * A key of the menu's id and persisted version, so a saved change gives a new key.
     */
    String getCacheKey(Menu menu, Map context);
}
