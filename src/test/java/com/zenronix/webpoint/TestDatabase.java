package com.zenronix.webpoint;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The beans of test-context.xml, shared by all tests, and a transaction that is rolled back so the
 * rows of schema.sql stay as they are.
 */
public class TestDatabase {

	public static final ApplicationContext CONTEXT = new ClassPathXmlApplicationContext("test-context.xml");

	public interface Work {
		void run() throws Exception;
	}

	public static void rolledBack(Work work) {
		new TransactionTemplate(CONTEXT.getBean(PlatformTransactionManager.class)).execute(status -> {
			status.setRollbackOnly();
			try {
				work.run();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return null;
		});
	}
}
