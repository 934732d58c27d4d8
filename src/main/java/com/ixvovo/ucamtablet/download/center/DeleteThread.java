/*
 * Background worker that deletes each selected file together with its paired file. After each item
 * it reports to the activity's handler, which advances the progress and closes it after the last
 * item.
 */
package com.ixvovo.ucamtablet.download.center;

import android.os.Message;

import java.io.File;

class DeleteThread extends Thread
{
  
  final DownloadCenterActivity activity;
  DeleteThread(DownloadCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.activity.taskCount)
        return;
      String filepath = (String)this.activity.selectedItems.get(i);
      // The paired path drops "_variant" after the type. For example, with type a and variant b,
      // /d/a_b.ucam becomes /d/a.ucam.
      String filepathD = filepath.replace(
          new StringBuilder().append(this.activity.resourceType)
              .append("_").append(this.activity.resourceVariant).toString(), this.activity.resourceType );
      File file = new File(filepath);
      File fileD = new File(filepathD);
      file.delete();
      fileD.delete();
      this.activity.downloadedFiles.remove(filepath);
      Message message = new Message();
      // arg1 counts finished items from 1, so the handler closes the progress once it equals
      // taskCount.
      message.arg1 = (i + 1);
      message.what = 2;
      this.activity.mHandler.sendMessage(message);
    }
  }
}
