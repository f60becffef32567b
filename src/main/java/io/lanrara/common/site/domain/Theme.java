/*
 * JPA entity for a theme with a generated id, a name and its templates by name. The templates live
 * in T_THEME_TEMPLATE rows joined by THEME_ID, keyed by TEMPLATE_NAME, with the source stored as a
 * large object.
 */
package io.lanrara.common.site.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A site's theme and the templates it stores, by name.
 */
@Entity
@Table(name = "T_THEME")
@Getter
@Setter
public class Theme implements Serializable {

    @Id
    @GeneratedValue
    @Column(name = "THEME_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    /**
     * Loaded eagerly, so the templates can be read after the entity leaves its session.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "T_THEME_TEMPLATE", joinColumns = @JoinColumn(name = "THEME_ID"))
    @MapKeyColumn(name = "TEMPLATE_NAME")
    @Lob
    @Column(name = "TEMPLATE_SOURCE")
    protected Map<String, String> templates = new HashMap<>();
}
