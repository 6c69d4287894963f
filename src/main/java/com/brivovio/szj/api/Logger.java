package com.brivovio.szj.api;

/**
 * 
 * log接口类
 *
 */
public class Logger
{
   public static void info(String tag, String msg)
   {
   }

   public static void error(String tag, String msg, Throwable throwable)
   {
   }
   
   public static void debug(String tag, String msg)
   {   
   }

   public static void warn(String tag, String msg)
   {   
   }
}
