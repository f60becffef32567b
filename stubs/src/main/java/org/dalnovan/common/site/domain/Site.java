// Stand-in for the commerce framework's site, which cannot be had here.
package org.dalnovan.common.site.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Site implements Serializable {

    protected Long id;
    protected String name;
    protected String representUrl;
    protected List<Long> catalogIds = new ArrayList<>();
    protected Map<String, String> siteAttributes = new HashMap<>();
}
