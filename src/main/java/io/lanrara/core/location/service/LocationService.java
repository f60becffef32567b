package io.lanrara.core.location.service;

import java.util.List;

/**
 * Ids come back ascending, and an unknown site gives an empty list.
 */
public interface LocationService {

    /**
     * The ids of the site's stock locations.
     */
    List<Long> getLocationGroupIds(Long siteId);
}
