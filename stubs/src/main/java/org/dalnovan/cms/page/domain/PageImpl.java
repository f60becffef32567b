// Stand-in for the commerce framework's content page entity, which cannot be had here.
package org.dalnovan.cms.page.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_PAGE")
@Getter
@Setter
public class PageImpl implements Page {

    @Id
    @GeneratedValue
    @Column(name = "PAGE_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "FULL_URL")
    protected String fullUrl;
}
