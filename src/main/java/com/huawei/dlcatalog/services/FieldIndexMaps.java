/*
 * Declares a package-private class that has no fields or methods.
 */
package com.huawei.dlcatalog.services;

class FieldIndexMaps {
}
