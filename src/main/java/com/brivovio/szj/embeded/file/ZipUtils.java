package com.brivovio.szj.embeded.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils
{   
   public static void copyFile(File src, File des) throws IOException
   {  
      try (FileInputStream in = new FileInputStream(src);  
           FileOutputStream out = new FileOutputStream(des))
      {
          byte[] bt = new byte[2*1024*1024];  
          while(true) 
          {  
              int count = in.read(bt);  
              if (count == -1) 
              {  
                  break;  
              }  
              out.write(bt, 0, count);  
          }  
          out.flush();  
      }
   }
   
   public static void unzip(InputStream in, File destDir) throws IOException
   {
       ZipInputStream zipIn = null;
       try
       {
           zipIn = new ZipInputStream(in);
           byte[] buf = new byte[8196];
           String destPath = destDir.getCanonicalPath();
           if (!destPath.endsWith(File.separator))
               destPath = destPath + File.separator;
           while (true)
           {
               ZipEntry zipEntry = zipIn.getNextEntry();
               if (zipEntry == null)
                   break;
               File outFile = new File(destDir, zipEntry.getName());
               if (!outFile.getCanonicalPath().startsWith(destPath))
                   throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
               if (zipEntry.isDirectory())
               {
                   outFile.mkdirs();
                   continue;
               }
               outFile.getParentFile().mkdirs();
               try (FileOutputStream os = new FileOutputStream(outFile))
               {
                   while (true)
                   {
                       int read = zipIn.read(buf);
                       if (read == -1)
                           break;
                       os.write(buf, 0, read);
                   }
               }
               zipIn.closeEntry();
           }
       }
       finally
       {
           if (zipIn != null)
               zipIn.close();
       }
   }
}
