/*
 * Keeps SplashDto rows in the shared database. Each method opens the database, makes a single
 * inherited call and closes it in finally. Exceptions are caught and discarded, so callers see
 * null, an unchanged table or false instead of an error. Besides whole-table and by-id access,
 * rows can be filtered by city_name.
 */
package com.fenlazo.market.presentation.db;

import android.content.Context;

import com.fenlazo.market.appbase.db.orm.dao.AbDBDaoImpl;
import com.fenlazo.market.presentation.model.entity.SplashDto;

import java.util.List;

/**
 * 
 * 启动页
 * 
 */
public class SplashDb extends AbDBDaoImpl<SplashDto> {

    public SplashDb(Context context) {
        super(new DBInsideHelper(context), SplashDto.class);
    }

    public void saveData(SplashDto ad) {
        startReadableDatabase();
        SplashDto dto = ad;
        try {
            insert(dto, false);
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    public void deleteAllData() {
        startWritableDatabase(false);
        try {
            deleteAll();
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    public void updateData(SplashDto cDto) {
        startReadableDatabase();
        SplashDto dto = cDto;
        try {
            update(dto);
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the first row of the whole table, or null when the table is empty or the query
     * throws. dto is never reassigned, so the final return always yields null.
     */
    public SplashDto queryData() {
        startReadableDatabase();
        SplashDto dto = null;
        try {
            List<SplashDto> list = queryList();
            if (null != list && list.size() != 0) {
                return list.get(0);
            }
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
        return dto;
    }

    /**
     * Unlike queryData, this returns the whole list, or null if the query throws.
     */
    public List<SplashDto> queryDataAll() {
        startReadableDatabase();
        List<SplashDto> list = null;
        try {
            list = queryList();
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * A lookup that throws and a missing row both give false, since both make queryOneData return
     * null.
     */
    public boolean isExists(int id) {
        SplashDto dto = queryOneData(id);
        if (dto == null) {
            return false;
        }
        return true;
    }

    public SplashDto queryOneData(int id) {
        startReadableDatabase();
        SplashDto dto = null;
        try {
            dto = queryOne(id);
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
        return dto;
    }

    /**
     * Matches city_name exactly through a bound argument. A null result means the query threw.
     */
    public List<SplashDto> queryConditions(String city_name) {
        startReadableDatabase();

        List<SplashDto> list = null;
        try {
            list = queryList("city_name=?", new String[] { city_name });
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return list;
    }
}
