/*
 * Runs a selection named by key with the given query object.
 */
package oe.frame.orm;

import java.util.List;

public interface Selecter {
	List select(String key, Object query);
}
