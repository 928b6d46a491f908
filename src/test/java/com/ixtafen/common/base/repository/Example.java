/*
 * Shows the repository features against the "repository" persistence unit. It saves two Accounts
 * and two Tags in one transaction and prints their ids, dates and validNo. It then updates one
 * balance after a one-second pause. Last, it overwrites that balance with native SQL, so reloading
 * the row fails its lock check and the cause's message is printed.
 */
package com.ixtafen.common.base.repository;

import com.ixtafen.common.base.repository.Entities.Account;
import com.ixtafen.common.base.repository.Entities.Tag;
import com.ixtafen.common.base.repository.entity.SuperEntity;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * 示例: 主键、时间戳与安全锁 (H2 内存库)
 */
public class Example {

    public static void main(String[] args) throws Exception {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("repository");
        EntityManager em = emf.createEntityManager();
        Account account = new Account("alice", 100);
        // Account and Tag have different id types, which is why the array is typed SuperEntity<?>.
        SuperEntity<?>[] entities = {account, new Account("bob", 50), new Tag(), new Tag()};
        em.getTransaction().begin();
        for (SuperEntity<?> entity : entities) {
            em.persist(entity);
        }
        em.getTransaction().commit();
        for (SuperEntity<?> entity : entities) {
            print("saved", entity);
        }

        // The pause makes the new modifyDate visibly later than createDate in the printed output.
        Thread.sleep(1000);
        em.getTransaction().begin();
        // account is still managed, so commit flushes this change; the tests expect modifyDate and
        // validNo to be refreshed as well.
        account.setBalance(80);
        em.getTransaction().commit();
        print("updated", account);

        em.getTransaction().begin();
        // A native update does not go through the entity listener, so the stored validNo no longer
        // matches the row.
        em.createNativeQuery("update Account set balance = ? where I_ID = ?")
                .setParameter(1, 1000000).setParameter(2, account.getId()).executeUpdate();
        em.getTransaction().commit();
        // Detaches account so that find reads the row from the database instead of returning the
        // cached instance.
        em.clear();
        System.out.println("balance of Account " + account.getId() + " changed by SQL");
        try {
            em.find(Account.class, account.getId());
        } catch (RuntimeException e) {
            // The lock failure arrives wrapped, and its cause carries the code that RepositoryTest
            // checks for.
            System.out.println("loading it fails: " + e.getCause().getMessage());
        }
        emf.close();
    }

    private static void print(String what, SuperEntity<?> entity) {
        System.out.println(what + " " + entity.getClass().getSimpleName() + " id=" + entity.getId()
                + " createDate=" + entity.getCreateDate() + " modifyDate=" + entity.getModifyDate()
                + (entity instanceof Account ? " validNo=" + ((Account) entity).getValidNo() : ""));
    }
}
