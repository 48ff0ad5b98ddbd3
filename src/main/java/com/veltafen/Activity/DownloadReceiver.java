/*
 * Listens for DownloadManager broadcasts and reacts to the upgrade package whose id is stored in
 * UpgradeChecker.downloadId. When that download completes, it saves a new update date and starts
 * installing the package. When its notification is clicked, it looks up the download's status:
 * success saves the date, and the running, pending, paused and failed states each show a toast.
 * queryProgress is a separate helper that reads the byte counts and status for any download id.
 */
package com.veltafen.Activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;
import com.veltafen.upgrade.UpgradeChecker;
import com.veltafen.meibangzaixian.R;

/**
 * Reacts only to the download whose id equals UpgradeChecker.downloadId. Completion or click events
 * for any other download are ignored.
 */
public class DownloadReceiver extends BroadcastReceiver{

	@Override
 	public void onReceive(Context context, Intent intent) 
    {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) 
		{
			// A missing extra reads as 0, which matches only if UpgradeChecker.downloadId is also
			// 0.
			long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if(downId == UpgradeChecker.downloadId)
			{
				recordUpdateDate(context);
				new UpgradeChecker(context, false).installApk();
			}
		}
		else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) 
		{
			// click notification area
			long[] downIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
			// A notification click can carry several ids. Only the first one equal to the upgrade
			// id is handled, and the break below ends the loop there.
			for(long id : downIds)
			{
				if(id == UpgradeChecker.downloadId)
				{
					DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
					Cursor c = dm.query(query);
					// If the cursor has no row for the id, the click has no effect.
					if (c.moveToFirst())
					{
						int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
						if (status == DownloadManager.STATUS_SUCCESSFUL) 
						{
							recordUpdateDate(context);
						}
						else if(status == DownloadManager.STATUS_RUNNING)
						{
							CommonUtil.showToast(context, "正在下载");
						}
						else if(status == DownloadManager.STATUS_PENDING)
						{
							CommonUtil.showToast(context, "等待下载");
						}
						else if(status == DownloadManager.STATUS_PAUSED)
						{
							CommonUtil.showToast(context, "下载暂停");
						}
						else if(status == DownloadManager.STATUS_FAILED)
						{
							CommonUtil.showToast(context, "下载失败");
						}
					}
					break;
				}
			}
		}
    }
	
    private void recordUpdateDate(Context context)
	{
		UpgradeChecker upgradeChecker = new UpgradeChecker(context, false);
		// The saved value is the date DateUtil.addToNow returns for the integer parsed from the
		// updateInterval string resource, formatted as yyyyMMdd (eight digits, year first). A
		// resource that is not a number makes parseInt throw.
		upgradeChecker.saveUpdateTime(DateUtil.formatDate("yyyyMMdd", DateUtil.addToNow(3, Integer.parseInt(context.getString(R.string.updateInterval)))));
	}
    
    /**
     * get download status of download task,indicate by a element of status array
     * @param downloadManager download manager
     * @param id id of download task
     * @return int[] downloaded bytes, total bytes and status; -1 where the size is unknown
     */
    public int[] queryProgress(DownloadManager downloadManager, long id) 
    {
		// The defaults are -1 for both byte counts and 0 for the status. They are returned
		// unchanged when the id matches no row.
		int [] bytesAndStatus = new int[]{ -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) 
			{
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} 
		finally 
		{
			// The cursor is closed even when reading a column throws.
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}		
}
