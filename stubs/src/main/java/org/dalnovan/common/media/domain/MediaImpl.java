// Stand-in for the commerce framework's media entity, which cannot be had here.
package org.dalnovan.common.media.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_MEDIA")
@Getter
@Setter
public class MediaImpl implements Media {

    @Id
    @GeneratedValue
    @Column(name = "MEDIA_ID")
    protected Long id;

    @Column(name = "URL")
    protected String url;
}
