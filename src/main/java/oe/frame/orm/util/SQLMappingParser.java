/*
 * Reads an XML file from the context class loader once, in the constructor. Each sqlview element
 * has its trimmed text and its return class name stored under its name attribute. Callers then
 * look up the SQL by key, and ask for a fresh instance of the matching return class for that key.
 */
package oe.frame.orm.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 读取类路径上的SQL映射文件:
 * &lt;sqlmapping&gt;&lt;sqlview name="KEY" return="CLASS"&gt;select ... #属性名# ...&lt;/sqlview&gt;&lt;/sqlmapping&gt;
 */
public class SQLMappingParser {
	/**
	 * Name attribute to trimmed SQL text.
	 */
	private Map sqlviews = new HashMap();

	/**
	 * Name attribute to the fully qualified class name given in the return attribute.
	 */
	private Map returns = new HashMap();

	public SQLMappingParser(String resource) {
		try {
			// getResourceAsStream gives null for a missing resource; parse then throws, and the
			// catch below reports it.
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
			NodeList views = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("sqlview");
			for (int i = 0; i < views.getLength(); i++) {
				Element view = (Element) views.item(i);
				// A later sqlview with the same name replaces the earlier one in both maps.
				sqlviews.put(view.getAttribute("name"), view.getTextContent().trim());
				returns.put(view.getAttribute("name"), view.getAttribute("return"));
			}
		} catch (Exception e) {
			// Any failure, checked or not, is turned into an unchecked exception that names the
			// resource.
			throw new IllegalStateException("无法读取SQL映射文件 " + resource + ": " + e);
		}
	}

	/**
	 * Gives null for a key that no sqlview declared.
	 */
	public String fetchSqlview(String key) {
		return (String) sqlviews.get(key);
	}

	public Object loadReturnObj(String key) {
		try {
			// Needs a public no-argument constructor; an unknown key hands null to Class.forName,
			// which throws and is rethrown here.
			return Class.forName((String) returns.get(key)).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("无法创建返回对象 " + returns.get(key) + ": " + e);
		}
	}
}
