/*
 * Wraps an iBATIS SqlMapClient so callers can run mapped statements by name: single-row reads,
 * list reads, paged reads, inserts, updates and deletes. Each method passes a statement name and a
 * parameter straight to the client. The two paged reads first run the statement named key plus
 * "Count" with a shared parameter map, then run the list statement with row bounds added to that
 * map. Every method catches SQLException and DataAccessException, prints the stack trace, logs a
 * warning and rethrows a BaseException whose message is a fixed code: PB_00003 for reads, PB_00001
 * for inserts and PB_00004 for updates and deletes.
 */
package com.zenronix.webpoint.core.orm.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.zenronix.webpoint.core.utils.AjaxPage;
import com.zenronix.webpoint.core.utils.BaseException;
import com.zenronix.webpoint.core.utils.PageData;
import com.zenronix.webpoint.core.utils.Query;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * ibatis 模板.
 *
 */
public class IbatisTemplate<Entity extends com.zenronix.webpoint.core.model.Base> {
    /**
     * Built from getClass(), so a subclass logs under its own name.
     */
    protected Logger log = LoggerFactory.getLogger(getClass());
    protected SqlMapClient sqlMapClient;
    //映射语句名后缀
    protected String mark;

    /**
     * 模板构造方法.
     *
     * @param sqlMapClient ibatis执行客户端。
     */
    public IbatisTemplate(SqlMapClient sqlMapClient, String mark) {
        super();
        this.sqlMapClient = sqlMapClient;
        // Only this constructor sets mark; get(Object) appends it to "get" to form its statement
        // name.
        this.mark = mark;
    }

    /**
     * 模板构造方法.
     *
     * @param sqlMapClient ibatis执行客户端。
     */
    public IbatisTemplate(SqlMapClient sqlMapClient) {
        super();
        // Leaves mark unset, so this form suits callers that pass statement names explicitly to
        // the keyed methods.
        this.sqlMapClient = sqlMapClient;
    }

    /**
     * 加载实体（具有主键ID属性的实体应在映射文件中定义查询所有字段的方式进行查询）.
     *
     * @param ID  实体ID
     * @param key ibatis key
     * @return 返回实体对象
     * @throws Exception 参数异常
     */
    @SuppressWarnings("unchecked")
    public <Base> Base get(Object ID, String key) throws Exception {
        try {
            // The cast to the caller's type variable is unchecked, so a result of another type
            // fails only where the caller assigns it.
            return (Base) this.sqlMapClient.queryForObject(key, ID);
        } catch (SQLException e) {
            e.printStackTrace();
            // The {} placeholder is filled with key, while the exception message is concatenated
            // into the pattern; the rethrown BaseException carries only the code string.
            this.log.warn("get entity: {} SQLException ibatis key: " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("get entity: {} DataAccessException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        }
    }

    /**
     * 加载实体（具有主键ID属性的实体应在映射文件中定义查询所有字段的方式进行查询）.
     *
     * @param conditions 查询条件
     * @param key        ibatis key
     * @return 返回实体对象
     * @throws Exception 参数异常
     */
    public Object get(Map<String, Object> conditions, String key) throws Exception {
        try {
            // The conditions map is the whole parameter object, so its entries are what the
            // statement can reference.
            return this.sqlMapClient.queryForObject(key, conditions);
        } catch (SQLException e) {
            e.printStackTrace();
            this.log.warn("get entity: {} SQLException ibatis key: " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("get entity: {} DataAccessException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        }
    }

    /**
     * 加载实体（使用 "get" + mark 作为 ibatis key）.
     *
     * @param ID 实体ID
     * @return 返回实体对象
     * @throws Exception 参数异常
     */
    @SuppressWarnings("unchecked")
    public <Base> Base get(Object ID) throws Exception {
        try {
            // The statement name is "get" followed by mark, e.g. "getUser" when mark is "User".
            return (Base) this.sqlMapClient.queryForObject("get" + this.mark, ID);
        } catch (SQLException e) {
            e.printStackTrace();
            // Here the placeholder logs the ID rather than a statement name.
            this.log.warn("get entity: {} SQLException : " + e.getMessage(), ID);
            throw new BaseException("PB_00003");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("get entity: {} DataAccessException : " + e.getMessage(), ID);
            throw new BaseException("PB_00003");
        }
    }

    /**
     * query查询.
     *
     * @param query 查询条件确定的集合
     * @param key   ibatis key
     * @return 返回实体集合
     * @throws Exception 参数异常
     */
    public List<?> query(Query query, String key) throws Exception {
        try {
            // A null or empty filter SQL becomes "", so the "condition" entry is always present in
            // the parameter map.
            String condition = "";
            // A LinkedHashMap keeps insertion order: condition first, then caller conditions, then
            // the bounds.
            Map cd = new LinkedHashMap();
            if (StringUtils.isNotEmpty(query.getFilerSql())) {
                condition = query.getFilerSql();
            }
            cd.put("condition", condition);
            // putAll runs after condition is stored, so a caller entry named "condition" replaces
            // the filter SQL; a null or empty map adds nothing.
            if(query.getConditions() != null && query.getConditions().keySet().size() > 0){
                cd.putAll(query.getConditions());
            }
            // The Count statement gets the same map before any bounds are added and must return an
            // Integer, or the cast fails.
            Integer  count   = (Integer) this.sqlMapClient.queryForObject(key + "Count", cd);
            query.setTotalSize(count);
            // PageData is built from query only after the total is set on it; its getMaxSize and
            // getMinSize supply the row bounds.
            PageData pd      = new PageData(query);
            // The bounds are added after the count, so only the list statement sees them; they
            // overwrite caller entries with the same names.
            cd.put("maxSize", pd.getMaxSize());
            cd.put("minSize", pd.getMinSize());

            return this.sqlMapClient.queryForList(key, cd);

        } catch (SQLException e) {
            e.printStackTrace();
            this.log.warn("query page: {} SQLException ibatis key: " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("query page: {} DataAccessException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        }
    }


    /**
     * ajax分页查询.
     *
     * @param query 查询条件
     * @param key   ibatis key
     * @return 返回实体结果集
     * @throws Exception 参数异常
     */
    public List<?> query(AjaxPage query, String key) throws Exception {
        try {
            String               condition = "";
            Map                  cd        = new LinkedHashMap();
            if (StringUtils.isNotEmpty(query.getFilerSql())) {
                condition = query.getFilerSql();
            }
            cd.put("condition", condition);
            if(query.getConditions() != null && query.getConditions().keySet().size() > 0){
                cd.putAll(query.getConditions());
            }
            Integer  count     = (Integer) this.sqlMapClient.queryForObject(key + "Count", cd);
            // A null count is treated as 0 before it is stored on the page.
            int      totalSize = (count == null ? 0 : count.intValue());
            query.setTotalSize(totalSize);
            // The bounds come from the page offset: with index 20 and pageSize 10, minSize is 21
            // and maxSize is 30.
            int minSize = query.getIndex() + 1;
            int maxSize = query.getPageSize() + query.getIndex();
            cd.put("maxSize", maxSize);
            cd.put("minSize", minSize);


            return this.sqlMapClient.queryForList(key, cd);

        } catch (SQLException e) {
            e.printStackTrace();
            this.log.warn("query page: {} SQLException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("query page: {} DataAccessException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        }
    }
    
    /**
     * 查询list<map<String,Object>>的数据
     *
     * @param key  ibatis key
     * @param maps 查询参数
     * @return 返回结果集
     * @throws Exception 参数异常
     */
    public List<?> find(String key, Map<String, Object> maps) throws Exception {
        try {
            // No count and no bounds here; the map goes unchanged to the list statement.
            return this.sqlMapClient.queryForList(key, maps);
        } catch (SQLException e) {
            e.printStackTrace();
            this.log.warn("query page: {} SQLException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("query page: {} DataAccessException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00003");
        }
    }
    
    /**
     * 保存实体.
     *
     * @param key   ibatis key
     * @param value 保存的实体对象
     * @throws Exception 参数异常
     */
    public void save(String key, Object value) throws Exception {
        try {
            // The value returned by insert is not used, and the debug line is reached only if the
            // insert succeeds.
            this.sqlMapClient.insert(key, value);
            this.log.debug("save ibatis entity : {}", value);
        } catch (SQLException e) {
            e.printStackTrace();
            this.log.warn("save entity: {} SQLException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00001");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("save entity: {} DataAccessException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00001");
        }
    }

    /**
     * 修改实体.
     *
     * @param key   ibatis key
     * @param value 修改实体
     * @throws Exception 参数异常
     */
    public void update(String key, Object value) throws Exception {
        try {
            // The row count returned by update is not used.
            this.sqlMapClient.update(key, value);
            this.log.debug("update ibatis entity : {}", value);

        } catch (SQLException e) {
            e.printStackTrace();
            this.log.warn("update entity: {} SQLException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00004");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("update entity: {} DataAccessException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00004");
        }
    }

    /**
     * 删除实体（物理删除）.
     *
     * @param key ibatisKey
     */
    public int delete(String key, Object value) throws Exception {
        try {
            this.log.debug("delete ibatis conditionValue : " + key, value);

            // Returns the row count reported by the client.
            return this.sqlMapClient.delete(key, value);
        } catch (SQLException e) {
            e.printStackTrace();
            this.log.warn("delete condition: {} SQLException ibatis key : " + e.getMessage(), key);
            // Deletes share the update failure code PB_00004.
            throw new BaseException("PB_00004");
        } catch (DataAccessException e) {
            e.printStackTrace();
            this.log.warn("delete condition: {} DataAccessException ibatis key : " + e.getMessage(), key);
            throw new BaseException("PB_00004");
        }
    }
}
