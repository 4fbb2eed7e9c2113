/*
 * Runs TestAction through the interceptors of struts.xml under two names, "page" and "ajax". It
 * checks the result name, messages and errors that each thrown or returned outcome leaves. Page
 * actions get action messages and errors. Ajax actions get an Ajax answer with flags and one
 * joined message.
 */
package com.zenronix.webpoint.core.webapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;

import com.opensymphony.xwork2.ActionProxy;
import com.zenronix.webpoint.core.model.Ajax;
import com.zenronix.webpoint.utils.Constants;

/**
 * TestAction run through the real Struts 2 with the interceptors of struts.xml.
 */
public class ExceptionInterceptorTest extends StrutsJUnit4TestCase<TestAction> {

	/**
	 * Result execution is off, and the action is returned so its messages and answer can be
	 * inspected.
	 */
	private TestAction run(String uri, String result) throws Exception {
		ActionProxy proxy = getActionProxy(uri);
		proxy.setExecuteResult(false);
		assertEquals(result, proxy.execute());
		return (TestAction) proxy.getAction();
	}

	@Test
	public void pageActionGetsSuccessTextOrErrorWithResultByMethodName() throws Exception {
		TestAction action = run("/page!save", "success");
		// save adds no message itself, yet one appears: the text of DO_OPERATE.
		assertEquals(Arrays.asList(action.getText(Constants.DO_OPERATE)), action.getActionMessages());
		// Messages the action adds itself are kept as given, so the constants appear rather than
		// their texts.
		assertEquals(Arrays.asList(Constants.DO_UPDATE, Constants.DO_SAVE), run("/page!update", "success").getActionMessages());

		// A BaseException becomes "code:text". delete ends in "message", while list and view end
		// in "exception", so the result differs by method.
		action = run("/page!delete", "message");
		assertEquals(Arrays.asList("PB_00006:" + action.getText(Constants.RECORD_NO_EXIST)), action.getActionErrors());

		action = run("/page!list", "exception");
		assertEquals(Arrays.asList("PB_00003:" + action.getText(Constants.FIND)), action.getActionErrors());

		action = run("/page!view", "exception");
		// The code PB_99999 gets the general error text.
		assertEquals(Arrays.asList("PB_99999:" + action.getText(Constants.PUBERROR)), action.getActionErrors());

		action = run("/page!edit", "message");
		// An exception that is not a BaseException has no code, so "null" stands before the
		// general error text.
		assertEquals(Arrays.asList("null:" + action.getText(Constants.PUBERROR)), action.getActionErrors());
	}

	@Test
	public void ajaxActionAnswersSuccessWithMessagesOrFailureWithCode() throws Exception {
		TestAction action = run("/ajax!update", "success");
		Ajax ajax = action.getAjax();
		assertTrue(ajax.isSuccess());
		assertFalse(ajax.isFailure());
		// For Ajax, each message is turned into its text and followed by "<br>".
		assertEquals(action.getText(Constants.DO_UPDATE) + "<br>" + action.getText(Constants.DO_SAVE) + "<br>", ajax.getMessage());
		assertEquals(action.getText(Constants.DO_OPERATE), run("/ajax!save", "success").getAjax().getMessage());

		ajax = run("/ajax!delete", "exception").getAjax();
		assertTrue(ajax.isFailure());
		assertFalse(ajax.isSuccess());
		assertEquals("PB_00006:" + action.getText(Constants.RECORD_NO_EXIST), ajax.getMessage());

		ajax = run("/ajax!edit", "exception").getAjax();
		assertTrue(ajax.isFailure());
		assertEquals("null:" + action.getText(Constants.PUBERROR), ajax.getMessage());
	}

	/**
	 * For every String constant that starts with the system and module code, getText must not hand
	 * back the code itself, which it does when no text exists.
	 */
	@Test
	public void everyCodeInConstantsHasText() throws Exception {
		TestAction action = run("/page!save", "success");
		for (Field field : Constants.class.getFields()) {
			Object code = field.get(null);
			if (code instanceof String && ((String) code).startsWith(Constants.SYSREM_CODE + Constants.MODUEL_CODE)) {
				assertNotEquals(code, action.getText((String) code));
			}
		}
	}
}
