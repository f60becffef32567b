/*
 * Turns stored menus into display DTOs, caches them and serves the copy that fits the current
 * visitor, alongside plain DAO save and lookup calls. A menu is built once per cache key: items
 * are numbered hierarchically, category items are expanded into their full subcategory tree, and
 * SUBMENU items pull in the items of their linked menu. bakeCacheItem then produces one DTO per
 * MenuSecureType, filtered by what each type is allowed to see. getMenuDTO keys that map by the
 * DAO's version key plus the current locale, picks the entry for the visitor's login state and
 * lets the extension manager adjust it.
 */
package org.dalnovan.menu.service;

import io.lanrara.common.cache.LocalCacheManager;
import io.lanrara.common.cache.service.ContextualCacheService;
import io.lanrara.common.util.dto.TimeLimited;
import io.lanrara.common.web.template.service.TemplateParsingService;
import io.lanrara.menu.dto.MenuDTO;
import io.lanrara.menu.dto.MenuItemDTO;
import io.lanrara.menu.service.extension.MenuServiceExtensionManager;
import io.lanrara.menu.type.MenuSecureType;
import io.lanrara.profile.core.service.CustomerUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.cache.Cache;

import lombok.Getter;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.common.locale.util.LocaleUtil;
import org.dalnovan.common.util.EfficientLRUMap;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryXref;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.menu.dao.MenuDao;
import org.dalnovan.menu.domain.Menu;
import org.dalnovan.menu.domain.MenuItem;
import org.dalnovan.menu.type.MenuItemType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Acts both as the menu service and as the cache provider for it, so the
 * get/put/contains/evict/bakeCacheItem methods below are the ones getMenuDTO itself uses.
 */
@Service("blMenuService")
public class MenuServiceImpl implements MenuService, ContextualCacheService<Menu, Map<MenuSecureType, MenuDTO>> {

    @Resource(name = "blMenuDao")
    protected MenuDao menuDao;

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Resource(name = "rcmTemplateParsingService")
    protected TemplateParsingService templateParsingService;

    @Resource(name = "rcmLocalCacheManager")
    protected LocalCacheManager cacheManager;

    @Resource(name = "rcmMenuServiceExtensionManager")
    protected MenuServiceExtensionManager extensionManager;

    /**
     * Off unless the property is set; when on, category subtrees with no counted products are not
     * expanded.
     */
    @Value("${platform.config.cms.menu.category.inspect.products:false}")
    protected Boolean inspectCategoryProducts = false;

    /**
     * Set lazily by getCache and then reused; it stays null while the cache manager returns none.
     */
    private Cache<String, Map<MenuSecureType, MenuDTO>> cache;

    /**
     * Static, so one map of version keys per menu id is shared by every instance and every request
     * thread.
     */
    private static final Map<Long, MenuVersionDTO> MENU_VERSION_CACHES = new EfficientLRUMap(100);

    private static final String SPLIT_CODE = "-";
    private static final String DOT_CODE = ".";

    @Override
    @Transactional("rcmTransactionManager")
    public Menu saveMenu(Menu menu) {
        return menuDao.saveMenu(menu);
    }

    @Override
    public Menu findMenuById(Long id) {
        return menuDao.readMenuById(id);
    }

    @Override
    public Menu findMenuByName(String menuName) {
        return menuDao.readMenuByName(menuName);
    }

    @Override
    public MenuItem findMenuItemById(Long menuItemId) {
        return menuDao.readMenuItemById(menuItemId);
    }

    @Override
    public MenuDTO getMenuDTO(Long menuId) {
        Menu menu = findMenuById(menuId);
        return getMenuDTO(menu);
    }

    @Override
    public MenuDTO getMenuDTO(Menu menu) {
        // With no cache available the menu is rebuilt on every call, and this early return skips
        // the extension step below.
        Cache<String, Map<MenuSecureType, MenuDTO>> cache = getCache();
        if (cache == null) {
            return bakeCacheItem(menu, null).get(getMenuSecureTypeByCustomerState());
        }
        String cacheKey = getCacheKey(menu, null);
        // The value is built and stored only on a miss. The read below then goes through the
        // cache, and builds the value again if the entry was evicted in between.
        if (!contains(cacheKey)) {
            Map<MenuSecureType, MenuDTO> menuDTOMap = bakeCacheItem(menu, null);
            put(cacheKey, menuDTOMap);
        }
        Map<MenuSecureType, MenuDTO> menuDTOMap = cache.get(cacheKey);
        if (menuDTOMap == null) menuDTOMap = bakeCacheItem(menu, null);
        // The key chosen by customer state is always ANONYMOUS_ONLY, CUSTOMER_ONLY or
        // REGISTERED_CUSTOMER_ONLY, all of which bakeCacheItem fills.
        MenuDTO menuDTO = menuDTOMap.get(getMenuSecureTypeByCustomerState());

        ExtensionResultHolder<MenuDTO> erh = new ExtensionResultHolder<>();
        erh.setResult(menuDTO);
        // The extension gets the cached DTO through the holder; any status other than NOT_HANDLED
        // makes its result the answer, otherwise the DTO from the map is returned.
        ExtensionResultStatusType status = extensionManager.getProxy().modifyMenuItems(erh);
        if (!status.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            return erh.getResult();
        }

        return menuDTO;
    }

    @Override
    public List<MenuItem> getLinkedMenuItems(Long menuId) {
        return menuDao.getLinkedMenuItems(menuId);
    }

    @Override
    public List<MenuDTO> getTopLevelMenuDTO() {
        List<MenuDTO> result = new ArrayList<>();
        List<Menu> menuList = getTopLevelMenu();
        // A null list from the DAO is treated as empty, giving an empty result rather than an
        // exception.
        for (Menu menu : CollectionUtils.emptyIfNull(menuList)) {
            MenuDTO menuDTO = getMenuDTO(menu);
            result.add(menuDTO);
        }
        return result;
    }

    @Override
    public List<Menu> getTopLevelMenu() {
        return menuDao.getTopLevelMenu();
    }

    /**
     * The clone keeps the full item list unless the menu has restricted items; from bakeCacheItem
     * it is only called when it does, so filtering then always happens.
     */
    private MenuDTO cloneAllowedMenuDTO(MenuDTO menuDTO, MenuSecureType menuSecureType) {
        MenuDTO cloned = menuDTO.clone();
        if (MapUtils.isNotEmpty(menuDTO.getSecureRestricted()))
            cloned.setMenuItems(getAllowedMenuItems(menuDTO.getMenuItems(), menuSecureType));
        return cloned;
    }

    /**
     * An item that fails isAllowed is dropped together with its whole subtree, because recursion
     * only runs for items that pass. Kept items are copied without children and get a freshly
     * filtered child list, so the unfiltered source DTO is never changed.
     */
    private List<MenuItemDTO> getAllowedMenuItems(List<MenuItemDTO> menuItems,
                                                  MenuSecureType menuSecureType) {
        List<MenuItemDTO> newItems = new ArrayList<>();

        for (MenuItemDTO item : menuItems) {
            boolean isAllowed = item.getMenuSecureType().isAllowed(menuSecureType);
            if (isAllowed) {
                MenuItemDTO newItem = item.cloneWithoutSubmenu();

                if (CollectionUtils.isNotEmpty(item.getSubMenuItems())) {
                    List<MenuItemDTO> newSubMenuItems = getAllowedMenuItems(item.getSubMenuItems(),
                            menuSecureType);
                    newItem.setSubMenuItems(newSubMenuItems);
                }
                newItems.add(newItem);
            }
        }
        return newItems;
    }


    /**
     * Items are numbered from 1 in list order. Every secure type other than NOT_SECURED that
     * appears on an item, top-level or in a submenu, is recorded in secureRestricted. That map is
     * what decides later whether per-type filtering happens.
     */
    protected MenuDTO createMenuDTO(Menu menu) {
        Long id = menu.getId();
        String name = menu.getName();
        String url = menu.getUrl();
        String imageUrl = menu.getImageUrl();
        boolean topLevel = menu.isTopLevel();
        Map<MenuSecureType, Boolean> secureRestricted = new HashMap<>();

        List<MenuItemDTO> menuItemList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(menu.getMenuItems())) {
            int order = 1;
            for (MenuItem menuItem : menu.getMenuItems()) {
                if (!menuItem.getMenuSecureType().equals(MenuSecureType.NOT_SECURED)) {
                    secureRestricted.put(menuItem.getMenuSecureType(), true);
                }
                // Top-level items start the numbering chain with a null prefix, so they get "1",
                // "2" and so on at depth 0.
                menuItemList.add(createMenuItemDTO(menuItem, null, order++));
            }
            // Runs after all items are built, since submenu lists exist only once
            // createMenuItemDTO has expanded them.
            menuItemList.forEach(item -> putSubMenuSecureRestricted(secureRestricted, item.getSubMenuItems()));
        }

        return new MenuDTO(id, url, name, imageUrl, topLevel, menuItemList, secureRestricted);
    }

    /**
     * Records the secure types of submenu items at every depth, as createMenuDTO does for
     * top-level items.
     */
    private void putSubMenuSecureRestricted(Map<MenuSecureType, Boolean> secureRestricted, List<MenuItemDTO> menuItems) {
        for (MenuItemDTO item : CollectionUtils.emptyIfNull(menuItems)) {
            if (!item.getMenuSecureType().equals(MenuSecureType.NOT_SECURED)) {
                secureRestricted.put(item.getMenuSecureType(), true);
            }
            putSubMenuSecureRestricted(secureRestricted, item.getSubMenuItems());
        }
    }

    /**
     * Appends the position to the parent's number with a dot; a blank parent means top level. For
     * example, parent "2.1" and order 3 give "2.1.3", and a null parent with order 3 gives "3".
     */
    protected String getOrderedNumber(String orderedNumber, int order) {
        String number = String.valueOf(order);
        return StringUtils.isBlank(orderedNumber) ? number : orderedNumber + DOT_CODE + number;
    }

    /**
     * Builds one item DTO and, for submenu-enabled types, its children, recursing through
     * getSubMenuItem. Depth is the number of dots in the ordered number, so "2.1.3" has depth 2
     * and "3" has depth 0.
     */
    protected MenuItemDTO createMenuItemDTO(MenuItem menuItem, String orderedNumber, int order) {

        String currentOrderedNumber = getOrderedNumber(orderedNumber, order);

        MenuItemDTO dto = MenuItemDTO.builder()
                .label(menuItem.getDerivedLabel())
                .type(menuItem.getMenuItemType().getType())
                .url(menuItem.getDerivedUrl())
                .orderedNumber(currentOrderedNumber)
                .order(order)
                .pageId(menuItem.getPage() != null ? menuItem.getPage().getId() : null)
                .productId(menuItem.getProduct() != null ? menuItem.getProduct().getId() : null)
                .productSegmentId(
                        menuItem.getProductSegment() != null ? menuItem.getProductSegment().getId() : null)
                .linkedMenuId(menuItem.getLinkedMenu() != null ? menuItem.getLinkedMenu().getId() : null)
                .imageUrl(menuItem.getImageUrl())
                .badgeTypes(menuItem.getBadgeTypes())
                .useHoverImage(menuItem.getUseHoverImage())
                .altText(menuItem.getAltText())
                .customHtml(StringUtils.isNotBlank(menuItem.getCustomHtml()) ? templateParsingService.parseTemplate(menuItem.getCustomHtml(), null, null) : null)
                .menuSecureType(menuItem.getMenuSecureType())
                .depth(StringUtils.countMatches(currentOrderedNumber, DOT_CODE))
                .build();

        // Other item types keep no submenu even if related data is set.
        if (menuItem.getMenuItemType().isSubMenuEnabled()) {
            dto = getSubMenuItem(dto, menuItem, currentOrderedNumber);
        }

        return dto;
    }

    /**
     * CATEGORY items record their category id and reload the category through the catalog service
     * before walking its children. SUBMENU items number the linked menu's items under this one,
     * for example "2.1", "2.2" under "2", and go back through createMenuItemDTO, so nested linked
     * menus are expanded too. Any other submenu-enabled type is returned unchanged.
     */
    protected MenuItemDTO getSubMenuItem(MenuItemDTO dto, MenuItem menuItem, String currentOrderedNumber) {
        if (menuItem.getMenuItemType().equals(MenuItemType.CATEGORY)) {
            dto.setCategoryId(menuItem.getCategory().getId());

            Category category = catalogService.findCategoryById(menuItem.getCategory().getId());

            return getSubMenuFromCategoryHierarchy(dto, category, currentOrderedNumber);
        } else if (menuItem.getMenuItemType().equals(MenuItemType.SUBMENU)) {
            List<MenuItem> items = menuItem.getLinkedMenu().getMenuItems();
            if (CollectionUtils.isNotEmpty(items)) {
                List<MenuItemDTO> submenu = new ArrayList<>();
                int subOrder = 1;
                for (MenuItem item : items) {
                    submenu.add(createMenuItemDTO(item, currentOrderedNumber, subOrder++));
                }
                dto.setSubMenuItems(submenu);
            }
        }
        return dto;
    }

    /**
     * Walks child category cross-references at every depth and builds items straight from the
     * subcategories. Each one inherits the parent item's secure type and continues its numbering.
     * When product inspection is on and the category's count is zero, the item is returned with no
     * children and that branch stops there.
     */
    protected MenuItemDTO getSubMenuFromCategoryHierarchy(MenuItemDTO dto, Category category, String currentOrderedNumber) {
        if (getInspectCategoryProducts()) {
            int totalCount = catalogService.getTotalCountForCategory(0, category.getId());
            if (totalCount == 0) {
                return dto;
            }
        }
        List<CategoryXref> categoryXrefs = category.getChildCategoryXrefs();
        if (CollectionUtils.isNotEmpty(categoryXrefs)) {
            List<MenuItemDTO> subMenu = new ArrayList<>();
            int subOrder = 1;
            for (CategoryXref xref : categoryXrefs) {
                String subOrderedNumber = getOrderedNumber(currentOrderedNumber, subOrder);
                MenuItemDTO subMenuItem = MenuItemDTO.builder()
                        .label(xref.getSubCategory().getLabel())
                        .url(xref.getSubCategory().getUrl())
                        .categoryId(xref.getSubCategory().getId())
                        .orderedNumber(subOrderedNumber)
                        .order(subOrder++)
                        .menuSecureType(dto.getMenuSecureType())
                        .depth(StringUtils.countMatches(subOrderedNumber, DOT_CODE))
                        .build();

                // The recursion uses the subcategory object from the xref itself, not a reloaded
                // copy.
                subMenuItem = getSubMenuFromCategoryHierarchy(subMenuItem, xref.getSubCategory(), subOrderedNumber);
                subMenu.add(subMenuItem);
            }
            dto.setSubMenuItems(subMenu);
        }
        return dto;
    }


    public String getCacheName() {
        return "cmsMenuCache";
    }

    /**
     * The DAO's key is remembered per menu id for limitMinutes (5) after it was built. Within that
     * window the DAO is not consulted and the same key is returned, with the current locale's
     * suffix. After expiry the entry is removed and a new key is built and stored.
     */
    @Override
    public String getCacheKey(Menu entity, Map context) {
        if (MENU_VERSION_CACHES.containsKey(entity.getId())) {
            MenuVersionDTO dto = MENU_VERSION_CACHES.get(entity.getId());
            // 5-minute time limit; another request may have removed the entry since the check
            if (dto != null && !dto.isExpired()) return dto.getCacheKey() + SPLIT_CODE + getLocaleCode();
            else MENU_VERSION_CACHES.remove(entity.getId());
        }
        // Reached on first use, after expiry or after a removal. The stored key has no locale
        // suffix, so one version entry serves every locale.
        String cacheKey = menuDao.getCacheKey(entity, context);
        MENU_VERSION_CACHES.put(entity.getId(), new MenuVersionDTO(cacheKey));
        return cacheKey + SPLIT_CODE + getLocaleCode();
    }

    /**
     * Any exception from the cache, including a null cache, is reported as false instead of being
     * thrown.
     */
    public boolean evictAll() {
        try {
            getCache().clear();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Map<MenuSecureType, MenuDTO> get(Menu entity, Map context) {
        String cacheKey = getCacheKey(entity, context);
        return getCache().get(cacheKey);
    }

    @Override
    public void put(String cacheKey, Map<MenuSecureType, MenuDTO> cacheItem) {
        // Unlike evict, no exception is caught here, so cache failures reach the caller.
        getCache().put(cacheKey, cacheItem);
    }

    public boolean evict(String cacheKey) {
        try {
            getCache().remove(cacheKey);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Map<MenuSecureType, MenuDTO> bakeCacheItem(Menu menu, Map context) {

        MenuDTO menuDTO = createMenuDTO(menu);
        Map<MenuSecureType, MenuDTO> menuDTOMap = new HashMap<>();
        if (MapUtils.isNotEmpty(menuDTO.getSecureRestricted())) {
            menuDTOMap.put(MenuSecureType.NOT_SECURED,
                    cloneAllowedMenuDTO(menuDTO, MenuSecureType.NOT_SECURED));
            menuDTOMap.put(MenuSecureType.ANONYMOUS_ONLY,
                    cloneAllowedMenuDTO(menuDTO, MenuSecureType.ANONYMOUS_ONLY));
            menuDTOMap.put(MenuSecureType.CUSTOMER_ONLY,
                    cloneAllowedMenuDTO(menuDTO, MenuSecureType.CUSTOMER_ONLY));
            menuDTOMap.put(MenuSecureType.REGISTERED_CUSTOMER_ONLY,
                    cloneAllowedMenuDTO(menuDTO, MenuSecureType.REGISTERED_CUSTOMER_ONLY));
        } else {
            menuDTOMap.put(MenuSecureType.NOT_SECURED, menuDTO);
            menuDTOMap.put(MenuSecureType.ANONYMOUS_ONLY, menuDTO);
            menuDTOMap.put(MenuSecureType.CUSTOMER_ONLY, menuDTO);
            menuDTOMap.put(MenuSecureType.REGISTERED_CUSTOMER_ONLY, menuDTO);
        }

        return menuDTOMap;
    }

    public boolean contains(String cacheKey) {
        return getCache().containsKey(cacheKey);
    }

    /**
     * A missing customer, or one who is not logged in, counts as anonymous; logged-in customers
     * split on isRegistered.
     */
    protected MenuSecureType getMenuSecureTypeByCustomerState() {
        Customer customer = CustomerUtil.getCustomer();
        if (customer != null && customer.isLoggedIn()) {
            return customer.isRegistered()
                    ? MenuSecureType.REGISTERED_CUSTOMER_ONLY
                    : MenuSecureType.CUSTOMER_ONLY;
        } else {
            return MenuSecureType.ANONYMOUS_ONLY;
        }
    }

    private String getLocaleCode() {
        Locale locale = LocaleUtil.getCurrentLocale();
        // Without a current locale the literal text "null" is used, so a key is still formed and
        // all such requests share it.
        return locale != null ? locale.getLocaleCode() : "null";
    }

    /**
     * Not synchronized; concurrent first calls may each look up the cache, and both get the one
     * the manager returns.
     */
    protected Cache<String, Map<MenuSecureType, MenuDTO>> getCache() {
        if (this.cache == null) {
            this.cache = cacheManager.getCache("blCMSElements");
        }
        return cache;
    }

    protected boolean getInspectCategoryProducts() {
        // A null property value is read as false.
        return BooleanUtils.toBooleanDefaultIfNull(inspectCategoryProducts, false);
    }


    @Getter
    public static class MenuVersionDTO implements TimeLimited {
        protected String cacheKey;
        protected LocalDateTime cachedAt;

        public MenuVersionDTO(String cacheKey) {
            this.cacheKey = cacheKey;
            // The timestamp comes from the local clock at construction and is never updated, so
            // its age counts from when the key was built.
            this.cachedAt = LocalDateTime.now();
        }

        public LocalDateTime getCachedAt() {
            return cachedAt;
        }

        /**
         * Fixed at five minutes for every instance; nothing in this class changes it.
         */
        protected Integer limitMinutes = 5;

        public Integer getLimitMinutes() {
            return limitMinutes;
        }
    }
}
