/*
 * Runs HQL queries built from an example object. preparedForQuery reads the mapped property names
 * of the object's class from the session factory metadata and passes them to
 * QueryConditionBuilder, which returns the bind values followed by the HQL string as the last
 * element. Each query method takes that last element off, opens its own session, binds the
 * remaining values by position, runs the query and closes the session in finally. Failures are
 * wrapped in DataRetrievalFailureException, and the shorter overloads pass an empty preParam.
 */
package oe.midware.orm.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.metadata.ClassMetadata;

import oe.frame.orm.Querist;
import oe.midware.orm.hibernate.core.QueryConditionBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class QueristWithHibernate2X extends HibernateDaoSupport implements Querist {

	private Log log = LogFactory.getLog(QueristWithHibernate2X.class);

	public List queryObjects(Object query, Map compartionKey, String preParam) {
		if(query==null){
			return new ArrayList();
		}

		// The list holds the bind values and then the HQL. For example, ["%bob%", "42", " from
		// x.User where ..."] gives hql from index 2 and leaves two values to bind.
		List list = preparedForQuery(query, preParam, compartionKey);
		String hql = null;
		if (list != null) {
			int length = list.size() - 1;
			if (length < 0) {
				log.error("无效查询对象");
				return new ArrayList();
			}
			// hql语句固定在最后
			hql = (String) list.get(length);
			// Removing the HQL leaves only bind values, so the loop below can bind every remaining
			// element as a parameter.
			list.remove(length);
		}

		Session sess = null;
		try {
			sess = getHibernateTemplate().getSessionFactory().openSession();
			Query queryer = sess.createQuery(hql);
			int i = 0;
			for (Iterator itr = list.iterator(); itr.hasNext();) {
				// Positions are zero-based and follow the order in which the builder appended
				// conditions, so value i fills the i-th ? in the HQL.
				queryer.setParameter(i, itr.next());
				i++;
			}
			return queryer.list();
		} catch (Exception e) {
			throw new DataRetrievalFailureException("查询失败", e);
		} finally {
			try {
				sess.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public long queryObjectsNumber(Object query, Map compartionKey, String preParam) {
		if(query==null){
			// Returns -1 for a null example, so the caller can tell it apart from a real count of
			// zero.
			return -1;
		}

		List list = preparedForQuery(query, preParam, compartionKey);
		String hql = null;
		if (list != null) {
			int length = list.size() - 1;
			if (length < 0) {
				log.error("无效查询对象");
				return -1;
			}
			// hql语句固定在最后
			hql = ((String) list.get(length)).trim();
			list.remove(length);
		}
		Session sess = null;
		try {
			sess = getHibernateTemplate().getSessionFactory().openSession();
			Query queryer = sess.createQuery(hql);
			int i = 0;
			for (Iterator itr = list.iterator(); itr.hasNext();) {
				queryer.setParameter(i, itr.next());
				i++;
			}
			// Counts by loading every matching row and taking the list size, so the cost grows
			// with the size of the result.
			return queryer.list().size();

		} catch (Exception e) {
			throw new DataRetrievalFailureException("查询失败", e);
		} finally {
			try {
				sess.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private List preparedForQuery(Object query, String preParam,
			Map compartionKey) {
		// 查询准备
		Class clazz = query.getClass();
		String[] props = null;
		try {
			ClassMetadata metadata = getHibernateTemplate().getSessionFactory()
					.getClassMetadata(clazz);
			props = metadata.getPropertyNames();
		} catch (HibernateException e1) {
			e1.printStackTrace();
		}
		return QueryConditionBuilder.getObjectQueryParam(query, props,
				clazz.getName(), preParam, compartionKey);
	}

	public List queryObjects(Object query, Map compartionKey, int start,
			int length, String preParam) {

		if(query==null){
			return new ArrayList();
		}

		List list = preparedForQuery(query, preParam, compartionKey);
		String hql = null;
		if (list != null) {
			int len = list.size() -1;
			if (len < 0) {
				log.error("无效查询对象");
				return new ArrayList();
			}
			// hql语句固定在最后
			hql = ((String) list.get(len)).trim();
			list.remove(len);
		}
		Session sess = null;
		try {
			sess = getHibernateTemplate().getSessionFactory().openSession();
			Query queryer = sess.createQuery(hql);
			int i = 0;
			for (Iterator itr = list.iterator(); itr.hasNext();) {
				queryer.setParameter(i, itr.next());
				i++;
			}
			// start is a zero-based row offset and length is the page size. Both are applied after
			// the parameters are bound.
			queryer.setFirstResult(start);
			queryer.setMaxResults(length);
			return queryer.list();
		} catch (Exception e) {
			throw new DataRetrievalFailureException("查询失败", e);
		} finally {
			try {
				sess.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public List queryObjects(Object data, Map compartionKey, int start, int length) {
		// An empty preParam makes the builder append only a single blank, so no extra condition is
		// added.
		return this.queryObjects(data, compartionKey, start, length, "");
	}

	public long queryObjectsNumber(Object data, Map compartionKey) {
		return this.queryObjectsNumber(data, compartionKey, "");
	}

	public List queryObjects(Object data, Map compartionKey) {
		return this.queryObjects(data, compartionKey, "");
	}

	public Object loadObject(Class clazz, Serializable key) {

		return getHibernateTemplate().load(clazz, key);
	}

}
