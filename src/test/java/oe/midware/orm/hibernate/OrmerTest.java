/*
 * Checks the Ormer services against an in-memory HSQLDB database. setUp fetches the shared Ormer
 * and its services, empties PERSON over plain JDBC, and inserts four people, so each test starts
 * with ann 20, bob 30, anna 40 and carl 50. Tests read results back through the services or
 * straight over JDBC. Two helpers turn result lists into name strings and build operator maps.
 */
package oe.midware.orm.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oe.frame.orm.Ormer;
import oe.frame.orm.OrmerEntry;
import oe.frame.orm.Querist;
import oe.frame.orm.Serializer;
import oe.midware.orm.hibernate.core.QueryConditionBuilder;

import org.junit.Before;
import org.junit.Test;
import org.springframework.aop.framework.Advised;

public class OrmerTest {
	private Ormer ormer;

	private Querist querist;

	private Serializer serializer;

	/**
	 * New instances for each test; later getId calls rely on creates filling in their ids.
	 */
	private Person ann = new Person("ann", new Integer(20));

	private Person bob = new Person("bob", new Integer(30));

	private Person anna = new Person("anna", new Integer(40));

	private Person carl = new Person("carl", new Integer(50));

	@Before
	public void setUp() throws Exception {
		ormer = OrmerEntry.fetchOrmer();
		querist = ormer.fetchQuerister();
		serializer = ormer.fetchSerializer();
		Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:ormer", "SA", "");
		// Leftover rows from earlier tests would otherwise shift the counts and orderings asserted
		// below.
		con.createStatement().execute("delete from PERSON");
		con.close();
		serializer.creates(Arrays.asList(new Person[] { ann, bob, anna, carl }));
	}

	/**
	 * Joins names with single spaces in list order, so the assertions check order as well as
	 * membership.
	 */
	private static String names(List persons) {
		StringBuffer buf = new StringBuffer();
		for (Iterator itr = persons.iterator(); itr.hasNext();) {
			buf.append(((Person) itr.next()).getName()).append(' ');
		}
		return buf.toString().trim();
	}

	/**
	 * Builds the property-to-operator map that the querist takes as its comparison argument.
	 */
	private static Map compare(String prop, String op) {
		Map map = new HashMap();
		map.put(prop, op);
		return map;
	}

	@Test
	public void startsWithWiredServices() throws Exception {
		// After OrmerImp.main has run, fetchOrmer must still give back the same instance.
		OrmerImp.main(new String[0]);
		assertSame(ormer, OrmerEntry.fetchOrmer());
		assertTrue(querist instanceof QueristWithHibernate2X);
		assertTrue(ormer.fetchSelecter() instanceof SelecterImpl);
		// The serializer is a Spring AOP proxy, so its target is checked instead of the proxy
		// itself.
		assertTrue(((Advised) serializer).getTargetSource().getTarget() instanceof SerializerWithHibernate2X);
	}

	@Test
	public void writesAreCommitted() throws Exception {
		Person dave = new Person("dave", new Integer(60));
		Person eve = new Person("eve", new Integer(70));
		Person fay = new Person("fay", new Integer(80));
		serializer.create(dave);
		ann.setName("ann2");
		serializer.update(ann);
		bob.setName("bob2");
		anna.setName("anna2");
		serializer.updates(Arrays.asList(new Person[] { bob, anna }));
		carl.setName("carl2");
		serializer.serial(carl);
		// dave is renamed after create, so serialList must update dave while inserting eve and
		// fay.
		dave.setName("dave2");
		serializer.serialList(Arrays.asList(new Person[] { dave, eve, fay }));
		serializer.drop(bob);
		serializer.drops(Arrays.asList(new Person[] { eve, anna }));

		// Reads back over its own JDBC connection rather than through the services.
		Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:ormer", "SA", "");
		ResultSet rs = con.createStatement().executeQuery("select name from PERSON order by name");
		List found = new ArrayList();
		while (rs.next()) {
			found.add(rs.getString(1));
		}
		con.close();
		// ann, carl and dave end up renamed, and bob, eve and anna are dropped, leaving ann2,
		// carl2, dave2 and fay.
		assertEquals(Arrays.asList(new String[] { "ann2", "carl2", "dave2", "fay" }), found);
	}

	@Test
	public void refreshObjectFillsFromRow() {
		Person p = new Person();
		// p starts empty; refreshObject fills it from bob's row, found by id.
		serializer.refreshObject(p, bob.getId());
		assertEquals("bob", p.getName());
		assertEquals(new Integer(30), p.getAge());
	}

	@Test
	public void queriesByExample() {
		// With no map the set age still restricts the match, to bob alone.
		assertEquals("bob", names(querist.queryObjects(new Person(null, new Integer(30)), null)));
		assertEquals("ann anna", names(querist.queryObjects(new Person("ann", null), compare("name", "like"), "order by name")));
		// With ">" on age, 30 acts as a lower bound: anna 40 and carl 50, sorted by age.
		assertEquals("anna carl", names(querist.queryObjects(new Person(null, new Integer(30)), compare("age", ">"), "order by age")));
		// Over ann, anna, bob, carl sorted by name, start 1 and length 2 skip ann and keep anna
		// and bob.
		assertEquals("anna bob", names(querist.queryObjects(new Person(), null, 1, 2, "order by name")));
		// Start 1 with length 5 over four rows leaves three.
		assertEquals(3, querist.queryObjects(new Person(), null, 1, 5).size());
	}

	@Test
	public void countsByExample() {
		// A like match on "ann" counts ann and anna.
		assertEquals(2, querist.queryObjectsNumber(new Person("ann", null), compare("name", "like")));
		// The trailing clause does not change the count of all four rows.
		assertEquals(4, querist.queryObjectsNumber(new Person(), null, "order by name"));
	}

	@Test
	public void loadsByKey() {
		assertEquals("carl", ((Person) querist.loadObject(Person.class, carl.getId())).getName());
	}

	@Test
	public void nullQueryGivesEmptyListAndMinusOne() {
		assertEquals(0, querist.queryObjects(null, null).size());
		// A null example gives an empty list, but a count of -1.
		assertEquals(-1, querist.queryObjectsNumber(null, null));
	}

	@Test
	public void failedQueryIsThrownNotEmpty() {
		try {
			// A trailing clause on an unknown property must surface as an exception, not as an
			// empty result.
			querist.queryObjects(new Person(), null, "order by nosuch");
			fail("bad HQL gave a list");
		} catch (RuntimeException expected) {
		}
		try {
			querist.queryObjectsNumber(new Person(), null, "order by nosuch");
			fail("bad HQL gave a count");
		} catch (RuntimeException expected) {
		}
		try {
			// A String has no age, so olderThan cannot bind its parameter.
			ormer.fetchSelecter().select("olderThan", "no age here");
			fail("unbound parameter gave a list");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void conditionSkipsExtAndEmptyAndPutsHqlLast() {
		Map query = new HashMap();
		query.put("name", "ann");
		query.put("age", "");
		query.put("note_ext_", "x");
		// id has no entry, age is empty and note_ext_ is left out, so only name becomes a
		// condition. With like, its value is wrapped as %ann%, and the HQL string comes last,
		// after the parameters.
		List list = QueryConditionBuilder.getObjectQueryParam(query, new String[] { "id", "name", "age", "note_ext_" },
				"P", "order by name", compare("name", "like"));
		assertEquals(2, list.size());
		assertEquals("%ann%", list.get(0));
		// Collapses runs of spaces so the check does not depend on the builder's spacing.
		String hql = ((String) list.get(1)).replaceAll(" +", " ").trim();
		assertEquals("from P where 1=1 and name like ? order by name", hql);
	}

	@Test
	public void selectsNamedView() {
		// With a bound of 25, the view returns anna, bob and carl; the first row must be a full
		// Person with its id and age.
		List found = ormer.fetchSelecter().select("olderThan", new Person(null, new Integer(25)));
		assertEquals("anna bob carl", names(found));
		Person first = (Person) found.get(0);
		assertEquals(anna.getId(), first.getId());
		assertEquals(new Integer(40), first.getAge());
		// An unknown view key yields an empty list rather than an exception.
		assertEquals(0, ormer.fetchSelecter().select("noSuchView", new Person()).size());
	}
}
