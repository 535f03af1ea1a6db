/*
 * Plain bean with an id, a name and an age. In the tests, a null field, as in new Person("ann",
 * null), leaves that property out of example queries.
 */
package oe.midware.orm.hibernate;

/**
 * 测试和示例用的实体
 */
public class Person {
	private Long id;

	private String name;

	private Integer age;

	public Person() {
	}

	public Person(String name, Integer age) {
		this.name = name;
		this.age = age;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	/**
	 * Prints as id:name:age, showing null for unset fields.
	 */
	public String toString() {
		return id + ":" + name + ":" + age;
	}
}
