/*
 * Reads and writes CouponDto rows in the shared database built by DBInsideHelper. Each method
 * opens the database, runs one inherited AbDBDaoImpl call and closes it again in finally. Any
 * exception is caught, so a failure shows up only as no change, a null result or false.
 */
package com.fenlazo.market.presentation.db;

import android.content.Context;

import com.fenlazo.market.appbase.db.orm.dao.AbDBDaoImpl;
import com.fenlazo.market.presentation.model.entity.CouponDto;

import java.util.List;

/**
 * 
 * 卡券
 * 
 */
public class CouponDb extends AbDBDaoImpl<CouponDto> {

    public CouponDb(Context context) {
        super(new DBInsideHelper(context), CouponDto.class);
    }

    public void saveData(CouponDto ad) {
        startReadableDatabase();
        CouponDto dto = ad;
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

    public void deleteOneData(String cardOutId){
        startWritableDatabase(false);
        try {
            // If cardOutId is null or not a decimal integer, Integer.valueOf throws
            // NumberFormatException, which the catch absorbs, and nothing is deleted. For example,
            // "12" passes id 12 to delete.
            delete(Integer.valueOf(cardOutId).intValue());
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }
    public void updateData(CouponDto cDto) {
        startReadableDatabase();
        CouponDto dto = cDto;
        try {
            update(dto);
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    public List<CouponDto> queryAllData() {
        startReadableDatabase();
        List<CouponDto> list = null;
        try {
            list = queryList();
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Built on queryOneData, so a query that throws is reported as false, the same as a row that
     * is absent.
     */
    public boolean isExists(int id) {
        CouponDto dto = queryOneData(id);
        if (dto == null) {
            return false;
        }
        return true;
    }

    public CouponDto queryOneData(int id) {
        startReadableDatabase();
        CouponDto dto = null;
        try {
            dto = queryOne(id);
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
        return dto;
    }

}
