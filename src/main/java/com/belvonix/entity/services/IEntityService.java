/*
 * Local business interface for the entity service, covering single-entity create, update, remove
 * and find, query execution, and serial issuing; the bean's list-based and array-based variants
 * are not exposed here.
 */
package com.belvonix.entity.services;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IEntityService  {
    public static final String SERVICE_NAME = "EntityService";

    public Object createEntity(Object entity);
    public Object updateEntity(Object entity);
    public void removeEntity(Class entityClass,Object objid);
    public Object findEntity(Class entityClass,String objid);
    public Object getSingleResult(EntityQuery query);
    public List getList(EntityQuery query);
    public void test(String msg);
    public String getNextSerial(ISerialGenerator scheme);
}
