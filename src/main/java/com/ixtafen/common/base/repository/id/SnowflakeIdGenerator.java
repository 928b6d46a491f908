/*
 * Hibernate identifier generator that hands each new entity a key from IdWorker.getId(); entities
 * reference it through the two constants below.
 */
package com.ixtafen.common.base.repository.id;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.Type;

public class SnowflakeIdGenerator implements IdentifierGenerator, Configurable {

    public static final String GENERATOR_NAME = "snowflake_id_gen_strategy";
    /**
     * Hibernate creates the generator from this string, so it must stay equal to this class's
     * fully qualified name.
     */
    public static final String GENERATOR_ClASS = "com.ixtafen.common.base.repository.id.SnowflakeIdGenerator";

    /**
     * Takes no settings; the type and params are ignored.
     */
    @Override
    public void configure(Type type, Properties params, ServiceRegistry serviceRegistry) throws MappingException {

    }

    @Override
    public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
        // Neither the session nor the entity affects the key.
        return IdWorker.getId();
    }
}
