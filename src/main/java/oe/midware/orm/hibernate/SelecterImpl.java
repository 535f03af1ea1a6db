/*
 * Runs named plain SQL statements, read from sqlmapping.xml, through the JDBC connection of a
 * Hibernate session. select replaces each #prop# marker in the statement with a ? and binds the
 * example object's property of that name in the same order. Each result row becomes a clone of the
 * mapping's return-object template, filled column by column.
 */
package oe.midware.orm.hibernate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;

import oe.frame.orm.Selecter;
import oe.frame.orm.util.SQLMappingParser;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class SelecterImpl extends HibernateDaoSupport implements Selecter {
	private static Log log = LogFactory.getLog(SelecterImpl.class);

	/**
	 * Created lazily on the first select and then reused by later calls on this instance.
	 */
	private SQLMappingParser sqlpar = null;

	public List select(String key, Object query) {
		if (sqlpar == null) {
			sqlpar = new SQLMappingParser("sqlmapping.xml");
		}
		String sqlinfo = sqlpar.fetchSqlview(key);
		// An unknown key or an empty statement yields an empty list without touching the database.
		if (sqlinfo == null || sqlinfo.length() == 0) {
			return new ArrayList();
		}
		List listKey = new ArrayList();
		String realSqlinfo = sqlinfo;
		// 将#属性名#替换为?,并按顺序记录属性名
		String precolumn = StringUtils.substringBetween(sqlinfo, "#", "#");
		while (precolumn != null && precolumn.length() > 0) {
			realSqlinfo = realSqlinfo.replaceFirst("#" + precolumn + "#", "?");
			// Moving sqlinfo past the marker just handled lets the next substringBetween find the
			// following marker.
			sqlinfo = StringUtils.substringAfter(sqlinfo, "#" + precolumn + "#");
			listKey.add(precolumn);
			precolumn = StringUtils.substringBetween(sqlinfo, "#", "#");
		}
		Object rtobj = sqlpar.loadReturnObj(key);
		List list = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		Session sess = null;
		Connection con = null;
		try {
			sess = getSession();
			con = sess.connection();
			ps = con.prepareStatement(realSqlinfo);
			int index = 1;
			for (Iterator iter = listKey.iterator(); iter.hasNext();) {
				String elementKey = (String) iter.next();
				// The value is looked up by property name on the example object. JDBC parameter
				// indexes start at 1, which is why index starts at 1.
				Object objValue = BeanUtils.getProperty(query, elementKey);
				ps.setObject(index, objValue);
				index++;
			}
			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			while (rs != null && rs.next()) {
				// Cloning the template gives each row its own bean. Column names are lowercased
				// before being set as properties, so column USER_ID sets property user_id.
				Object pre = BeanUtils.cloneBean(rtobj);
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					String columnname = metaData.getColumnName(i);
					Object value = rs.getObject(columnname);
					BeanUtils.setProperty(pre, columnname.toLowerCase(), value);
				}
				list.add(pre);

			}
			return list;
		} catch (Exception e) {
			log.error("SQL查询失败");
			throw new DataRetrievalFailureException("SQL查询失败", e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				// Closing the session is the last release step. Errors while closing are only
				// logged, so they never replace the result or an earlier exception.
				if (sess != null) {
					sess.close();
				}
			} catch (Exception e) {
				log.error("SQL查询失败(释放资源)");
				e.printStackTrace();
			}
		}
	}
}
