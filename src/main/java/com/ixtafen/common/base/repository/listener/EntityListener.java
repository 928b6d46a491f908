/*
 * JPA callbacks that stamp SuperEntity dates: creation and modification on insert, only
 * modification on update.
 */
package com.ixtafen.common.base.repository.listener;

import com.ixtafen.common.base.repository.entity.SuperEntity;

import java.util.Date;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class EntityListener {

    @PrePersist
    public void prePersist(SuperEntity superEntity) {

        // Two separate Date objects, so the two stamps can differ slightly.
        superEntity.setCreateDate(new Date());
        superEntity.setModifyDate(new Date());
    }

    @PreUpdate
    public void preUpdate(SuperEntity superEntity) {
        superEntity.setModifyDate(new Date());
    }

}
