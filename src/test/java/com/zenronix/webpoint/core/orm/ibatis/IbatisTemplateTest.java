/*
 * Tests IbatisTemplate for Item, built from the test context's SqlMapClient and the name "Item",
 * against the test database. It covers statement-named save, find, get, update and delete, paging
 * by page number and by row index, and turning an SQL failure into a BaseException.
 */
package com.zenronix.webpoint.core.orm.ibatis;

import static com.zenronix.webpoint.Item.names;
import static com.zenronix.webpoint.TestDatabase.rolledBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.zenronix.webpoint.Item;
import com.zenronix.webpoint.TestDatabase;
import com.zenronix.webpoint.core.utils.AjaxPage;
import com.zenronix.webpoint.core.utils.BaseException;
import com.zenronix.webpoint.core.utils.Query;

public class IbatisTemplateTest {

	private final IbatisTemplate<Item> template = new IbatisTemplate<Item>(TestDatabase.CONTEXT.getBean(SqlMapClient.class), "Item");

	@Test
	public void savesGetsUpdatesFindsAndDeletes() {
		rolledBack(() -> {
			template.save("saveItem", new Item("fig", "fruit", 4));
			// The new row's id is not read from save; the row is found again by name.
			Item fig = (Item) template.find("findItems", Collections.<String, Object>singletonMap("name", "fig")).get(0);

			Item change = new Item();
			change.setId(fig.getId());
			change.setAmount(9);
			template.update("updateItem", change);
			Item loaded = template.get(fig.getId());
			assertEquals("fig", loaded.getName());
			assertEquals(Integer.valueOf(9), loaded.getAmount());

			assertEquals(1, template.delete("deleteItem", fig.getId()));
			// delete reports one row removed, and a get through the named statement then gives
			// null.
			assertNull(template.get(fig.getId(), "getItem"));
		});
	}

	/**
	 * Runs outside rolledBack because it only reads.
	 */
	@Test
	public void pagesByPageNumberAndByRowIndex() throws Exception {
		Query query = new Query();
		query.setPageSize(2);
		query.setPageNo(2);
		// Page 2 in pages of 2 over 5 rows gives the third and fourth rows.
		assertEquals(Arrays.asList("carrot", "cherry"), names(template.query(query, "pageItems")));
		assertEquals(5, query.getTotalSize());

		query.setFilerSql(" and kind = 'fruit'");
		// Three fruit rows in pages of 2 make page 2 the last, so page 9 is brought back to it and
		// yields only cherry.
		query.setPageNo(9);
		assertEquals(Arrays.asList("cherry"), names(template.query(query, "pageItems")));
		assertEquals(3, query.getTotalSize());

		AjaxPage page = new AjaxPage();
		// Start row 1 with size 3 gives the second to fourth rows, while the total still counts
		// all 5.
		page.setIndex(1);
		page.setPageSize(3);
		assertEquals(Arrays.asList("banana", "carrot", "cherry"), names(template.query(page, "pageItems")));
		assertEquals(5, page.getTotalSize());
	}

	@Test
	public void sqlFailureBecomesBaseException() throws Exception {
		try {
			template.find("missingTable", null);
			fail();
		} catch (BaseException e) {
			assertEquals("PB_00003", e.getMessage());
		}
	}
}
