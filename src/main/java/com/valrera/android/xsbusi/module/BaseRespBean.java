/*
 * Common reply envelope: BaseService.postRequest treats code "0" as success and passes msg along
 * in either case.
 */
package com.valrera.android.xsbusi.module;

public class BaseRespBean {
    public String code;
    public String msg;
}
