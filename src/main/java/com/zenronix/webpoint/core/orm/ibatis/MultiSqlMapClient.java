/*
 * Serializable holder for a map of SqlMapClient instances keyed by name, filled through its
 * setter; the getter hands back that same map instance.
 */
package com.zenronix.webpoint.core.orm.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.Serializable;
import java.util.Map;

/**
 * sql执行客户端集合类.
 *
 */
public class MultiSqlMapClient implements Serializable {
    private static final long     serialVersionUID = -4046421056890410266L;
    private              Map<String, SqlMapClient> sqlMapClients;

    public Map<String, SqlMapClient> getSqlMapClients() {
        return this.sqlMapClients;
    }

    public void setSqlMapClients(Map<String, SqlMapClient> sqlMapClients) {
        this.sqlMapClients = sqlMapClients;
    }
}
