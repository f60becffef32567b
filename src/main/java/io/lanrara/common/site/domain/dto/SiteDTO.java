package io.lanrara.common.site.domain.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import org.dalnovan.common.site.domain.Site;

/**
 * A copy of what a site holds, kept apart from the site itself.
 */
@Getter
public class SiteDTO implements Serializable {

    protected Long siteId;
    protected String siteName;
    protected String representUrl;
    protected List<Long> catalogIds;
    protected Map<String, String> siteAttributes;

    /**
     * The site's attributes are copied only when includeAttributes.
     */
    public SiteDTO(Site site, boolean includeAttributes) {
        this.siteId = site.getId();
        this.siteName = site.getName();
        this.representUrl = site.getRepresentUrl();
        // A copy, so later changes to the site's catalog list do not reach this object.
        this.catalogIds = new ArrayList<>(site.getCatalogIds());
        // Without attributes the map is empty, not null.
        this.siteAttributes = includeAttributes ? new HashMap<>(site.getSiteAttributes()) : new HashMap<>();
    }
}
