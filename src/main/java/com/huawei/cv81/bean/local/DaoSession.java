/*
 * Owns the DAO for print record entities and registers it with the greenDAO session, so
 * entity-level session calls are routed to it.
 */
package com.huawei.cv81.bean.local;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig printRecordFileEntityDaoConfig;

    private final PrintRecordFileEntityDao printRecordFileEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config from the shared map is cloned so this session gets its own identity scope.
        // initIdentityScope then attaches a cache of the requested type.
        printRecordFileEntityDaoConfig = daoConfigMap.get(PrintRecordFileEntityDao.class).clone();
        printRecordFileEntityDaoConfig.initIdentityScope(type);
        printRecordFileEntityDao = new PrintRecordFileEntityDao(printRecordFileEntityDaoConfig, this);
        registerDao(PrintRecordFileEntity.class, printRecordFileEntityDao);
    }

    /**
     * Empties the identity-scope cache, so later loads read fresh rows instead of cached objects.
     */
    public void clear() {
        printRecordFileEntityDaoConfig.clearIdentityScope();
    }

    public PrintRecordFileEntityDao getPrintRecordFileEntityDao() {
        return printRecordFileEntityDao;
    }

}
