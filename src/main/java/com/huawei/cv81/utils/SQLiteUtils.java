/*
 * Wraps the application's greenDAO session in a lazily created singleton and offers insert,
 * delete, update and load operations on PrintRecordFileEntity rows. Most calls go through the
 * entity DAO. deletewhereOpenId runs raw SQL on the session's database instead.
 */
package com.huawei.cv81.utils;

import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.bean.local.DaoMaster;
import com.huawei.cv81.bean.local.DaoSession;
import com.huawei.cv81.bean.local.PrintRecordFileEntity;
import com.huawei.cv81.bean.local.PrintRecordFileEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO连接数据库，进行增、删、更新操作
 */
public class SQLiteUtils {

  /**
   * volatile, so that the double-checked locking in getInstance publishes a fully constructed
   * instance.
   */
  private static volatile SQLiteUtils instance;
  private DaoMaster.DevOpenHelper helper;
  private DaoSession daoSession;
  private PrintRecordFileEntityDao fileBeanDao;

  private SQLiteUtils(){
    daoSession = MyApplication.getInstances().getDaoSession();
    fileBeanDao = daoSession.getPrintRecordFileEntityDao();
    // These static flags turn on SQL and bound-value logging for every greenDAO QueryBuilder in
    // the process.
    QueryBuilder.LOG_VALUES = true;
    QueryBuilder.LOG_SQL = true;
  }

  public static SQLiteUtils getInstance() {
    if (instance == null) {
      synchronized (SQLiteUtils.class){
        if (instance==null){
          instance = new SQLiteUtils();
        }
      }
    }
    return instance;
  }

  /*   增             */
  public void addRecord(PrintRecordFileEntity Records){
    fileBeanDao.insert(Records);
  }

  /*   删             */
  public  void deleteRecord(PrintRecordFileEntity Records){
    fileBeanDao.delete(Records);
  }

  /*   更新             */
  public  void updateRecord(PrintRecordFileEntity Records){
    fileBeanDao.update(Records);
  }

  /*   查             */
  public  List<PrintRecordFileEntity> selectAllUser(){
    // Clearing the identity scope makes loadAll build entities from the stored rows instead of
    // reusing cached objects. This matters after deletewhereOpenId, which bypasses the DAO.
    fileBeanDao.detachAll();
    List<PrintRecordFileEntity> users = fileBeanDao.loadAll();
    if (users == null) {
      return new ArrayList<>();
    }

    return users;
  }

  /*    删除全部记录    */
  public void deleteAllUser(){
    fileBeanDao.deleteAll();
  }
  
  /*  批量删除    */
  public void deleteSomeRecord(List<PrintRecordFileEntity> list){
    fileBeanDao.deleteInTx(list);
  }
  
  /*  根据条件删除某些符合条件的Record    */
  public void deletewhereOpenId(String openId){
    // openId is bound as a parameter. The table and column names come from the generated DAO
    // constants.
    daoSession.getDatabase().execSQL("delete from " + PrintRecordFileEntityDao.TABLENAME + " where " + PrintRecordFileEntityDao.Properties.OpenId.columnName + "=?",new Object[]{openId});
  }

  
  /**
   * 关闭数据库连接
   */
  public void closeConnection(){
    // The singleton itself is kept, so later calls to getInstance return this object with a null
    // daoSession, which deletewhereOpenId needs.
    closeHelper();
    closeDaoSession();
  }

  private void closeHelper(){
    if (helper!=null){
      helper.close();
      helper = null;
    }
  }
  private void closeDaoSession(){
    if (daoSession!=null){
      daoSession.clear();
      daoSession = null;
    }
  }

}
