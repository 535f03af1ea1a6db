/*
 * Turns an example object into a query-by-example HQL statement. Each property with a non-empty
 * value becomes an and-joined condition with a ? placeholder, and its value is collected in the
 * same order. The result list holds those values followed by the finished HQL as its last element,
 * which is the layout callers rely on when they take the statement off.
 */
package oe.midware.orm.hibernate.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 根据查询对象来构造查询条件
 * 
 */
public class QueryConditionBuilder {
	private static final String _EXT = "_ext_";

	private static final String _BLANK = " ";

	private static final String _FLAG = "?";

	private static final String _AND = " and ";

	private static final String _FROM = " from ";

	private static final String _WHERE = " where ";

	private static final String _LIKELEFT = "%";

	private static final String _LIKERIGHT = "%";

	/**
	 * An always-true seed, so every built condition can begin with and.
	 */
	private static final String _PRE_CONDITION = " 1=1 ";

	/**
	 * 根据查询对象来构造查询参数列表
	 * 
	 * @param queryObject
	 *            查询对象
	 * @param props
	 *            查询对象对应表的属性列表
	 * @param className
	 *            查询对象的类名
	 * @param preCondition
	 *            附加在条件末尾的语句
	 * @param compartionKey
	 *            属性名到比较符的映射,未指定的属性使用 =
	 * @return 查询参数列表,最后一项为HQL语句
	 */
	public static List getObjectQueryParam(Object queryObject, String[] props,
			String className, String preCondition,Map compartionKey) {
		List list = new ArrayList();
		StringBuffer conditionBuf = new StringBuffer();
		// 查询参数列表
		for (int m = 0; m < props.length; m++) {
			String propName = props[m];
			// A property whose name contains _ext_ anywhere is never used as a condition.
			if (propName.indexOf(_EXT) != -1) {
				continue;
			}
			Object propValue = null;
			try {
				propValue = BeanUtils.getProperty(queryObject, propName);
			} catch (Exception ex) {
				ex.printStackTrace();
				continue;
			}
			// Null and empty values are skipped, so unset fields put no filter on the query.
			if (propValue == null) {
				continue;
			}
			if (propValue.toString().length() > 0) {
				String paramStr = buildConditionColumn(propName, compartionKey);
				conditionBuf.append(paramStr);
				// Only comparators that produce " like " get % wrapped around the value. For
				// example, name="bob" with {name: "like"} binds "%bob%".
				if (paramStr.indexOf(" like ") > 0) {
					list.add(new StringBuilder().append(_LIKELEFT).append(
							propValue).append(_LIKERIGHT).toString());
				} else {
					list.add(propValue);
				}
			}
		}

		// 创建SQL语句
		String conditionPre = _WHERE + _PRE_CONDITION;
		// A null preCondition adds nothing. Any other value follows a blank, so an empty
		// preCondition adds just one space.
		preCondition = (null == preCondition) ? "" : _BLANK + preCondition;
		// For example, class x.User with only age set gives " from x.User where  1=1   and age  =
		// ? " followed by the preCondition.
		String finalSQL = _FROM + className + conditionPre + conditionBuf.toString()
				+ preCondition;
		list.add(finalSQL);
		return list;
	}

	private static String buildConditionColumn(String key, Map compartionKey) {
		// A mapped comparator is inserted verbatim between the property name and the ?. A missing
		// key or a null map falls back to =.
		if (compartionKey != null && compartionKey.containsKey(key)) {
			StringBuilder buf = new StringBuilder();
			buf.append(_BLANK).append(_AND).append(key).append(_BLANK).append(compartionKey.get(key))
					.append(_BLANK).append(_FLAG).append(_BLANK);
			return buf.toString();

		} else {
			StringBuilder buf = new StringBuilder();
			buf.append(_BLANK).append(_AND).append(key).append(_BLANK).append(" = ").append(
					_BLANK).append(_FLAG)
					.append(_BLANK);
			return buf.toString();
		}

	}
}
