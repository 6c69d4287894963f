/*
 * Stand-in for the com.brivovio.szj SDK's configuration: it keeps the module list's version.
 */
package com.brivovio.szj.embeded;

public class ConfigManager
{
   private static ConfigManager instance;
   private String version;

   public static synchronized ConfigManager getInstance()
   {
      if (instance == null)
      {
         instance = new ConfigManager();
      }
      return instance;
   }

   public void setVersion(String version)
   {
      this.version = version;
   }
}
