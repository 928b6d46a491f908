/*
 * Hibernate id generator that returns a new random UUID in its 36-character text form, ignoring
 * both the session and the entity.
 */
package com.ixtafen.common.base.repository.id;

import java.io.Serializable;
import java.util.UUID;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;

public class ExtUUIDGenerator implements IdentifierGenerator {

    @Override
    public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
        return UUID.randomUUID().toString();
    }
}
