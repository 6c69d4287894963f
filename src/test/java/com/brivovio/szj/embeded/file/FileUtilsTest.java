/*
 * Tests FileUtils on temporary files. computeMd5 hashes a file's bytes to a lowercase hex string.
 * parseModuleXml reads module.xml into an object whose getVerify returns the verify text.
 * createDirectory makes nested folders, and deleteDirectory removes them along with their files.
 */
package com.brivovio.szj.embeded.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /**
    * Writes the text as UTF-8 into a new file in the rule's folder, which is removed after each
    * test.
    */
   private File write(String name, String text) throws Exception
   {
      File file = tmp.newFile(name);
      Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
      return file;
   }

   @Test
   public void md5OfFileContent() throws Exception
   {
      File file = write("a.txt", "hello");
      // Compares the result with a fixed digest of the five bytes of "hello".
      assertEquals("5d41402abc4b2a76b9719d911017c592", FileUtils.computeMd5(file.getPath()));
   }

   @Test
   public void moduleXmlGivesChecksum() throws Exception
   {
      File file = write("module.xml", "<config><version>2</version><module><name>m</name>"
            + "<size>12</size><verify>abc123</verify><loadpath>lib</loadpath></module></config>");
      assertEquals("abc123", FileUtils.parseModuleXml(file).getVerify());
   }

   @Test
   public void directoriesAreCreatedAndDeletedWithContent() throws Exception
   {
      String path = new File(tmp.getRoot(), "dir").getPath();
      assertTrue(FileUtils.createDirectory(path));
      assertTrue(FileUtils.createDirectory(path + "/sub"));
      assertTrue(new File(path + "/sub/f.txt").createNewFile());
      // The folder still holds a subfolder with a file, so this checks that deletion recurses
      // through its content.
      assertTrue(FileUtils.deleteDirectory(path));
      assertFalse(new File(path).exists());
   }
}
