/*
 * Exercises HibernateTemplate for Item against the test database, with each test inside rolledBack
 * so any insert, update or delete is undone. It covers saving, loading, updating and deleting by
 * id, and HQL with positional and named parameters. It also covers named queries and paging
 * through Query and AjaxPage, which write back their total. A data access error must become a
 * BaseException.
 */
package com.zenronix.webpoint.core.orm.hibernate;

import static com.zenronix.webpoint.Item.names;
import static com.zenronix.webpoint.TestDatabase.rolledBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.hibernate.SessionFactory;
import org.junit.Test;

import com.zenronix.webpoint.Item;
import com.zenronix.webpoint.TestDatabase;
import com.zenronix.webpoint.core.utils.AjaxPage;
import com.zenronix.webpoint.core.utils.BaseException;
import com.zenronix.webpoint.core.utils.Query;

public class HibernateTemplateTest {

	private final SessionFactory sessionFactory = TestDatabase.CONTEXT.getBean(SessionFactory.class);
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private final HibernateTemplate<Item, Integer> template = new HibernateTemplate<Item, Integer>(sessionFactory, (Class) Item.class);

	/**
	 * Flush writes pending changes and clear empties the session, so the next read goes to the
	 * database instead of returning the cached instance.
	 */
	private void flushAndClear() {
		sessionFactory.getCurrentSession().flush();
		sessionFactory.getCurrentSession().clear();
	}

	@Test
	public void savesLoadsCopiesOntoLoadedEntityAndDeletes() {
		rolledBack(() -> {
			Item fig = new Item("fig", "fruit", 4);
			template.save(fig);
			flushAndClear();

			// Only amount is set, yet the assertions expect name and kind to survive, so update
			// must copy non-null values onto the stored row rather than replace it.
			Item change = new Item();
			change.setAmount(9);
			template.update(change, fig.getId());
			flushAndClear();

			Item loaded = template.get(fig.getId());
			assertEquals(fig.getId(), loaded.getId());
			assertEquals("fig", loaded.getName());
			assertEquals("fruit", loaded.getKind());
			assertEquals(Integer.valueOf(9), loaded.getAmount());

			template.delete(fig.getId());
			flushAndClear();
			// After the delete, a query by name finds nothing.
			assertEquals(Collections.emptyList(), template.find("from Item where name = ?", "fig"));
		});
	}

	@Test
	public void runsHqlAndNamedQueries() {
		rolledBack(() -> {
			assertEquals(Arrays.asList("carrot", "leek"), names(template.find("from Item where kind = ? order by id", "veg")));
			assertEquals(Arrays.asList("banana", "cherry"),
					names(template.find("from Item where amount > :min order by id", Collections.singletonMap("min", 4))));
			// A count comes back as a Long; the test data holds 5 rows.
			assertEquals(5L, template.getObject("select count(*) from Item"));
			assertEquals(Arrays.asList(2, 1), template.getObject("select amount from Item where kind = ? order by id", "veg"));

			assertEquals(Arrays.asList("carrot", "leek"), names(template.getNamedQuery("itemsOfKind", "veg")));
			// raiseAmount moves the veg amounts from 2 and 1 to 12 and 11; the rollback restores
			// them.
			template.getNamedQueryExecute("raiseAmount", "veg");
			assertEquals(Arrays.asList(12, 11), template.getObject("select amount from Item where kind = ? order by id", "veg"));
		});
	}

	@Test
	public void pagesHqlWithFilterOrderAndTotal() {
		rolledBack(() -> {
			Query query = new Query();
			// The filter is added to a statement with no where clause. Three fruit rows in pages
			// of 2 put only the last one, apple, on page 2.
			query.setFilerSql(" and kind = 'fruit'");
			query.setOrderSql(" order by amount desc");
			query.setPageSize(2);
			query.setPageNo(2);
			assertEquals(Arrays.asList("apple"), names(template.find(query, "from Item")));
			assertEquals(3, query.getTotalSize());

			AjaxPage page = new AjaxPage();
			page.setFilerSql(" and i.amount > 3");
			page.setOrderSql(" order by i.name");
			// Skipping row 0 of the two fruit rows with amount above 3, ordered by name, leaves
			// cherry; the total still counts both rows.
			page.setIndex(1);
			assertEquals(Arrays.asList("cherry"), names(template.findExt(page, "select i from Item i where i.kind = 'fruit'")));
			assertEquals(2, page.getTotalSize());

			// Checks that the filter is still joined when the statement writes WHERE in upper
			// case; of the veg rows only carrot has an amount above 1.
			Query upperCase = new Query();
			upperCase.setFilerSql(" and amount > 1");
			assertEquals(Arrays.asList("carrot"), names(template.find(upperCase, "from Item WHERE kind = 'veg'")));
		});
	}

	@Test
	public void dataAccessFailureBecomesBaseException() {
		rolledBack(() -> {
			try {
				template.find("from NoSuchEntity");
				fail();
			} catch (BaseException e) {
				// The message carries only the error code.
				assertEquals("PB_00003", e.getMessage());
			}
		});
	}
}
