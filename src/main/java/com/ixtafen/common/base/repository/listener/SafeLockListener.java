/*
 * Adds a tamper check to the timestamp listener for entities whose class carries SafeLock. Before
 * insert and update it sets the dates, then joins the string form of each listed property, each
 * followed by a comma, and writes the MD5 hex of that text to the lock value property. After load
 * it rebuilds the same text and throws if its hash differs from the stored one.
 */
package com.ixtafen.common.base.repository.listener;

import com.ixtafen.common.base.repository.annotation.SafeLock;
import com.ixtafen.common.base.repository.entity.SuperEntity;
import com.ixtafen.common.module.exception.pojo.BaseException;

import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 字段属性安全校验
 *
 */
public class SafeLockListener extends EntityListener {

    @PrePersist
    @Override
    public void prePersist(SuperEntity superEntity) {
        // Dates are set before hashing, so if a lock field is a date property, the hash covers its
        // new value.
        super.prePersist(superEntity);
        setLockField(superEntity);
    }

    @PreUpdate
    @Override
    public void preUpdate(SuperEntity superEntity) {

        super.preUpdate(superEntity);
        setLockField(superEntity);
    }

    @PostLoad
    public void postLoad(SuperEntity superEntity) throws Exception {

        // SafeLock is not marked inherited, so only an annotation on the entity's own class
        // counts.
        if (superEntity.getClass().isAnnotationPresent(SafeLock.class)) {

            SafeLock safeLock = superEntity.getClass().getAnnotation(SafeLock.class);

            String[] fields = safeLock.lockFields();
            if (fields != null && fields.length > 0) {

                String saveField = "";
                for (String field : fields) {

                    String fieldValue = BeanUtils.getProperty(superEntity, field);
                    // For values "a" and "b" the text is "a,b,"; the comma keeps "ab"+"c" apart
                    // from "a"+"bc".
                    saveField = saveField + fieldValue + ",";
                }

                String newValidValue = DigestUtils.md5Hex(saveField);
                String originValidValue = BeanUtils.getProperty(superEntity, safeLock.lockValueField());

                // A row with no stored hash also fails, because md5Hex never returns null.
                if(!newValidValue.equals(originValidValue)) {

                    // 抛出异常
                    throw new Exception("EXP.SAFELOCK.FAIL");
                }
            }
        }
    }

    /**
     * Shared by both write callbacks; any failure to read or write a property becomes a
     * BaseException with the same key.
     */
    public void setLockField(SuperEntity superEntity) {

        if (superEntity.getClass().isAnnotationPresent(SafeLock.class)) {

            SafeLock safeLock = superEntity.getClass().getAnnotation(SafeLock.class);

            String[] fields = safeLock.lockFields();
            if (fields != null && fields.length > 0) {

                try {

                    String saveField = "";
                    for (String field : fields) {

                        String fieldValue = BeanUtils.getProperty(superEntity, field);
                        saveField = saveField + fieldValue + ",";
                    }

                    // Writes to the property named by lockValueField, which is "validNo" unless
                    // the annotation names another.
                    BeanUtils.setProperty(superEntity, safeLock.lockValueField(), DigestUtils.md5Hex(saveField));
                } catch (Exception e) {
                    // 抛出异常
                    throw BaseException.error("EXP.SAFELOCK.FAIL");
                }
            }
        }
    }
}
