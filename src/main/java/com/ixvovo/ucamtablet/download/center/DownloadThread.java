/*
 * Background worker that downloads each selected item as two files into the activity's download
 * directory. Both files are first written with a .temp suffix and renamed only after both arrive.
 * It posts what 2 with a running count after every completed item and a final what 2 once the loop
 * ends. If the cancelled flag is found raised, it clears the flag, posts what 3 and stops.
 */
package com.ixvovo.ucamtablet.download.center;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadThread extends Thread
{
  final DownloadCenterActivity activity;
  
  DownloadThread(DownloadCenterActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Returns true only when the server answers 200, the target file did not already exist, and the
   * whole body was copied. Any failure path returns false.
   */
  private boolean downloadFile2(String url, String path)
  {
    boolean bool = false;
    
    HttpURLConnection connection;
    InputStream inputStream;
    try
    {
      connection = (HttpURLConnection)new URL(url).openConnection();
      // Only connecting is bounded, to 5000 ms; no read timeout is set here.
      connection.setConnectTimeout(5000);
      connection.setRequestMethod("GET");
      // For error statuses getInputStream throws, so control lands in the outer catch with a false
      // result.
      inputStream = connection.getInputStream();
      int responseCode = connection.getResponseCode();
      if (responseCode == 200) {
        FileOutputStream outputStream = null;
        try
        {
          File file = new File(path);
          // an existing file is not overwritten
          if (file.createNewFile())
          {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count;
            // Copies in 1 KB chunks until read reports no more bytes.
            while ((count = inputStream.read(buffer)) > 0)
            {
              outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            bool = true;
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
          Log.w("DownloadCenterActivity", new StringBuilder().append("downloadFile(): exception for the file: ")
            .append(path).append(", and the url is ").append(url).toString());
          bool = false;
        }
        finally
        {
          connection.disconnect();
          if (outputStream != null)
            outputStream.close();
          if (inputStream != null)
            inputStream.close();
        }
      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return bool;
  }

  /**
   * True only for a non-empty name with no directory part. For example, "x.ucam.temp" passes, but
   * "a/x.ucam.temp" fails because getName returns "x.ucam.temp". This keeps every write inside
   * downloadDir.
   */
  private static boolean isSingleFileName(String name)
  {
    return name.length() > 0 && new File(name).getName().equals(name);
  }

  @Override
  public void run()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.activity.taskCount)
      {
        // the last item may have failed: the progress closes all the same
        Message done = new Message();
        done.arg1 = i;
        done.what = 2;
        this.activity.mHandler.sendMessage(done);
        return;
      }
      // The flag is checked once per item, so an item already downloading finishes before the
      // thread stops.
      if (!this.activity.cancelled)
      {
        TextBuffers item = (TextBuffers)this.activity.selectedItems.get(i);
        String encodedUrlC = item.getPartC();
        String encodedUrlD = item.getPartD();
        // The final name is "<partB>.ucam", and the temporary one adds ".temp". Partial downloads
        // therefore never carry the final name.
        String fileName = new StringBuilder().append(item.getPartB()).append(".ucam").toString();
        String strTemp = new StringBuilder().append(fileName).append(".temp").toString();
        // The single-argument decode uses the platform default charset.
        String fileCUrl = URLDecoder.decode(encodedUrlC);
        String fileDUrl = URLDecoder.decode(encodedUrlD);
        if ((fileCUrl != null) 
          && isSingleFileName(strTemp)
          && ((fileCUrl.startsWith("http://")) || (fileCUrl.startsWith("www."))) 
          && (fileDUrl != null) 
          && ((fileDUrl.startsWith("http://")) || (fileDUrl.startsWith("www.")))) {
          String fileCPath = new StringBuilder().append(this.activity.downloadDir)
            .append("/").append(strTemp).toString();
          // Derived exactly as in DeleteThread, so the delete step finds the same pair.
          String fileDPath = fileCPath.replace(
            new StringBuilder().append(this.activity.resourceType)
            .append("_")
            .append(this.activity.resourceVariant)
            .toString(), this.activity.resourceType );
          boolean downSucceedC = downloadFile2(fileCUrl, fileCPath);
          // the second file is only fetched when the first one succeeded
          boolean downSucceedD = downSucceedC && downloadFile2(fileDUrl, fileDPath);
          
          if (downSucceedC && downSucceedD)
          {
            Message m = new Message();
            m.arg1 = (i + 1);
            File newfile = new File(fileCPath);
            File renamefile = new File(fileCPath.replace(strTemp, fileName));
            newfile.renameTo(renamefile);
            File filetD = new File(fileDPath);
            File targetD = new File(fileDPath.replace(strTemp, fileName));
            filetD.renameTo(targetD);
            String filePath = fileCPath.replace(strTemp, fileName);
            // The item leaves the grid and its final path joins downloadedFiles before the
            // progress message is sent.
            this.activity.gridItems.remove(item);
            this.activity.downloadedFiles.add(filePath);
            m.what = 2;
            this.activity.mHandler.sendMessage(m);
          }else
          {
            // Partial files of either part are removed; otherwise createNewFile would refuse them
            // on the next attempt.
            File file= new File(fileCPath);
            File  fileD = new File(fileDPath);
            if (file.exists())
                file.delete();
            if (fileD.exists())
                fileD.delete();
          }
        }
        continue;
      }
      // The flag is reset so the next batch starts uncancelled; what 3 closes the dialogs without
      // completing the count.
      this.activity.cancelled = false;
      Message message = new Message();
      message.what = 3;
      this.activity.mHandler.sendMessage(message);
      return;
    }
  }
}
