/*
 * JUnit tests of id generation, dates, the SafeLock seal and search indexing, all sharing one
 * static EntityManager. tx() wraps work in begin/commit, save() persists several entities in one
 * transaction in argument order, and column() reads a single native value by id. Tests clear the
 * context before find so that rows come from the database. Because the context is shared, the
 * tests rely on freshly saved rows rather than on an empty database.
 */
package com.ixtafen.common.base.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtafen.common.base.repository.Entities.Account;
import com.ixtafen.common.base.repository.Entities.BadLock;
import com.ixtafen.common.base.repository.Entities.Note;
import com.ixtafen.common.base.repository.Entities.Tag;
import com.ixtafen.common.base.repository.id.IdWorker;
import com.ixtafen.common.module.exception.pojo.BaseException;

import java.util.Date;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.apache.commons.codec.digest.DigestUtils;
import org.hibernate.search.jpa.FullTextEntityManager;
import org.hibernate.search.jpa.Search;
import org.junit.Test;

public class RepositoryTest {

    /**
     * Shared by every test, so entities one test leaves managed stay in the context for the next
     * test until em.clear().
     */
    private static final EntityManager em = Persistence.createEntityManagerFactory("repository").createEntityManager();

    /**
     * Commit flushes the work, so changes to managed entities made inside it reach the database as
     * updates.
     */
    private static void tx(Runnable work) {
        em.getTransaction().begin();
        work.run();
        em.getTransaction().commit();
    }

    private static void save(Object... entities) {
        tx(() -> {
            for (Object entity : entities) {
                em.persist(entity);
            }
        });
    }

    /**
     * Returns the single value of a one-parameter native query, used here to see which column
     * holds the id; getSingleResult throws if no row or more than one row matches.
     */
    private static Object column(String sql, Object id) {
        return em.createNativeQuery(sql).setParameter(1, id).getSingleResult();
    }

    @Test
    public void longIdsAreUniqueIncreasingAndStoredInIId() {
        Account a1 = new Account("a", 1);
        Account a2 = new Account("b", 2);
        Note n1 = new Note();
        Note n2 = new Note();
        save(a1, a2, n1, n2);
        // Expects one increasing id source shared by Account and Note, following persist order.
        assertTrue(a1.getId() < a2.getId() && a2.getId() < n1.getId() && n1.getId() < n2.getId());
        em.clear();
        assertEquals("b", em.find(Account.class, a2.getId()).getName());
        assertNotNull(em.find(Note.class, n2.getId()));
        // The native query may return the id as another numeric type, so both sides are compared
        // as strings.
        assertEquals(n2.getId().toString(), column("select I_ID from Note where I_ID = ?", n2.getId()).toString());
    }

    @Test
    public void snowflakeIdsStayIncreasingPastTheSequenceOfAMillisecond() {
        long last = IdWorker.getId();
        // 10000 calls exceed the 4096 ids a single millisecond allows, so any burst that fills a
        // millisecond goes through IdWorker's wait.
        for (int i = 0; i < 10000; i++) {
            long id = IdWorker.getId();
            assertTrue(id > last);
            last = id;
        }
    }

    @Test
    public void uuidIdsAreUniqueAndStoredInSId() {
        Tag t1 = new Tag();
        Tag t2 = new Tag();
        save(t1, t2);
        assertTrue(!t1.getId().equals(t2.getId()));
        // The round trip through UUID.fromString checks that the id is a canonical UUID string.
        assertEquals(t1.getId(), UUID.fromString(t1.getId()).toString());
        em.clear();
        assertNotNull(em.find(Tag.class, t2.getId()));
        assertEquals(t1.getId(), column("select S_ID from Tag where S_ID = ?", t1.getId()));
    }

    @Test
    public void datesAreSetOnPersistAndModifyDateOnUpdate() throws Exception {
        Account account = new Account("a", 1);
        save(account);
        Date created = account.getCreateDate();
        assertNotNull(account.getModifyDate());
        // The pause places the update's modifyDate after createDate even at millisecond
        // resolution.
        Thread.sleep(5);
        tx(() -> account.setBalance(2));
        em.clear();
        Account loaded = em.find(Account.class, account.getId());
        // Compared by getTime, since the loaded value may be a Date subclass whose equals differs.
        assertEquals(created.getTime(), loaded.getCreateDate().getTime());
        assertTrue(loaded.getModifyDate().after(created));
    }

    @Test
    public void safeLockSealsOnSaveAndFailsOnChangedRow() {
        Account changed = new Account("a", 1);
        Account untouched = new Account("b", 2);
        save(changed, untouched);
        // The seal covers the lock fields in declared order, each followed by a comma: name a and
        // balance 1 give "a,1,".
        assertEquals(DigestUtils.md5Hex("a,1,"), changed.getValidNo());
        tx(() -> changed.setBalance(3));
        assertEquals(DigestUtils.md5Hex("a,3,"), changed.getValidNo());
        // The native update changes balance but not validNo, so the row no longer matches its
        // seal.
        tx(() -> em.createNativeQuery("update Account set balance = ? where I_ID = ?")
                .setParameter(1, 100).setParameter(2, changed.getId()).executeUpdate());
        em.clear();
        // The untouched row in the same table still loads, so the check applies row by row.
        assertEquals("b", em.find(Account.class, untouched.getId()).getName());
        try {
            em.find(Account.class, changed.getId());
            fail("changed row loaded");
        } catch (RuntimeException e) {
            assertEquals("EXP.SAFELOCK.FAIL", e.getCause().getMessage());
        }
    }

    @Test
    public void unreadableLockFieldFailsTheSave() {
        // Begun by hand so the failed persist can be rolled back, since tx() only commits.
        em.getTransaction().begin();
        try {
            // Here the lock failure is thrown from persist unwrapped, unlike the load case, where
            // it arrives as a cause.
            em.persist(new BadLock());
            fail("saved without a lock");
        } catch (BaseException e) {
            assertEquals("EXP.SAFELOCK.FAIL", e.getMessage());
        }
        // Rollback leaves the shared EntityManager with no open transaction for later tests.
        em.getTransaction().rollback();
    }

    @Test
    public void idIsTheSearchDocumentId() {
        Note note = new Note();
        save(note);
        FullTextEntityManager search = Search.getFullTextEntityManager(em);
        // Exactly one indexed document should match the Note's id in the id field.
        assertEquals(1, search.createFullTextQuery(search.getSearchFactory().buildQueryBuilder().forEntity(Note.class)
                .get().keyword().onField("id").matching(note.getId()).createQuery(), Note.class).getResultSize());
    }
}
