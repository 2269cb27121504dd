/*
 * Started service that downloads an update APK into the external cache directory and hands it to
 * the system installer. onStartCommand reads the URL, file name and version from the intent and
 * launches DownloadTask. The task streams the file while updating a progress notification; then
 * onPostExecute removes the notification and stops the service. The URL, file name, notification
 * manager and builder are fields shared by the service and the task, so onStartCommand must set
 * them before the task runs.
 */
package vn.com.cyretro.cukcukdib.liveupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import vn.com.cyretro.cukcuktv.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.ui.AppUtils;

public class LiveUpdateService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * One fixed id, so every post, update and cancel targets the same notification.
     */
    private int notificationId = 1112 + 109;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String url, fileName, version;

    private void startDownload() {
        try {
            new DownloadTask().execute();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Runs on the task's background thread. It clears the progress bar, posts a finished text,
     * cancels the notification, and then installs the file if it is present.
     */
    private void onDownloadComplete(File file) {
        try {
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
                if (notificationBuilder != null) {
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setContentText("File Downloaded");
                    notificationManager.notify(notificationId, notificationBuilder.build());

                    notificationManager.cancel(notificationId);
                }
            }

            if (file.exists()) {
                AppUtils.installApk(getApplicationContext(), file);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * newVal is a percentage of a maximum of 100; e.g. arguments 50, 5, 10 show a half-full bar
     * with the text 5/10 MB.
     */
    private void updateProgress(int newVal, int mbReceived, int totalMb) {
        try {
            notificationBuilder.setProgress(100, newVal, false);
            notificationBuilder.setContentText(String.format("%d/%d MB", mbReceived, totalMb));
            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Without a URL nothing is downloaded, and onPostExecute still stops the service.
                if (TextUtils.isEmpty(url)) return null;
                int count;

                URL downloadUrl = new URL(url);
                URLConnection connection = downloadUrl.openConnection();
                connection.connect();

                int BUFFER_SIZE = 4096;
                byte[] byteBuffer = new byte[BUFFER_SIZE];

                long fileLength = connection.getContentLength();
                // The length is -1 when the server sends none. The total is shown in whole
                // megabytes, rounded down: 10,485,760 bytes gives 10.
                int fileSize = (int) (fileLength / Math.pow(1024, 2));

                File outputFile = new File(getExternalCacheDir(), fileName);
                // A cached file of exactly the advertised size counts as already downloaded and is
                // installed without fetching it again.
                if (outputFile.exists() && outputFile.length() == fileLength) {
                    onDownloadComplete(outputFile);
                    return null;
                }

                // The channel is created only once; lights, vibration and sound are off so
                // frequent progress updates stay silent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    notificationManager.getNotificationChannel("download_update_file") == null) {
                    NotificationChannel channel = new NotificationChannel(
                        "download_update_file",
                        "download_update_file_channel",
                        NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(false);
                    channel.enableVibration(false);
                    channel.setSound(null, null);

                    notificationManager.createNotificationChannel(channel);
                }

                // setChannelId below replaces the id passed to this constructor, so posts go to
                // the channel created just above.
                notificationBuilder = new NotificationCompat.Builder(
                    getApplicationContext(),
                    "LiveUpdateService")
                        .setSmallIcon(R.drawable.ic_download)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("Downloading File")
                        .setOnlyAlertOnce(true).setChannelId("download_update_file");

                    notificationBuilder.setProgress(100, 0, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
                LiveUpdateHelper.prepare(getApplicationContext());
                // The URL is opened again here for the actual stream; both streams close when the
                // block exits.
                try (InputStream inputStream = new BufferedInputStream(downloadUrl.openStream(), 8192);
                     OutputStream output = new FileOutputStream(outputFile)) {
                    long totalCount = 0;
                    long startTime = System.currentTimeMillis();
                    int notifyTime = 1;
                    while ((count = inputStream.read(byteBuffer)) != -1) {
                        totalCount += count;
                        int downloadedMb = (int) Math.round(totalCount / Math.pow(1024, 2));
                        // Computed in long so that 100 times a large byte count cannot overflow;
                        // e.g. 5,242,880 of 10,485,760 bytes gives 50.
                        int downloadProgress = (int) (100L * totalCount / fileLength);
                        // Updates once each further second has passed since the start, at most
                        // once per read: the first update after 1 s, the next after 2 s, and so
                        // on.
                        if (notifyTime * 1000 < (System.currentTimeMillis() - startTime)) {
                            updateProgress(downloadProgress, downloadedMb, fileSize);
                            notifyTime++;
                        }


                        output.write(byteBuffer, 0, count);
                    }

                    // An unknown length of -1 is accepted as complete; otherwise a size mismatch
                    // deletes the partial file.
                    if (fileLength < 0 || outputFile.length() == fileLength) {
                        onDownloadComplete(outputFile);
                    } else {
                        outputFile.delete();
                    }

                    output.flush();
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                // Runs on the main thread after doInBackground returns, including after a caught
                // failure, and removes the notification before ending the service.
                notificationManager.cancel(notificationId);
                stopSelf();
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // Guarded so teardown continues even if cancelling throws.
            notificationManager.cancel(notificationId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, and then no download starts.
        if (intent != null) {
            try {
                url = intent.getStringExtra("key_url");
                fileName = intent.getStringExtra("FULL_NAME");
                version = intent.getStringExtra("VERSION");

                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                startDownload();
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            notificationManager.cancel(notificationId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            notificationManager.cancel(notificationId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
