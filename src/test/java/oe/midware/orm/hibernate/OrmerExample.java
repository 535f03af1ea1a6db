/*
 * Demo entry point that saves three people. It then prints three results: a like match on name, a
 * count over an empty example, and the result of the olderThan view.
 */
package oe.midware.orm.hibernate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oe.frame.orm.Ormer;
import oe.frame.orm.OrmerEntry;

/**
 * 示例:保存几个对象,按例查询、计数,并运行命名SQL
 */
public class OrmerExample {
	public static void main(String[] args) {
		Ormer ormer = OrmerEntry.fetchOrmer();
		ormer.fetchSerializer().creates(Arrays.asList(new Person[] { new Person("ann", new Integer(20)),
				new Person("bob", new Integer(30)), new Person("anna", new Integer(40)) }));
		Map like = new HashMap();
		// Pairs the name property with like, so the example "ann" also matches "anna".
		like.put("name", "like");
		System.out.println("name like ann: " + ormer.fetchQuerister().queryObjects(new Person("ann", null), like, "order by name"));
		// An example with no fields set and no map counts every row.
		System.out.println("count: " + ormer.fetchQuerister().queryObjectsNumber(new Person(), null));
		// Only age 25 is set, which the olderThan view reads as its bound.
		System.out.println("olderThan 25: " + ormer.fetchSelecter().select("olderThan", new Person(null, new Integer(25))));
	}
}
