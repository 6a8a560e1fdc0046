package ie.galrirel.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads and writes key=value entries under [section] headers in a text profile file. Every call
 * overwrites the shared static fields and streams.
 */
public class ReadWrite
{
  public static String fileName;
  public static String secName;
  public static String keyName;
  public static String addStr;
  public static String defStr;

  public static RandomAccessFile raf;
  public static RandomAccessFile tFile;

  public ReadWrite()
  {
    super();
  }

  /**
   * Rewrites the whole file through a temporary file, then replaces the original with it. Section
   * and key names are matched ignoring case. A missing key is written at the end of its section,
   * and a missing section is appended with its key. The return value is false when the file could
   * not be copied, else the result of the final rename.
   */
  public static boolean writePrivateProfileString(String Section, 
                   String Key, String Str, String path)
  {
    fileName = path;
    secName = Section;
    keyName = Key;
    addStr = Str;

    String result = "", tempLine,newLine;
    boolean foundFlag = false;
    String tempName = "c:\\profile_swap.tmp";

    try
    {
      File temp = new File(tempName);

      // Remove the file if already there
      if (temp.exists())
      {
        temp.delete();
      }

      // Open the File.
      raf = new RandomAccessFile(fileName, "rw");

      // Open a temporary file
      tFile = new RandomAccessFile(tempName, "rw");

      // Read the File
      tempLine = raf.readLine();

      while (tempLine != null)
      {
        // Copy the read line
        newLine = tempLine;

        // Write a line into the temp file
        tFile.writeBytes(newLine + "\r\n");

        // Trim the read line
        tempLine = tempLine.trim();

        if (tempLine.startsWith("[") && tempLine.endsWith("]"))
        {
          if (tempLine.substring(1, tempLine.length() - 
              1).equalsIgnoreCase(secName))
          {
            // Section found

            // Continue reading up to the end of the file
            while ((tempLine = raf.readLine()) != null)
            {
              // Key lines are copied; the key is added before the next section if not yet found
              if (!tempLine.trim().startsWith("["))
              {
                tempLine = tempLine.trim();
                // The key is the text before the first '=' on the trimmed line, "" without one.
                result = tempLine.substring(0, Math.max(tempLine.indexOf('='), 0));
                if (!foundFlag && result.equalsIgnoreCase(keyName))
                {
                  // Write updated to temp file here
                  newLine = result + '=' + addStr + "\r\n";
                  tFile.writeBytes(newLine);
                  foundFlag = true;
                }
                else
                {
                  tFile.writeBytes(tempLine + "\r\n");
                }
              }
              else
              {
                if (!foundFlag)
                {
                  tFile.writeBytes(keyName + '=' + addStr + "\r\n");
                  foundFlag = true;
                }
                tFile.writeBytes(tempLine + "\r\n");
              }
            }

            // Check here if the key word was found
            if (!foundFlag)
            {
              // It could not find the key word
              // So create one
              newLine = keyName + '=' + addStr + "\r\n";
              tFile.writeBytes(newLine);
              foundFlag = true;

              System.out.println("It could not find Keyname");
            }
          }
          else
          {
            // Read next line if it was not the required
            // section
            tempLine = raf.readLine();

          }
        }
        else
        {
          // Read next line if it was not the required
          // section
          tempLine = raf.readLine();
        }
      }

      // foundFlag is still false here only when the section was never seen.
      if (!foundFlag)
      {
        tFile.writeBytes("[" + secName + "]\r\n");
        newLine = keyName + '=' + addStr + "\r\n";
        tFile.writeBytes(newLine);

        System.out.println("It couldn't find " + secName);
      }
      // Close both the files
      tFile.close();
      raf.close();

    }
    catch (IOException e)
    {
      // The original is kept when it could not be copied whole.
      System.out.println(e.getMessage());
      return false;
    }

    // Replace the original file with the temporary one
    File f1 = new File(fileName);
    File f2 = new File(tempName);
    if (!f1.delete())
      System.out.println("It could not delete" + fileName);
    return f2.renameTo(new File(fileName));
  }

  /**
   * Returns the text after the first '=' for the first matching key in the named section, so
   * "Port=8080" under [NET] gives "8080". defString is returned when nothing matches.
   */
  public static String getPrivateProfileString(String Section, String Key, 
                                               String defString, String path)
  {
    fileName = path;
    secName = Section;
    keyName = Key;
    defStr = defString;

    String result = "", tempLine;

    try
    {
      // Open the File.
      raf = new RandomAccessFile(fileName, "r");

      // Read the File
      tempLine = raf.readLine();

      mainloop : 
      while (tempLine != null)
      {
        tempLine = tempLine.trim();
        if (tempLine.startsWith("[") && tempLine.endsWith("]"))
        {
          if (tempLine.substring(1, tempLine.length() - 
                                 1).equalsIgnoreCase(secName))
          {
            // Section found

            // Continue reading up to the next section
            while ((tempLine = raf.readLine()) != null)
            {
              // Key lines are checked; the next section header ends the search
              if (!tempLine.trim().startsWith("["))
              {
                tempLine = tempLine.trim();
                int index = tempLine.indexOf('=');
                result = tempLine.substring(0, Math.max(index, 0));
                if (result.equalsIgnoreCase(keyName))
                {
                  result = tempLine.substring(index + 1);

                  // Leaves both loops with result holding the value.
                  break mainloop;
                }
                else
                {
                  // Resets result so a key that does not match leaves no value behind.
                  result = "";
                }
              }
              else
              {
                result = "";
                break mainloop;
              }
            }
          }
        }

        tempLine = raf.readLine();
      }
      // Close the file
      raf.close();
    }
    catch (IOException e)
    {
    }

    // The keyname not found return default string
    if (result == "")
      return defStr;
    else
      return result;
  }

  public static void main(String[] args)
  {
    ReadWrite app = new ReadWrite();
    // Looks up key "4" in section STRUCTURE.
    String result = app.getPrivateProfileString("STRUCTURE", new Integer(4).toString(), 
                        "Default", "c:\\settings.ini");
    System.out.println("Value found " + result);
  }
}
