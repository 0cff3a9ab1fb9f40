/*
 * Stores DetailsDto rows in the shared database, looked up by a userid column plus an id column.
 * Each method wraps one inherited call between opening and closing the database and catches any
 * exception. Errors therefore come back as null or false instead of propagating.
 */
package com.fenlazo.market.presentation.db;

import android.content.Context;

import com.fenlazo.market.appbase.db.orm.dao.AbDBDaoImpl;
import com.fenlazo.market.presentation.model.entity.DetailsDto;

import java.util.List;

/**
 * 
 * 订单表
 * 
 */
public class DetailsDb extends AbDBDaoImpl<DetailsDto> {

    public DetailsDb(Context context) {
        super(new DBInsideHelper(context), DetailsDto.class);
    }

    public void saveData(DetailsDto ad) {
        startReadableDatabase();
        DetailsDto dto = ad;
        try {
            insert(dto,true);
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    /**
     * Hands only the one given id to the inherited delete.
     */
    public void deleteAllData(int id) {
        startWritableDatabase(false);
        try {
            delete(id);
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    public void updateData(DetailsDto cDto) {
        startReadableDatabase();
        DetailsDto dto = cDto;
        try {
            update(dto);
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the rows whose userid equals str, ordered by _id ascending, or null if the query
     * throws.
     */
    public List<DetailsDto> queryAllData(String str) {
        startReadableDatabase();
        List<DetailsDto> list = null;
        try {
            list = queryList("userid=? order by _id asc",new String[] { str });
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
        return list;
    }

    public boolean isExists(String userid,int id) {
        DetailsDto dto = queryOneData(userid,id);
        if (dto == null) {
            return false;
        }
        return true;
    }

    /**
     * The id is bound as its decimal string, so user "u1" with id 7 matches userid='u1' and
     * id='7'. The first match is returned, and closeDatabase in finally still runs before that
     * return completes.
     */
    public DetailsDto queryOneData(String userid,int id) {
        startReadableDatabase();
        try {
            List<DetailsDto> list = queryList("userid=? and id=?", new String[] { userid,String.valueOf(id) });
            if (null != list && list.size()!=0) {
                return list.get(0);
            }
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
        return null;
    }

}
