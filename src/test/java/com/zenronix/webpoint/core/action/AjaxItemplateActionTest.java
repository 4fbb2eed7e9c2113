/*
 * Drives AjaxItemplateAction through Struts 2 with action proxies. It injects the iBatis service
 * from the shared test context and a handler that records the hook calls. Each test sets request
 * parameters and runs a URI. It then checks the result name, the answer map and the order of the
 * hooks.
 */
package com.zenronix.webpoint.core.action;

import static com.zenronix.webpoint.Item.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;

import com.opensymphony.xwork2.ActionProxy;
import com.zenronix.webpoint.TestDatabase;
import com.zenronix.webpoint.core.service.IbatisServiceTemplate;
import com.zenronix.webpoint.utils.Constants;

/**
 * AjaxItemplateAction run through the real Struts 2 and AjaxExceptionInterceptor on the iBatis test database.
 */
public class AjaxItemplateActionTest extends StrutsJUnit4TestCase<AjaxItemplateAction> {

	/** Records when it is called and whether the action holds an answer then. */
	private static class RecordingHandler implements TemplateHandler {
		/**
		 * Entries such as "findAfter answered" show that result was already set when that hook
		 * ran.
		 */
		private final List<String> calls = new ArrayList<String>();

		private void record(String call, AjaxItemplateAction action) {
			calls.add(call + (action.getResult() == null ? "" : " answered"));
		}

		public void findBefore(AjaxItemplateAction action) {
			record("findBefore", action);
		}

		public void findAfter(AjaxItemplateAction action) {
			record("findAfter", action);
		}

		public void batchBefore(AjaxItemplateAction action) {
			record("batchBefore", action);
		}

		public void batchAfter(AjaxItemplateAction action) {
			record("batchAfter", action);
		}
	}

	private final RecordingHandler handler = new RecordingHandler();

	@SuppressWarnings("unchecked")
	private AjaxItemplateAction run(String uri, String result) throws Exception {
		ActionProxy proxy = getActionProxy(uri);
		// With result execution off, Struts does not render a view, and the test reads the
		// action's fields directly.
		proxy.setExecuteResult(false);
		AjaxItemplateAction action = (AjaxItemplateAction) proxy.getAction();
		// Injected after the proxy is built and before execute, so the action uses the test
		// database and the recording handler.
		action.setIbatisServiceTemplate(TestDatabase.CONTEXT.getBean(IbatisServiceTemplate.class));
		action.setTemplateHandler(handler);
		// One row per page makes the returned rows differ from the total, which shows paging was
		// applied.
		action.getPage().setPageSize(1);
		assertEquals(result, proxy.execute());
		return action;
	}

	@Test
	public void findPagesTheKeyedStatementWithTheRequestParameters() throws Exception {
		request.setParameter("key", "pageItems");
		request.setParameter("kind", "fruit");
		request.setParameter("name", "%e%");
		Map<String, Object> answer = run("/item!find", "success").getResult();
		assertEquals("pageItems", answer.get(Constants.FIND_KEY));
		// Two rows match, but only the first page of one row comes back.
		assertEquals(2, answer.get(Constants.FIND_TOTAL));
		assertEquals(Arrays.asList("apple"), names((List<?>) answer.get(Constants.FIND_VALUE)));
		assertEquals(Arrays.asList("findBefore", "findAfter answered"), handler.calls);
	}

	@Test
	public void batchAnswersEachKey() throws Exception {
		request.setParameter("key", new String[] { "findItems", "pageItemsCount" });
		request.setParameter("kind", "veg");
		Map<String, Object> answer = run("/item!batch", "success").getResult();
		assertEquals(Arrays.asList("carrot", "leek"), names((List<?>) answer.get("findItems")));
		// The count statement's answer arrives as a one-element list.
		assertEquals(Arrays.asList(2), answer.get("pageItemsCount"));
		assertEquals(Arrays.asList("batchBefore", "batchAfter answered"), handler.calls);
	}

	@Test
	public void keyNamingNoStatementEndsAsAjaxFailure() throws Exception {
		request.setParameter("key", "noSuchStatement");
		// An unknown statement name ends in the "exception" result with the failure flag set on
		// the Ajax answer.
		assertTrue(run("/item!find", "exception").getAjax().isFailure());
	}
}
