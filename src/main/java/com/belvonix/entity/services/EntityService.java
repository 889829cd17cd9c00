/*
 * Stateless session bean that creates, merges, removes and looks up entities through one injected
 * persistence context, runs EntityQuery objects, and issues formatted serial numbers. Queries are
 * built by joining the query's statement with its filter, after which the query object sets paging
 * and parameters. Serials come from one stored counter row per prefix, which is locked for writing
 * while it is incremented.
 */
package com.belvonix.entity.services;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class EntityService implements IEntityService {

    @PersistenceContext(unitName="defaultPU")
    private EntityManager em;

    @Resource
    protected SessionContext context;

    public EntityService() {
    }

    public EntityManager getEntityManager() {
        return em;
    }

    public void createEntities(List entities) {
        Iterator itr = entities.iterator();
        while (itr.hasNext()) {
            createEntity(itr.next());
        }
    }

    public Object createEntity(Object entity) {
        getEntityManager().persist(entity);
        return entity;
    }

    public void updateEntities(List entities) {
        Iterator itr = entities.iterator();
        while (itr.hasNext()) {
            updateEntity(itr.next());
        }
    }

    /**
     * Returns the argument itself, not the managed copy that merge produces.
     */
    public Object updateEntity(Object entity) {
        getEntityManager().merge(entity);
        return entity;
    }

    public void removeEntity(Class entityClass, String[] objids) {
        for (int i = 0; i < objids.length; i++) {
            removeEntity(entityClass, objids[i]);
        }
    }

    /**
     * Looks the entity up first, so an unknown id is skipped instead of making remove fail.
     */
    public void removeEntity(Class entityClass, Object objid) {
        Object entity = getEntityManager().find(entityClass, objid);
        if (entity != null) {
            getEntityManager().remove(entity);
        }
    }

    public Object findEntity(Class entityClass, String objid) {
        return getEntityManager().find(entityClass, objid);
    }

    /**
     * The filter must be appended before createQuery, and setQuery must run after it, because a
     * subclass's setQuery binds parameters that exist only in the filtered statement.
     */
    public List getList(EntityQuery query) {
        StringBuffer sbuff = new StringBuffer(query.getEjbql());
        sbuff.append(query.getFilter());
        Query qry = getEntityManager().createQuery(sbuff.toString());
        query.setQuery(qry);
        return qry.getResultList();
    }

    public void test(String msg) {
        System.out.println("This test checks if your method is okay");
        System.out.println("You have successfully sent " + msg);
        System.out.println("Session Context is " + this.context);
        if (this.context != null) {
            try {
                System.out.println("User prinicpal is " + this.context.getCallerPrincipal());
            } catch (Exception ex) {
                System.out.println("Error getting User Principal->" + ex.getMessage());
            }
        }
    }

    public Object getSingleResult(EntityQuery query) {
        StringBuffer sbuff = new StringBuffer(query.getEjbql());
        sbuff.append(query.getFilter());
        Query qry = em.createQuery(sbuff.toString());
        query.setQuery(qry);
        // JPA throws NoResultException or NonUniqueResultException when the number of matches is
        // not exactly one.
        return qry.getSingleResult();
    }

    public String getNextSerial(ISerialGenerator scheme) {

        SerialGenerator s = null;
        try {
            Query q = em.createNamedQuery(SerialGenerator.FIND_SERIAL);
            q.setParameter(1, scheme.getPrefix());
            // The pessimistic write lock stops concurrent callers from reading the same counter
            // before this increment is written; for example, a stored serial of 41 becomes 42, and
            // the formatted 42 is returned.
            q.setLockMode(LockModeType.PESSIMISTIC_WRITE);
            s = (SerialGenerator) q.getSingleResult();
            long nextValue = s.getSerial() + 1;
            s.setSerial(new Long(nextValue));
            em.merge(s);
            return scheme.getFormatted(nextValue);
        } catch (NoResultException nre) {
            // first serial for this prefix: create a generator starting at 1
            s = new SerialGenerator(scheme);
            em.persist(s);
            return scheme.getFormatted(s.getSerial());
        } catch (Exception ex) {
            // Any other failure is rethrown as an IllegalStateException that carries only the
            // original message.
            ex.printStackTrace();
            throw new IllegalStateException("Error on getNextSerial. " + ex.getMessage());
        }



    }
}
