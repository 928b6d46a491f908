/*
 * Abstract mapped superclass for entities with a String primary key in column S_ID, at most 64
 * characters. The key is filled by a generator named "uuid" that points at ExtUUIDGenerator. The
 * getter is also the search document id and a Jackson property.
 */
package com.ixtafen.common.base.repository.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.search.annotations.DocumentId;

/**
 *
 * 第二种主键生成实体
 *
 * @description: 带有主键查询 非重复避免的 UUID 主键
 *
 */
@MappedSuperclass
public abstract class UUIDBaseEntity extends SuperEntity<String> {

    /**
     * 序列化是否包含当前字段
     */
    @JsonProperty
    /*----------FullTextSearch Index------------*/
    @DocumentId
    /*----------主键定义------------*/
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "com.ixtafen.common.base.repository.id.ExtUUIDGenerator")
    @Column(name = "S_ID", length = 64)
    @Override
    public String getId() {
        // Returns the String id held in SuperEntity.
        return id;
    }
}
