/*
 * Maps a menu to table T_CMS_MENU, with Lombok generating getters and setters for its fields. Its
 * image is a media row it only references. Its items are owned children kept in priority order,
 * and a version column guards updates.
 */
package org.dalnovan.menu.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.media.domain.MediaImpl;

@Entity
@Table(name = "T_CMS_MENU")
@Getter
@Setter
public class MenuImpl implements Menu {
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "MENU_ID")
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "MenuId", columnName = "MENU_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "URL")
    protected String url;

    /**
     * Merge and persist cascade to the media, so a new image is stored along with the menu.
     * Removal does not cascade, so deleting the menu leaves the media row.
     */
    @ManyToOne(targetEntity = MediaImpl.class, cascade = { CascadeType.MERGE, CascadeType.PERSIST })
    @JoinColumn(name = "MEDIA_ID")
    protected Media image;

    @Column(name = "TOP_LEVEL")
    protected boolean topLevel;

    /**
     * JPA raises this version on each update and rejects writes made against an older version. The
     * DAO's cache key includes it, so each saved change gives a new key.
     */
    @Version
    @Column(name = "VERSION")
    protected Long version;

    /**
     * The item's menu field owns the join. Every operation cascades, so saving or deleting a menu
     * does the same to its items. The list starts empty.
     */
    @OneToMany(mappedBy = "menu", targetEntity = MenuItemImpl.class, cascade = CascadeType.ALL)
    @OrderBy("priority")
    protected List<MenuItem> menuItems = new ArrayList<>();

    /**
     * A menu without an image gives null instead of failing on the missing media.
     */
    @Override
    public String getImageUrl() {
        return image == null ? null : image.getUrl();
    }
}
