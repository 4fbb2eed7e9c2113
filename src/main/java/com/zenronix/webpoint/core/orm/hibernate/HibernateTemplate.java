/*
 * Wraps a Hibernate SessionFactory with helpers that save, update, merge, load and delete Base
 * entities, run HQL and named queries, and fetch paged HQL results. Most methods use the factory's
 * current session, so a session must already be bound to the calling context, typically by a
 * surrounding transaction. The named-query methods instead get their session through Spring's
 * SessionFactoryUtils and set it to auto flush. Hibernate and Spring data errors are logged and
 * rethrown as a BaseException whose code depends on the method, for example PB_00001 from save and
 * PB_00003 from the finds. The two paged finds share resolve, which appends the page's filter to
 * the HQL, derives a count query and then appends the ordering; the count is stored on the page
 * before the rows are fetched.
 */
package com.zenronix.webpoint.core.orm.hibernate;

import com.zenronix.webpoint.core.model.Base;
import com.zenronix.webpoint.core.utils.AjaxPage;
import com.zenronix.webpoint.core.utils.BaseException;
import com.zenronix.webpoint.core.utils.PageData;
import com.zenronix.webpoint.utils.ObjectUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

public class HibernateTemplate<Entity extends Base, ID extends Serializable>  {

	/** {@link Logger} */
	protected Logger log = LoggerFactory.getLogger(this.getClass());

	/** {@link SessionFactory} */
	protected SessionFactory  sessionFactory;
	/**
	 * Read only by get(Object) and delete(Object); it stays null when the one-argument constructor
	 * is used.
	 */
	protected Class<Base> entityClass;

	protected SqlMapClientTemplate sqlMapClientTemplate;


	public HibernateTemplate(SessionFactory sessionFactory, Class<Base> entityClass) {
		this.sessionFactory = sessionFactory;
		this.entityClass = entityClass;
	}
	
	/**
	 * Leaves entityClass null, so an instance built this way should use get(Class, id) and
	 * delete(Class, id) instead of the id-only forms.
	 */
	public HibernateTemplate(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * 
	 * · Description: 保存实体Base。
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void save(Base entity) throws Exception {
		try {
			// getCurrentSession throws a HibernateException when no session is bound to the
			// current context; the catch turns that into PB_00001, the same code as a failed save.
			sessionFactory.getCurrentSession().save(entity);
			log.debug("save entity: {}", entity);
		} catch (DataAccessException | HibernateException e) {
			log.error("save entity: {} DataAccessException : " + e.getMessage(), entity);
			throw new BaseException("PB_00001");
		}
	}

	/**
	 * 
	 * · Description: 删除实体Base。
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void delete(Base entity) throws Exception {
		try {
			sessionFactory.getCurrentSession().delete(entity);
			log.debug("delete entity: {}", entity);
		} catch (DataAccessException | HibernateException e) {
			log.error("delete entity: {} DataAccessException : " + e.getMessage(), entity);
			throw new BaseException("PB_00002");
		}
	}
	
	/**
	 * 
	 * · Description: 删除实体Base。
	 * 
	 * @param deleteHql
	 * @throws Exception
	 */
	public void deletes(String deleteHql) throws Exception {
		try {
			// executeUpdate runs the HQL as a bulk statement that bypasses objects already loaded
			// in the session, and the affected-row count it returns is discarded.
			sessionFactory.getCurrentSession().createQuery(deleteHql).executeUpdate();
			log.debug("delete entitys: {}", deleteHql);
		} catch (DataAccessException | HibernateException e) {
			log.error("deletes deleteHql:"+deleteHql+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00002");
		}
	}
	
	/**
	 * Binds values[i] to positional parameter i, counted from 0, so the values must follow the
	 * order of the ? markers in deleteHql; a null array binds nothing.
	 */
	public void deletes(String deleteHql, Object... values) throws Exception {
		try {
			Query query = sessionFactory.getCurrentSession().createQuery(deleteHql);
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
			}
			query.executeUpdate();
			log.debug("delete entitys: {}", deleteHql);
		} catch (DataAccessException | HibernateException e) {
			log.error("deletes deleteHql:"+deleteHql+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00002");
		}
	}
	
	/**
	 * Runs the same bulk executeUpdate as update(String) and deletes(String); only the thrown code
	 * differs: PB_00005 here, PB_00004 and PB_00002 there.
	 */
	public void execute(String executeHql) throws Exception {
		try {
			sessionFactory.getCurrentSession().createQuery(executeHql).executeUpdate();
			log.debug("execute  {}", executeHql);
		} catch (DataAccessException | HibernateException e) {
			log.error("deletes findHql:"+executeHql+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00005");
		}
	}

	public void execute(String executeHql, Object... values) throws Exception {
		try {
			Query query = sessionFactory.getCurrentSession().createQuery(executeHql);
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
			}
			query.executeUpdate();
			log.debug("execute  {}", executeHql);
		} catch (DataAccessException | HibernateException e) {
			log.error("deletes findHql:"+executeHql+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00005");
		}
	}
	
	/**
	 * Binds named parameters: each map key must be a String matching a :name in executeHql, and a
	 * null map binds nothing.
	 */
	public void execute(String executeHql,Map values) throws Exception {
		try {
			Query query = sessionFactory.getCurrentSession().createQuery(executeHql);
			if (values != null) {
				Set<String> valueParams = values.keySet();
				for (String key : valueParams) {
					query.setParameter(key, values.get(key));
				}
			}
			query.executeUpdate();
			log.debug("execute  {}", executeHql);
		} catch (DataAccessException | HibernateException e) {
			log.error("deletes findHql:"+executeHql+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00005");
		}
	}

	/**
	 * 
	 * · Description: 删除实体Base。
	 * 
	 * @param c
	 * @param id
	 * @throws Exception
	 */
	public void delete(Class c, Object id) throws Exception {
		// Only a BaseException is caught, which get throws when loading fails; an exception raised
		// by the delete call itself propagates unchanged.
		try {
			sessionFactory.getCurrentSession().delete(get(c, id));
			log.debug("delete class: {}", c);
		} catch (BaseException e) {
			log.warn("delete : {} DataAccessException : " + e.getMessage(), id);
			throw new BaseException("PB_00002");
		}
	}
	
	/**
	 * 
	 * · Description: 删除实体Base。
	 * 
	 * @param id
	 * @throws Exception
	 */
	public void delete(Object id) throws Exception {
		try {
			// The (Object) cast gives get's type variable a concrete target; get reads
			// entityClass, so this form needs the two-argument constructor.
			sessionFactory.getCurrentSession().delete((Object) get(id));
			log.debug("delete by id: {}", id);
		} catch (BaseException e) {
			log.warn("delete : {} DataAccessException : " + e.getMessage(), id);
			throw new BaseException("PB_00002");
		}
	}
	
	/**
	 * The method's own type variable named Base shadows the model class, so the caller's expected
	 * type decides the unchecked cast. load may return an uninitialized proxy without querying at
	 * once, and an id that is not Serializable fails the cast with an uncaught ClassCastException.
	 */
	public <Base> Base get(Object id) throws Exception {
		try {
			return (Base) sessionFactory.getCurrentSession().load(entityClass, (Serializable) id);
		} catch (DataAccessException | HibernateException e) {
			log.warn("get entity: {} DataAccessException : " + e.getMessage(), id);
			throw new BaseException("PB_00005");
		}
	}

	/**
	 * Same as get(Object) but loads class c, so it works whether or not entityClass was set.
	 */
	public <Base> Base get(Class<Base> c, Object id) throws Exception {
		try {
			return (Base) sessionFactory.getCurrentSession().load(c, (Serializable) id);
		} catch (DataAccessException | HibernateException e) {
			log.warn("get entity: {} DataAccessException : " + e.getMessage(), id);
			throw new BaseException("PB_00005");
		}
	}

	public Object getObject(String hql,Object... values) throws Exception{
		try {
			Query query = sessionFactory.getCurrentSession().createQuery(hql);
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
			}
			// Example: 0 rows return an empty List, 1 row returns that row object, 3 rows return
			// the List of 3, so callers must check the result's type.
			List list =  query.list();
			// a single row is returned unwrapped, anything else as the list
			if (list != null && 1 == list.size()) {
				return list.get(0);
			}
			return list;
		} catch (DataAccessException | HibernateException e) {
			log.error("getObject hql:"+hql+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00005");
		} 
	}
	
	public void update(String updateHql) throws Exception {
		try {
			sessionFactory.getCurrentSession().createQuery(updateHql).executeUpdate();
			log.debug("update hql: {}", updateHql);
		} catch (DataAccessException | HibernateException e) {
			log.warn("update hql: {} DataAccessException : " + e.getMessage(), updateHql);
			throw new BaseException("PB_00004");
		}
	}
	

	/**
	 * 
	 * · Description: 更新实体Base。
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void update(Base entity) throws Exception {
		try {
			// update reattaches a detached entity so it is written at flush; Hibernate rejects it
			// if the session already holds another instance with the same id.
			sessionFactory.getCurrentSession().update(entity);
			log.debug("update entity: {}", entity);
		} catch (DataAccessException | HibernateException e) {
			log.warn("update entity: {} DataAccessException : " + e.getMessage(), entity);
			throw new BaseException("PB_00004");
		}
	}
	
	/**
	 * 
	 * · Description: 加载已有实体，复制属性后更新。
	 * 
	 * @param entity
	 * @param id
	 * @throws Exception
	 */
	public void update(Base entity,Object id) throws Exception {
		try {
			// Loads by the runtime class of entity, so id must match that class's identifier type.
			Base loaded = (Base) sessionFactory.getCurrentSession().load(entity.getClass(), (Serializable) id);
			// ObjectUtils.copy transfers properties between the passed entity and the loaded
			// instance, and the loaded instance is the one handed to update.
			ObjectUtils.copy(entity, loaded);
			sessionFactory.getCurrentSession().update(loaded);
			log.debug("update copy entity: {}", entity);
		} catch (DataAccessException | HibernateException e) {
			log.error("update copy entity():"+entity.toString()+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00004");
		}
	}

	/**
	 * 
	 * · Description: 合并实体Base。
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void merge(Base entity) throws Exception {
		try {
			// merge copies the state onto a managed instance and returns that instance; the return
			// value is dropped, so the passed entity stays detached.
			sessionFactory.getCurrentSession().merge(entity);
			log.debug("merge entity: {}", entity);
		} catch (DataAccessException | HibernateException e) {
			log.warn("merge entity: {} DataAccessException : " + e.getMessage(), entity);
			throw new BaseException("PB_00004");
		}
	}

	/**
	 * 
	 * · Description: 保存或跟新实体Base。
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void saveOrUpdate(Base entity) throws Exception {
		try {
			// Hibernate chooses between insert and update from the entity's identifier and its
			// unsaved-value mapping.
			sessionFactory.getCurrentSession().saveOrUpdate(entity);
			log.debug("saveOrUpdate entity: {}", entity);
		} catch (DataAccessException | HibernateException e) {
			log.error("saveOrUpdate entity:"+entity.toString()+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00004");
		}
	}

	public List<?> find(String hql) throws Exception {
		try {
			Query query = sessionFactory.getCurrentSession().createQuery(hql);
			return query.list();
		} catch (DataAccessException | HibernateException e) {
			log.warn("find list: {} DataAccessException : " + e.getMessage(), hql);
			throw new BaseException("PB_00003");
		}
	}

	public List<?> find(String hql, Object... values) throws Exception {
		try {
			Query query = sessionFactory.getCurrentSession().createQuery(hql);
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
			}
			return query.list();
		} catch (DataAccessException | HibernateException e) {
			log.warn("find list: {} DataAccessException : " + e.getMessage(), hql);
			throw new BaseException("PB_00003");
		}
	}
	
	public List<?> getNamedQuery(String queryName) throws Exception {
		try {
			// With allowCreate true, Spring returns the session bound to the transaction or opens
			// a new one when none is bound; AUTO flush mode lets pending session changes be
			// flushed before the query runs.
			Session session = SessionFactoryUtils.getSession(sessionFactory, true);
			session.setFlushMode(FlushMode.AUTO);
			// The name must match a query defined in the Hibernate mappings; an unknown name
			// raises a HibernateException, reported as PB_00003.
			return session.getNamedQuery(queryName).list();
		} catch (DataAccessException | HibernateException e) {
			log.warn("getNamedQuery list: {} DataAccessException : " + e.getMessage(), queryName);
			throw new BaseException("PB_00003");
		}
		
	}
	public List<?> getNamedQuery(String queryName, Object... values) throws Exception {
		try {
			Session session = SessionFactoryUtils.getSession(sessionFactory, true);
			session.setFlushMode(FlushMode.AUTO);
			Query  query = session.getNamedQuery(queryName);
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
			}
			return query.list();
		} catch (DataAccessException | HibernateException e) {
			log.warn("getNamedQuery list: {} DataAccessException : " + e.getMessage(), queryName);
			throw new BaseException("PB_00003");
		}
		
	}
	/**
	 * Runs the named query as a bulk update through the same session setup as getNamedQuery and
	 * discards the row count; failures use the query code PB_00003.
	 */
	public void getNamedQueryExecute(String queryName) throws Exception {
		try {
			Session session = SessionFactoryUtils.getSession(sessionFactory, true);
			session.setFlushMode(FlushMode.AUTO);
			session.getNamedQuery(queryName).executeUpdate();
			
		} catch (DataAccessException | HibernateException e) {
			log.warn("getNamedQueryExecute :{} DataAccessException : " + e.getMessage(), queryName);
			throw new BaseException("PB_00003");
		}
	}
	
	public void getNamedQueryExecute(String queryName, Object... values) throws Exception {
		try {
			Session session = SessionFactoryUtils.getSession(sessionFactory, true);
			session.setFlushMode(FlushMode.AUTO);
			Query  query = session.getNamedQuery(queryName);
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
			}
			query.executeUpdate();
		} catch (DataAccessException | HibernateException e) {
			log.warn("getNamedQueryExecute :{} DataAccessException : " + e.getMessage(), queryName);
			throw new BaseException("PB_00003");
		}
	}

	public List<?> find(String hql, Map values) throws Exception {
		try {
			Query query = sessionFactory.getCurrentSession().createQuery(hql);
			if (values != null) {
				Set<String> valueParams = values.keySet();
				for (String key : valueParams) {
					query.setParameter(key, values.get(key));
				}
			}
			return query.list();
		} catch (DataAccessException | HibernateException e) {
			log.warn("find list: {} DataAccessException : " + e.getMessage(), hql);
			throw new BaseException("PB_00003");
		}
	}

	/**
	 * 
	 * · Description: 根据查询语句查询列表
	 * 
	 * @param queryPage
	 * @param hql
	 * @return
	 * @throws Exception
	 */
	public List<?> findExt(AjaxPage queryPage, String hql) throws Exception{
	
		// resolve fills countHql and returns the filtered, ordered HQL; conditionHql starts empty
		// and only collects the filter clause.
		StringBuffer countHql=new StringBuffer(" select count(*) ");
		StringBuffer conditionHql = new StringBuffer("");
		try{
			hql=resolve(hql,queryPage.getFilerSql(),queryPage.getOrderSql(),conditionHql, countHql);
			Long count =(Long) sessionFactory.getCurrentSession().createQuery(countHql.toString()).uniqueResult();
			
			// count(*) comes back as a Long, and a null result is stored as a total of 0.
			int totalSize = (count == null) ? 0 : count.intValue();
			queryPage.setTotalSize(totalSize);
			Query query = sessionFactory.getCurrentSession().createQuery(hql);
			// getIndex is passed unchanged as the zero-based offset of the first row, and
			// getPageSize caps how many rows are returned.
			query.setFirstResult(queryPage.getIndex());
			query.setMaxResults(queryPage.getPageSize());
			return query.list();
		}catch (DataAccessException | HibernateException e) {
			log.error("find hql:"+hql+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00003");
		}finally{
			countHql= null;
			conditionHql = null;
		}
	}
	
	/**
	 * 
	 * · Description: 根据查询语句，筛选，分页查询列表，用于显示
	 * 
	 * @param queryPage
	 * @param hql
	 * @return
	 * @throws Exception
	 */
	public List<?> find(com.zenronix.webpoint.core.utils.Query queryPage, String hql)throws Exception {
		
		StringBuffer countHql=new StringBuffer(" select count(*) ");
		StringBuffer conditionHql = new StringBuffer("");
		try{
			hql=resolve(hql,queryPage.getFilerSql(),queryPage.getOrderSql(),conditionHql, countHql);
			Long count =(Long) sessionFactory.getCurrentSession().createQuery(countHql.toString()).uniqueResult();
			int totalSize = (count == null) ? 0 : count.intValue();
			
			queryPage.setTotalSize(totalSize);

			PageData pg = new PageData(queryPage);
			
			Query query = sessionFactory.getCurrentSession().createQuery(hql);
			// setFirstResult takes a zero-based offset, so subtracting 1 turns PageData's minimum
			// row number into an offset: a min size of 11 starts at offset 10.
			query.setFirstResult(pg.getMinSize() - 1);
			query.setMaxResults(queryPage.getPageSize());
			return query.list();
		}catch (DataAccessException | HibernateException e) {
			log.error("find hql:"+hql+" DataAccessException : " + e.getMessage());
			throw new BaseException("PB_00003");
		}finally{
			countHql= null;
			conditionHql = null;
		}
	}
	
	/**
	 * 
	 * · Description:解析Hql
	 * 
	 * @param hql
	 * @param filerHql
	 * @param orderHql
	 * @param conditionHql
	 * @param countHql
	 * @return
	 * @throws Exception
	 */
	private String resolve(String hql,String  filerHql ,String orderHql,StringBuffer conditionHql, StringBuffer countHql)  throws Exception{
		
		// Steps run in this order: filter, count query, ordering; the ordering is added last, so
		// the count query has no ORDER BY. Example: hql 'from User u', filter ' and u.age>18',
		// order ' order by u.id' give the count query ' select count(*) from User u where 1=1  and
		// u.age>18' and the result 'from User u where 1=1  and u.age>18 order by u.id'.
		if(StringUtils.isNotEmpty(filerHql)){
			// The test is a case-insensitive search for 'where' anywhere after the first
			// character. When it is found, the filter is appended as is, so the filter must start
			// with a connective such as 'and'. Otherwise ' where 1=1 ' is inserted so that the
			// same filter still parses.
			if(hql.toLowerCase().indexOf("where")>0){
				conditionHql.append(filerHql);
			}else{
				conditionHql.append(" where 1=1 ");			
				conditionHql.append(filerHql);
			}
		}	
		hql=hql +conditionHql.toString();
		// When the HQL has a select clause, the count query takes everything from the first 'from'
		// onward: 'select u.name from User u' becomes ' select count(*) from User u'. HQL without
		// select is appended whole.
		if(hql.toLowerCase().indexOf("select")>-1){
			countHql.append(hql.subSequence(hql.toLowerCase().indexOf("from"), hql.length()));
		}else{
			countHql.append(hql);
		}
		if(StringUtils.isNotEmpty(orderHql)){
			hql=hql +orderHql;
		}
		return hql ;
	}
}
