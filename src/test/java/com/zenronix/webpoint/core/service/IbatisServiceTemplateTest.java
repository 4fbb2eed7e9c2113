/*
 * Checks that the iBatis service runs the statement named by each IbatisParamter, with the map's
 * other entries as its arguments, for plain, single-row, paged and batch queries.
 */
package com.zenronix.webpoint.core.service;

import static com.zenronix.webpoint.Item.names;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.zenronix.webpoint.Item;
import com.zenronix.webpoint.TestDatabase;
import com.zenronix.webpoint.core.utils.IbatisParamter;
import com.zenronix.webpoint.core.utils.Query;

@SuppressWarnings("unchecked")
public class IbatisServiceTemplateTest {

	private final IbatisServiceTemplate<Item> service = TestDatabase.CONTEXT.getBean(IbatisServiceTemplate.class);

	/**
	 * Builds a parameter map named by the statement key, with one kind argument.
	 */
	private static Map<String, Object> parameter(String key, String kind) {
		Map<String, Object> map = new IbatisParamter(key);
		map.put("kind", kind);
		return map;
	}

	@Test
	public void findsGetsPagesAndBatchFindsByKey() throws Exception {
		assertEquals(Arrays.asList("carrot", "leek"), names(service.find(parameter("findItems", "veg"))));

		Map<String, Object> get = new IbatisParamter("getItem");
		// getItem takes its argument under "value"; row 2 is banana.
		get.put("value", 2);
		assertEquals("banana", ((Item) service.get(get)).getName());

		Query query = new Query();
		query.setPageSize(2);
		query.setPageNo(2);
		// Page 2 of three fruit rows in pages of 2 holds only cherry.
		assertEquals(Arrays.asList("cherry"), names(service.query(parameter("pageItems", "fruit"), query)));
		assertEquals(3, query.getTotalSize());

		// Both entries run findItems, and the answers come back under the caller's own keys,
		// fruits and vegetables.
		Map<String, Map<String, Object>> maps = new HashMap<String, Map<String, Object>>();
		maps.put("fruits", parameter("findItems", "fruit"));
		maps.put("vegetables", parameter("findItems", "veg"));
		Map<String, Object> found = service.finds(maps);
		assertEquals(Arrays.asList("apple", "banana", "cherry"), names((List<?>) found.get("fruits")));
		assertEquals(Arrays.asList("carrot", "leek"), names((List<?>) found.get("vegetables")));
	}
}
