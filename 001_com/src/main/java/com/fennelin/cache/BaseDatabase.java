/*
 * Empty base class for AnalyticsDatabase, adding no fields or methods.
 */
package com.fennelin.cache;

public class BaseDatabase {

}
