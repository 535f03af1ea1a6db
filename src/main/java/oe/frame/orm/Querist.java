/*
 * Declares lookups by example object, counts of the same matches, paged lookups, and a load by
 * class and key. In the tests the map pairs a property with an operator such as "like" or ">", and
 * preParam carries a trailing clause such as "order by name".
 */
package oe.frame.orm;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface Querist {
	List queryObjects(Object query, Map compartionKey, String preParam);

	long queryObjectsNumber(Object query, Map compartionKey, String preParam);

	List queryObjects(Object query, Map compartionKey, int start, int length, String preParam);

	List queryObjects(Object data, Map compartionKey, int start, int length);

	long queryObjectsNumber(Object data, Map compartionKey);

	List queryObjects(Object data, Map compartionKey);

	Object loadObject(Class clazz, Serializable key);
}
