/*
 * Test entity with id, name, kind and amount; the three-argument constructor leaves id null for
 * the store to assign.
 */
package com.zenronix.webpoint;

import java.util.ArrayList;
import java.util.List;

import com.zenronix.webpoint.core.model.Base;

/**
 * Test entity on the table item of schema.sql, mapped by Item.hbm.xml and Item.xml.
 */
public class Item extends Base {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String kind;
	private Integer amount;

	public Item() {
	}

	public Item(String name, String kind, Integer amount) {
		this.name = name;
		this.kind = kind;
		this.amount = amount;
	}

	/**
	 * Keeps list order and casts each element to Item, so a list holding anything else fails with
	 * ClassCastException; tests compare query answers through this list of names.
	 */
	public static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(((Item) item).getName());
		}
		return names;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}
}
