/*
 * Writes entities through Spring's HibernateTemplate. Each method makes one template call and
 * returns true once that call returns; a failure surfaces as an exception rather than as false.
 * creates, updates and serialList all map to saveOrUpdateAll, so their lists may mix new and
 * existing objects.
 */
package oe.midware.orm.hibernate;

import java.io.Serializable;
import java.util.List;

import oe.frame.orm.Serializer;

import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class SerializerWithHibernate2X extends HibernateDaoSupport implements Serializer {

	public boolean create(Object data) {
			getHibernateTemplate().save(data);
			return true;
	}

	public boolean drop(Object data) {
			getHibernateTemplate().delete(data);
			return true;
	}

	public boolean update(Object data) {
			getHibernateTemplate().update(data);
			return true;
	}

	public boolean creates(List data) {
			getHibernateTemplate().saveOrUpdateAll(data);
			return true;
	}

	public boolean drops(List data) {
			getHibernateTemplate().deleteAll(data);
			return true;
	}

	public boolean updates(List data) {
			getHibernateTemplate().saveOrUpdateAll(data);
			return true;
	}

	public void refreshObject(Object obj, Serializable key) {
			// Loads the persistent state for key into the given instance instead of returning a
			// new object.
			getHibernateTemplate().load(obj, key);
	}

	public boolean serial(Object data) {
			getHibernateTemplate().saveOrUpdate(data);
			return true;
	}

	public boolean serialList(List obj) {
			getHibernateTemplate().saveOrUpdateAll(obj);
			return true;
	}

	public boolean checkSecrity(Object obj) {
		// Returns false for every obj.
		return false;
	}
}
