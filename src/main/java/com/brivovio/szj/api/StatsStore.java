package com.brivovio.szj.api;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统计存储接口
 *
 */
public interface StatsStore
{
   /**
    * 打开分页存储
    * @param pageSize 存储条目个数
    * @param pageNumber 存储分页个数
    * @return 存储分页接口
    */
   public StatsPage openPage(int pageSize, int pageNumber);

   /**
    * 记录事件
    * @param pageIndex 当前分页个数
    * @param rowIndex  当前存储个数
    * @param eventId   事件ID
    */
   public void recordEvent(long pageIndex, long rowIndex, String eventId, int reason);

   /**
    * 释放分页存储资源
    */
   public void release();

   public void updateCache(ConcurrentHashMap cache);

   public HashMap getCache();

   public void setStatus(String key, int status);
}
