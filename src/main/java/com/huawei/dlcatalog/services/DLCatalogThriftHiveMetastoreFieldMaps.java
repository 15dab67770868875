/*
 * Declares one class that holds no fields, methods or state.
 */
package com.huawei.dlcatalog.services;

/**
 * Package-private, so only classes in this package can name it.
 */
class DLCatalogThriftHiveMetastoreFieldMaps {

}
