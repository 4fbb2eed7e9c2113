/*
 * Makes extending classes Serializable, with a fixed serialVersionUID for this class.
 */
package com.zenronix.webpoint.core.model;

import java.io.Serializable;

/**
 * 领域模型的基类
 */
public class Base implements Serializable {

	private static final long serialVersionUID = -1888457679309922676L;

}
