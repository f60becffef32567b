package org.dalnovan.menu.service;

import io.lanrara.menu.dto.MenuDTO;

import java.util.List;

import org.dalnovan.menu.domain.Menu;
import org.dalnovan.menu.domain.MenuItem;

public interface MenuService {

    Menu saveMenu(Menu menu);

    Menu findMenuById(Long id);

    Menu findMenuByName(String menuName);

    MenuItem findMenuItemById(Long menuItemId);

    /**
     * The menu as the current visitor may see it.
     */
    MenuDTO getMenuDTO(Long menuId);

    MenuDTO getMenuDTO(Menu menu);

    /**
     * Items that link to the menu as their submenu.
     */
    List<MenuItem> getLinkedMenuItems(Long menuId);

    /**
     * Each top-level menu is passed through getMenuDTO, so every DTO in the list is already
     * filtered for the current visitor.
     */
    List<MenuDTO> getTopLevelMenuDTO();

    List<Menu> getTopLevelMenu();
}
