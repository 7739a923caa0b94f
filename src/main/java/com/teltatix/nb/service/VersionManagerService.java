/*
 * Checks the server for a newer app version, offers it through a dialog activity, downloads the
 * APK into the app's files directory and launches the package installer. Intent actions drive the
 * service: startService sends "check", which posts to the version endpoint and compares the
 * server's version code with the installed one, and UPDATE_START or UPDATE_CANCEL then start the
 * download or stop the service. mVersion holds the version fetched by the check, and a later start
 * action downloads from it, so the check must run first in the same service instance. The download
 * runs on a background thread that updates notification id 0 with progress and hands installation
 * back to the main thread through a Handler.
 */
package com.teltatix.nb.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.NeighborConstants;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.activity.UpdateDialog;
import com.teltatix.nb.bean.AppVersionMessageBean;
import com.teltatix.nb.update.CurrentVersion;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @Description:自动版本更新服务
 */
public class VersionManagerService extends Service {

    /**
     * Static flag set while a download thread is active; it blocks a second download and triggers
     * the "updating in background" toast.
     */
    public static boolean isRunning = false;
    public static String UPDATE_START = "start";
    public static String UPDATE_CANCEL = "cancel";

    private File mStorePath;
    /**
     * When true, the check shows a toast before contacting the server.
     */
    public static boolean isShowResult;
    private AppVersionMessageBean mVersion;
    /**
     * Created on the thread that creates the service, so posts from the download thread run there.
     */
    private Handler handler = new Handler();
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private String appName = "linju.apk";
    private HttpUtils httpUtils = null;
    private RequestParams params = null;
    /**
     * Defaults to the service itself; setContext can replace it, and finishActivity acts only when
     * it is an Activity.
     */
    private Context mContext = this;

    public void setShowResult(boolean show) {
        VersionManagerService.isShowResult = show;
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        httpUtils = new HttpUtils();
        params = new RequestParams();
        updateNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        updateNotification = new Notification();
        updateIntent = new Intent(this, MainActivity.class);
        Intent mintent = new Intent(Intent.ACTION_VIEW);
        // Tapping the notification opens the APK with the installer; the path is the same
        // files-directory file the download writes.
        mintent.setDataAndType(Uri.fromFile(new File(getFilesDir(), appName)),
                "application/vnd.android.package-archive");
        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every progress, finish and failure update of the notification reuses this PendingIntent.
        updatePendingIntent = PendingIntent.getActivity(this, 0, mintent, 0);
        updateNotification.tickerText = "开始下载";
        updateNotification.setLatestEventInfo(this, this.getResources().getString(R.string.app_name), "0%", updatePendingIntent);
        mStorePath = this.getFilesDir();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, nothing is done and the compatibility sticky mode is returned.
        if (intent != null ) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(UPDATE_START)) {
                    if (isRunning) {
                        LogUtis.showTast(mContext, "正在后台更新");
                    }
                    // Closes the context if it is an Activity, then shows the notification before
                    // any download begins.
                    finishActivity();
                    updateNotificationManager.notify(0, updateNotification);
                    // Downloads only if no download is active and a check has already stored a
                    // version with a non-empty URL; otherwise only the notification is shown.
                    if (!isRunning && mVersion != null && !StringUtils.isEmpty(mVersion.getUrl())) {
                        downAppFile(mVersion.getUrl());
                    }
                } else if (action.equals(UPDATE_CANCEL)) {
                    stopSelf();
                    finishActivity();
                } else {
                    try {
                        checkToUpdate();
                    } catch (NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return super.onStartCommand(intent, flags, startId);
        } else {
            return START_STICKY_COMPATIBILITY;
        }
    }

    private void checkToUpdate() throws NameNotFoundException {
        if (mContext == null) {
            throw new RuntimeException("Context is null");
        }
        if (isShowResult) {
            LogUtis.showTast(mContext, "正在检测更新...");
        }
        String url = NeighborConstants.SERVER + "/app/version?";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtis.showTast(mContext, msg);
                showErrorUpdateDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The response body is parsed into the version bean; a null result counts as an
                // error and stops the service.
                mVersion = JSONObject.parseObject(responseInfo.result,new TypeReference<AppVersionMessageBean>() {});

                if (mVersion != null) {
                    int versionCode = 0;
                    try {
                        // If the installed version cannot be read, versionCode stays 0, so any
                        // positive server version counts as newer.
                        versionCode = CurrentVersion.getVerCode(mContext);
                    } catch (NameNotFoundException e) {}

                    // The server sends the version code as a string: with 5 installed, "6" opens
                    // the update dialog, while "5" reports that the app is up to date.
                    int serviceVersion = Integer.parseInt(mVersion.getVersion_code());
                    if (versionCode < serviceVersion) {
                        try {
                            showUpdateDialog(mVersion);
                        } catch (NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showNoUpdateDlg();
                    }
                } else {
                    showErrorUpdateDlg();
                    stopSelf();
                }
            }
        });
    }

    private void downAppFile(final String url) {
        // Set before the thread starts so an UPDATE_START arriving meanwhile does not start a
        // second download.
        isRunning = true;
        new Thread() {
            // Progress threshold already notified, in steps of 10 percent.
            int downloadCount = 0;
            long totalSize = 0;
            int updateTotalSize = 0;

            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;

                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // Total size from the response's content length, used as the divisor for the
                    // percentage.
                    updateTotalSize = (int) entity.getContentLength();

                    Log.isLoggable("DownTag", updateTotalSize);
                    InputStream inputStream = entity.getContent();
                    if (inputStream == null) {
                        throw new RuntimeException("isStream is null");
                    }

                    File file = new File(mStorePath, appName);
                    // Any earlier APK is replaced rather than appended to.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] buf = new byte[4096];
                    int readSize = 0;
                    while (true) {
                        readSize = inputStream.read(buf);
                        // read returns -1 at end of stream; a result of 0 is also taken as the end
                        // here.
                        if (readSize <= 0) {
                            break;
                        }
                        fileOutputStream.write(buf, 0, readSize);
                        totalSize += readSize;
                        // refresh the progress notification in steps of 10%
                        if ((downloadCount == 0)
                                || ((int) (totalSize * 100L / updateTotalSize) - 10 > downloadCount)) {
                            // The first chunk always notifies and raises the threshold to 10;
                            // later chunks notify once the percentage exceeds the threshold plus
                            // 10. With 1000 bytes in total, the next update shows at 210 bytes as
                            // 21% and raises the threshold to 20.
                            downloadCount += 10;
                            updateNotification.setLatestEventInfo(VersionManagerService.this, "正在下载", (int) (totalSize * 100L / updateTotalSize) + "%", updatePendingIntent);
                            updateNotificationManager.notify(0, updateNotification);
                        }
                    }
                    inputStream.close();
                    fileOutputStream.close();
                    // Clears isRunning and posts the install to the handler's thread before the
                    // completion notification is updated.
                    haveDownLoad();
                    updateNotification.setLatestEventInfo(VersionManagerService.this, "下载完成", "100%", updatePendingIntent);
                    // Auto-cancel removes the finished notification when the user taps it.
                    updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    updateNotificationManager.notify(0, updateNotification);
                } catch (IOException e) {
                    // Cleared so a later UPDATE_START can start the download again.
                    isRunning = false;
                    e.printStackTrace();
                    LogUtis.showTast(mContext, e.getMessage());
                    updateNotification.setLatestEventInfo(VersionManagerService.this, "下载失败", "", updatePendingIntent);
                    updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    updateNotificationManager.notify(0, updateNotification);
                    stopSelf();
                }
            }
        }.start();
    }

    private void haveDownLoad() {
        isRunning = false;
        // Posting through the handler moves installation off the download thread onto the thread
        // that created the service.
        handler.post(new Runnable() {
            @Override
            public void run() {
                installNewApk();
            }
        });

    }

    public void showNoUpdateDlg() {
        Toast.makeText(this, "已是最新版本", Toast.LENGTH_LONG).show();
        stopSelf();
    }

    public void showErrorUpdateDlg() {
        stopSelf();
    }

    private void showUpdateDialog(AppVersionMessageBean version) throws NameNotFoundException {
        Intent intent = new Intent(mContext, UpdateDialog.class);
        // The version bean goes to the dialog under the key "ver".
        intent.putExtra("ver", version);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void installNewApk() {
        // Mode 644 makes the file readable by other processes, so the installer can read it from
        // the app's files directory; a failure of the command is ignored.
        String cmd = "chmod 644 " + new File(mStorePath, appName).getAbsolutePath();
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {}

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(mStorePath, appName)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The installer is started through mContext, then the service stops.
        mContext.startActivity(intent);
        stopSelf();
    }

    private void finishActivity() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends the "check" action, which onStartCommand routes to checkToUpdate.
     */
    public static void startService(Context cxt) {
        Intent intent = new Intent(cxt, VersionManagerService.class);
        intent.setAction("check");
        cxt.startService(intent);
    }

    public static void stopService(Context cxt) {
        Intent intent = new Intent(cxt, VersionManagerService.class);
        cxt.stopService(intent);
    }

}
