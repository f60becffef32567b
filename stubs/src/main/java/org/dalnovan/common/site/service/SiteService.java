// Stand-in for the commerce framework's site service, which cannot be had here; nothing calls it.
package org.dalnovan.common.site.service;

import org.springframework.stereotype.Service;

@Service("blSiteService")
public class SiteService {
}
