/*
 * Stores and reads menus and menu items through the JPA entity manager. Each JPQL query orders by
 * id so that results come in a stable order. Saving persists a menu without an id and merges one
 * that has an id.
 */
package org.dalnovan.menu.dao;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.menu.domain.Menu;
import org.dalnovan.menu.domain.MenuImpl;
import org.dalnovan.menu.domain.MenuItem;
import org.dalnovan.menu.domain.MenuItemImpl;
import org.springframework.stereotype.Repository;

@Repository("blMenuDao")
public class MenuDaoImpl implements MenuDao {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public Menu saveMenu(Menu menu) {
        // A null id means a new menu. Persist makes the given instance managed, so that instance
        // is returned. Merge instead returns a managed copy, and callers must use that copy.
        if (menu.getId() == null) {
            em.persist(menu);
            return menu;
        }
        return em.merge(menu);
    }

    @Override
    public Menu readMenuById(Long id) {
        return em.find(MenuImpl.class, id);
    }

    @Override
    public Menu readMenuByName(String menuName) {
        // Ordering by id with a limit of one picks the lowest id when several menus share a name.
        // An empty list gives null, where getSingleResult would throw instead.
        List<Menu> menus = em.createQuery("select m from MenuImpl m where m.name = :name order by m.id", Menu.class)
                .setParameter("name", menuName)
                .setMaxResults(1)
                .getResultList();
        return menus.isEmpty() ? null : menus.get(0);
    }

    @Override
    public MenuItem readMenuItemById(Long menuItemId) {
        return em.find(MenuItemImpl.class, menuItemId);
    }

    @Override
    public List<MenuItem> getLinkedMenuItems(Long menuId) {
        return em.createQuery("select i from MenuItemImpl i where i.linkedMenu.id = :menuId order by i.id", MenuItem.class)
                .setParameter("menuId", menuId)
                .getResultList();
    }

    @Override
    public List<Menu> getTopLevelMenu() {
        return em.createQuery("select m from MenuImpl m where m.topLevel = true order by m.id", Menu.class).getResultList();
    }

    @Override
    public String getCacheKey(Menu menu, Map context) {
        // For example, id 7 at version 3 gives "7_3". The context map is not used.
        return menu.getId() + "_" + menu.getVersion();
    }
}
