/*
 * Shows an update prompt and, once the user agrees, either downloads an APK through the system
 * DownloadManager and installs it, or hands a non-APK link to the system viewer. onCreate picks
 * the forced layout (updateType "1", update button only) or the optional one (update and cancel
 * buttons), and both update buttons lead into startUpdate. downloadApk enqueues the file, then
 * scheduleProgress starts a Timer that calls pollDownload once a second on a background thread.
 * pollDownload updates the shared mProgressDialog and isDownLoading, posts dialog work through
 * MergeCore.runOnSdkThread, and on success stops the timer and calls installApk.
 */
package com.cyvatix.mergeSdk.merge.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvatix.mergeSdk.merge.MergeCore;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateDialog extends Dialog implements View.OnClickListener {


	/**
	 * requestFeature must run before any content is set; setContentView only happens later in
	 * onCreate, so calling it here is early enough.
	 */
	public UpdateDialog(Context context,String downloadUrl,String updateType) {
		super(context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		mContext = context;
		this.downloadUrl=downloadUrl;
		this.updateType=updateType;
    }

    private ImageView updateButton;
	private ImageView canUpdateButton;
    private ImageView cancelButton;
	
	private float mWidth = 500.0F;
	private float mHeight = 450.0F;
	private String downloadUrl="";
	/**
	 * Only the exact value "1" selects the forced-update layout; anything else, including null,
	 * gets the optional layout.
	 */
	private String updateType="";
	private DownloadManager.Request mRequest;
	private ProgressDialog mProgressDialog;
	/**
	 * Set true by pollDownload while the download is paused, pending or running, and cleared when
	 * it finishes, fails or disappears. startUpdate reads it to re-show the progress dialog
	 * instead of enqueueing a second download.
	 */
	private boolean isDownLoading = false;
	private Context mContext;

	/**
	 * Replaces the ProgressDialog built in onCreate. The polling task reads the mProgressDialog
	 * field on every tick, so this new instance is the one that gets updated.
	 */
	private void startUpdate() {
		mProgressDialog = new ProgressDialog(mContext);
		//设置进度条的形式为水平样式
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		//设置提示语
		mProgressDialog.setMessage("正在下载新版本");
		//不可点击空白处取消弹窗
		mProgressDialog.setCancelable(false);

		// Keeps the text after the last slash, e.g. "a/b/game.apk" gives "game.apk". A URL that
		// ends in "/" gives an empty name and the invalid-link alert. A URL with no slash at all
		// gives the whole string, because lastIndexOf returns -1.
		final String name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		if (TextUtils.isEmpty(name)) {
			new AlertDialog.Builder(mContext)
					.setMessage("下载链接无效")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
						}
					})
					.show();
		} else {
			// A plain substring test: "apk" anywhere in the URL counts, not only as the file
			// extension.
			if (downloadUrl.contains("apk")) {
				if (isDownLoading) {
					mProgressDialog.show();
				} else {
					//下载apk
					if (isApkDownloaded(name)) {
						new AlertDialog.Builder(mContext).setMessage("该游戏已经下载了，赶紧去安装吧！").setPositiveButton("安装", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								installApk(name);
							}
						}).setNegativeButton("取消",null).show();
						// Runs right after the alert is shown, not after the user picks a button,
						// so only the install alert stays on screen.
						UpdateDialog.this.dismiss();
					} else {
						downloadApk(downloadUrl, name);
					}
				}
			} else {
				//非apk链接交给系统打开
				Intent action = new Intent();
				action.setAction(Intent.ACTION_VIEW);
				action.setData(Uri.parse(downloadUrl));
				mContext.startActivity(action);
			}
		}
	}

	/**
	 * Runs on the Timer thread once per second. If the query returns null it returns and the timer
	 * keeps ticking. If the cursor is empty, meaning the download record was removed, it clears
	 * the flag, closes the progress dialog and stops the timer.
	 */
	public void pollDownload(DownloadManager.Query query, Timer timer, DownloadManager downloadManager, final ProgressDialog progressDialog, String name) {
		Cursor cursor = null;
		try {
			cursor = downloadManager.query(query);
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null) {
					// 下载记录已被移除，停止轮询
					isDownLoading = false;
					progressDialog.dismiss();
					timer.cancel();
				}
				return;
			}
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			final long curSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			final long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			// Integer percentage, e.g. 5,242,880 of 20,971,520 bytes gives 524,288,000 /
			// 20,971,520 = 25.
			final int pro = (int) (curSize * 100 / totalSize);

			// PAUSED and PENDING have no break, so they fall into the RUNNING block. A paused
			// download logs all three messages, a pending one logs two, and both refresh the
			// progress.
			switch (status) {
				case DownloadManager.STATUS_PAUSED:
					Log.d("MergeSDK", "下载暂停:" + name);
				case DownloadManager.STATUS_PENDING:
					Log.d("MergeSDK", "下载延迟:" + name);
				case DownloadManager.STATUS_RUNNING:
					// 暂停、延迟和下载中都会刷新进度
					Log.d("MergeSDK", "正在下载:" + name);
					isDownLoading = true;
					// The dialog calls are posted through runOnSdkThread because this method runs
					// on the Timer thread.
					MergeCore.getInstance().runOnSdkThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.setProgress(pro);
							// Sizes are truncated to whole megabytes, e.g. 6,000,000 bytes shows
							// as 5M.
							progressDialog.setMessage((curSize / (1024 * 1024)) + "M/" + (totalSize / (1024 * 1024)) + "M");
							progressDialog.show();
						}
					});
					break;
				// On success the timer is cancelled first so no further tick fires, then this
				// dialog closes and installation starts from the saved file name.
				case DownloadManager.STATUS_SUCCESSFUL:
					Log.d("MergeSDK", "下载完成:" + name);
					isDownLoading = false;
					progressDialog.dismiss();
					timer.cancel();
					//下载后安装
					UpdateDialog.this.dismiss();
					installApk(name);
					break;
				case DownloadManager.STATUS_FAILED:
					Log.d("MergeSDK", "下载失败:" + name);
					isDownLoading = false;
					progressDialog.dismiss();
					timer.cancel();
					// The failure alert is posted through runOnSdkThread because it is built from
					// the Timer thread.
					MergeCore.getInstance().runOnSdkThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(mContext)
									.setMessage("下载失败")
									.setCancelable(false)
									.setPositiveButton("确定", null)
									.show();
						}
					});
					break;
			}
		} finally {
			// Closing in finally covers every path, including the early return for an empty
			// cursor.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Used by DownloadPollTask to fetch the current progress dialog on each tick.
	 */
	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

	/**
	 * Starts polling at once and repeats every 1000 ms. The timer stops only through the cancel
	 * calls inside pollDownload.
	 */
	private void scheduleProgress(DownloadManager downloadManager, String name, long downloadId) {
		final DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// mProgressDialog is read on each tick, not captured once, so the dialog created
				// by startUpdate is the one updated.
				pollDownload(query, timer, downloadManager, mProgressDialog, name);
			}
		}, 0, 1000);
	}

	/**
	 * 判断文件是否存在
	 */
	private boolean isApkDownloaded(String name) {
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
		File dir = new File(path);
		File file = new File(dir, name);
		return file.exists();
	}


	/**
	 * Does nothing when the file is missing. On Android 7.0 and later the authority is the package
	 * name plus ".fileprovider"; it must match a FileProvider the host app declares, or
	 * getUriForFile throws.
	 */
	public void installApk(String name) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + name;
		Log.d("MergeSDK", "installAPK fileName." + path);
		File apkFile = new File(path);
		if (apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Android 7.0及以上通过FileProvider提供文件Uri
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// setFlags replaces all flags, so this branch grants read permission only, while
				// the older branch sets only FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(FileProvider.getUriForFile(mContext,
						mContext.getApplicationContext().getPackageName() + ".fileprovider",
						apkFile),
						"application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
		}
	}


	public void downloadApk(String url, String name) {
		mRequest = new DownloadManager.Request(Uri.parse(url));
		mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// This second call overrides the first, so the notification shows only while the download
		// is in progress.
		mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		mRequest.allowScanningByMediaScanner();
		mRequest.setVisibleInDownloadsUi(true);
		// Saves to the public Downloads directory under the name taken from the URL, which is
		// where isApkDownloaded and installApk look.
		mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		// The id returned by enqueue is what the polling query filters on.
		long downloadId = downloadManager.enqueue(mRequest);
		scheduleProgress(downloadManager, name, downloadId);
	}


	@Override
	public void onClick(View v) {
		if (v == updateButton) {
			startUpdate();
        } else if (v == canUpdateButton) {
			startUpdate();
        } else if (v == cancelButton) {
			this.dismiss();
			MergeCore.getInstance().needUpdate=false;
			MergeCore.getInstance().onUpdateCancel();
        }
		
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkName = mContext.getPackageName();
		// This dialog, capped at 100, is replaced when startUpdate runs.
		mProgressDialog = new ProgressDialog(mContext);

		//设置进度条的形式为水平样式
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		//设置进度条的最大值为100
		mProgressDialog.setMax(100);
		//设置起始值为0，0表示没有进度,这个要跟setMax()配合使用,用incrementProgressBy()去增加吧
		mProgressDialog.incrementProgressBy(0);
		//设置下载窗体可以用cancel关闭
		mProgressDialog.setCancelable(true);
		//点击空白地方下载窗体关闭
		mProgressDialog.setCanceledOnTouchOutside(true);
		//设置提示语
		mProgressDialog.setMessage("正在下载...");

        // The forced layout has only an update button and no cancel path inside the dialog.
        if("1".equals(updateType)) {
            setContentView(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_update", "layout",pkName));
            int res=mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_update", "id",pkName);
            updateButton = (ImageView) findViewById(res);
            updateButton.setOnClickListener(this);
        }else{
        	setContentView(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_update", "layout",pkName));
        	int res=mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_update", "id",pkName);
        	canUpdateButton = (ImageView) findViewById(res);
            res=mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_canel", "id",pkName);
            cancelButton = (ImageView) findViewById(res);
            
            canUpdateButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
        
    }

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(hasFocus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
								View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
								View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
								View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}

	}
		
}
