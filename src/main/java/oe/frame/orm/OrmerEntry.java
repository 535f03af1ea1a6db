/*
 * Serves one shared Ormer for the whole JVM, read from a Spring context built from ormer.xml.
 */
package oe.frame.orm;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 从 ormer.xml 的Spring上下文取得 Ormer,首次调用时创建,之后返回同一个
 */
public class OrmerEntry {
	private static Ormer ormer = null;

	/**
	 * Synchronized so that two first calls at the same time cannot each build their own context.
	 */
	public static synchronized Ormer fetchOrmer() {
		if (ormer == null) {
			ormer = (Ormer) new ClassPathXmlApplicationContext("ormer.xml").getBean("ormer");
		}
		return ormer;
	}
}
