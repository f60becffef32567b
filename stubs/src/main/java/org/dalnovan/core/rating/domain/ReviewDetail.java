// Stand-in for the commerce framework's product review, which cannot be had here.
package org.dalnovan.core.rating.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_REVIEW_DETAIL")
@Getter
@Setter
public class ReviewDetail implements Serializable {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_DETAIL_ID")
    protected Long id;

    @Column(name = "PRODUCT_ID")
    protected Long productId;
}
