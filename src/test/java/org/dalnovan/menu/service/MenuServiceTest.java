/*
 * Integration tests that save menus through the menu service and check what it gives back: the
 * saved entities, the DTO tree from getMenuDTO, which items each kind of visitor sees, DTO caching
 * per locale, and JSON output. Each test builds unsaved entities with the helpers at the bottom
 * (menu, item, secured, categoryTree), saves them, then reads them back through the service. The
 * service gets its locale and customer from requestContext, which startRequest installs before
 * each test and endRequest removes after it; tests change that context mid-test to change what the
 * service sees.
 */
package org.dalnovan.menu.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import io.lanrara.StorefrontTest;
import io.lanrara.menu.dto.MenuDTO;
import io.lanrara.menu.dto.MenuItemDTO;
import io.lanrara.menu.type.MenuBadgeType;
import io.lanrara.menu.type.MenuSecureType;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.dalnovan.cms.page.domain.PageImpl;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.dalnovan.core.catalog.domain.CategoryXref;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.menu.domain.Menu;
import org.dalnovan.menu.domain.MenuImpl;
import org.dalnovan.menu.domain.MenuItem;
import org.dalnovan.menu.domain.MenuItemImpl;
import org.dalnovan.menu.type.MenuItemType;
import org.dalnovan.profile.core.domain.Customer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

class MenuServiceTest extends StorefrontTest {

    @Autowired
    MenuServiceImpl menuService;

    /**
     * JUnit makes a new test instance for each test by default, so each test starts from a fresh
     * context with no customer.
     */
    BroadleafRequestContext requestContext = new BroadleafRequestContext();

    @BeforeEach
    void startRequest() {
        // en_US is why menuDTOIsCachedPerLocale expects the first cache key to end in "-en_US".
        requestContext.setLocale(new Locale("en_US"));
        BroadleafRequestContext.setBroadleafRequestContext(requestContext);
    }

    @AfterEach
    void endRequest() {
        // Clearing the context keeps a locale or customer set by one test from reaching the next.
        BroadleafRequestContext.setBroadleafRequestContext(null);
    }

    @Test
    void saveAndFindMenus() {
        // Footer is saved first so that the SUBMENU item in mainItems can link to a menu that
        // already has an id.
        Menu footer = menuService.saveMenu(menu("Footer", false, item(MenuItemType.LINK, 1, item -> item.setActionUrl("/help"))));
        Menu main = menuService.saveMenu(menu("Main", true, mainItems(footer)));

        List<Long> ids = main.getMenuItems().stream().map(MenuItem::getId).collect(Collectors.toList());
        assertThat(ids).hasSize(6).doesNotContainNull().doesNotHaveDuplicates();
        assertThat(menuService.findMenuById(main.getId()).getName()).isEqualTo("Main");
        assertThat(menuService.findMenuByName("Footer").getId()).isEqualTo(footer.getId());
        // The saved menu keeps its items in array order, where mainItems puts the SUBMENU item
        // first; only the DTO sorts them by priority.
        assertThat(menuService.findMenuItemById(ids.get(0)).getMenuItemType()).isEqualTo(MenuItemType.SUBMENU);
        // Only main's SUBMENU item links to footer, so exactly one id is expected.
        assertThat(menuService.getLinkedMenuItems(footer.getId())).extracting(MenuItem::getId).containsExactly(ids.get(0));
        // main was saved with topLevel true and footer with false.
        assertThat(menuService.getTopLevelMenu()).extracting(Menu::getId).contains(main.getId()).doesNotContain(footer.getId());

        // an id already in the table is never given again
        long taken = ids.stream().mapToLong(Long::longValue).max().getAsLong() + 50;
        // Example: if the six ids end at 106, this item is stored with id 156, so the item saved
        // next without an id must get more than 156.
        menuService.saveMenu(menu("Taken", false, item(MenuItemType.LINK, 1, item -> item.setId(taken))));
        Menu next = menuService.saveMenu(menu("Next", false, item(MenuItemType.LINK, 1, item -> { })));
        assertThat(next.getMenuItems().get(0).getId()).isGreaterThan(taken);
    }

    @Test
    void menuTree() {
        Menu footer = menuService.saveMenu(menu("Footer2", false, item(MenuItemType.LINK, 1, item -> item.setActionUrl("/help"))));
        MenuDTO dto = menuService.getMenuDTO(menuService.saveMenu(menu("Main2", true, mainItems(footer))).getId());

        List<MenuItemDTO> items = dto.getMenuItems();
        assertThat(dto.getLabel()).isEqualTo("Main2");
        // The DTO lists items by priority 1 to 6, whatever order they were added in.
        assertThat(items).extracting(MenuItemDTO::getType).containsExactly("CATEGORY", "LINK", "PAGE", "PRODUCT", "SUBMENU", "CUSTOM");
        // The CUSTOM item's label is not checked. Each other label comes from what the item points
        // to (category, page, product, linked menu) or from the item's own label, as for Home.
        assertThat(items).extracting(MenuItemDTO::getLabel).startsWith("Clothing", "Home", "About", "Shoe", "Footer2");
        // The expected values trace back to the fixtures: category() and menu() build "/" plus the
        // lowercased name, so "Footer2" gives "/footer2". The "&amp;" in Home's action url comes
        // out as "&", and the CUSTOM item has no url.
        assertThat(items).extracting(MenuItemDTO::getUrl).containsExactly("/clothing", "/home?a=1&b=2", "/about", "/shoe", "/footer2", null);
        // Badges keep the order of the list given to setBadgeTypes.
        assertThat(items.get(1).getBadgeTypes()).containsExactly(MenuBadgeType.NEW, MenuBadgeType.HOT);

        MenuItemDTO tops = items.get(0).getSubMenuItems().get(0);
        // Each child's number is its parent's number plus its 1-based place. Under Clothing (1),
        // Tops and Pants become "1.1" and "1.2".
        assertThat(items.get(0).getSubMenuItems()).extracting(MenuItemDTO::getOrderedNumber).containsExactly("1.1", "1.2");
        assertThat(tops.getLabel()).isEqualTo("Tops");
        // Shirts, one level below Tops, is "1.1.1" at depth 2.
        assertThat(tops.getSubMenuItems()).extracting(MenuItemDTO::getOrderedNumber, MenuItemDTO::getDepth, MenuItemDTO::getLabel)
                .containsExactly(tuple("1.1.1", 2, "Shirts"));
        // The SUBMENU item's children come from the linked footer menu, whose single LINK item is
        // numbered under the parent's "5".
        assertThat(items.get(4).getSubMenuItems()).extracting(MenuItemDTO::getOrderedNumber, MenuItemDTO::getUrl)
                .containsExactly(tuple("5.1", "/help"));
        // The template attribute is expected to be evaluated: ${1 + 2} gives 3, which replaces the
        // body "x", and the th:text attribute is dropped.
        assertThat(items.get(5).getCustomHtml()).isEqualTo("<p>3</p>");
    }

    @Test
    void itemsFollowTheVisitor() {
        Long menuId = menuService.saveMenu(menu("Account", false,
                secured(MenuSecureType.NOT_SECURED, "All", 1), secured(MenuSecureType.ANONYMOUS_ONLY, "Join", 2),
                secured(MenuSecureType.CUSTOMER_ONLY, "Cart", 3), secured(MenuSecureType.REGISTERED_CUSTOMER_ONLY, "My page", 4))).getId();

        // No customer is set yet, so only the open item and the anonymous-only item are shown.
        assertThat(labels(menuService.getMenuDTO(menuId))).containsExactly("All", "Join");
        // restricted items of a submenu are hidden as well, though every top-level item is open
        Menu help = menuService.saveMenu(menu("Help", false, secured(MenuSecureType.NOT_SECURED, "FAQ", 1), secured(MenuSecureType.CUSTOMER_ONLY, "Orders", 2)));
        Long outerId = menuService.saveMenu(menu("Outer", false, item(MenuItemType.SUBMENU, 1, item -> item.setLinkedMenu(help)))).getId();
        assertThat(labels(menuService.getMenuDTO(outerId).getMenuItems().get(0).getSubMenuItems())).containsExactly("FAQ");
        // With this customer the anonymous-only item drops out and the customer-only one appears.
        // The registered-only item appears only once the second flag is also true.
        requestContext.setCustomer(new Customer(true, false));
        assertThat(labels(menuService.getMenuDTO(menuId))).containsExactly("All", "Cart");
        requestContext.setCustomer(new Customer(true, true));
        assertThat(labels(menuService.getMenuDTO(menuId))).containsExactly("All", "Cart", "My page");
    }

    @Test
    void menuDTOIsCachedPerLocale() {
        Menu menu = menuService.saveMenu(menu("Cached", false, secured(MenuSecureType.NOT_SECURED, "One", 1)));
        MenuDTO first = menuService.getMenuDTO(menu.getId());
        // A second call for the same menu and locale must return the very same cached instance.
        assertThat(menuService.getMenuDTO(menu.getId())).isSameAs(first);
        String englishKey = menuService.getCacheKey(menu, null);

        requestContext.setLocale(new Locale("ko_KR"));
        // A new locale gives a new key, so a separate DTO is built and cached next to the English
        // one.
        MenuDTO korean = menuService.getMenuDTO(menu.getId());
        assertThat(korean).isNotSameAs(first);
        assertThat(menuService.getCacheKey(menu, null)).isNotEqualTo(englishKey).endsWith("-ko_KR");
        assertThat(englishKey).endsWith("-en_US");

        // Evicting the English key leaves the Korean entry in place; only evictAll clears both.
        assertThat(menuService.evict(englishKey)).isTrue();
        assertThat(menuService.contains(englishKey)).isFalse();
        assertThat(menuService.contains(menuService.getCacheKey(menu, null))).isTrue();
        assertThat(menuService.evictAll()).isTrue();
        assertThat(menuService.contains(menuService.getCacheKey(menu, null))).isFalse();

        requestContext.setLocale(null);
        // A request context without a locale still yields a key, ending in "-null".
        assertThat(menuService.getCacheKey(menu, null)).endsWith("-null");
    }

    @Test
    void inspectedCategoryWithoutProductsHasNoChildren() {
        // menuService may be a Spring proxy, so the field is set on the bean behind it;
        // AopTestUtils returns the object itself when it is not a proxy.
        Object target = AopTestUtils.getTargetObject(menuService);
        ReflectionTestUtils.setField(target, "inspectCategoryProducts", true);
        try {
            CategoryImpl empty = categoryTree("Empty");
            CategoryImpl stocked = categoryTree("Stocked");
            ProductImpl product = new ProductImpl();
            product.getCategories().add(stocked);
            persist(product);

            MenuDTO dto = menuService.getMenuDTO(menuService.saveMenu(menu("Inspected", false,
                    item(MenuItemType.CATEGORY, 1, item -> item.setCategory(empty)),
                    item(MenuItemType.CATEGORY, 2, item -> item.setCategory(stocked)))).getId());
            // Empty has Tops and Pants under it but no product, so with inspection on it is
            // expected to show no children.
            assertThat(dto.getMenuItems().get(0).getSubMenuItems()).isEmpty();
            // Stocked keeps both Tops and Pants, although the product is attached to the root
            // alone.
            assertThat(dto.getMenuItems().get(1).getSubMenuItems()).hasSize(2);
        } finally {
            // Restored in finally because the Spring test context, and this bean with it, is
            // reused by other tests, which expect inspection to be off.
            ReflectionTestUtils.setField(target, "inspectCategoryProducts", false);
        }
    }

    @Test
    void topLevelMenuDTOsAsJson() throws Exception {
        Long menuId = menuService.saveMenu(menu("Top", true, secured(MenuSecureType.NOT_SECURED, "Sale", 1))).getId();
        // Other top-level menus saved in the same context may be in the list, so the one from this
        // test is picked by id.
        MenuDTO top = menuService.getTopLevelMenuDTO().stream().filter(dto -> dto.getId().equals(menuId)).findFirst().orElseThrow();

        // The DTO's toString is expected to be JSON with label and menuItems fields.
        JsonNode json = new ObjectMapper().readTree(top.toString());
        assertThat(json.get("label").asText()).isEqualTo("Top");
        assertThat(json.get("menuItems").get(0).get("label").asText()).isEqualTo("Sale");
    }

    private MenuItemImpl[] mainItems(Menu footer) {
        CategoryImpl clothing = categoryTree("Clothing");
        PageImpl page = new PageImpl();
        page.setName("About");
        page.setFullUrl("/about");
        ProductImpl product = new ProductImpl();
        product.setName("Shoe");
        product.setUrl("/shoe");
        // Page and product are saved before the items that point to them; categoryTree saves its
        // own categories.
        persist(page, product);
        // given out of order: the menu lists them by priority
        return new MenuItemImpl[] {
                item(MenuItemType.SUBMENU, 5, item -> item.setLinkedMenu(footer)),
                item(MenuItemType.CUSTOM, 6, item -> item.setCustomHtml("<p th:text=\"${1 + 2}\">x</p>")),
                item(MenuItemType.LINK, 2, item -> {
                    item.setLabel("Home");
                    // The escaped ampersand checks that the DTO url comes out unescaped.
                    item.setActionUrl("/home?a=1&amp;b=2");
                    item.setBadgeTypes(List.of(MenuBadgeType.NEW, MenuBadgeType.HOT));
                }),
                item(MenuItemType.PAGE, 3, item -> item.setPage(page)),
                item(MenuItemType.PRODUCT, 4, item -> item.setProduct(product)),
                item(MenuItemType.CATEGORY, 1, item -> item.setCategory(clothing)) };
    }

    /**
     * name > Tops > Shirts, and name > Pants
     */
    private CategoryImpl categoryTree(String name) {
        CategoryImpl root = category(name);
        CategoryImpl tops = category("Tops");
        CategoryImpl shirts = category("Shirts");
        CategoryImpl pants = category("Pants");
        link(root, tops);
        link(tops, shirts);
        link(root, pants);
        // The whole tree is saved here, so callers get back a root whose children already exist.
        persist(shirts, pants, tops, root);
        return root;
    }

    private CategoryImpl category(String name) {
        CategoryImpl category = new CategoryImpl();
        category.setName(name);
        category.setLabel(name);
        // "Clothing" gives "/clothing", the url menuTree expects.
        category.setUrl("/" + name.toLowerCase());
        return category;
    }

    private void link(CategoryImpl parent, CategoryImpl child) {
        CategoryXref xref = new CategoryXref();
        xref.setCategory(parent);
        xref.setSubCategory(child);
        // Only the parent's list gets the xref; the child holds no link back to it.
        parent.getChildCategoryXrefs().add(xref);
    }

    private MenuImpl menu(String name, boolean topLevel, MenuItemImpl... items) {
        MenuImpl menu = new MenuImpl();
        menu.setName(name);
        // menu("Footer2", ...) gets "/footer2", which menuTree expects as the SUBMENU item's url.
        menu.setUrl("/" + name.toLowerCase());
        menu.setTopLevel(topLevel);
        for (MenuItemImpl item : items) {
            // Both sides of the association are set, item to menu and menu to item, before saving.
            item.setMenu(menu);
            menu.getMenuItems().add(item);
        }
        return menu;
    }

    private MenuItemImpl item(MenuItemType type, int priority, Consumer<MenuItemImpl> setup) {
        MenuItemImpl item = new MenuItemImpl();
        item.setMenuItemType(type);
        // Priority 5 becomes BigDecimal 5, the value the DTO sorts by.
        item.setPriority(BigDecimal.valueOf(priority));
        // setup runs last, so it can override anything set above, such as the id in
        // saveAndFindMenus.
        setup.accept(item);
        return item;
    }

    private MenuItemImpl secured(MenuSecureType secureType, String label, int priority) {
        // Secured items are always LINK items with no action url, so only label and secure type
        // differ.
        return item(MenuItemType.LINK, priority, item -> {
            item.setLabel(label);
            item.setMenuSecureTypes(secureType);
        });
    }

    private List<String> labels(MenuDTO menu) {
        return labels(menu.getMenuItems());
    }

    private List<String> labels(List<MenuItemDTO> items) {
        // Returns labels in DTO order, so containsExactly also checks the order.
        return items.stream().map(MenuItemDTO::getLabel).collect(Collectors.toList());
    }
}
