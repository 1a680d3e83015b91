/*
 * Plays one stored ring when started with an intent: it loads rings whose isplay is 0, lets the
 * random policy choose for mode "suiji" and the in-order policy otherwise, opens the file with
 * MediaPlayer and seeks to its start second. After playing it marks the ring as played, or resets
 * every ring to 0 when it was the only unplayed one, so successive calls move through the unplayed
 * rings. A file that cannot be opened posts a notification instead, and onDestroy stops and
 * releases the player.
 */
package com.android.shiyang.test;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.android.bean.Ring;
import com.android.policy.CirclePolicy;
import com.android.policy.IPolicy;
import com.android.policy.RandomPolicy;
import com.android.service.IRingService;
import com.android.service.impl.RingServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电播放铃声的服务
 * 
 */
public class LaidianService extends Service {

	private IRingService ringService;
	private MediaPlayer mp;
	private List<Ring> list = new ArrayList<Ring>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new service object is built on every start command.
		ringService = new RingServiceImpl(this);
		// A restart by the system after the service was killed brings no intent, and nothing is played.
		if (intent != null) {
			String mode = intent.getStringExtra("mode");// 响铃模式
			start(mode);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 播放铃声
	private void start(String mode) {
		// While a player exists, further start commands are ignored, so a second ring broadcast
		// does not restart playback; close sets mp back to null.
		if (mp == null) {
			list = ringService.findAllByIsPlay(0);
			// The count is taken before playing to pick the reset case: with 3 unplayed rings the
			// chosen one becomes 1, leaving 2; with only 1 left, all return to 0.
			int len = list.size();
			if (len > 0) {
				IPolicy iPolicy;
				if ("suiji".equals(mode)) {
					iPolicy = new RandomPolicy();
				} else {
					iPolicy = new CirclePolicy();
				}
				Ring ring = iPolicy.getRing(list);// 获取要播放的铃声
				// MediaPlayer.create returns null when the file cannot be opened, which leads to
				// the notification branch; mp stays null so the next start tries again.
				mp = MediaPlayer.create(this, Uri.parse("file://" + ring.getPath()));
				if (mp == null) {// 铃声不存在
					NotificationManager nfManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					Notification notification = new Notification(android.R.drawable.btn_star, "铃声不存在", System.currentTimeMillis());
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
					notification.setLatestEventInfo(this, "铃声不存在", ring.getPath() + "不存在或位置发生变动请修改", contentIntent);
					// Reusing one notification id replaces an earlier failure notice rather than
					// adding another.
					nfManager.notify(10086, notification);
				} else {// 铃声存在
					// start is in seconds and seekTo takes milliseconds, so start 30 seeks to
					// 30000.
					mp.seekTo(ring.getStart() * 1000);
					mp.start();
					// 如果只有一首铃声，那么播放以后把铃声的播放状态还原为0
					if (len == 1) {
						ringService.updateAllIsPlay(0);
					} else {// 如果有多首铃声，那么播放以后把铃声的播放状态设为1
						ring.setIsplay(1);
						ringService.update(ring);
					}
				}
			}
		}

	}

	// 关闭播放器
	private void close() {
		// The guard lets close run when nothing was played or it already ran.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onDestroy() {
		close();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
