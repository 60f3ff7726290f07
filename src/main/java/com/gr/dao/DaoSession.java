/*
 * Builds the greenDAO session for AdData. It clones the AdDataDao config found in the passed map,
 * gives the clone an identity scope of the requested type, builds the DAO on that clone and
 * registers it for AdData entities.
 */
package com.gr.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final AdDataDao adDataDao;

    private final DaoConfig adDataDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of attaching one to the config
        // held in the map.
        adDataDaoConfig = daoConfigMap.get(AdDataDao.class).clone();
        adDataDaoConfig.initIdentityScope(type);

        adDataDao = new AdDataDao(adDataDaoConfig, this);

        registerDao(AdData.class, adDataDao);
    }
    
    /**
     * Drops the AdData entities cached in the identity scope; rows in the database are not
     * touched.
     */
    public void clear() {
        adDataDaoConfig.getIdentityScope().clear();
    }

    public AdDataDao getAdDataDao() {
        return adDataDao;
    }

}
