/*
 * One store with id, code, title, coordinates as lon and lat strings, address, phone, sort and
 * creation time, plus lists of warehouse entries and store users.
 */
package com.veltetia.mushop.model.response;

import java.util.List;

public class StoreListResponseModel {
    public String id;
    public String code;
    public String title;
    public String lon;
    public String lat;
    public String address;
    public String mobile;
    public String sort;
    public String createTime;
    /**
     * distance is an int, so it reads 0 when never set, while the other scalar fields stay null.
     */
    public int distance;

    public List<DataWarehouseModel> dataWarehouse;
    public List<DataStoreUserModel> dataStoreUser;

    /**
     * Warehouse entry tied to the store, with its own ids, type, address, sort and times.
     */
    public class DataWarehouseModel {
        public String id;
        public String title;
        public String warehouseId;
        public String type;
        public String address;
        public String sort;
        public String createTime;
        public String updateTime;
    }

    public class DataStoreUserModel {
        public String id;
        public String userName;
        public String password;
        public String nickName;
        public String createTime;
        public String updateTime;
    }
}
