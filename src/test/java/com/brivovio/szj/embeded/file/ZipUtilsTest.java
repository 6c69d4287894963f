/*
 * Checks ZipUtils' file copy and archive extraction inside a JUnit temporary folder, which the
 * TemporaryFolder rule creates before each test and deletes after it. Archives are built in memory
 * by the zip helper and passed to unzip as a stream. Results are read back as UTF-8 text, so every
 * assertion compares strings.
 */
package com.brivovio.szj.embeded.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /**
    * Takes entry names and texts alternately, so an odd count makes entriesAndTexts[i + 1] throw
    * ArrayIndexOutOfBoundsException; zip("a.txt", "zipped") yields one entry holding six bytes.
    */
   private static ByteArrayInputStream zip(String... entriesAndTexts) throws IOException
   {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ZipOutputStream out = new ZipOutputStream(bytes);
      for (int i = 0; i < entriesAndTexts.length; i += 2)
      {
         out.putNextEntry(new ZipEntry(entriesAndTexts[i]));
         out.write(entriesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
      }
      // Closing writes the archive's central directory, so the bytes are taken only after this
      // call.
      out.close();
      return new ByteArrayInputStream(bytes.toByteArray());
   }

   private static String read(File file) throws IOException
   {
      return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
   }

   @Test
   public void copiesFile() throws Exception
   {
      File src = tmp.newFile("src.bin");
      Files.write(src.toPath(), "content".getBytes(StandardCharsets.UTF_8));
      File des = new File(tmp.getRoot(), "des.bin");
      ZipUtils.copyFile(src, des);
      assertEquals("content", read(des));
   }

   @Test
   public void unzipsIntoFolder() throws Exception
   {
      File dir = tmp.newFolder("out");
      ZipUtils.unzip(zip("a.txt", "zipped"), dir);
      assertEquals("zipped", read(new File(dir, "a.txt")));
   }

   @Test
   public void unzipsFoldersAndFilesInThem() throws Exception
   {
      File dir = tmp.newFolder("out");
      // The "d/" entry is a directory with no content, and "d/e/" has no entry of its own, so
      // unzip has to create the missing parent folders before it writes f.txt.
      ZipUtils.unzip(zip("d/", "", "d/e/f.txt", "deep"), dir);
      assertEquals("deep", read(new File(dir, "d/e/f.txt")));
   }

   @Test
   public void refusesEntryOutsideFolder() throws Exception
   {
      File dir = tmp.newFolder("out");
      try
      {
         // The entry name climbs one level above out and would land in the temporary root, so
         // unzip is expected to throw IOException here.
         ZipUtils.unzip(zip("../evil.txt", "x"), dir);
         fail();
      }
      catch (IOException expected)
      {
      }
      // The check sits outside the try, so it runs after the expected exception and shows the
      // refusal came before anything was written.
      assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
   }
}
