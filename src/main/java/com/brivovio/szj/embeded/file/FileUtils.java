package com.brivovio.szj.embeded.file;

import android.util.Xml;

import com.brivovio.szj.api.Logger;
import com.brivovio.szj.embeded.ConfigManager;
import com.brivovio.szj.embeded.ModuleInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.xmlpull.v1.XmlPullParser;

public class FileUtils
{  
   public static String computeMd5(String path)
   {
      String out = null;    
      try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(path)))
      {
         MessageDigest md5 = MessageDigest.getInstance("MD5");  
         byte[] buffer = new byte[1024];  
         int i = in.read(buffer);
         while(i > 0)  
         {  
            md5.update(buffer, 0, i);  
            i = in.read(buffer);
         }

         byte[] b = md5.digest();
         
         StringBuffer val = new StringBuffer();
         for(int j=0;j<b.length;j++)             
         {
            if(Integer.toHexString(0xFF & b[j]).length() == 1)
            {
                val.append("0").append(Integer.toHexString(0xFF & b[j]));
            }
            else
            {
                val.append(Integer.toHexString(0xFF & b[j]));
            }
         }
         out = val.toString();
      } 
      catch (Exception e) 
      {
         
      }
   
      return out;
   }
   
   public static boolean fileExists(File file)
   {
      return file.exists();
   }
   
   public static boolean checkJarFile(String fileName, ModuleInfo me, String packageName)
   {
      boolean result = true;
      try
      {
         String md5 = FileUtils.computeMd5("/data/data/"+packageName+"/loadjar/" + fileName + ".jar");
         if(me==null || md5==null)
         {
            Logger.info("FileUtils.java", "me==null or md5==null");
            return false;
         }
         else if(!me.getVerify().equals(md5))
         {
            result = false;
         }
      }
      catch(Exception e)
      {        
         Logger.error("FileUtils.java", "checkJarFile", e); 
         
         try
         {
            if(!me.getVerify().equals(FileUtils.computeMd5("/data/data/"+packageName+"/loadjar/" + fileName + ".jar")))
            {
               result = false;
            }
         }
         catch(Exception ex)
         {
            Logger.error("FileUtils.java", "checkJarFile", ex); 
            result = false;
         }
      }
       return result;
   }
   
   public static ModuleInfo parseModuleXml(File file)
   {
      ModuleInfo me = null;
      try (FileInputStream inputStream = new FileInputStream(file))
      {
         XmlPullParser parser = Xml.newPullParser();                 
         parser.setInput(inputStream, "utf-8");
            
         ConfigManager cm = ConfigManager.getInstance();
         int eventType = parser.getEventType();
         while(eventType != XmlPullParser.END_DOCUMENT) 
         {
            switch(eventType) 
            {     
               case XmlPullParser.START_TAG:
               {
                  String tag = parser.getName();
                  if("version".equals(tag)) 
                  {   
                     cm.setVersion(parser.nextText());
                  }
                  else if("module".equals(tag)) 
                  {
                     me = new ModuleInfo();
                  } 
                  else if("name".equals(tag)) 
                  {
                     me.setName(parser.nextText());
                  } 
                  else if("size".equals(tag)) 
                  {
                     me.setSize(Long.parseLong(parser.nextText()));
                  } 
                  else if("verify".equals(tag)) 
                  {
                     me.setVerify(parser.nextText());
                  }
                  else if("loadpath".equals(tag))
                  {
                     me.setLoadPath(parser.nextText());
                  } 
               }
            }
            eventType = parser.next();
         }
      }
      catch(Exception e) 
      {
         Logger.error("FileUtils.java", "readXmlException:", e); 
      }
      return me;
   }
   
   public static boolean createDirectory(String path)
   {
      File file = new File(path);
      boolean result = false;
      try
      {
         if (!file.exists()) 
         {
            result = file.mkdir();
         } 
         else 
         {
            result = true;
         }
      }
      catch(Exception e)
      {
         Logger.error("FileUtils.java", "createDireException", e); 
      }
      return result;
   }
   
   public static boolean deleteDirectory(String path)
   {
      boolean flag = true;
      if(!path.endsWith(File.separator))
      {
          path = path+File.separator;
      }
      File file = new File(path);
      if(!file.exists() || !file.isDirectory())
      {
         Logger.info("newZip", "===don't exist==");
          return false;
      }  
      
      File[] files = file.listFiles();
      for(int i = 0; i<files.length; i++)
      {
          if(files[i].isFile())
          {            
              flag = deleteFile(files[i].getAbsolutePath());
              if(!flag) 
              {
                  break;
              }
          }
          else
          {
              flag = deleteDirectory(files[i].getAbsolutePath());
              if(!flag) 
              {
                  break;
              }
          }
      }
      if(!flag) 
      {
          return false;
      }

      if(file.delete())
      {
          return true;
      }
      else
      {
          return false;
      } 
   }
   
   public static boolean deleteFile(String path)
   {
      boolean flag = false;
      File file = new File(path);
      if(file.isFile() && file.exists())
      {
          flag = file.delete();
      }
      return flag;
   }  
}
