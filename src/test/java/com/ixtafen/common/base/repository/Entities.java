/*
 * JPA entities that the repository tests and the example run against, one for each id or lock
 * case: Long-keyed and UUID-keyed ones, one indexed for full-text search, and two under SafeLock,
 * one of which names a field it does not have.
 */
package com.ixtafen.common.base.repository;

import com.ixtafen.common.base.repository.annotation.SafeLock;
import com.ixtafen.common.base.repository.entity.BaseEntity;
import com.ixtafen.common.base.repository.entity.LongBaseEntity;
import com.ixtafen.common.base.repository.entity.UUIDBaseEntity;

import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

/**
 * 测试及示例用实体, 如调用方所写
 */
public class Entities {

    /**
     * With JPA's default naming the entity name is also the table name, which the native SQL in
     * the tests relies on.
     */
    @Entity(name = "Account")
    @SafeLock(lockFields = {"name", "balance"})
    public static class Account extends BaseEntity {
        private String name;
        private Integer balance;
        // Written by the lock on save and update; the tests expect the md5Hex of the lock field
        // values, each followed by a comma.
        private String validNo;

        // JPA needs this no-argument constructor to build instances on load.
        public Account() {
        }

        public Account(String name, Integer balance) {
            this.name = name;
            this.balance = balance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getBalance() {
            return balance;
        }

        public void setBalance(Integer balance) {
            this.balance = balance;
        }

        public String getValidNo() {
            return validNo;
        }

        public void setValidNo(String validNo) {
            this.validNo = validNo;
        }
    }

    @Entity(name = "Note")
    @Indexed
    public static class Note extends LongBaseEntity {
    }

    @Entity(name = "Tag")
    public static class Tag extends UUIDBaseEntity {
    }

    /**
     * Its lock names a field the class does not have, so the tests expect persist to throw
     * BaseException.
     */
    @Entity(name = "BadLock")
    @SafeLock(lockFields = "missing")
    public static class BadLock extends BaseEntity {
    }
}
