/*
 * Read-only service facade over IbatisTemplate in which each request map names its own statement
 * through its "key" entry. The same map is also passed as that statement's parameters. The
 * class-level transaction rolls back on any Exception, and each method here overrides it as
 * read-only. The template is built without a mark, so only the keyed template methods fit it.
 */
package com.zenronix.webpoint.core.service;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.zenronix.webpoint.core.model.Base;
import com.zenronix.webpoint.core.orm.ibatis.IbatisTemplate;
import com.zenronix.webpoint.core.utils.AjaxPage;
import com.zenronix.webpoint.core.utils.Query;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

@Transactional(rollbackFor = Exception.class)
public class IbatisServiceTemplate<Entity extends Base> {
    protected final Logger                 log = LoggerFactory.getLogger(getClass());        // 日志记录器
    protected       IbatisTemplate<Entity> ibatisTemplate;

    public IbatisServiceTemplate(SqlMapClient sqlMapClient) {
        this.ibatisTemplate = new IbatisTemplate<Entity>(sqlMapClient);
    }

    @Transactional(readOnly = true)
    public List<?> find(Map<String, Object> map) throws Exception {
        // A map without "key" throws NullPointerException here; the key entry itself stays in the
        // parameter map.
        return this.ibatisTemplate.find(map.get("key").toString(), map);
    }

    @Transactional(readOnly = true)
    public Object get(Map<String, Object> map) throws Exception {
        return this.ibatisTemplate.get(map, map.get("key").toString());
    }

    @Transactional(readOnly = true)
    public List<?> query(Map<String, Object> map, AjaxPage query) throws Exception {
        // The whole map, key entry included, becomes the page's conditions, which
        // IbatisTemplate.query merges into the statement parameters.
        query.setConditions(map);
        return this.ibatisTemplate.query(query, map.get("key").toString());
    }

    @Transactional(readOnly = true)
    public List<?> query(Map<String, Object> map, Query query) throws Exception {
        query.setConditions(map);
        return this.ibatisTemplate.query(query, map.get("key").toString());
    }

    @Transactional(readOnly = true)
    public Map<String, Object> finds(Map<String, Map<String, Object>> maps) throws Exception {
        Map<String, Object> result = new HashMap<String, Object>();
        for (String key : maps.keySet()) {
            Map<String, Object> map = maps.get(key);
            // Each inner map runs as its own list query, and its result is stored under the outer
            // map's key; HashMap does not keep the input order.
            result.put(key, this.ibatisTemplate.find(map.get("key").toString(), map));
        }
        return result;
    }
}
