/*
 * Stand-in for the com.brivovio.szj SDK's description of a loadable module: name, size,
 * checksum and load path as read from the module list.
 */
package com.brivovio.szj.embeded;

public class ModuleInfo
{
   private String name;
   private long size;
   private String verify;
   private String loadPath;

   public void setName(String name)
   {
      this.name = name;
   }

   public void setSize(long size)
   {
      this.size = size;
   }

   public void setVerify(String verify)
   {
      this.verify = verify;
   }

   public String getVerify()
   {
      return verify;
   }

   public void setLoadPath(String loadPath)
   {
      this.loadPath = loadPath;
   }
}
