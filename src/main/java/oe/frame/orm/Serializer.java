/*
 * Declares writes of single objects and of lists, reloading an object by key, and a check on an
 * object, most of them reporting the outcome as a boolean.
 */
package oe.frame.orm;

import java.io.Serializable;
import java.util.List;

public interface Serializer {
	boolean create(Object data);

	boolean drop(Object data);

	boolean update(Object data);

	boolean creates(List data);

	boolean drops(List data);

	boolean updates(List data);

	void refreshObject(Object obj, Serializable key);

	boolean serial(Object data);

	boolean serialList(List obj);

	boolean checkSecrity(Object obj);
}
