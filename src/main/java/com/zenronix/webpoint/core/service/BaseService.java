/*
 * Marker interface for serializable service types; it declares no methods.
 */
package com.zenronix.webpoint.core.service;

import java.io.Serializable;

public interface BaseService extends Serializable {
}
