/*
 * Holds three collaborators behind the Ormer interface: a Querist, a Serializer and a Selecter.
 * Each is set through its setter and read back through either a get or a fetch accessor, and both
 * accessors return the same field.
 */
package oe.midware.orm.hibernate;

import oe.frame.orm.Ormer;
import oe.frame.orm.OrmerEntry;
import oe.frame.orm.Querist;
import oe.frame.orm.Selecter;
import oe.frame.orm.Serializer;

public class OrmerImp implements Ormer {
	private Querist querister;

	private Serializer serializer;

	private Selecter selecter;

	public Selecter getSelecter() {
		return selecter;
	}

	public void setSelecter(Selecter selecter) {
		this.selecter = selecter;
	}

	public Querist fetchQuerister() {
		return querister;
	}

	public Serializer fetchSerializer() {
		return serializer;
	}

	public Querist getQuerister() {
		return querister;
	}

	public void setQuerister(Querist querister) {
		this.querister = querister;
	}

	public Serializer getSerializer() {
		return serializer;
	}

	public void setSerializer(Serializer serializer) {
		this.serializer = serializer;
	}

	/**
	 * Only calls OrmerEntry.fetchOrmer() and discards what it returns.
	 */
	public static void main(String[] args) {
		OrmerEntry.fetchOrmer();
	}

	public Selecter fetchSelecter() {
		return this.selecter;
	}

}
