/*
 * Makes the default ringtone a silent track. When external storage is mounted, it ensures
 * randomRing/nosound.wma exists there, copying it from the app assets on first use, and sets that
 * file as the default ringtone. Without mounted storage it sets the default ringtone to null.
 */
package com.test.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    
    public static void createDefaultMp3(Context context) {
        // Only MEDIA_MOUNTED counts; read-only or removed storage takes the null branch.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 检查是否存在SD卡
            File sdDir = Environment.getExternalStorageDirectory();
            File ringerDir = new File(sdDir, "randomRing");

            if (!ringerDir.exists()) { // 如果目录不存在，创建目录
                ringerDir.mkdirs();
            }

            File noSoundFile = new File(ringerDir, "nosound.wma");

            // An existing file is kept as is, so the asset is copied at most once and later calls
            // go straight to setting the ringtone.
            if (!noSoundFile.exists()) { // 如果文件不存在，创建文件
                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    noSoundFile.createNewFile();

                    AssetFileDescriptor afd = context.getAssets().openFd("nosound.wma");
                    // 只读取该资源在APK中的那一段
                    in = afd.createInputStream();
                    // A 2500-byte asset is copied in reads of 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    out = new FileOutputStream(noSoundFile);
                    // read returns -1 at the end. Write only the count bytes read, since the last
                    // chunk can be short.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the copy failed; either stream is still null if the
                    // failure came before it was opened.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Also reached after a failed copy, since the IOException is only printed.
            Uri uriRing = Uri.fromFile(noSoundFile);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uriRing);
        }else{
            // 如果没有SD卡, 静音
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, null);
        }
    }

}
