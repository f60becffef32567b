// Stand-in for the commerce framework's static asset service, which cannot be had here.
package org.dalnovan.cms.file.service;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.cms.file.domain.StaticAsset;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service("blStaticAssetService")
public class StaticAssetService {

    @PersistenceContext
    protected EntityManager em;

    public StaticAsset findStaticAssetByFullUrl(String fullUrl) {
        List<StaticAsset> assets = em.createQuery("select a from StaticAsset a where a.fullUrl = :fullUrl", StaticAsset.class)
                .setParameter("fullUrl", fullUrl)
                .getResultList();
        return assets.isEmpty() ? null : assets.get(0);
    }

    @Transactional
    public void deleteStaticAsset(Long id) {
        em.remove(em.find(StaticAsset.class, id));
    }

    /**
     * A new asset at "/" + entityType + "/" + entityId + "/" + the file's name.
     */
    @Transactional
    public StaticAsset createStaticAssetFromFile(MultipartFile file, Map<String, String> properties) {
        StaticAsset asset = new StaticAsset();
        asset.setFullUrl("/" + properties.get("entityType") + "/" + properties.get("entityId") + "/" + file.getOriginalFilename());
        em.persist(asset);
        return asset;
    }

    /**
     * There is no asset cache here that could hold an older copy, so there is nothing to renew.
     */
    public void renewStaticAsset(String fullUrl) {
    }
}
