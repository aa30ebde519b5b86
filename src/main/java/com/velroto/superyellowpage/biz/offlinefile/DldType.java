/*
 * Three download kinds that some downloadFile overloads take as a type.
 */
package com.velroto.superyellowpage.biz.offlinefile;

/**
 * 下载枚举
 */
public enum DldType {
    SmartCacheFile, InternalFile, HtmlFile
}
