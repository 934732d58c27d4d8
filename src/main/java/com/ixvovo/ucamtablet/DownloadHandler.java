/*
 * Drives DownloadService's steps by message code. Code 0 starts the downloader, and code 1 unzips
 * assets.zip from downloadDir into downloadDir. Codes 2, 3 and 4 all end the run by toasting
 * resultMessageId, deleting the zip and stopping the service, and any other code is ignored.
 */
package com.ixvovo.ucamtablet;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {

final DownloadService mDownloadService;
	
	DownloadHandler(DownloadService downloadService)
	{
		this.mDownloadService=downloadService;
		
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				mDownloadService.downloader.start();
				break;
			case 1:
				mDownloadService.unzip(DownloadService.downloadDir + "assets.zip", DownloadService.downloadDir);
				break;
			case 2:
			case 3:
			case 4:
				Toast.makeText(mDownloadService.mContext, mDownloadService.resultMessageId, Toast.LENGTH_SHORT).show();
				mDownloadService.deleteAssetsZip();
				mDownloadService.stopSelf();
				break;
		}
	}
}
