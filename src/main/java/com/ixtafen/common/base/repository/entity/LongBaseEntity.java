/*
 * Concrete, non-abstract mapped superclass with the same Long key mapping: column I_ID, filled by
 * the snowflake generator through IdWorker.getId(). The getter is also the search document id and
 * a serialized Jackson property, so subclasses inherit all three roles.
 */
package com.ixtafen.common.base.repository.entity;

import static com.ixtafen.common.base.repository.id.SnowflakeIdGenerator.GENERATOR_ClASS;
import static com.ixtafen.common.base.repository.id.SnowflakeIdGenerator.GENERATOR_NAME;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.search.annotations.DocumentId;

/**
 *
 * 第一种主键生成实体·
 *
 * @description: 带有主键查询 指定 主键策略生成的 全局唯一主键
 *
 */
@MappedSuperclass
public class LongBaseEntity extends SuperEntity<Long> {

    /**
     * 序列化是否包含当前字段
     */
    @JsonProperty
    /*----------FullTextSearch Index------------*/
    @DocumentId
    /*----------主键定义------------*/
    @Id
    @GeneratedValue(generator = GENERATOR_NAME)
    @GenericGenerator(
            name = GENERATOR_NAME,
            strategy = GENERATOR_ClASS)
    @Column(name = "I_ID", length = 16, precision = 16, scale = 0)
    @Override
    public Long getId() {
        // Returns the id held in SuperEntity; annotations on this getter make JPA use property
        // access for the key.
        return id;
    }
}
