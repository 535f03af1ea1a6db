/*
 * Hands out one querist, one serializer and one selecter from a single object.
 */
package oe.frame.orm;

public interface Ormer {
	Querist fetchQuerister();

	Serializer fetchSerializer();

	Selecter fetchSelecter();
}
