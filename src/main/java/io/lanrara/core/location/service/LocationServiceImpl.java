/*
 * Runs a JPQL query over LocationGroup and returns, in ascending order, the ids of rows whose
 * siteId equals the argument. No match gives an empty list, and a null siteId matches nothing.
 */
package io.lanrara.core.location.service;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

@Service("rcmLocationService")
public class LocationServiceImpl implements LocationService {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public List<Long> getLocationGroupIds(Long siteId) {
        return em.createQuery("select l.id from LocationGroup l where l.siteId = :siteId order by l.id", Long.class)
                .setParameter("siteId", siteId)
                .getResultList();
    }
}
