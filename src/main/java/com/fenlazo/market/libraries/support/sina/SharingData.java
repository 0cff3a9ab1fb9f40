/*
 * Serializable container for a list of profit-sharing entries, each holding amount, fee rate,
 * payee type, payee identity, identity type and memo as strings. It has no logic, so any checks on
 * these values, such as an amount above zero, happen wherever the entries are built or read.
 */
package com.fenlazo.market.libraries.support.sina;

import java.io.Serializable;
import java.util.ArrayList;

public class SharingData implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as this value and
     * the field set stay compatible.
     */
    private static final long serialVersionUID = 9197050700240169493L;


    /**
     * Has no initializer, so it stays null until a caller assigns a list.
     */
    public ArrayList<Body> sharingData;

    public static class Body implements Serializable{

        /**
         * Nested entries carry their own fixed serialVersionUID, separate from the outer class.
         */
        private static final long serialVersionUID = 2127826242887867151L;
        
        /*
         * 计提金额（分润金额）
         * 必须大于 0
         */
        public String sharingAmount;
        
        /*
         * 计提金额的费率
         */
        public String sharingFeePercent;
        
        /*
         * 计提收款方：
                SUBMERCHANT（ 子商户 ） 、
                  BROKER（ 经纪商 ） 、
                  PLATFORM（ 平台方 ） 、
                 OTHERS（其他）
         */
        public String sharingType;
        
        /*
         * 计提收款方在系统中的标识。
           当计提收款方是子商户时，填写子商户号；当计提收款方是BROKER时，填写新浪支付统一为BROKER分配的标识。（当计提收款方类型为 OTHERS 时为自己填写的银行卡号）
         */
        public String sharingIdentity;
        
        /*
         * 计提收款方在系统中的标识的类型。收款方为子商户时，类型固定为 “子商户号”；当计提收款方是BROKER时，类型固定为“BROKER”；当计提收款方类型为 OTHERS 时，固定为银行卡号
         */
        public String sharingIdentityType;
        
        /*
         * 分账备注
         */
        public String sharingMemo;
        
    }

}
