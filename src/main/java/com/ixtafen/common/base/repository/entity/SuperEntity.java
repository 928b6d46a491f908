/*
 * Abstract mapped superclass giving each entity a generic-typed id plus creation and modification
 * dates, with SafeLockListener registered for every subclass through the inherited entity-listener
 * annotation. The tests expect createDate to be set on persist and modifyDate to be refreshed on
 * each update.
 */
package com.ixtafen.common.base.repository.entity;

import com.ixtafen.common.base.repository.listener.SafeLockListener;

import java.util.Date;

import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * 实体基类: 主键及创建、修改时间
 *
 */
@MappedSuperclass
@EntityListeners(SafeLockListener.class)
public abstract class SuperEntity<T> {

    /**
     * Protected, so subclasses can map this field and write it directly.
     */
    protected T id;

    private Date createDate;

    private Date modifyDate;

    /**
     * 主键由子类映射
     */
    @Transient
    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }
}
